/*
 * Lists the partners' logos from the ListLogos singleton, one image per row. A tap opens the
 * partner's target URL in whichever app handles a view intent. The adapter and the click listener
 * read the same logos list by position, so a row's position maps to the logo it shows.
 */
package fr.melmeza.mason;

import Manager.PubManager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import fr.melmeza.recup.ListLogos;
import fr.melmeza.recup.Logo;

import java.util.LinkedList;

/**
 * The partners' logos; a tap opens the partner's target URL.
 */
public class LogoActivity extends MasterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.logo);

		remove_couleurs();

		final LinkedList<Logo> logos = ListLogos.getInstance().getLt();
		ListView listview = (ListView) findViewById(R.id.logo_listview);
		// Resource id 0 is passed because getView builds each row itself instead of inflating a
		// layout. A new ImageView is made on every call, and convertView is not reused.
		listview.setAdapter(new ArrayAdapter<Logo>(this, 0, logos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView im = new ImageView(LogoActivity.this);
				// Adjusting bounds lets the row's height follow the bitmap's proportions.
				im.setAdjustViewBounds(true);
				im.setImageBitmap(logos.get(position).getImage());
				return im;
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When no installed app can view the URL, startActivity throws
				// ActivityNotFoundException. The user then gets a long toast instead of a crash.
				try {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(logos.get(position).getTarget_url()));
					startActivity(myIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(LogoActivity.this, "pas d'applications disponibles pour ouvrir ce lien", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});

		PubManager.getInstance().addBanniere(this);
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
