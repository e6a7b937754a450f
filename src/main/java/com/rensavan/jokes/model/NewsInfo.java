/*
 * Serializable news item that can refresh itself from another copy and compares by id only.
 */
package com.rensavan.jokes.model;

import java.io.Serializable;

public class NewsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String redispk = "";
	private String title = "";
	private String intro = "";
	private String logo = "";
	private String author = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRedispk() {
		return redispk;
	}

	public void setRedispk(String redispk) {
		this.redispk = redispk;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void copyFrom(NewsInfo news) {
		// Every field is overwritten. Unlike JokeInfo.copyFrom there is no null check, so the
		// argument must not be null.
		id = news.id;
		redispk = news.redispk;
		title = news.title;
		intro = news.intro;
		logo = news.logo;
		author = news.author;
	}

	@Override
	public boolean equals(Object o) {
		// Two items with the same id are equal whatever their titles. id must be non-null because
		// it is the receiver of equals.
		return o instanceof NewsInfo && id.equals(((NewsInfo) o).id);
	}

	@Override
	public int hashCode() {
		// Uses id alone so that it stays consistent with equals.
		return id.hashCode();
	}
}
