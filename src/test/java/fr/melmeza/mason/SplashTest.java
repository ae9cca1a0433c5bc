/*
 * Runs the splash screen under Robolectric through a first launch, an offline first launch,
 * relaunches after the served data changes, failed picture downloads, a config without AC, and
 * tracker logging. Each test takes its data from sample(), changes it, and hands it to serve(),
 * then calls newProcess() before the next launch. The checks look at the dialogs the splash shows,
 * the data stored between launches, and the activity it opens next.
 */
package fr.melmeza.mason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Manager.StorageManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import fr.melmeza.recup.ListEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class SplashTest extends AppTest {

	@Test
	public void firstLaunchLoadsEverythingThenOpensTheMenu() throws Exception {
		SplashScreenActivity s = launch();
		// The progress dialog is the first dialog shown, so get(0) is taken right after launch and
		// before any other dialog can appear.
		ProgressDialog check = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("vérification des données", shadowOf(check).getMessage());

		long start = System.currentTimeMillis();
		// This polls until the splash has queued its next activity, and the elapsed time then
		// shows that the splash stays up for at least 1500 ms even when loading is faster.
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		assertTrue(System.currentTimeMillis() - start >= 1500);
		assertFalse(check.isShowing());
		assertEquals("Mason par", ((TextView) s.findViewById(R.id.textView1)).getText().toString());
		ImageView splashImage = (ImageView) s.findViewById(R.id.splash_image);
		assertNotNull(((BitmapDrawable) splashImage.getDrawable()).getBitmap());
		assertEquals(MenuActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertTrue(s.isFinishing());
		// mSplashThread is private, so it is read by reflection. The test joins it for up to 5 s,
		// and the assertion then checks that the thread has ended and does not outlive the
		// finished splash.
		java.lang.reflect.Field thread = SplashScreenActivity.class.getDeclaredField("mSplashThread");
		thread.setAccessible(true);
		((Thread) thread.get(s)).join(5000);
		assertFalse(((Thread) thread.get(s)).isAlive());
	}

	@Test
	public void firstLaunchWithoutConnectionCloses() throws Exception {
		offline();
		SplashScreenActivity s = launch();
		// The alert comes up asynchronously after the failed first load, so the test polls for it
		// before reading it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Impossible", shadowOf(alert).getTitle().toString());
		// Because the alert can't be cancelled, the neutral button is the only way out, and
		// pressing it finishes the splash without starting any activity.
		assertFalse(shadowOf(alert).isCancelable());
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(s::isFinishing);
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	/** The place's name, as the Pratique screen shows it after a launch. */
	private String launchAndReadName() throws Exception {
		MenuActivity menu = menu();
		// Row 2 of the menu list opens the Pratique screen, whose title shows the place's name.
		PratiqueActivity p = open(PratiqueActivity.class, tap(menu, row((android.widget.ListView) menu.findViewById(R.id.menu_listview), 2)));
		return ((TextView) p.findViewById(R.id.titre_app)).getText().toString();
	}

	@Test
	public void laterLaunchesUseStoredDataUntilNewerDataIsOut() throws Exception {
		JSONObject data = sample();
		assertEquals("La Mason", launchAndReadName());

		// Only the name changes here, while data_lastmod stays the same, so the relaunch keeps the
		// stored name: a refresh depends on data_lastmod, not on the content.
		data.getJSONObject("profile").put("nom", "La Mason, nouvelle saison");
		serve(data);
		newProcess();
		assertEquals("La Mason", launchAndReadName());

		// Raising data_lastmod above the stored value is what makes the next launch fetch and show
		// the new name.
		data.getJSONObject("config").put("data_lastmod", 1765900000L);
		serve(data);
		newProcess();
		assertEquals("La Mason, nouvelle saison", launchAndReadName());

		// With no connection, both the name and the splash picture still come from what was stored
		// by the earlier launches.
		offline();
		newProcess();
		assertEquals("La Mason, nouvelle saison", launchAndReadName());
		assertNotNull(((BitmapDrawable) ((ImageView) splash.get().findViewById(R.id.splash_image)).getDrawable()).getBitmap());
	}

	@Test
	public void aRefreshThatFailsKeepsTheStoredDataAndIsTriedAgain() throws Exception {
		JSONObject data = sample();
		menu();
		// This raises data_lastmod together with an event whose picture URL is meant to fail. The
		// refresh is then rejected as a whole, and the event keeps its old title.
		data.getJSONObject("config").put("data_lastmod", 1765900000L);
		JSONObject jazz = data.getJSONArray("events").getJSONObject(0);
		jazz.put("titre", "Nuit du jazz, deuxième").put("maj_timestamp", 1765900000L);
		jazz.put("visuel", "http://api.events.example/pictures/absent.png");
		serve(data);
		newProcess();
		menu();
		assertEquals("Nuit du jazz", ListEvent.getInstance().getLt().get(0).getTitre());

		// The server routes by path, so the query string is ignored and jazz.png is served. The
		// same newer data_lastmod is retried and now succeeds, which shows that a failed refresh
		// doesn't record the new data_lastmod.
		jazz.put("visuel", "http://api.events.example/pictures/jazz.png?w=160");
		serve(data);
		newProcess();
		menu();
		assertEquals("Nuit du jazz, deuxième", ListEvent.getInstance().getLt().get(0).getTitre());
	}

	@Test
	public void aSplashPictureThatFailsIsStoredAsNone() throws Exception {
		JSONObject data = sample();
		data.getJSONObject("config").put("splash", "http://api.events.example/pictures/absent.png");
		serve(data);
		menu();
		assertNull(StorageManager.getInstance().getInfo(0, "absent"));
		// On the next launch the menu still opens, and the splash image is a drawable with a null
		// bitmap instead of a failure.
		newProcess();
		assertNotNull(menu());
		assertNull(((BitmapDrawable) ((ImageView) splash.get().findViewById(R.id.splash_image)).getDrawable()).getBitmap());
	}

	@Test
	public void withoutAcTheSplashHasNoAcLine() throws Exception {
		JSONObject data = sample();
		// use_ac is given as the string "0". The AC line is then missing from the splash layout
		// entirely (findViewById gives null rather than a hidden view), and the menu hides
		// couleurs_agenda and drops the action_ac item.
		data.getJSONObject("config").put("use_ac", "0");
		serve(data);
		MenuActivity menu = menu();
		assertNull(splash.get().findViewById(R.id.textView1));
		assertEquals(android.view.View.GONE, menu.findViewById(R.id.couleurs_agenda).getVisibility());
		assertNull(shadowOf(menu).getOptionsMenu().findItem(R.id.action_ac));
	}

	@Test
	public void eachScreenStartsAndStopsTheTracker() {
		ShadowLog.clear();
		MenuActivity menu = menu();
		// Pausing and stopping the splash controller is what produces its activityStop log line.
		splash.pause().stop();
		// containsAll ignores order and any extra log lines, so only the presence of the three
		// messages is checked.
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList())
				.containsAll(java.util.Arrays.asList("activityStart SplashScreenActivity", "activityStop SplashScreenActivity", "activityStart MenuActivity")));
	}
}
