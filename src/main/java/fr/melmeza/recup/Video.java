/*
 * Describes one video by code, thumbnail address, id and title. As a Receveur it stores the
 * downloaded thumbnail in a SerialBitmap.
 */
package fr.melmeza.recup;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Video implements Receveur, Serializable {
	private String code;
	private String vignette;
	private int id_video;
	private String titre;
	private SerialBitmap vignette_image;

	public Video(String code, String vignette, int id_video, String titre) {
		this.code = code;
		this.vignette = vignette;
		this.id_video = id_video;
		this.titre = titre;
	}

	public String getCode() {
		return code;
	}

	public String getVignette() {
		return vignette;
	}

	public int getId_video() {
		return id_video;
	}

	public String getTitre() {
		return titre;
	}

	/**
	 * Returns null before a thumbnail arrives or after recycle.
	 */
	public Bitmap getVignetteImage() {
		return vignette_image != null ? vignette_image.getBitmap() : null;
	}

	@Override
	public void receiveImage(Bitmap b) {
		vignette_image = new SerialBitmap(b);
	}

	@Override
	public void receiveInfoRecup(InfoRecup i) {
		// Video ne reçois pas d'InfoRecup
	}

	/**
	 * Libère l'image de la vignette
	 */
	public void recycle() {
		// Clearing the field after free makes later getVignetteImage calls return null instead of
		// reaching the freed image.
		if (vignette_image != null) {
			vignette_image.free();
		}
		vignette_image = null;
	}

}
