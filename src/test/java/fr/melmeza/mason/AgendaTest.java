/*
 * Checks the agenda screen opened from the menu. It covers one tab per month that has events, a
 * day header before that day's events, opening an event's detail, tab and pager staying in step, a
 * single placeholder tab when there are no events, and a category filter. The shown helper
 * flattens a month's page into one "|"-joined string, so a whole page is compared in one
 * assertion.
 */
package fr.melmeza.mason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AgendaTest extends AppTest {

	private ListEventActivity agenda() {
		MenuActivity menu = menu();
		// Menu row 0 is a picture, so the agenda is row 1.
		return open(ListEventActivity.class, tap(menu, row((ListView) menu.findViewById(R.id.menu_listview), 1)));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** What a page shows: day headers as they read, events by their titles. */
	private static String shown(ListEventActivity a, int month) {
		ListView list = page((ViewPager) a.findViewById(R.id.pager), month);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			// Day headers come back as bare TextViews, while event rows are layouts holding a
			// titre view, so the type check tells them apart.
			s.append(row instanceof TextView ? ((TextView) row).getText() : text(row, R.id.titre)).append('|');
		}
		return s.toString();
	}

	@Test
	public void agendaHasAMonthPerTabAndADayHeaderBeforeItsEvents() {
		ListEventActivity a = agenda();
		ActionBar bar = a.getSupportActionBar();
		assertEquals(2, bar.getTabCount());
		assertEquals("Décembre 2026", bar.getTabAt(0).getText());
		assertEquals("Janvier 2027", bar.getTabAt(1).getText());
		assertEquals("Samedi 12 Décembre|Nuit du jazz|Samedi 19 Décembre|Atelier peinture|", shown(a, 0));
		assertEquals("Vendredi 1er Janvier|Atelier peinture|Samedi 9 Janvier|Le Bourgeois gentilhomme|", shown(a, 1));

		ListView december = page((ViewPager) a.findViewById(R.id.pager), 0);
		View jazz = row(december, 1);
		assertEquals("20h30", text(jazz, R.id.date));
		assertEquals("Trois formations se succèdent pour une longue nuit de jazz.", text(jazz, R.id.description));
		assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) jazz.findViewById(R.id.border).getBackground()).getColor());
		assertNotNull(((BitmapDrawable) ((ImageView) jazz.findViewById(R.id.icon)).getDrawable()).getBitmap());
		// An event with several times lists them comma-separated in one date field. Row 3 of
		// December is that month's second event.
		assertEquals("10h00, 14h00", text(row(december, 3), R.id.date));

		Intent detail = tap(a, jazz);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the event id under the extra "festivalId". DetailTest opens
		// the screen the same way.
		assertEquals(501, detail.getIntExtra("festivalId", 0));

		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// Both directions of the tab and pager link are checked: selecting a tab moves the pager,
		// and moving the pager selects the tab.
		bar.getTabAt(1).select();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, bar.getSelectedNavigationIndex());
	}

	@Test
	public void withoutEventsOneTabSaysTheProgrammeIsComing() throws Exception {
		// Sample data with an empty events array leaves no month to show.
		serve(sample().put("events", new JSONArray()));
		ActionBar bar = agenda().getSupportActionBar();
		assertEquals(1, bar.getTabCount());
		assertEquals("Programmation à venir", bar.getTabAt(0).getText());
	}

	private static AlertDialog openFilter(ListEventActivity a) {
		shadowOf(a).clickMenuItem(R.id.filtre);
		// The dialog is posted to the main looper, so the looper is idled before the latest dialog
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Opens the filter, unchecks these categories and validates. */
	private static void filter(ListEventActivity a, int... unchecked) {
		AlertDialog dialog = openFilter(a);
		for (int i : unchecked)
			shadowOf(dialog).clickOnItem(i);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// waitFor keeps running the main looper until the dialog has closed, so pages read
		// afterwards reflect the filter.
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void uncheckedCategoriesLeaveTheAgenda() {
		ListEventActivity a = agenda();
		AlertDialog dialog = openFilter(a);
		ListView categories = dialog.getListView();
		assertEquals(3, categories.getAdapter().getCount());
		for (int i = 0; i < 3; i++)
			assertTrue(categories.isItemChecked(i));
		assertEquals("Atelier", categories.getAdapter().getItem(1));
		dialog.dismiss();

		// Unchecking category 1 ("Atelier") removes both workshop events from both months, along
		// with the day headers they leave empty.
		filter(a, 1);
		assertEquals("Samedi 12 Décembre|Nuit du jazz|", shown(a, 0));
		assertEquals("Samedi 9 Janvier|Le Bourgeois gentilhomme|", shown(a, 1));
	}

	@Test
	public void aMonthLeftEmptySaysSo() {
		ListEventActivity a = agenda();
		// With categories 0 and 1 unchecked, December keeps no event and shows a single message
		// row, while January keeps its remaining event.
		filter(a, 0, 1);
		assertEquals("Pas d'événements ce mois-ci, appuyer sur options pour changer le filtre|", shown(a, 0));
		assertEquals("Samedi 9 Janvier|Le Bourgeois gentilhomme|", shown(a, 1));
	}
}
