/*
 * Serializable list entry with an int id and count and a readable name and image. Summary, note,
 * category and date are only written through setters in this class.
 */
package com.rensavan.jokes.model;

import java.io.Serializable;

public class ListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * id and count default to 0 and the strings to empty, so a freshly built ListInfo never
	 * returns null from its getters.
	 */
	private int id;
	private String name = "";
	private int count;
	private String image = "";
	private String summary = "";
	private String note = "";
	private String category = "";
	private String date = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
