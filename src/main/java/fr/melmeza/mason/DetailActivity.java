/*
 * Shows one event, looked up in ListEvent by the "festivalId" extra, in a ViewPager fed by
 * DetailEventPagerAdapter, with the event title in the action bar and an ad banner below. When the
 * event has videos, two action-bar tabs are added and kept in step with the pager in both
 * directions. billet and map open the booking link and the venue location through ACTION_VIEW, the
 * menu adds sharing of the event, and onDestroy frees the event's data.
 */
package fr.melmeza.mason;

import TelsaVia.DetailEventPagerAdapter;

import Manager.PubManager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import fr.melmeza.recup.Config;
import fr.melmeza.recup.Event;
import fr.melmeza.recup.ListEvent;

import java.util.Locale;

public class DetailActivity extends MasterActivity {

	private int festivalId;
	private ViewPager vp;
	private DetailEventPagerAdapter lep;
	
	/**
	 * Exposed through getEvent and freed in onDestroy, so it must not be used after the activity
	 * is destroyed.
	 */
	private Event event;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listevent);
		
		/** Remove la ligne de couleurs si l'appli n'est pas en mode ac */
		remove_couleurs();
		
		festivalId = getIntent().getExtras().getInt("festivalId");
		// The event must already be loaded in ListEvent; a null here fails at the title lookup
		// below.
		event = ListEvent.getInstance().getEventById( festivalId );
		lep = new DetailEventPagerAdapter( getSupportFragmentManager(), event);
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setAdapter(lep);
		
		PubManager.getInstance().addBanniere(this);
	    
	    ActionBar ab = getSupportActionBar();
	    ab.setTitle(event.getTitre());
	    
	    /** Si le festival comprends des videos on affiche les onglets visios */
	    if ( event.getListeVideos().size() > 0 ) {
	    	final ActionBar actionBar = getSupportActionBar();
		    // Tab mode is switched on only in this branch, so an event without videos shows the
		    // pager with no tabs.
		    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		    ActionBar.TabListener tabListener = new ActionBar.TabListener() {
				
				@Override
				public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
				}
				
				@Override
				public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
					// The tab position is used directly as the page index.
					vp.setCurrentItem(tab.getPosition());
				}
				
				@Override
				public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
				}
			};
		    actionBar.addTab(actionBar.newTab().setText( "Fiche événement" ).setTabListener(tabListener));
		    actionBar.addTab(actionBar.newTab().setText( "Vidéos" ).setTabListener(tabListener));
		    
		    vp = (ViewPager) findViewById(R.id.pager);
		    // Swiping the pager selects the matching tab; together with the tab listener this
		    // keeps tabs and pages in step in either direction.
		    vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
	            @Override
	            public void onPageSelected(int position) {
	                actionBar.setSelectedNavigationItem( position );
	            }
	        });
	    }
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
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		/** on libère la mémoire du festival */
		event.free();
	}
	
	public Event getEvent(){
		return event;
	}
	
	/**
	 * On partage un message avec le lien de l'évènement
	 */
	@Override
	public void partage() {
	    // Overrides MasterActivity's venue share so the text names this event and its own address.
	    Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				"Je t'invite à consulter l'événement culturel « " + event.getTitre() + " », "
						+ "à l'adresse " + event.get_url() );
	    startActivity(Intent.createChooser(shareIntent, "Partager l'Evènement via"));
	}
	
	/**
	 * On déclanche l'action de VIEW pour ouvrir l'utrl des reservations
	 * @param v
	 */
	public void billet( View v ) {
		try {
	        // When nothing on the device can handle the booking link, the
	        // ActivityNotFoundException becomes a long toast instead of a crash.
	        Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW,
	                Uri.parse( event.getUrl_resa() ));
	            startActivity(myIntent);
	        } catch (ActivityNotFoundException e) {
	            Toast.makeText(this, "pas d'applications disponibles pour ouvrir ce lien", Toast.LENGTH_LONG).show();
	            e.printStackTrace();
	        }
	}
	
	/**
	 * on passe par une map
	 * @param v
	 */
	public void map( View v ) {
		// Builds a geo: URI at zoom level 15; Locale.ENGLISH forces a dot as the decimal
		// separator, so 48.5 and 2.25 give geo:48.500000,2.250000?z=15 rather than commas.
		// Float.parseFloat throws NumberFormatException if either coordinate is not numeric.
		String uri = String.format(Locale.ENGLISH, "geo:%f,%f?z=15", Float.parseFloat(event.getLieux_latitude() ),
				Float.parseFloat( event.getLieux_longitude() ) );
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
		Uri.parse(uri));
		startActivity(intent);
	}
	
	 @Override
	 public boolean onOptionsItemSelected( MenuItem item )
	 {
		 switch (item.getItemId())
	        {
	            case android.R.id.home:
	            	// Home closes this screen with the reverse slide pair.
	            	finish();
	    			overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
	                break;
	            case R.id.action_ac:
	 	        	try {
			            Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW,
			                    Uri.parse( "http://www.portail-sorties.example/" ));
			                startActivity(myIntent);
	        	    } catch (ActivityNotFoundException e) {
	        	        Toast.makeText(this, "pas d'applications disponibles pour ouvrir ce lien", Toast.LENGTH_LONG).show();
		
	        	        e.printStackTrace();
	        	    }
	        	    break;
				case R.id.action_share:
					partage();
					break;
	            // Items not listed here, such as filtre, fall through to MasterActivity's handler.
	            default:
	                return super.onOptionsItemSelected(item);
	        
	        }
		 return true;
	 }
	 
	 
	 /**
	  * Inflates actionbarshare when Config.use_ac() is true, or else the sans_ac_logo variant, and
	  * returns true directly instead of calling the parent.
	  */
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 
		 /* on affiche les menus relatifs à la portabilité de l'appli */
		 if ( Config.getInstance().use_ac() ) {
			 getMenuInflater().inflate(R.menu.actionbarshare, menu);
		 }
		 else {
			 getMenuInflater().inflate(R.menu.actionbarshare_sans_ac_logo, menu);
		 }
		 return true;
	 }
}
