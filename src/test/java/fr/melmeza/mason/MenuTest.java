/*
 * Checks the menu that the splash opens. It covers a picture row followed by one row per screen,
 * rows that depend on the data, the share button, and when the banner and interstitial ads appear.
 * Data changes go through serve and take effect after newProcess and a new launch. The second
 * variant also changes the config's data_lastmod before relaunching.
 */
package fr.melmeza.mason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class MenuTest extends AppTest {

	private static String label(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.menu_row_tv)).getText().toString();
	}

	@Test
	public void menuRowsOpenTheirScreens() {
		MenuActivity menu = menu();
		ListView list = (ListView) menu.findViewById(R.id.menu_listview);
		assertEquals(5, list.getAdapter().getCount());
		// Row 0 is a bare ImageView holding a bitmap, not a labelled row.
		assertNotNull(((BitmapDrawable) ((ImageView) row(list, 0)).getDrawable()).getBitmap());
		Class<?>[] screens = { ListEventActivity.class, PratiqueActivity.class, ActuActivity.class, LogoActivity.class };
		String[] labels = { "Agenda", "Pratique", "Actu", "Partenaires" };
		for (int i = 1; i <= 4; i++) {
			assertEquals(labels[i - 1], label(list, i));
			// Rows 1 to 4 match array index i − 1, so row 1 opens the agenda and row 4 the
			// partners.
			assertEquals(screens[i - 1].getName(), tap(menu, row(list, i)).getComponent().getClassName());
		}
		android.view.View agenda = row(list, 1);
		// The icon is a text glyph drawn in a non-default typeface, not an image.
		assertEquals(Color.parseColor("#4A148C"), ((ColorDrawable) agenda.getBackground()).getColor());
		TextView icone = (TextView) agenda.findViewById(R.id.icone_menu);
		assertEquals(Color.WHITE, icone.getCurrentTextColor());
		assertEquals("♫", icone.getText().toString());
		assertNotSame(Typeface.DEFAULT, icone.getTypeface());

		Intent share = tap(menu, menu.findViewById(R.id.share));
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("Télécharge l'application du festival !",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void actuNeedsASocialPageAndPartenairesALogo() throws Exception {
		JSONObject data = sample();
		// With both social links empty and no partners, the Actu and Partenaires rows disappear,
		// so five rows become three: picture, Agenda and Pratique.
		data.getJSONObject("profile").put("url_facebook", "").put("url_twitter", "");
		data.put("partners", new JSONArray());
		serve(data);
		ListView list = (ListView) menu().findViewById(R.id.menu_listview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Pratique", label(list, 2));

		// Bringing back only the Twitter link restores Actu as row 3, which gives four rows. One
		// social page is enough.
		data.getJSONObject("profile").put("url_twitter", "http://twitter.example/mason_lyon");
		data.getJSONObject("config").put("data_lastmod", 1765900000L);
		serve(data);
		// newProcess clears only the singletons, so the relaunch still finds the files stored by
		// the first launch.
		newProcess();
		list = (ListView) menu().findViewById(R.id.menu_listview);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Actu", label(list, 3));
	}

	@Test
	public void adsShowOnlyWhenTheConfigAsksForThem() throws Exception {
		ShadowLog.clear();
		LinearLayout adview = (LinearLayout) menu().findViewById(R.id.adview);
		// With the default sample there is no banner child and no interstitial log line.
		assertEquals(0, adview.getChildCount());
		assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());

		JSONObject data = sample();
		// use_ads "1" in the config turns both ads on. The interstitial is counted by its log
		// lines.
		data.getJSONObject("config").put("use_ads", "1");
		serve(data);
		newProcess();
		adview = (LinearLayout) menu().findViewById(R.id.adview);
		assertEquals("Publicité", ((AdView) adview.getChildAt(0)).getText().toString());
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

		// later launch from storage: no loading, so the interstitial waits for the menu
		ShadowLog.clear();
		newProcess();
		// This third launch reads stored data. The controller is kept so the menu can be paused
		// and resumed below.
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, next(launch())).setup();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		PratiqueActivity p = open(PratiqueActivity.class, tap(menu.get(), row((ListView) menu.get().findViewById(R.id.menu_listview), 2)));
		// Another screen gets its banner too, and pausing and resuming the menu does not add a
		// second banner.
		assertEquals(1, ((LinearLayout) p.findViewById(R.id.adview)).getChildCount());
		menu.pause().resume();
		assertEquals(1, ((LinearLayout) menu.get().findViewById(R.id.adview)).getChildCount());
	}
}
