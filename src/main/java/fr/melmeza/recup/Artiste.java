/*
 * Serializable pair of an artist's name and page URL. Both are set once in the constructor and
 * have no setters.
 */
package fr.melmeza.recup;

import java.io.Serializable;

/**
 * An event's artist: a name and the URL of their page, which may be empty.
 */
public class Artiste implements Serializable {
	private String nom;
	private String url;

	public Artiste(String nom, String url) {
		this.nom = nom;
		this.url = url;
	}

	public String getNom() {
		return nom;
	}

	public String getUrl() {
		return url;
	}
}
