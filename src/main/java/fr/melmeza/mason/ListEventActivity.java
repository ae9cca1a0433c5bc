/*
 * Lists events in a ViewPager fed by ListEventPagerAdapter, with one action-bar tab per key of
 * ListEvent's map, labelled with a month and year, or a single placeholder tab when ListEvent has
 * no events. Tabs and pager are kept in step by a tab listener and a page-change listener. refresh
 * lets MasterActivity's filter dialog redraw the pages after the category filter changes.
 */
package fr.melmeza.mason;

import TelsaVia.ListEventPagerAdapter;

import Manager.PubManager;
import Manager.UtilManager;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import fr.melmeza.recup.Config;
import fr.melmeza.recup.Event;
import fr.melmeza.recup.ListEvent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class ListEventActivity extends MasterActivity {

	private ListEventPagerAdapter lep;
	private ViewPager vp;
	private ActionBar actionBar;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listevent);
		
		/** Remove la ligne de couleurs si l'appli n'est pas en mode ac */
		remove_couleurs();
		
		lep = new ListEventPagerAdapter( getSupportFragmentManager() );
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setAdapter(lep);
		
		actionBar = getSupportActionBar();
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	    
	    PubManager.getInstance().addBanniere(this);
	    
	    ActionBar.TabListener tabListener = new ActionBar.TabListener() {
			
			@Override
			public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
			}
			
			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
				vp.setCurrentItem(tab.getPosition());
			}
			
			@Override
			public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
			}
		};
	    if ( Config.log ) Log.d( "dates", "tailleliste: " + ListEvent.getInstance().getMp().size() );
	    /** Si il n'y a pas de festivals a afficher on ajoute d'office un onglet vide */
	    if ( ListEvent.getInstance().getLt().size() == 0 ) {
	    	actionBar.addTab(actionBar.newTab().setText( "Programmation à venir" ).setTabListener(tabListener));
	    }
	    /** Sinon on créé un onglet par mois */
	    else {
		    int item=0;
		    Map<String, Map<String,LinkedList<Event>>> mp = ListEvent.getInstance().getMp();
		    
		    // Copying into a TreeMap sorts the keys as strings, so keys in yyyy-MM-dd form come
		    // out in calendar order and the tabs follow that order.
		    TreeMap<String, Map<String,LinkedList<Event>>> tm = new TreeMap<String, Map<String,LinkedList<Event>>>(mp);
		    Iterator<String> itr = tm.keySet().iterator();
	
		    if ( Config.log ) Log.d( "dates", "tailleliste: " + mp.size() + " " + tm.size() );
		    
		    //ajout des tab dans l'actionBar
		    
		    while (itr.hasNext()) {
		    	String key = itr.next();
		    	// setDatePlus parses the key as yyyy-MM-dd and moves it one month forward in
		    	// UtilManager's shared calendar, so a key in month index 0 is labelled with the
		    	// second entry of the month array, and a December key gets the first entry with
		    	// the following year. getMois and getAnnee read that same state, so these calls
		    	// must stay together; on a parse error the calendar keeps the previous key's date.
		    	UtilManager.getInstance().setDatePlus( key );

		    	if ( Config.log ) Log.d("dates", "key: "+ key );
		    	
		    	actionBar.addTab(actionBar.newTab().setText( UtilManager.getInstance().getMois()  + " " + 
		    													UtilManager.getInstance().getAnnee() ).setTabListener(tabListener));
		    }
		    
		    vp = (ViewPager) findViewById(R.id.pager);
		    vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
		        @Override
		        public void onPageSelected(int position) {
		            // Mirrors swipes onto the tabs; the tab listener handles the opposite
		            // direction.
		            actionBar.setSelectedNavigationItem( position );
		        }
		    });
		    
		    /** Positionnement sur l'element voulu */
		    vp.setCurrentItem( item  );
	    }
	}
	
	public void refresh()
	{
		// Called from MasterActivity.filtrer_event after a new filter is stored;
		// notifyDataSetChanged asks the pager to rebuild its pages.
		lep.notifyDataSetChanged();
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
