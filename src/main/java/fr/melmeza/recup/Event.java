/*
 * Represents one agenda event built from JSON in two shapes: a detail response holding an event
 * object, or a flat list entry read when that object or any detail key is missing. The flat path
 * alone sets id_agenda, the image URL, the hours and maj_timestamp, and the detail path alone sets
 * the rest, so a second build keeps what the first one set. RepartirEvent files the event into the
 * month and date map shared with ListEvent, and buildVideos appends the videos fetched from
 * getUrl_videos.
 */
package fr.melmeza.recup;

import TelsaVia.InList;

import Manager.UtilManager;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event implements InfoRecup, Serializable, InList {
	private String titre;
	private String date;
	private String description;
	private List<String> dates_inter;
	private String lieux_lieu;
	private String date_fulltext;
	private String url_resa;
	private String visuel_cropped;
	private String lieux_latitude;
	private String lieux_longitude;
	private String villes_ville;
	private String villes_cp;
	private String inforesa;
	private String tarifmin;
	private String visuel_fullsize;
	private boolean gratuit;
	private String heure;
	private String heure2;
	private String heure3;
	private String heure4="";
	private String heure5="";
	private String heure6="";
	private String url;
	private int id_agenda;
	private String couleur;
	private String cat_url;
	private String cat_nom;
	private String url_image;
	private SerialBitmap image;
	private int maj_timestamp;
	private LinkedList<Artiste> lt;
	private LinkedList<Video> ltvideo;
	private Map<String, Map<String, LinkedList<Event>>> mp;

	public String getCouleur() {
		return couleur;
	}

	public Event(JSONObject obj) {
		super();
		BuildObject(obj);
		// mp is the map owned by the ListEvent singleton, so RepartirEvent writes into that shared
		// index, not into a per-event copy.
		mp= ListEvent.getInstance().getMp();
	}

	@Override
	public String getUrl(String id) {
		// The id argument is ignored; the detail URL uses id_agenda, which only a flat build sets.
		if(Config.log)Log.d("url event", "http://api.events-service.example/YOUR_API_KEY/json/"+"event"+"/"+id_agenda);
		return "http://api.events-service.example/YOUR_API_KEY/json/"+"event"+"/"+id_agenda;
	}


	@Override
	public void BuildObject(JSONObject obj) {
		JSONObject jsonobj;

		try {
			// A missing event key, or any missing detail key below, throws and falls into the
			// flat-entry path in the catch block; fields already assigned here keep their values.
			jsonobj = obj.getJSONObject("event");

			titre=jsonobj.getString("titre");
			date=jsonobj.getString("date_debut");
			description=jsonobj.getString("description");
			JSONArray arr = jsonobj.getJSONArray("dates_inter");
			// dates_inter is replaced on each detail build; a flat-only build leaves it null,
			// which RepartirEvent checks.
			dates_inter=new LinkedList<String>();
			if(Config.log)Log.d("info dates_inter", "arr.length "+arr.length());
			for (int i = 0; i < arr.length(); i++)
			{
				if(Config.log)Log.d("info dates_inter", "infodates_inter"+arr.getJSONObject(i).getString("date"));
				dates_inter.add(arr.getJSONObject(i).getString("date"));
			}

			lieux_lieu=jsonobj.getString("lieux_lieu");
			url_resa=jsonobj.getString("url_resa");
			date_fulltext=jsonobj.getString("date_fulltext");
			visuel_cropped=jsonobj.getString("visuel_cropped");
			lieux_latitude=jsonobj.getString("lieux_latitude");
			lieux_longitude=jsonobj.getString("lieux_longitude");
			villes_ville=jsonobj.getString("villes_ville");
			villes_cp=jsonobj.getString("villes_cp");
			heure4=jsonobj.getString("heure4");
			heure5=jsonobj.getString("heure5");
			
			url=jsonobj.getString("url");
			inforesa=jsonobj.getString("inforesa");
			tarifmin=jsonobj.getString("tarifmin");
			visuel_fullsize=jsonobj.getString("visuel_fullsize");
			couleur=jsonobj.getString("couleur");
			cat_url=jsonobj.getString("cat_url");
			cat_nom=jsonobj.getString("cat_nom");
			
			// Only the value 0 marks the event as paid; any other string sets gratuit.
			if(jsonobj.getString("gratuit").equalsIgnoreCase("0"))
				gratuit=false;
			else
				gratuit=true;
			// Both lists are created only on the detail path, so buildVideos, free and the list
			// getters expect a detail build first.
			ltvideo=new LinkedList<Video>();
			lt=new LinkedList<Artiste>();
			arr = jsonobj.getJSONArray("artistes_array");
			for (int i = 0; i < arr.length(); i++)
			{
				if(Config.log)Log.d("info artiste", " "+arr.getJSONObject(i).getString("name")+" "+ arr.getJSONObject(i).getString("url"));
				lt.add(new Artiste(arr.getJSONObject(i).getString("name"),arr.getJSONObject(i).getString("url")));
			}



		} catch (JSONException e) {
			if(Config.log)e.printStackTrace();
			try {
				if(Config.log)Log.d("get", ""+obj.toString());		
				// Flat list entry: these keys are never read on the detail path, so a later detail
				// build keeps the id, image URL, hours and timestamp set here.
				titre=obj.getString("titre");
				date=obj.getString("date_debut");
				description=obj.getString("description");
				id_agenda=obj.getInt("id_agenda");
				url_image=obj.getString("visuel");
				heure=obj.getString("heure1");
				heure2=obj.getString("heure2");
				heure3=obj.getString("heure3");
				maj_timestamp=obj.getInt("maj_timestamp");


			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}

	public String getTitre() {
		return titre;
	}

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}

	/**
	 * heure, heure2 and heure3 come only from a flat build; each value longer than two characters
	 * is appended, so 20h30, 21h00 and an empty third give 20h30, 21h00.
	 */
	public String getHeure() {
		String tmp="";
		if(heure.length()>2)
			tmp+=heure;
		if(heure2.length()>2)
			tmp+=", "+heure2;
		if(heure3.length()>2)
			tmp+=" et "+heure3;

		return tmp;
	}
	/**
	 * Same length rule over six hours with a leading à, so the same values give à 20h30, 21h00.
	 */
	public String getAllHeure() {
		String tmp="";
		if(heure.length()>2)
			tmp+="à "+heure;
		if(heure2.length()>2)
			tmp+=", "+heure2;
		if(heure3.length()>2)
			tmp+=", "+heure3;
		if(heure4.length()>2)
			tmp+=", "+heure4;
		if(heure5.length()>2)
			tmp+=", "+heure5;
		if(heure6.length()>2)
			tmp+=" et "+heure6;

		return tmp;
	}


	public void addImage(Bitmap bitmap) {
		this.image =new SerialBitmap(bitmap);
	}

	public String GetUrlImage() {
		return url_image;
	}

	public Bitmap getImage() {
		return image.getBitmap();
	}

	public int getId() {
		return id_agenda;
	}

	public String getDate_fulltext() {
		return date_fulltext;
	}

	public String getVisuel_cropped(int largeur) {
		return visuel_cropped.replace("400",String.valueOf(largeur));
	}

	public String getUrl_resa() {
		return url_resa;
	}
	public String getCat_url() {
		return cat_url;
	}
	public String getCat_nom() {
		return cat_nom;
	}

	public String getLieux_lieu() {
		return lieux_lieu;
	}

	public String getLieux_latitude() {
		return lieux_latitude;
	}

	public String getLieux_longitude() {
		return lieux_longitude;
	}

	public String getVilles_ville() {
		return villes_ville;
	}

	public String getVilles_cp() {
		return villes_cp;
	}

	public String get_url() {
		return url;
	}

	public int get_timestamp() {
		return maj_timestamp;
	}

	public String getVisuel_fullsize() {
		return visuel_fullsize;
	}

	public String get_inforesa() {
		return inforesa;
	}

	public String getTarif() {
		return tarifmin;
	}
	
	public boolean isGratuit() {
		return gratuit;
	}
	
	public LinkedList<Artiste> getListeArtiste() {
		return lt;
	}
	
	public LinkedList<Video> getListeVideos() {
		return ltvideo;
	}
	
	public String getUrl_videos() {
		return "http://api.events-service.example/YOUR_API_KEY/json/videos/single_event/"+id_agenda;
	}

	/**
	 * Calls recycle on every video in ltvideo, which must exist from a detail build.
	 */
	public void free() {
		for (int i = 0; i < ltvideo.size(); i++) {
			ltvideo.get(i).recycle();
		}
		
	}

	/**
	 * For each intermediate date, UtilManager is loaded with that date and its year and month form
	 * the outer key, zero-padded below 10: for year Y, month 3 gives Y-03-01 and month 11 gives
	 * Y-11-01; the raw date string is the inner key, so an event with three dates lands in three
	 * lists.
	 */
	public void RepartirEvent() {
		if(dates_inter!=null)
		for (int i = 0; i < dates_inter.size(); i++) {
			String tmp;
			
			UtilManager.getInstance().setDate(dates_inter.get(i));
			
			// clé du mois au format AAAA-MM-01
			if(UtilManager.getInstance().getIntMois()>=10)
				tmp=UtilManager.getInstance().getAnnee()+"-"+UtilManager.getInstance().getIntMois()+"-01";
			else
				tmp=UtilManager.getInstance().getAnnee()+"-0"+UtilManager.getInstance().getIntMois()+"-01";
			if(Config.log)Log.d("dates:", "repartirevent: "+dates_inter.get(i)+" "+tmp+" "+titre);
			// Missing month or date levels are created on demand; a repeated date in dates_inter
			// adds this event twice to the same list.
			if(!mp.containsKey(tmp))mp.put(tmp, new HashMap<String, LinkedList<Event>>());
			if(!mp.get(tmp).containsKey(dates_inter.get(i)))mp.get(tmp).put(dates_inter.get(i), new LinkedList <Event>());
			mp.get(tmp).get(dates_inter.get(i)).add(this);
		}
	}

	public void buildVideos(JSONObject obj) {
		if(Config.log)Log.d("url vidéos", "vidéos"+obj.toString());

		JSONArray arr;
		try {
			arr = obj.getJSONArray("videos");
			for (int i = 0; i < arr.length(); i++)
			{
				// Only entries whose code contains youtu become Video objects; others are skipped.
				// Entries are appended, so a second call duplicates the list.
				if(arr.getJSONObject(i).getString("code").contains("youtu"))
					ltvideo.add(new Video(arr.getJSONObject(i).getString("code"), arr.getJSONObject(i).getString("vignette"), arr.getJSONObject(i).getInt("id_video"), arr.getJSONObject(i).getString("titre")));
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		

	}

	@Override
	public boolean isEvent() {
		return true;
	}

}
