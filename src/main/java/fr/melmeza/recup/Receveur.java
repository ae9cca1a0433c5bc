/*
 * Callback for downloads: one method takes a fetched image, the other a filled InfoRecup.
 */
package fr.melmeza.recup;

import android.graphics.Bitmap;

public interface Receveur {

	public void receiveImage(Bitmap b);

	public void receiveInfoRecup(InfoRecup i);
}
