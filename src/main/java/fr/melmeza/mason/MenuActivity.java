/*
 * Builds the home menu as a list whose first row is the menu image from InfoLieu and whose other
 * rows each pair a label, an icon glyph and the activity to open. onCreate chooses the entries,
 * and the inner adapter draws both kinds of row and starts the chosen activity on tap. The agenda,
 * pratique, partenaire and share handlers open screens or a share chooser directly. onResume adds
 * the ad banner and shows the interstitial, while onStart and onStop bracket the analytics
 * session.
 */
package fr.melmeza.mason;

import TelsaVia.BinderPerso;

import Manager.PubManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import fr.melmeza.recup.Config;
import fr.melmeza.recup.InfoLieu;
import fr.melmeza.recup.ListLogos;

import java.util.LinkedList;

public class MenuActivity extends MasterActivity {
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.menu);
		remove_couleurs();
		ActionBar ab = getSupportActionBar();
	    ab.setDisplayHomeAsUpEnabled(false);
	 
		ListView listview = (ListView) findViewById(R.id.menu_listview);
		// The menu and menu_icone arrays are read at the same index, so a label and its glyph stay
		// paired; indices 0, 2, 3 and 4 are used.
		String[] values = this.getResources().getStringArray(R.array.menu);
		String[] icone=this.getResources().getStringArray(R.array.menu_icone);
		LinkedList<BinderPerso> mp=new LinkedList<BinderPerso>();
		
		mp.add(new BinderPerso(values[0],ListEventActivity.class,icone[0]));
		mp.add(new BinderPerso(values[2],PratiqueActivity.class,icone[2]));
		// The news entry is added only when at least one of the Facebook or Twitter URLs is
		// non-empty.
		if (InfoLieu.getInstance().getUrl_facebook().length()>0 || InfoLieu.getInstance().getUrl_twitter().length()>0) mp.add(new BinderPerso(values[3],ActuActivity.class,icone[3]));
		// The logos entry appears only when the logos list holds at least one item.
		if (ListLogos.getInstance().getLt().size()>0) mp.add(new BinderPerso(values[4],LogoActivity.class,icone[4]));
		StableArrayAdapter adapter = new StableArrayAdapter(this,
				android.R.layout.simple_list_item_1,mp);
		listview.setAdapter(adapter);
	}	

	/**
	 * Opens the event list straight away, the same target as the first menu entry.
	 */
	public void agenda(View v){
		Intent intent=new Intent();
    	intent.setClass(MenuActivity.this, ListEventActivity.class);
    	this.startActivity(intent);
	}
	public void pratique(View v){
		Intent intent=new Intent();
    	intent.setClass(MenuActivity.this, PratiqueActivity.class);
    	this.startActivity(intent);
	}
	public void partenaire(View v){
		Intent intent=new Intent();
    	intent.setClass(MenuActivity.this, LogoActivity.class);
    	this.startActivity(intent);
	}
	
	/**
	 * Sends a plain-text message through the system chooser, so the user picks the app that shares
	 * it.
	 */
	public void share(View v){
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
    	shareIntent.setType("text/plain");
    	shareIntent.putExtra(Intent.EXTRA_TEXT, "Télécharge l'application du festival !");
    	this.startActivity(Intent.createChooser(shareIntent, "Partager l'application via"));
	}
	
	
	private class StableArrayAdapter extends ArrayAdapter<LinkedList<BinderPerso>> {
		private Context context;
		private LinkedList<BinderPerso> mp;
	
		public StableArrayAdapter(Context context,int textViewResourceId,LinkedList<BinderPerso> mp) {
			// The list is not handed to the superclass, so ArrayAdapter's own data stays empty;
			// getCount and getView read mp directly.
			super(context, textViewResourceId);
			this.context = context;
			this.mp=mp;
		}
	
		// first row is the header image, the menu entries follow
		@Override
		public int getCount() {
			// With four entries this returns 5: position 0 is the image, and positions 1 to 4 map
			// to mp indices 0 to 3.
			return mp.size()+1;
		}
		
		@Override
		public boolean hasStableIds() {
			// ArrayAdapter's getItemId returns the position, so each id is simply the row
			// position.
			return true;
		}
		

	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView;
			// The header row gets a new ImageView; adjustViewBounds with FIT_CENTER keeps the
			// bitmap's aspect ratio. It gets no click listener.
			if (position==0){
				
				ImageView view = new ImageView(context);
				rowView=view;
	    		
				view.setImageBitmap(InfoLieu.getInstance().getImageMenu());
				view.setAdjustViewBounds(true);
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);

				
			}
			else{
				
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.row_menu, parent, false);
				// Color.parseColor throws IllegalArgumentException if the configured colour string
				// cannot be parsed.
				rowView.setBackgroundColor(Color.parseColor(Config.getInstance().getColor_bkg()));
				TextView tv = (TextView) rowView.findViewById(R.id.menu_row_tv);
				TextView tv2=(TextView) rowView.findViewById(R.id.icone_menu);
				TextView tv3=(TextView) rowView.findViewById(R.id.fleche);
				tv.setText(mp.get(position-1).getNom());
				
				// The icon text is drawn as a glyph from this bundled font, and the arrow view
				// uses the same font.
				Typeface custom_font = Typeface.createFromAsset(MenuActivity.this.getAssets(), "fonts/glyphicons-regular.ttf");
				tv2.setTypeface(custom_font);
				tv3.setTypeface(custom_font);
				tv2.setText(mp.get(position-1).getIcone());
	
			tv.setTextColor(Color.parseColor(Config.getInstance().getColor_font()));
			tv2.setTextColor(Color.parseColor(Config.getInstance().getColor_font()));
			tv3.setTextColor(Color.parseColor(Config.getInstance().getColor_font()));

	
			// The listener captures position, so position - 1 picks the entry whose stored
			// activity class is started.
			rowView.setOnClickListener(new View.OnClickListener() {
	
				
				@Override
				public void onClick(View arg0) {
					
					Intent intent=new Intent();
					intent.setClass(context, mp.get(position-1).getNom_class());
			    	MenuActivity.this.startActivity(intent);
					
				}
	
			});
			}

			return rowView;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the banner is added and the interstitial shown each time the
		// menu returns to the foreground.
		PubManager.getInstance().addBanniere(this);
		PubManager.getInstance().displayInterstitial();
	}
	
	@Override
    public void onStart() {
        super.onStart();
        /*
         * Start the Analytics tracker for this activity
         */
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        /*
         * Stop the analytics tracker
         */
        EasyTracker.getInstance().activityStop(this);
    }

}
