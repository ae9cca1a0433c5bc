/*
 * Runs the full data refresh behind a progress dialog: menu visual, venue info, event list, each
 * event's details, image and videos, then partner logos, each saved after it is loaded. Events are
 * matched to the previously held list by id, and only new ones or ones with a newer timestamp are
 * downloaded again; the rest reuse the old objects. Any exception stops the chain and leaves the
 * result null, which onPostExecute reports to the splash activity through maj(null); success calls
 * majFinished.
 */
package fr.melmeza.recup;

import Manager.PubManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import fr.melmeza.mason.R;
import fr.melmeza.mason.SplashScreenActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInfoTask extends AsyncTask<String, String, String>{
	private ProgressDialog progress;
	private Context c;
	private String id;
	private SplashScreenActivity ac;
	private int i;
	public GetInfoTask(String id,Context c,SplashScreenActivity ac) {
		super();
		this.id=id;
		this.c=c;
		this.ac=ac;
		// onPreExecute replaces this dialog with a configured one before doInBackground runs.
		progress= new ProgressDialog(c);
	}

	public void SupprimeEventById(int id2,LinkedList<Event> lt) {
		for (int i = 0; i < lt.size(); i++) {
			if(lt.get(i).getId()==id2) lt.remove(i);
			
		}
		
	}
	/**
	 * Linear scan returning the first event with that id, or null; used to pair a new list entry
	 * with its previous one.
	 */
	public Event getEventById(int id2,LinkedList<Event> lt) {
		for (int i = 0; i < lt.size(); i++) {
			if(lt.get(i).getId()==id2) return lt.get(i);
			
		}
		return null;
		
	}

	@Override
	protected String doInBackground(String... inf) {
		String result=null;
		try {
			InputStream in;
			JSONObject json;
			Bitmap imageInfo;
			
			InfoLieu info;
			publishProgress("0","Chargement du visuel menu");
			InputStream inMenu = new URL(Config.getInstance().getVisuel_cropped()).openStream();
			Bitmap imageMenu = BitmapFactory.decodeStream(inMenu);
			inMenu.close();
			InfoLieu.getInstance().addImageMenu(imageMenu);
			info=InfoLieu.getInstance();
			// Read before BuildObject so it can be compared with the new value; the gallery image
			// is fetched when old <= new, so 100 against 100 downloads it and 120 against 100
			// keeps the previous image.
			int timestamp= info.getMaj_timestamp();
			json = readJsonFromUrl(info.getUrl(id));
			info.BuildObject(json);
			
			if(Config.log)Log.d("maj", timestamp+" maj image "+info.getMaj_timestamp());
			
			if(timestamp<=info.getMaj_timestamp()){
				if(Config.log)Log.d("maj", "maj image");
				in = new URL(info.getGallery_first_pic()).openStream();
				imageInfo = BitmapFactory.decodeStream(in);
				in.close();
				info.addImageInfo(imageInfo);
			}
			info.save();
			
			
			publishProgress("15","Chargement de la liste des évènements");
			ListEvent ft = ListEvent.getInstance();
			// get old event list
			
			LinkedList<Event> ltold=(LinkedList<Event>) ft.getLt().clone();
			
			// ltold is a shallow clone taken before this clear, so the old Event objects, with
			// their images and videos, stay reachable for reuse below.
			ft.getLt().clear();
			ft.getMp().clear();

			// get new event list from http
			json = readJsonFromUrl(ft.getUrl(id));
			ft.BuildObject(json);
			
			publishProgress("30","Chargement des détails de chaque événement");
			
			LinkedList<Event> ltnew = ft.getLt();
			Event event,ev;

			
				//compare with old list and download event details
				if (Config.log)Log.d("event", "taille listes" + ltnew.size()+" "+ltold.size());
				// The loop counter is the field i, which the logo loop reuses later.
				for (i = 0; i < ltnew.size(); i++) {
					if (Config.log)Log.d("event", "eventid12 "+ltnew.get(i).getId());
					// compare event by id
					ev = getEventById(ltnew.get(i).getId(), ltold);
					if (ev!=null) {
						if(Config.log)Log.d("maj", timestamp+" compar12 "+ev.getTitre()+" "+ev.get_timestamp()+" "+ltnew.get(i).get_timestamp());
						// A strictly newer server timestamp triggers a reload, for example old
						// 1000 and new 1200; equal ones, 1200 and 1200, go to the else branch.
						if (ev.get_timestamp() < ltnew.get(i).get_timestamp()) {
							if(Config.log)Log.d("maj", timestamp+"compar13 "+ev.getTitre());


							event = ltnew.get(i);
							
							publishProgress("40",ltnew.get(i).getTitre());
	
							json = readJsonFromUrl(ltnew.get(i).getUrl("0"));
							// Rebuilding from the detail response leaves id_agenda, the image URL
							// and maj_timestamp as they were, since the detail path does not read
							// them.
							ltnew.get(i).BuildObject(json);
	
							Bitmap image;
							// An image URL of two characters or fewer uses the bundled placeholder
							// drawable instead of a download.
							if(ltnew.get(i).GetUrlImage().length()>2){
								in = new URL(event.GetUrlImage()).openStream();
								image= BitmapFactory.decodeStream(in);
								in.close();
							}
							else
								image = BitmapFactory.decodeResource(c.getResources(),	R.drawable.image_vide);
							
							ltnew.get(i).addImage(image);


							json = readJsonFromUrl(event.getUrl_videos());
							ltnew.get(i).buildVideos(json);

						}else{
							// Swapping in the old object keeps its downloaded details, image and
							// videos; the new list entry is dropped.
							ltnew.set(i,ev);
						}
					// créer!
				} else {

					// Id absent from the old list: details, image and videos are downloaded as for
					// an updated event.
					event = ltnew.get(i);
					
					publishProgress("40",event.getTitre());
					json = readJsonFromUrl(event.getUrl("0"));
					event.BuildObject(json);



					Bitmap image;
					if(event.GetUrlImage().length()>2){
						in = new URL(event.GetUrlImage()).openStream();
						image= BitmapFactory.decodeStream(in);
						in.close();
					}
					else
						image = BitmapFactory.decodeResource(c.getResources(),
								R.drawable.image_vide);
					event.addImage(image);

					json = readJsonFromUrl(event.getUrl_videos());
					event.buildVideos(json);

				}


			}			


			ft.tri();
			// Saved only after every event carries its details, image and videos.
			ft.save();

			publishProgress("70","Chargement des Partenaires");

			// Logos are not compared with a previous list: all are cleared and every image is
			// downloaded again.
			ListLogos logo = ListLogos.getInstance();
			// supprimer ancienne liste
			logo.getLt().clear();


			json = readJsonFromUrl(logo.getUrl("0"));
			logo.BuildObject(json);
			LinkedList<Logo> ltlogo = logo.getLt();
			Logo lg;
			for (i = 0; i < ltlogo.size(); i++) {
				lg = ltlogo.get(i);
				Bitmap image;
				if(Config.log)Log.d("logo image", ""+lg.GetUrlImage());
				if(lg.GetUrlImage().length()>2){

					in = new URL(lg.GetUrlImage()).openStream();
					image = BitmapFactory.decodeStream(in);
					in.close();
				}else
					image = BitmapFactory.decodeResource(c.getResources(),
							R.drawable.image_vide);

				lg.addImage(image);

			}
			
			
			
			
			logo.save();
			publishProgress("100","Chargement de...");
			progress.setProgress(100);
			// Reached only when every step succeeded; any exception leaves result null.
			result=inf[0];
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		progress.dismiss();
		return result;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// values[0] is the percentage as a string and values[1] the title; every update also asks
		// PubManager to display an interstitial.
		progress.setProgress(Integer.parseInt(values[0]));
		progress.setTitle(values[1]);
		PubManager.getInstance().displayInterstitial();
		super.onProgressUpdate(values);
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// null: the refresh failed, so the splash goes on as without connection.
		if (result==null)
			ac.maj(null);
		else
			ac.majFinished();
	}

	@Override
	protected void onPreExecute() {
		progress = new ProgressDialog(c);
		progress.setMax(100);
		progress.setTitle("Chargement des données");
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setCanceledOnTouchOutside(false);
		progress.show();

	}
	
	
	/**
	 * Reads the whole response as UTF-8 and parses it as one JSON object; the stream is closed in
	 * finally even when parsing fails.
	 */
	static JSONObject readJsonFromUrl(String url) throws IOException, JSONException {
		InputStream is = new URL(url).openStream();
		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(is, 	Charset.forName("UTF-8")));
			return new JSONObject(readAll(rd));
		} finally {
			is.close();
		}
	}
	
	private static String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}

}
