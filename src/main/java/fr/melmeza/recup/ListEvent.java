/*
 * Keeps the events of a place in a singleton list. BuildObject(JSONObject) turns each entry of the
 * "eventlisting" array into an Event and appends it to lt. save and the no-argument BuildObject
 * store and reload lt and mp under key "listevent" in StorageManager. tri asks every event to run
 * RepartirEvent, and lookups scan lt in insertion order.
 */
package fr.melmeza.recup;

import Manager.StorageManager;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListEvent implements InfoRecup,Serializable {

	private static ListEvent instance;
	public Map<String, Map<String, String>> root = new HashMap<String, Map<String, String>>();
	private LinkedList<Event> lt = new LinkedList<Event>();
	private Map<String, Map<String, LinkedList<Event>>> mp = new HashMap<String, Map<String, LinkedList<Event>>>();

	private ListEvent() {
	}

	public static ListEvent getInstance() {
		if (instance == null)
			instance = new ListEvent();
		return instance;
	}

	public Map<String, Map<String, LinkedList<Event>>> getMp() {
		return mp;
	}

	@Override
	public String getUrl(String id) {
		if (Config.log)
			Log.d("url liste", "http://api.events.example/API_KEY/json/place/" + id);
		return "http://api.events.example/API_KEY/json/place/" + id;
	}

	/**
	 * Appends without clearing lt, so parsing the same reply twice stores each event twice; a
	 * JSONException ends the loop and keeps the events already added.
	 */
	@Override
	public void BuildObject(JSONObject json) {
		if (Config.log)
			Log.d("List info festival", "" + json);
		try {
			JSONArray jsonMainArr = json.getJSONArray("eventlisting");
			if (Config.log)
				Log.d("Nombre d'événements", "" + jsonMainArr.length());
			for (int i = 0; i < jsonMainArr.length(); i++) {
				JSONObject childJSONObject = jsonMainArr.getJSONObject(i);
				Event tmp = new Event(childJSONObject);
				lt.add(tmp);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies only lt and mp from the stored object; root keeps whatever it holds now.
	 */
	public void BuildObject() {
		if (StorageManager.getInstance().getInfo(0, "listevent") != null) {
			ListEvent tmp = (ListEvent) StorageManager.getInstance().getInfo(
					0, "listevent");
			lt = tmp.getLt();
			mp = tmp.getMp();
		}
	}

	public void save() {
		StorageManager.getInstance().saveInfo(this, 0, "listevent");
	}

	public LinkedList<Event> getLt() {
		return lt;
	}

	/**
	 * Returns the first event whose id matches, or null if none does.
	 */
	public Event getEventById(int id) {
		for (int i = 0; i < lt.size(); i++) {
			if (lt.get(i).getId() == id) {
				return lt.get(i);
			}
		}
		return null;
	}

	public void tri() {
		for (int i = 0; i < lt.size(); i++) {
			lt.get(i).RepartirEvent();
		}
	}

	/**
	 * Collects distinct category names in the order first seen; events with categories A, B, A
	 * give [A, B].
	 */
	public ArrayList<String> getAllTypeEvent() {
		ArrayList<String> type_event = new ArrayList<String>();

		for (int i = 0; i < lt.size(); i++) {
			if (Config.log)
				Log.d("catéogorie", "cat12 " + lt.get(i).getTitre() + " |||| "
						+ i + " |||| " + lt.get(i).getCat_nom());
			if (!type_event.contains(lt.get(i).getCat_nom())) {
				type_event.add(lt.get(i).getCat_nom());
				if (Config.log)
					Log.d("catéogorie", "cat13 " + lt.get(i).getCat_nom());
			}

		}
		return type_event;

	}

}
