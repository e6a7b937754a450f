/*
 * Serializable channel record with an int id, a title, a logo and a string array built from a JSON
 * array.
 */
package com.rensavan.jokes.model;

import java.io.Serializable;

import org.json.JSONArray;

public class ChannelInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String keyId = "id";
	public static final String keyTitle = "title";
	public static final String keyLogo = "logo";

	private int id;
	private String title = "";
	private String logo = "";
	private String[] cgraphs = new String[0];

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String[] getCgraphs() {
		return cgraphs;
	}

	public void setCgraphs(JSONArray array) {
		// Replaces the array rather than filling the old one, so an array returned earlier by
		// getCgraphs is unchanged. The length equals array.length(), so an empty JSONArray gives
		// an empty array.
		cgraphs = new String[array.length()];
		for (int i = 0; i < cgraphs.length; i++) {
			cgraphs[i] = array.optString(i);
		}
	}
}
