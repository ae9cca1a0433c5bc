/*
 * Runs on a background thread to fetch and fill one InfoRecup, then hands the result back on the
 * main thread. Only the first InfoRecup given to execute is used, and it is filled in place and
 * returned as the same object.
 */
package fr.melmeza.recup;

import android.os.AsyncTask;

import fr.melmeza.mason.SplashScreenActivity;

/**
 * Reads the JSON at the InfoRecup's getUrl(id) and builds the object from it. The object, or null
 * on any failure (no connection, bad JSON), goes to SplashScreenActivity.maj when splash is true,
 * else to the Receveur's receiveInfoRecup.
 */
public class GetJsonTask extends AsyncTask<InfoRecup, Void, InfoRecup> {
	private Receveur re;
	private String id;
	private boolean splash;

	public GetJsonTask(Receveur re, String id, boolean splash) {
		super();
		this.re = re;
		this.id = id;
		this.splash = splash;
	}

	@Override
	protected InfoRecup doInBackground(InfoRecup... infos) {
		try {
			// The download and the build share one try, so a network error and a parse error both
			// end as a null result.
			infos[0].BuildObject(GetInfoTask.readJsonFromUrl(infos[0].getUrl(id)));
			return infos[0];
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(InfoRecup result) {
		// When splash is true, the receiver must be a SplashScreenActivity, or this cast throws
		// ClassCastException.
		if (splash)
			((SplashScreenActivity) re).maj(result);
		else
			re.receiveInfoRecup(result);
	}
}
