/*
 * Holds one place profile as a process-wide singleton: getUrl gives the endpoint for a place id,
 * and BuildObject(JSONObject) copies the string fields of the "profile" object into the instance
 * for the getters to serve. save writes the whole object, with its images wrapped in SerialBitmap,
 * to StorageManager under slot 0 and key "Infofesti". The no-argument BuildObject reads it back by
 * replacing the static instance, so callers must call getInstance again after a restore.
 */
package fr.melmeza.recup;

import Manager.StorageManager;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoLieu implements InfoRecup,Serializable {

	/**
	 * Shared instance returned by getInstance; the no-argument BuildObject replaces it wholesale.
	 */
	private static InfoLieu instance;
	private String nom_url;
	private String adresse;
	private String villes_ville;
	private String villes_cp;
	private String url;
	private String nom;
	private String url_facebook;
	private String url_twitter;
	private String url_googleplus;
	private String gallery_first_pic;
	private String tel;
	private String description;
	private String opening_hours;
	private String full_url;
	private int maj_timestamp = 0;
	private SerialBitmap image_menu;
	private String date_debut;
	private String date;
	private String url_info;
	private String lieux_addresse;
	private String lieux_lieu;
	private SerialBitmap image_info;
	private String events_color;

	public static InfoLieu getInstance() {
		if (instance == null)
			instance = new InfoLieu();
		return instance;
	}

	private InfoLieu() {
	}

	@Override
	public String getUrl(String id) {
		if (Config.log)
			Log.d("url", "url lieu: "
					+ "http://api.events.example/API_KEY/json/place/info/"
					+ id);
		return "http://api.events.example/API_KEY/json/place/info/" + id;
	}

	/**
	 * Each key read with getString must be present: the first missing one throws JSONException,
	 * which is caught and printed, so fields set before it keep their new values and the rest keep
	 * their old ones.
	 */
	@Override
	public void BuildObject(JSONObject json) {
		JSONObject jsonobj;
		try {
			if (Config.log)
				Log.d("info festival", "" + json.toString());

			jsonobj = json.getJSONObject("profile");
			nom_url = jsonobj.getString("nom_url");
			adresse = jsonobj.getString("adresse");
			villes_ville = jsonobj.getString("villes_ville");
			villes_cp = jsonobj.getString("villes_cp");
			url = jsonobj.getString("url");
			nom = jsonobj.getString("nom");
			opening_hours = jsonobj.getString("opening_hours");
			url_facebook = jsonobj.getString("url_facebook");
			url_twitter = jsonobj.getString("url_twitter");
			url_googleplus = jsonobj.getString("url_googleplus");
			gallery_first_pic = jsonobj.getString("gallery_first_pic");
			url = jsonobj.getString("url");
			tel = jsonobj.getString("tel");
			description = jsonobj.getString("description");
			full_url = jsonobj.getString("full_url");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reassigns the static instance instead of filling this object, so references taken from
	 * getInstance before the call still point at the old object.
	 */
	public void BuildObject() {
		if (StorageManager.getInstance().getInfo(0, "Infofesti") != null)
			instance = (InfoLieu) StorageManager.getInstance().getInfo(0,
					"Infofesti");
	}

	public String getLieux_lieu() {
		return lieux_lieu;
	}

	public String get_url() {
		return url;
	}

	public String get_url_info() {
		return url_info;
	}

	public String getLieux_addresse() {
		return lieux_addresse;
	}

	public String getUrl_facebook() {
		return url_facebook;
	}

	public String getUrl_twitter() {
		return url_twitter;
	}

	public String getUrl_googleplus() {
		return url_googleplus;
	}

	public String getGallery_first_pic() {
		return gallery_first_pic;
	}

	/**
	 * Sets the character at index 42 to '3' and stores the result back into gallery_first_pic, so
	 * later getGallery_first_pic calls also see the change; the returned copy has every "160"
	 * replaced by "800". A string shorter than 43 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getGallery_first_pic_ecran() {
		StringBuilder tmp = new StringBuilder(gallery_first_pic);
		tmp.setCharAt(42, '3');
		gallery_first_pic = new String(tmp);
		return gallery_first_pic.replace("160", "800");
	}

	public void addImageMenu(Bitmap bmp) {
		image_menu = new SerialBitmap(bmp);
	}

	/**
	 * addImageMenu must run first, or image_menu is null and this throws NullPointerException.
	 */
	public Bitmap getImageMenu() {
		return image_menu.getBitmap();
	}

	public void addImageInfo(Bitmap bmp) {
		image_info = new SerialBitmap(bmp);
	}

	public void save() {
		StorageManager.getInstance().saveInfo(this, 0, "Infofesti");
	}

	/**
	 * addImageInfo must run first, as with getImageMenu.
	 */
	public Bitmap getImageInfo() {
		return image_info.getBitmap();
	}

	public String get_date() {
		return date;
	}

	public String get_titre() {
		return nom;
	}

	public String get_villes_ville() {
		return villes_ville;
	}

	public String getvilles_cp() {
		return villes_cp;
	}

	public String getDate_debut() {
		return date_debut;
	}

	public String getTel() {
		return tel;
	}

	public int getMaj_timestamp() {
		return maj_timestamp;
	}

	public String getEvent_color() {
		return events_color;
	}

	public String getDescription() {
		return description;
	}

	public String getOpening_hours() {
		return opening_hours;
	}

	/**
	 * Joins street, postcode and city with newlines; a null part shows as the text "null".
	 */
	public String getAdresseComplete() {
		return adresse + "\n" + villes_cp + "\n" + villes_ville;
	}

	public String getNom_url() {
		return nom_url;
	}

	public String getAdresse() {
		return adresse;
	}

	public String getFull_url() {
		return full_url;
	}

}
