/*
 * Creates one ListEventFragment page per month key in ListEvent's map. The constructor copies the
 * keys into tab in ascending string order through a TreeMap. getItem passes tab's key for the
 * requested position under DATE. getCount reads the live map size while tab is fixed at
 * construction, so the map's size must not change after the adapter is built.
 */
package TelsaVia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fr.melmeza.recup.Event;
import fr.melmeza.recup.ListEvent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class ListEventPagerAdapter extends FragmentStatePagerAdapter {
	private LinkedList<String> tab=new LinkedList<String>();
	private ListEvent lf=ListEvent.getInstance();
	private Map<String,Map<String,LinkedList<Event>>> mp=lf.getMp();
	
	public ListEventPagerAdapter(FragmentManager fm) {
		super(fm);
		
		TreeMap<String,Map<String,LinkedList<Event>>> tm=new TreeMap<String,Map<String,LinkedList<Event>>>(mp);		
		 Iterator<String> itr = tm.keySet().iterator();
		  while(itr.hasNext()) {
		    String key = itr.next(); 
		    tab.add(key);
		  }
	}

	@Override
	public Fragment getItem(int i) {

		Fragment fragment = new ListEventFragment();
		Bundle args = new Bundle();
		args.putString(ListEventFragment.DATE, tab.get(i));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return mp.size();
	}

	/**
	 * Returning POSITION_NONE for every page makes the pager drop and recreate all of its
	 * fragments on each data change notification.
	 */
	@Override
	public int getItemPosition(Object object) 
	{
	    // REFRESH ALL TABS
	    return FragmentStatePagerAdapter.POSITION_NONE;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles follow the position, not the month key, so page 0 is titled "OBJECT 1".
		return "OBJECT " + (position + 1);
	}
}
