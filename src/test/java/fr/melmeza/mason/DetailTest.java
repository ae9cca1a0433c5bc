/*
 * Checks the event detail screen opened with an event id extra. It covers the texts, artist rows
 * and links, the price rule, the videos tab, two-finger zoom on the full-screen picture, and the
 * action bar's share, site and back actions with their animations. The detail helper launches the
 * app once so its data is loaded, then opens DetailActivity directly with the same extra an agenda
 * row passes. Most link checks read the data Uri of the intent a tap starts.
 */
package fr.melmeza.mason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TelsaVia.TouchImageView;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DetailTest extends AppTest {

	/** The event's page, opened as an agenda row opens it. */
	private DetailActivity detail(int id) {
		// Only the first call in a test goes through the menu. Later calls reuse the data already
		// loaded, which lets one test open several events.
		if (splash == null)
			menu();
		return open(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("festivalId", id));
	}

	private static String url(Intent intent) {
		return intent.getData().toString();
	}

	@Test
	public void detailShowsTheEventAndItsLinks() {
		DetailActivity d = detail(501);
		assertEquals("Nuit du jazz", d.getSupportActionBar().getTitle());
		assertEquals("Le samedi 12 décembre 2026", text(d.findViewById(R.id.datefulltext)));
		assertEquals("à 20h30", text(d.findViewById(R.id.heures)));
		assertEquals("Infos Réservation:\n\nPlacement libre, ouverture des portes à 20h.", text(d.findViewById(R.id.inforesa)));
		assertEquals("Tarif: 12 €", text(d.findViewById(R.id.tarif)));
		assertEquals("Fiche événement", d.getSupportActionBar().getTabAt(0).getText());
		assertEquals("Vidéos", d.getSupportActionBar().getTabAt(1).getText());

		// a name over 25 characters takes a row alone, the others go two by two
		LinearLayout artistes = (LinearLayout) d.findViewById(R.id.linearlayout);
		// Three artists: the long name fills the first row alone, and the two short names share
		// the second.
		assertEquals(2, artistes.getChildCount());
		LinearLayout first = (LinearLayout) artistes.getChildAt(0), second = (LinearLayout) artistes.getChildAt(1);
		assertEquals(1, first.getChildCount());
		assertEquals("Orchestre des Jeunes de la Vallée du Rhône", text(first.getChildAt(0)));
		assertEquals("Anna Verdi", text(second.getChildAt(1)));
		assertEquals("http://trio-lumiere.example", url(tap(d, second.getChildAt(0))));

		assertEquals("http://billetterie.example/nuit-du-jazz", url(tap(d, d.findViewById(R.id.billet))));
		// The map link is a geo URI with the event's coordinates and zoom 15.
		assertEquals("geo:45.765625,4.828125?z=15", url(tap(d, d.findViewById(R.id.map))));
		ImageView picture = (ImageView) d.findViewById(R.id.image_event);
		// The picture loads in the background, so the test waits for a drawable before tapping it.
		waitFor(() -> picture.getDrawable() != null);
		Intent full = tap(d, picture);
		assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
		// The full-screen screen gets the picture's URL under url_image, not the bitmap.
		assertEquals("http://api.events.example/pictures/jazz.png", full.getStringExtra("url_image"));
	}

	@Test
	public void priceReadsFreePaidOrNothing() throws Exception {
		JSONObject data = sample();
		// A price of "0" must read as free, in the vertgratuit colour, with no booking button. An
		// empty price, and an event that shows no price, must hide the price line.
		data.getJSONArray("events").getJSONObject(0).put("tarifmin", "0");
		data.getJSONArray("events").getJSONObject(2).put("tarifmin", "");
		serve(data);
		DetailActivity free = detail(502);
		TextView tarif = (TextView) free.findViewById(R.id.tarif);
		assertEquals("Gratuit", text(tarif));
		assertEquals(free.getResources().getColor(R.color.vertgratuit), tarif.getCurrentTextColor());
		assertEquals(View.GONE, free.findViewById(R.id.billet).getVisibility());
		// The free event shows no action-bar tabs, while event 501 shows an event tab and a videos
		// tab.
		assertEquals(0, free.getSupportActionBar().getTabCount());
		assertEquals(View.GONE, detail(501).findViewById(R.id.tarif).getVisibility());
		assertEquals(View.GONE, detail(503).findViewById(R.id.tarif).getVisibility());
	}

	@Test
	public void videosShowTheirThumbnailAndOpen() {
		DetailActivity d = detail(501);
		// Pager page 1 is the videos tab.
		ListView videos = page((ViewPager) d.findViewById(R.id.pager), 1);
		assertEquals(2, videos.getAdapter().getCount());
		// Thumbnails load in the background. row() builds a fresh view on each poll, so the loop
		// ends once the loaded thumbnail is set on a new row.
		waitFor(() -> ((ImageView) row(videos, 1).findViewById(R.id.imagevideo)).getDrawable() != null);
		View second = row(videos, 1).findViewById(R.id.imagevideo);
		assertEquals("http://www.youtube.example/watch?v=anna", url(tap(d, second)));
	}

	@Test
	public void fullScreenPictureZoomsWithTwoFingers() {
		DetailActivity d = detail(501);
		FullScreenActivity f = open(FullScreenActivity.class, tap(d, d.findViewById(R.id.image_event)));
		TouchImageView image = (TouchImageView) f.findViewById(R.id.full_image);
		waitFor(() -> image.getDrawable() != null);
		// The sample picture is 40 pixels wide, so this shows it was decoded in full.
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		float[] before = new float[9], after = new float[9];
		image.getImageMatrix().getValues(before);
		long t = SystemClock.uptimeMillis();
		// The first finger goes down at a spread of 150, which with one finger puts it at (125,
		// 125).
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 1, 150));
		// The pointer index 1, shifted into the action, marks the second finger as the one going
		// down.
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 150));
		// The spread grows over three moves to 400 from a start of 150. onScale multiplies the
		// matrix by each step's factor, so the assertion only needs the total to pass 1.5.
		for (int spread = 200; spread <= 400; spread += 100)
			image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 2, spread));
		image.getImageMatrix().getValues(after);
		assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X] * 1.5f);
	}

	/** Fingers placed spread apart around the point (200, 200). */
	private static MotionEvent touch(long t, int action, int fingers, int spread) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Finger 0 sits spread/2 before the centre on both axes, and finger 1 sits spread/2
			// after. With spread 300 they are at (50, 50) and (350, 350).
			coords[i].x = coords[i].y = 200 + (i == 0 ? -spread : spread) / 2f;
		}
		return MotionEvent.obtain(t, t, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void actionBarSharesOnceAndGoesBack() {
		DetailActivity d = detail(501);
		shadowOf(d).clickMenuItem(R.id.action_share);
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals("Je t'invite à consulter l'événement culturel « Nuit du jazz », à l'adresse http://www.portail-sorties.example/evenement/501",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// Sharing starts exactly one chooser. A second started intent would fail this check.
		assertNull(shadowOf(d).getNextStartedActivity());
		shadowOf(d).clickMenuItem(R.id.action_ac);
		assertEquals("http://www.portail-sorties.example/", url(shadowOf(d).getNextStartedActivity()));
		shadowOf(d).clickMenuItem(android.R.id.home);
		assertTrue(d.isFinishing());
		// Going home finishes the screen with the slide-back animations.
		assertEquals(R.anim.pull_in_left, shadowOf(d).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.push_out_right, shadowOf(d).getPendingTransitionExitAnimationResourceId());

		// A bare Intent is enough here because detail() has already loaded the data. Opening the
		// menu uses the slide-in-from-right animation.
		MenuActivity menu = open(MenuActivity.class, new Intent());
		assertEquals(R.anim.pull_in_right, shadowOf(menu).getPendingTransitionEnterAnimationResourceId());
		shadowOf(menu).clickMenuItem(R.id.action_share);
		assertEquals("Je t'invite à consulter le lieu culturel « Mason », à l'adresse http://www.mason-lyon.example",
				((Intent) shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		PratiqueActivity p = open(PratiqueActivity.class, new Intent());
		// Back on the practical screen finishes it with the same exit slide.
		p.onBackPressed();
		assertTrue(p.isFinishing());
		assertEquals(R.anim.push_out_right, shadowOf(p).getPendingTransitionExitAnimationResourceId());
	}
}
