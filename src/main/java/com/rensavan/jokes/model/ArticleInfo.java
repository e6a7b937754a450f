/*
 * Plain holder for one article's text fields and its list of string maps, filled through setters;
 * only the item list can be read back here.
 */
package com.rensavan.jokes.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticleInfo {
	private String title = "";
	private String author = "";
	private String date = "";
	private String intro = "";
	private String logo = "";
	/**
	 * Starts as an empty list. getItems returns this live list, not a copy, and setItems replaces
	 * the reference.
	 */
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public List<Map<String, String>> getItems() {
		return items;
	}

	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}
}
