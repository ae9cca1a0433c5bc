/*
 * Backs a two-page pager. tab holds the page names in order and getCount reports its size. getItem
 * builds a new ActuFragment for position i carrying tab's name under ActuFragment.NOM, so page 0
 * shows Facebook and page 1 Twitter.
 */
package TelsaVia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.LinkedList;

public class ActuPagerAdapter extends FragmentStatePagerAdapter {
	private LinkedList<String> tab=new LinkedList<String>();

	public ActuPagerAdapter(FragmentManager fm) {
		super(fm);
		tab.add("Facebook");
		tab.add("Twitter");
	}
	
	@Override
	public Fragment getItem(int i) {
		Fragment fragment = new ActuFragment();
		Bundle args = new Bundle();

		args.putString(ActuFragment.NOM, tab.get(i));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return tab.size();
	}

}
