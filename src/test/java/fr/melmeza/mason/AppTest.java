/*
 * Base for the app's Robolectric tests. Before each test it clears the app's singletons, drops any
 * data file a previous serve set and starts EventsApiServer. The helpers chain into a user's path:
 * launch gives the splash, next waits for the intent an activity starts, open builds the activity
 * for an intent, tap clicks a view and returns the intent it started, and page and row read pager
 * lists and rows as they are shown.
 */
package fr.melmeza.mason;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import Manager.PreferencesManager;
import Manager.PubManager;
import Manager.StorageManager;
import Manager.UtilManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import eventsapi.EventsApiServer;

import fr.melmeza.recup.Config;
import fr.melmeza.recup.InfoLieu;
import fr.melmeza.recup.ListEvent;
import fr.melmeza.recup.ListLogos;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as a phone would, on the events API stand-in: each test starts from a fresh
 * install (the app's singletons cleared, as in a new process) with the sample data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Controller from the last launch. Subclasses test it for null to know whether the app was
	 * already launched in this test.
	 */
	protected ActivityController<SplashScreenActivity> splash;

	@Before
	public void freshInstall() throws Exception {
		newProcess();
		// System properties outlive a single test, so clearing this undoes a serve from an earlier
		// test.
		System.clearProperty("events.data");
		EventsApiServer.start();
	}

	/** Clears the app's singletons, as when its process is started again. */
	protected static void newProcess() throws Exception {
		for (Class<?> c : new Class<?>[] { Config.class, InfoLieu.class, ListEvent.class, ListLogos.class,
				PreferencesManager.class, StorageManager.class, UtilManager.class, PubManager.class }) {
			// Each listed class must declare a static field named instance, or getDeclaredField
			// throws and every test fails in setup. Setting it to null makes the next getInstance
			// build a new object, as StorageManager's does. Files the app stored are not touched.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	protected static JSONObject sample() throws Exception {
		// The path is relative to the working directory of the test run.
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/venue.json")), StandardCharsets.UTF_8));
	}

	/** The API serves this data, with the sample's pictures. */
	protected static void serve(JSONObject data) throws Exception {
		Path dir = Files.createTempDirectory("venue");
		Files.write(dir.resolve("venue.json"), data.toString().getBytes(StandardCharsets.UTF_8));
		// A symbolic link instead of a copy puts the sample pictures next to the temp data. This
		// needs a file system that supports links.
		Files.createSymbolicLink(dir.resolve("pictures"), Paths.get("stubs/data/pictures").toAbsolutePath());
		System.setProperty("events.data", dir.resolve("venue.json").toString());
	}

	/** No connection: the proxy is a closed port. */
	protected static void offline() throws Exception {
		// Port 0 lets the system pick a free port. Closing the socket right away leaves a port
		// nothing listens on, so connections through that proxy are refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	/** Starts the app from the manifest's launcher. */
	protected SplashScreenActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("fr.melmeza.mason");
		splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
		return splash.get();
	}

	/** Runs the main looper, while background work goes on, until done holds. */
	protected static void waitFor(BooleanSupplier done) {
		// Deadline of 20 seconds. Each pass runs pending main-looper tasks, then sleeps 10 ms so
		// background threads can progress, which allows roughly 2000 passes before the test fails.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The next activity that this one starts, waiting for it; touches the splash to skip its pause. */
	protected static Intent next(Activity from) {
		// The one-element array lets the lambda keep the intent it finds, since a captured local
		// must be effectively final.
		Intent[] next = new Intent[1];
		waitFor(() -> {
			if (from instanceof SplashScreenActivity)
				from.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Launches the app and opens the menu that the splash starts. */
	protected MenuActivity menu() {
		return open(MenuActivity.class, next(launch()));
	}

	/** The screen that a tap on the view opens. */
	protected static Intent tap(Activity on, View v) {
		// performClick runs the click listener at once. The result is null when the click starts
		// no activity, as with the phone row in ScreensTest.
		v.performClick();
		return shadowOf(on).getNextStartedActivity();
	}

	/** The ListView of a pager's page. */
	protected static ListView page(ViewPager pager, int position) {
		// instantiateItem creates or finds the page's fragment. The list must be the first child
		// of the fragment's root view.
		Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, position);
		return (ListView) ((android.view.ViewGroup) f.getView()).getChildAt(0);
	}

	protected static String text(View v) {
		return ((android.widget.TextView) v).getText().toString();
	}

	/** The row the user sees at this position. */
	protected static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, as on first display.
		return list.getAdapter().getView(position, null, list);
	}
}
