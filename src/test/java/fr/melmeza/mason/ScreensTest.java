/*
 * Checks the screens behind menu rows 2 to 4 and the booking page: the practical page's texts,
 * links, call confirmation and gallery picture, the news page's two web tabs, the partners' logos,
 * and a booking WebView that keeps its links inside. fromMenu launches the app and follows a real
 * menu row. url taps a view and reads the data Uri of the intent it starts.
 */
package fr.melmeza.mason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends AppTest {

	/** The screen that this menu row opens. */
	private <T extends MasterActivity> T fromMenu(Class<T> type, int row) {
		MenuActivity menu = menu();
		return open(type, tap(menu, row((ListView) menu.findViewById(R.id.menu_listview), row)));
	}

	private static String url(Activity on, int id) {
		return tap(on, on.findViewById(id)).getData().toString();
	}

	@Test
	public void pratiqueShowsThePlaceAndItsLinks() {
		PratiqueActivity p = fromMenu(PratiqueActivity.class, 2);
		assertEquals("La Mason", text(p.findViewById(R.id.titre_app)));
		assertEquals("Du mardi au samedi, de 14h à 23h", text(p.findViewById(R.id.horaires)));
		assertEquals("12 rue des Tanneurs\n69001\nLyon", text(p.findViewById(R.id.lieu)));
		assertEquals("Site : mason-lyon.example", text(p.findViewById(R.id.site)));
		// The gplus button is hidden with the sample data.
		assertEquals(View.GONE, p.findViewById(R.id.gplus).getVisibility());
		// The map link is a geo query with the spaces in the address percent-encoded.
		assertEquals("geo:0,0?q=12%20rue%20des%20Tanneurs%20Lyon", url(p, R.id.google));
		assertEquals("http://www.mason-lyon.example", url(p, R.id.site));
		assertEquals("http://facebook.example/mason.lyon", url(p, R.id.fb));
		assertEquals("http://twitter.example/mason_lyon", url(p, R.id.twitter));
		assertEquals("http://www.portail-sorties.example/lieu/mason", url(p, R.id.agenda));

		assertEquals("Téléphone : 0478000000", text(p.findViewById(R.id.tel)));
		// The phone row starts nothing directly; it first shows a confirmation dialog.
		assertNull(tap(p, p.findViewById(R.id.tel)));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Voulez-vous appeler 0478000000 ?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] call = new Intent[1];
		// The call intent is started after the dialog's button goes through the looper, so the
		// test polls for it.
		waitFor(() -> (call[0] = shadowOf(p).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CALL, call[0].getAction());
		assertEquals("tel:0478000000", call[0].getData().toString());

		ImageView gallery = (ImageView) p.findViewById(R.id.gallery);
		// The gallery thumbnail is 32 pixels wide, while the full-screen view loads a 160-pixel
		// picture. The different widths show that a separate, larger file is fetched.
		assertEquals(32, ((BitmapDrawable) gallery.getDrawable()).getBitmap().getWidth());
		FullScreenActivity full = open(FullScreenActivity.class, tap(p, gallery));
		ImageView large = (ImageView) full.findViewById(R.id.full_image);
		waitFor(() -> large.getDrawable() != null);
		assertEquals(160, ((BitmapDrawable) large.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void actuShowsFacebookAndTwitterInTabs() {
		ActuActivity a = fromMenu(ActuActivity.class, 3);
		assertEquals("Facebook", a.getSupportActionBar().getTabAt(0).getText());
		assertEquals("Twitter", a.getSupportActionBar().getTabAt(1).getText());
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		String[] pages = { "http://facebook.example/mason.lyon", "http://twitter.example/mason_lyon" };
		for (int i = 0; i < 2; i++) {
			Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, i);
			// Each tab's fragment holds a WebView whose last loaded URL is the place's matching
			// page.
			assertEquals(pages[i], shadowOf((WebView) f.getView().findViewById(R.id.web)).getLastLoadedUrl());
		}
		a.getSupportActionBar().getTabAt(1).select();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void partnersLogosOpenTheirSite() {
		LogoActivity l = fromMenu(LogoActivity.class, 4);
		ListView logos = (ListView) l.findViewById(R.id.logo_listview);
		assertEquals(2, logos.getAdapter().getCount());
		View second = row(logos, 1);
		assertEquals(60, ((BitmapDrawable) ((ImageView) second).getDrawable()).getBitmap().getWidth());
		// performItemClick runs the list's OnItemClickListener for position 1, as a user's tap
		// would.
		logos.performItemClick(second, 1, 1);
		assertEquals("http://www.radio-pentes.example", shadowOf(l).getNextStartedActivity().getData().toString());
	}

	@Test
	public void bookingPageKeepsItsLinksInside() {
		// menu() loads the app's data first. The booking page is then opened directly with the url
		// extra.
		menu();
		BilletActivity b = open(BilletActivity.class, new Intent(RuntimeEnvironment.getApplication(), BilletActivity.class)
				.putExtra("url", "http://billetterie.example/nuit-du-jazz"));
		WebView web = (WebView) b.findViewById(R.id.web);
		assertEquals("http://billetterie.example/nuit-du-jazz", shadowOf(web).getLastLoadedUrl());
		// A true result, the new URL loaded in the same WebView and no started activity together
		// show that links stay inside the page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://billetterie.example/paiement"));
		assertEquals("http://billetterie.example/paiement", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(b).getNextStartedActivity());
	}
}
