/*
 * Downloads and decodes one bitmap from the first URL on a background thread, then hands it to the
 * main receiver; any failure yields null.
 */
package fr.melmeza.recup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class GetImageTask extends AsyncTask<String, Void, Bitmap>{
	private Receveur re;
	private Receveur ac2;
	public GetImageTask(Receveur ac) {
		super();
		this.re = ac;
	}
	public GetImageTask(Receveur ac,Receveur ac2) {
		super();
		this.ac2=ac2;
		this.re = ac;
	}
	
	@Override
	protected Bitmap doInBackground(String... urls) {
		String urldisplay = urls[0];
		Bitmap bitmap = null;
		try {
			InputStream in = new URL(urldisplay).openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			if(Config.log)Log.e("Error", e.getMessage());
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// The optional second receiver always gets null, and gets it before the main receiver gets
		// the result.
		if(ac2!=null)
			ac2.receiveImage(null);
		re.receiveImage(result);

	}


}
