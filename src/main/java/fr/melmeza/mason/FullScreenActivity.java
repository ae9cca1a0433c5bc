/*
 * Displays one image full screen in a TouchImageView: onCreate starts a GetImageTask for the
 * "url_image" extra, and the task hands the Bitmap back through the Receveur callback
 * receiveImage. receiveInfoRecup does nothing in this activity.
 */
package fr.melmeza.mason;

import TelsaVia.TouchImageView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import fr.melmeza.recup.GetImageTask;
import fr.melmeza.recup.InfoRecup;
import fr.melmeza.recup.Receveur;

public class FullScreenActivity extends Activity implements Receveur {

	private TouchImageView im;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fullscreen);
		
		String url_image = getIntent().getExtras().getString("url_image");

		im = (TouchImageView)findViewById(R.id.full_image);
		
		GetImageTask getim = new GetImageTask( this );
		getim.execute(url_image);
	}
	
	@Override
	public void receiveImage(Bitmap bmp) {
		im.setImageBitmap(bmp);
	}

	@Override
	public void receiveInfoRecup(InfoRecup recup) {
		
	}

}
