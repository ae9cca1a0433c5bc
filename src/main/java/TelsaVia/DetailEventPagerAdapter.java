/*
 * Builds the event-detail pager. tab always holds the details page and gains a videos page only
 * when the event has at least one video, so getCount is 1 or 2. getItem maps position 0 to
 * DetailEventFragment and position 1 to DetailVideoFragment, each receiving its tab name under
 * DATE. getPageTitle returns those same names.
 */
package TelsaVia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fr.melmeza.recup.Event;

import java.util.LinkedList;

public class DetailEventPagerAdapter extends FragmentStatePagerAdapter {
	private LinkedList<String> tab=new LinkedList<String>();
	
	public DetailEventPagerAdapter(FragmentManager fm,Event event) {
		super(fm);
		tab.add("Détail évènement");
		if (event.getListeVideos().size()>0)
			tab.add("Vidéos");
	}

	@Override
	public Fragment getItem(int i) {
		// Positions other than 0 and 1 leave this null.
		Fragment fragment =null;
		if (i==0){
			fragment= new DetailEventFragment();
			Bundle args = new Bundle();
			args.putString(DetailEventFragment.DATE, tab.get(i));
			fragment.setArguments(args);
		}
		else if (i==1){
			fragment=new DetailVideoFragment();
			Bundle args = new Bundle();
			args.putString(DetailEventFragment.DATE, tab.get(i));
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return tab.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tab.get(position);
	}
}
