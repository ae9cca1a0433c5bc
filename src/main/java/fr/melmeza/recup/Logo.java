/*
 * Holds one partner logo, parsed from its JSON entry in the constructor: the target link, the
 * image address and, once addImage is called, the downloaded image.
 */
package fr.melmeza.recup;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Logo implements InfoRecup, Serializable {
	private String url_image;
	SerialBitmap image;
	private String target_url;

	public String getTarget_url() {
		return target_url;
	}

	public Logo(JSONObject json) {
		BuildObject(json);
	}

	/**
	 * Returns null; logos come from the entries of the ListLogos reply.
	 */
	@Override
	public String getUrl(String id) {
		return null;
	}

	@Override
	public void BuildObject(JSONObject json) {
		try {
			target_url = json.getString("target_url");
			url_image = json.getString("img_uri");
			if (Config.log)
				Log.d("get logo", "" + json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void addImage(Bitmap bmp) {
		image = new SerialBitmap(bmp);
	}

	/**
	 * addImage must run first, or this throws NullPointerException.
	 */
	public Bitmap getImage() {
		return image.getBitmap();
	}

	public String GetUrlImage() {
		return url_image;
	}

}
