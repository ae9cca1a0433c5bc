/*
 * Shows the place's Facebook and Twitter pages in a ViewPager, with one action-bar tab per page.
 * Tabs and pages are kept in step both ways by position: selecting a tab moves the pager, and a
 * page change selects the tab. Analytics tracking starts in onStart and stops in onStop.
 */
package fr.melmeza.mason;

import TelsaVia.ActuPagerAdapter;

import Manager.PubManager;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * The place's news: its Facebook and Twitter pages, one tab and one page each.
 */
public class ActuActivity extends MasterActivity {

	private ViewPager vp;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listevent);

		/** Remove la ligne de couleurs si l'appli n'est pas en mode ac */
		remove_couleurs();

		vp = (ViewPager) findViewById(R.id.pager);
		// The adapter's pages must match, in number and order, the two tabs added below, or a tab
		// position would point at a missing or wrong page.
		vp.setAdapter( new ActuPagerAdapter( getSupportFragmentManager() ) );

		PubManager.getInstance().addBanniere(this);

		// Tab order matches ActuPagerAdapter's pages, so a tab's position is its page.
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			@Override
			public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
			}

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
				// Moves the pager to the page with the same index as the tapped tab.
				vp.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
			}
		};
		actionBar.addTab(actionBar.newTab().setText( "Facebook" ).setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText( "Twitter" ).setTabListener(tabListener));

		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping to a page selects the tab at the same index, so the highlighted tab
				// always names the visible page.
				actionBar.setSelectedNavigationItem( position );
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
