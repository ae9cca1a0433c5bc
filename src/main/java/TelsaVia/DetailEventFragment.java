/*
 * Fills the event detail page from the Event held by the hosting DetailActivity. Each text field
 * is set or hidden according to a length check. Artist buttons are laid out at most two per row.
 * The header image is requested through a GetImageTask given this fragment as its Receveur, and
 * receiveImage puts the received bitmap into im. Tapping the image opens a full-screen view, and
 * tapping an artist opens that artist's URL.
 */
package TelsaVia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.melmeza.mason.DetailActivity;
import fr.melmeza.mason.FullScreenActivity;
import fr.melmeza.mason.R;
import fr.melmeza.recup.Artiste;
import fr.melmeza.recup.Config;
import fr.melmeza.recup.Event;
import fr.melmeza.recup.GetImageTask;
import fr.melmeza.recup.InfoRecup;
import fr.melmeza.recup.Receveur;

public class DetailEventFragment extends Fragment implements Receveur {
	public static final String DATE = "date";
	private Event event;
	private ImageView im;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.detailevent, container, false);
		
		// The host activity must be a DetailActivity, or this cast throws ClassCastException.
		event=((DetailActivity) getActivity()).getEvent();
		final Context c=getActivity();
		GetImageTask task=new GetImageTask(this);
		task.execute(event.getVisuel_cropped(Config.getInstance().getLargeur()));
		
		TextView tv = (TextView) rootView.findViewById(R.id.titre_event);
		tv.setText(event.getTitre());
		TextView tv1 = (TextView) rootView.findViewById(R.id.datefulltext);
		tv1.setText(event.getDate_fulltext());
		TextView tv2 = (TextView) rootView.findViewById(R.id.description);
		// Descriptions shorter than 4 characters are treated as empty and the view is hidden. The
		// same view variable is then reused for the hours, booking info and price fields, each
		// with its own threshold.
		if (event.getDescription().length()<4)
			tv2.setVisibility(View.GONE);
		else
			tv2.setText(event.getDescription());

		tv2 = (TextView) rootView.findViewById(R.id.heures);
		if (event.getAllHeure().length()<2)
			tv2.setVisibility(View.GONE);
		else
			tv2.setText(event.getAllHeure());
		tv2 = (TextView) rootView.findViewById(R.id.inforesa);
		if (event.get_inforesa().length()<2)
			tv2.setVisibility(View.GONE);
		else
			tv2.setText(Html.fromHtml("Infos Réservation:<br><br>"+event.get_inforesa()));
		tv2 = (TextView) rootView.findViewById(R.id.tarif);
		// Free events show "Gratuit" in green. An empty price or "0" hides the field. Otherwise a
		// price of "12" shows as "Tarif: 12 €".
		if (event.isGratuit()){
			tv2.setTextColor(getResources().getColor(R.color.vertgratuit));
			tv2.setText("Gratuit");
		}
		else if (event.getTarif().length()<1||event.getTarif().equalsIgnoreCase("0")){
			tv2.setVisibility(View.GONE);
		}
		else
			tv2.setText("Tarif: "+event.getTarif()+" €");
		// The booking button is hidden when the booking URL has fewer than 2 characters.
		if (event.getUrl_resa().length()<2){
			Button bt=(Button) rootView.findViewById(R.id.billet);
			bt.setVisibility(View.GONE);
		}
		LinearLayout la=(LinearLayout)rootView.findViewById(R.id.linearlayout);
		// nb counts the slots used in the current horizontal row. When it is 0, a new row is
		// created and nb becomes 1 in the same pass, because the next test is a separate if rather
		// than an else. A name longer than 25 characters attaches its row at once, so that artist
		// sits alone. For example, names A, B, C give rows [A,B] and [C], while a 30-character
		// first name followed by B and C gives [long] and [B,C].
		if (event.getListeArtiste().size()>=1){
			int nb=0;
			LinearLayout lahori=null;
			for(int i=0;i<event.getListeArtiste().size();i++){
				if (nb==0){
					lahori=new LinearLayout(this.getActivity());
					lahori.setOrientation(LinearLayout.HORIZONTAL);
					lahori.setGravity(Gravity.CENTER);
					nb++;
				}
				if(nb==1){
					// Artists with a URL longer than 2 characters use the plain button layout; the
					// others use the bordered one.
					if (event.getListeArtiste().get(i).getUrl().length()>2)
						lahori.addView(getArtisteButton(event.getListeArtiste().get(i), R.layout.bouton_modele));
					else
						lahori.addView(getArtisteButton(event.getListeArtiste().get(i), R.layout.bouton_modele_bordure));
					// Attaches the row when this is the last artist, so a trailing single-button
					// row is not lost.
					if (event.getListeArtiste().size()==i+1)
						la.addView(lahori);
					if (event.getListeArtiste().get(i).getNom().length()>25){
						// The parent check avoids attaching a row twice when the long-named artist
						// is also the last one.
						if (lahori.getParent()==null){
							la.addView(lahori);
							nb=0;
						}
					}
					else
						nb++;
				}
				else if (nb==2) {
					if (event.getListeArtiste().get(i).getUrl().length()>2)
						lahori.addView(getArtisteButton(event.getListeArtiste().get(i), R.layout.bouton_modele));
					else
						lahori.addView(getArtisteButton(event.getListeArtiste().get(i),R.layout.bouton_modele_bordure));
					la.addView(lahori);
					nb=0;
				}
			}
		}
		im=(ImageView)rootView.findViewById(R.id.image_event);
		im.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the full-size image only when its URL has more than 2 characters, passing
				// it under "url_image".
				if (event.getVisuel_fullsize().length()>2){
				    Intent intent = new Intent();
				    intent.setClass(c,FullScreenActivity.class);
				    Bundle b = new Bundle();
				    b.putString("url_image",event.getVisuel_fullsize());
				    intent.putExtras(b);
				    startActivity(intent);
				}            
			}
		});
		return rootView;
	}

	/**
	 * Inflates the given button layout with no parent, then sets WRAP_CONTENT size with 10-pixel
	 * margins and the artist's name. A tap opens the artist URL with ACTION_VIEW. When no app can
	 * handle it, the exception is printed and the tap does nothing.
	 */
	private Button getArtisteButton(final Artiste at,int modele) {
		Button bt=(Button) View.inflate(this.getActivity(), modele, null);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		bt.setLayoutParams(params);
		bt.setText(at.getNom());		
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    try {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(at.getUrl()));
					startActivity(myIntent);
				} catch (ActivityNotFoundException e) {					
					e.printStackTrace();
				}
			}
		});
		return bt;
	}

	@Override
	public void receiveImage(Bitmap bmp) {
		// im is assigned in onCreateView, so a bitmap delivered before then would hit a null view.
		im.setImageBitmap(bmp);
	}
	@Override
	public void receiveInfoRecup(InfoRecup recup) {

	}
}
