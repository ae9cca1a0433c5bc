/*
 * Keeps the partner logos in a singleton list. BuildObject(JSONObject) builds a Logo for each
 * entry of the "partners" array and appends it to lt. save and the no-argument BuildObject store
 * and reload lt under key "listlogo".
 */
package fr.melmeza.recup;

import Manager.StorageManager;

import android.util.Log;

import java.io.Serializable;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListLogos implements InfoRecup, Serializable {
	private static ListLogos instance;
	private LinkedList<Logo> lt = new LinkedList<Logo>();

	private ListLogos() {
	}

	public static ListLogos getInstance() {
		if (instance == null)
			instance = new ListLogos();
		return instance;
	}

	/**
	 * Ignores the id argument; the address depends only on the master id from Config.
	 */
	@Override
	public String getUrl(String id) {
		return "http://api.events.example/API_KEY/json/"
				+ Config.getInstance().getMaster_id() + "/getpartners";
	}

	/**
	 * Appends to the current list; a JSONException ends the loop and keeps the logos already
	 * added.
	 */
	@Override
	public void BuildObject(JSONObject json) {
		if (Config.log)
			Log.d("infos logos", "" + json);
		try {
			JSONArray jsonMainArr = json.getJSONArray("partners");
			for (int i = 0; i < jsonMainArr.length(); i++) {
				JSONObject childJSONObject = jsonMainArr.getJSONObject(i);
				Logo tmp = new Logo(childJSONObject);
				lt.add(tmp);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public LinkedList<Logo> getLt() {
		return lt;
	}

	public void BuildObject() {
		if (StorageManager.getInstance().getInfo(0, "listlogo") != null) {
			ListLogos tmp = (ListLogos) StorageManager.getInstance().getInfo(0,
					"listlogo");
			lt = tmp.getLt();
		}
	}

	public void save() {
		StorageManager.getInstance().saveInfo(this, 0, "listlogo");
	}
}
