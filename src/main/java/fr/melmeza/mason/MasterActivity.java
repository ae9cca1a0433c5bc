/*
 * Base activity for the event screens: it turns on the action-bar up button, plays slide
 * transitions on open and on back, and picks the action-bar menu according to Config.use_ac. Its
 * menu handler covers home, the portal link, sharing of the venue and the category filter dialog.
 * Subclasses may override partage and onOptionsItemSelected. remove_couleurs must be called after
 * setContentView, because it looks up a view in that layout.
 */
package fr.melmeza.mason;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import fr.melmeza.recup.Config;
import fr.melmeza.recup.InfoLieu;
import fr.melmeza.recup.ListEvent;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class MasterActivity extends ActionBarActivity {


	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate( savedInstanceState );
		 getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		 // A null lookup simply skips the 10-pixel left padding.
		 ImageView view = (ImageView) findViewById(android.R.id.home);
		    if (view != null) {
		        view.setPadding(10, 0, 0, 0);
		    }
		 // Slide-in animation for every subclass on open; back and home use the reverse pair.
		 overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	 }
	 
	 
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 
		 //Ajustement du comportement de l'action bar
		 
	     if ( Config.getInstance().use_ac() ) {
	       getMenuInflater().inflate(R.menu.actionbar, menu);
	     }
	     else {
			 getMenuInflater().inflate(R.menu.actionbar_sans_ac_logo, menu);
		 }
	     return super.onCreateOptionsMenu(menu);
	 }
	 /*
	  * quand on est dans un menu
	  * a la retourne du menu
	  */
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item)
	 {
		 switch (item.getItemId())
	        {
	            case android.R.id.home:
	            	// The cast succeeds only when this is a MenuActivity, so that screen stays
	            	// open, while any other subclass hits the ClassCastException and finishes.
	            	try {
		            	@SuppressWarnings("unused")
						MenuActivity mi = (MenuActivity)this;
		            } catch ( Exception e ) {
		            	finish();
		            }
	    			overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
	                /** Ouverture Menu precedent */
	    			break;
	    			
	            case R.id.action_ac:
	            	/** Ouverture de l'url du site */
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
					/** Partage via les applications disponibles */
					partage();
					break;
				case R.id.filtre:
					/** Filtre sur les listes d'evenements */
					open_filtre_dialog();
					break;
				default:
					return super.onOptionsItemSelected(item);
	        
	        }
		 return true;
	 }
	 
	 //partage des infos dun lieux
	 public void partage() {
		    Intent shareIntent = new Intent(Intent.ACTION_SEND);
		    shareIntent.setType("text/plain");
			// The share text names the app and InfoLieu's address; DetailActivity overrides this
			// with the event's own text.
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					"Je t'invite à consulter le lieu culturel « " + getResources().getString(R.string.app_name) + " », "
							+ "à l'adresse " + InfoLieu.getInstance().get_url() );
		    startActivity(Intent.createChooser(shareIntent, "Partager " + getResources().getString(R.string.app_name) + " le festival via"));
	 }
	 
	 protected void remove_couleurs() {
		 // When use_ac is false the couleurs_agenda view is hidden with GONE, so it also takes no
		 // space in the layout.
		 if ( !Config.getInstance().use_ac() ) {
			 ImageView iv = (ImageView) findViewById( R.id.couleurs_agenda );
			 iv.setVisibility( View.GONE );
		 }
	 }
	 
	 /**
	  * cette fonction permet de gérer le retour
	  * avec le répertoire du menu
	  */
	 @Override
	 public void onBackPressed (){
		  // Calling super first finishes the activity, then the reverse slide pair replaces the
		  // default exit animation.
		  super.onBackPressed(); 
		  overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
	 
	 }
	 
	 private void open_filtre_dialog() {
		 // Collects the categories left unchecked, so the filter stored in Config is a list of
		 // categories to exclude.
		 final ArrayList<String> event_filtre = new ArrayList<String>();
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 final ArrayList<String> type_events = ListEvent.getInstance().getAllTypeEvent();
		 final String[] type_event = new String[type_events.size()];
		 type_events.toArray(type_event);
		 // toutes les catégories sont cochées au départ
		 final boolean[] selecteditems = new boolean[type_event.length];
		 Arrays.fill(selecteditems, true);
		 builder.setTitle("Filtrer par catégorie")
		 	    .setMultiChoiceItems(type_event, selecteditems, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// The listener writes into the same array the dialog was built with, so
						// Valider reads the latest choices.
						selecteditems[which] = isChecked;
					}
				});
		 builder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {   
	    	   public void onClick(DialogInterface arg0, int arg1) {
	    		  arg0.dismiss();
	    	   }
	       });
		 builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {   
	    	   public void onClick(DialogInterface dialog, int which) {
	    		   event_filtre.clear();
	    		   // Example: with categories A, B and C and only B unchecked, the stored filter
	    		   // is [B].
	    		   for (int i=0; i<type_event.length; i++){
	    			   if (!selecteditems[i]) 
	    				   event_filtre.add(type_event[i]);
	    		   }
	    		   // Annuler leaves the stored filter untouched; only Valider replaces it and then
	    		   // refreshes the list.
	    		   Config.getInstance().setFiltre(event_filtre);
	    		   filtrer_event();
	    	   }
	       });
		 builder.show();
	 }
	 
	 @SuppressLint("NewApi")
	 private void filtrer_event() {
	     	try {
	     		// Only a ListEventActivity refreshes; on any other subclass the cast throws
	     		// ClassCastException, which the empty catch absorbs, so nothing is redrawn there.
	     		ListEventActivity tmp = (ListEventActivity)this;
	 	     	if ( tmp != null )
	 	     		tmp.refresh();
	     	} catch (Exception e) {}
	 }
	
}
