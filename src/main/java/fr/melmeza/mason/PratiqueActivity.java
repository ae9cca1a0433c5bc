/*
 * Shows the venue's practical page, filling the image, hours, title, address, phone, description,
 * website and social buttons from the InfoLieu singleton. onCreate hides each optional view whose
 * source string is shorter than two characters, so empty or one-letter values count as absent. The
 * link handlers open a URL with ACTION_VIEW and show a toast when no app can handle it. map sends
 * a geo query, and call asks for confirmation before dialing. onResume adds the ad banner, and
 * onStart and onStop bracket the analytics session.
 */
package fr.melmeza.mason;

import Manager.PubManager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import fr.melmeza.recup.Config;
import fr.melmeza.recup.InfoLieu;

public class PratiqueActivity extends MasterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pratique);

		remove_couleurs();
		
		ImageButton fb=(ImageButton) findViewById(R.id.fb);
		ImageButton plus=(ImageButton) findViewById(R.id.gplus);
		ImageButton twitter=(ImageButton) findViewById(R.id.twitter);
		Button google=(Button) findViewById(R.id.google);
		Button site=(Button) findViewById(R.id.site);
		TextView tv_lieu=(TextView) findViewById(R.id.lieu);
		Button bt_tel=(Button) findViewById(R.id.tel);
		TextView tv_desc=(TextView) findViewById(R.id.description);
		ImageView im=(ImageView) findViewById(R.id.gallery);
		im.setImageBitmap(InfoLieu.getInstance().getImageInfo());
		
		TextView tv_date=(TextView) findViewById(R.id.horaires);
		// Concatenating with an empty string turns the value into its string form before it is
		// shown.
		tv_date.setText(""+InfoLieu.getInstance().getOpening_hours());
		TextView tv_titre=(TextView) findViewById(R.id.titre_app);
		tv_titre.setText(""+InfoLieu.getInstance().get_titre());
		
		// Both the address text and the google button are hidden together when the address is
		// missing.
		if (InfoLieu.getInstance().getAdresseComplete().length()<2){
			tv_lieu.setVisibility(View.GONE);
			google.setVisibility(View.GONE);
		}
		else{
			tv_lieu.setText(InfoLieu.getInstance().getAdresseComplete());
			
		} 
		
		if (InfoLieu.getInstance().getTel().length()<2){
			bt_tel.setVisibility(View.GONE);
		}
		else{
			// The number is shown after a fixed "Téléphone : " prefix; call reads the same value
			// again when tapped.
			bt_tel.setText("Téléphone : "+InfoLieu.getInstance().getTel());
		}
		if (InfoLieu.getInstance().getDescription().length()<2){
			tv_desc.setVisibility(View.GONE);
		}
		else{
			tv_desc.setText(InfoLieu.getInstance().getDescription());
		}
		if (InfoLieu.getInstance().get_url().length()<2){
			site.setVisibility(View.GONE);
		}
		else{
			site.append(" "+InfoLieu.getInstance().get_url().replaceAll("http://www.", ""));
		}
		// The social buttons are only hidden here; their targets are read again from InfoLieu when
		// they are tapped.
		if (InfoLieu.getInstance().getUrl_facebook().length()<2){
			fb.setVisibility(View.GONE);
		}
		if (InfoLieu.getInstance().getUrl_googleplus().length()<2){
			plus.setVisibility(View.GONE);
		}
		
		if (InfoLieu.getInstance().getUrl_twitter().length()<2){
			twitter.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The banner is added again on every resume.
		PubManager.getInstance().addBanniere(this);
	}
	
	/**
	 * Passes the full-screen picture URL under the "url_image" key.
	 */
	public void image_plein_ecran(View v){
		Intent intent=new Intent();
    	intent.setClass(PratiqueActivity.this, FullScreenActivity.class);	    	
    	Bundle b=new Bundle();
    	b.putString("url_image", InfoLieu.getInstance().getGallery_first_pic_ecran());
    	intent.putExtras(b);
    	this.startActivity(intent);
	}
	
	public void fb(View v){
		try{
			// An empty string does not reach here in practice, because onCreate hides this button
			// when the URL is shorter than two characters.
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(InfoLieu.getInstance().getUrl_facebook()));  
			startActivity(myIntent);
			}
		catch ( ActivityNotFoundException e ) {
			Toast.makeText(this, "pas d'applications disponibles pour ouvrir ce lien", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			}
	   
	}
	public void gplus(View v){
		try{
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(InfoLieu.getInstance().getUrl_googleplus()));  
			startActivity(myIntent);
			}
		catch ( ActivityNotFoundException e ) {
			Toast.makeText(this, "pas d'applications disponibles pour ouvrir ce lien", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			}
	}
	public void twitter(View v){
		try{
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(InfoLieu.getInstance().getUrl_twitter()));  
			startActivity(myIntent);
			}
		catch ( ActivityNotFoundException e ) {
			Toast.makeText(this, "pas d'applications disponibles pour ouvrir ce lien", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			}
	}
	
	public void agenda(View v){
		try{
			// Logs the URL name only when Config.log is set, while the intent opens getFull_url.
			if (Config.log) Log.d("url agenda","url_agenda"+InfoLieu.getInstance().getNom_url());
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(InfoLieu.getInstance().getFull_url()));
			startActivity(myIntent);
			}
		catch ( ActivityNotFoundException e ) {
			Toast.makeText(this, "pas d'applications disponibles pour ouvrir ce lien", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			}
	   
	}
	
	public void site_festi(View v){
		try{
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(InfoLieu.getInstance().get_url()));  
			startActivity(myIntent);
			}
		catch ( ActivityNotFoundException e ) {
			Toast.makeText(this, "pas d'applications disponibles pour ouvrir ce lien", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			}
	   
	}
	
	public void map(View v){
		// The address and the city are joined with a space and passed, encoded, as the geo query.
		// The 0,0 coordinates mean the map should search by the query text.
		String uri = "geo:0,0?q="+Uri.encode(InfoLieu.getInstance().getAdresse()+" "+InfoLieu.getInstance().get_villes_ville());  
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));  
        startActivity(intent);
	   
	}
	/**
	 * The dialog cannot be cancelled, so only the Oui or Non buttons close it.
	 */
	public void call(View v){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Voulez-vous appeler "+InfoLieu.getInstance().getTel()+" ?")
		       .setCancelable(false)
		       .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		           	try{
		      			// ACTION_CALL dials at once and needs the CALL_PHONE permission. If no app
		      			// handles it, a toast says so and the dialog is still dismissed.
		      			Intent callIntent=new Intent(Intent.ACTION_CALL);
		      			// The number is put after the "tel:" scheme as it is stored, with no
		      			// reformatting.
		      			callIntent.setData(Uri.parse("tel:"+InfoLieu.getInstance().getTel()));
		      			startActivity(callIntent);
		      			}
		      		catch ( ActivityNotFoundException e ) {
		      			Toast.makeText(PratiqueActivity.this, "pas d'applications disponibles pour ouvrir ce lien", Toast.LENGTH_LONG).show();
		      			}
		                dialog.dismiss();
		           }
		       })
		       .setNegativeButton("Non", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.dismiss();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
		
	   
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
