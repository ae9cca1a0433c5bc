/*
 * Uses the same AppTest helpers as the tests: it waits for the splash to queue its next activity,
 * opens that activity as the menu, and prints the label of each list row.
 */
package fr.melmeza.mason;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start here, where Robolectric stands for the phone: with the events API stand-in
 * running, it launches the app from its manifest, lets the splash load the data and open the
 * menu, and prints what the menu shows. Not part of the test run: mvn -q test -Dtest=Start
 */
public class Start extends AppTest {

	@Test
	public void run() {
		SplashScreenActivity s = launch();
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		MenuActivity menu = open(MenuActivity.class, shadowOf(s).getNextStartedActivity());
		ListView list = (ListView) menu.findViewById(R.id.menu_listview);
		System.out.println(menu.getString(R.string.app_name) + ", menu :");
		// The loop starts at row 1, so row 0 is never printed.
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			System.out.println("  " + ((TextView) row(list, i).findViewById(R.id.menu_row_tv)).getText());
	}
}
