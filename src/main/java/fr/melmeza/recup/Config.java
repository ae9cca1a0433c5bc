/*
 * Holds the app-wide launch configuration as a lazily created singleton. setMasterId supplies the
 * id that getUrl puts in the config request, BuildObject fills the fields from the returned JSON
 * and keeps the raw object, and Save hands that raw object to PreferencesManager. Screen sizes
 * given through SetLargeur and SetHauteur are substituted into image URLs by the getters. The
 * static log flag, set through setLog, gates debug logging in the other classes of this package
 * too.
 */
package fr.melmeza.recup;

import Manager.PreferencesManager;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Config implements InfoRecup {

	public static boolean log=false;

	private static Config instance;
	private String master_id;
	private String app_type;
	private String visuel_cropped;
	private String color_font;
	private String color_bkg;
	private String use_ads;
	private JSONObject json;
	private int hauteur;
	private int largeur;
	private long data_lastmod;
	private String version;
	private String name;
	private String splash;
	private String id_agenda;
	private String advert_id;
	private String interstitial_id;
	private String id_artiste_org;
	private boolean use_ac;
	private ArrayList<String> event_filtre;


	/**
	 * Not synchronized; the first caller creates the instance and every later call returns that
	 * same object.
	 */
	public static Config getInstance() {
		if (instance == null) {
			instance = new Config();
		}
		return instance;
	}

	private Config(){
		
	}

	@Override
	public String getUrl(String id) {
		// The id argument is ignored; master_id must have been set through setMasterId first,
		// otherwise the concatenation inserts the text null.
		return "http://api.events-service.example/YOUR_API_KEY/json/"+master_id+"/getconfig";
	}

	@Override
	public void BuildObject(JSONObject obj) {
		if(log)Log.d("config",obj.toString());
		// The raw object is kept before parsing, so Save persists it even when a key below is
		// missing; on such a JSONException the fields read before the missing key hold new values
		// and the rest keep their previous ones.
		this.json=obj;
		JSONObject jsonobj;
		try {
			jsonobj = obj.getJSONObject("config");
			id_agenda=jsonobj.getString("id_agenda");
			id_artiste_org=jsonobj.getString("id_artiste_org");
			version=jsonobj.getString("version");
			name=jsonobj.getString("name");
			splash=jsonobj.getString("splash");
			use_ads=jsonobj.getString("use_ads");
			app_type=jsonobj.getString("app_type");
			data_lastmod=jsonobj.getLong("data_lastmod");
			advert_id=jsonobj.getString("advert_id");
			interstitial_id=jsonobj.getString("interstitial_id");
			visuel_cropped=jsonobj.getString("visuel_cropped");
			color_font=jsonobj.getString("color_font");
			color_bkg=jsonobj.getString("color_bkg");
			// use_ac becomes true only for the exact string 1; any other value, such as 0 or true,
			// gives false.
			if(jsonobj.getString("use_ac").equals("1"))
				use_ac=true;
			else
				use_ac=false;
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
	}

	public String getMaster_id() {
		return master_id;
	}
	
	public String getId_agenda() {
		return id_agenda;
	}
	
	public long getdata_lastmod() {
		return data_lastmod;
	}
	
	public String getId_artiste_org() {
		return id_artiste_org;
	}


	public String getVersion() {
		return version;
	}

	public String getName() {
		return name;
	}

	public String getSplash(int largeur,int hauteur) {
		// Every literal 540 becomes the width and every 800 the height, so getSplash(720,1280)
		// turns .../540x800.jpg into .../720x1280.jpg.
		return splash.replaceAll("540", String.valueOf(largeur)).replaceAll("800", String.valueOf(hauteur));
	}

	public String getUse_ads() {
		return use_ads;
	}

	public String getApp_type() {
		return app_type;
	}

	@Override
	public String toString() {
		return "LaunchInfo [master_id=" + master_id + ", id_agenda="
		+ id_agenda + ", id_artiste_org=" + id_artiste_org
		+ ", version=" + version + ", name=" + name + ", splash="
		+ splash + ", use_ads=" + use_ads + ", app_type=" + app_type
		+ "]";
	}

	public String getAdvert_id() {
		return advert_id;
	}

	public String getInterstitial_id() {
		return interstitial_id;
	}

	public String getVisuel_cropped() {
		// Uses the width stored by SetLargeur; before that call it is 0, so a 400 in the URL
		// becomes 0.
		if(log)Log.d("visuel_cropped_url", visuel_cropped.replace("400", String.valueOf(largeur)));
		return visuel_cropped.replace("400", String.valueOf(largeur));
	}
	
	public String getColor_font() {
		return color_font;
	}
	
	public String getColor_bkg() {
		return color_bkg;
	}

	public void SetLargeur(int largeur) {
		this.largeur=largeur;
	}

	public int getLargeur() {
		return largeur;
	}
	public int getHauteur() {
		return hauteur;
	}

	public void Save() {
		PreferencesManager.getInstance().saveLaunchConfig(json);
	}
	
	public boolean use_ac() {
		return use_ac;
	}

	public void setMasterId(String id) {
		// An id equal to XXXXX, ignoring case, is dropped and master_id keeps its previous value.
		if(!id.equalsIgnoreCase("XXXXX"))
			master_id=id;
	}
	
	public void setLog(String value) {
		if(value.equalsIgnoreCase("true"))
			log=true;
		else
			log=false;
	}

	public void setFiltre(ArrayList<String> ar) {
		this.event_filtre=ar;
		Save();
	}
    public ArrayList<String> getFiltre() {
    	// Lazily creates an empty list and returns the same instance each time, so callers that
    	// add to it change the stored filter.
    	if(event_filtre==null)
    		event_filtre=new ArrayList<String>();
    	return event_filtre;
    }

	public void SetHauteur(int hauteur) {
		this.hauteur=hauteur;
	}


}
