/*
 * Serializable joke record that combines server fields with local state: rank for the vote,
 * pinned, and reportFlag. copyFrom refreshes the server fields from a newer copy and leaves that
 * local state alone. equals and hashCode use only id, so lists and sets match a joke from any
 * source by its id.
 */
package com.rensavan.jokes.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JokeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String title = "";
	private String ctext = "";
	private String avatar = "";
	private String uname = "";
	private String type = "";
	private String speak = "";
	private String fav = "";
	private String hate = "";
	private String redispk = "";
	private String credate = "";
	private String width = "";
	private String height = "";
	private String ztid = "";
	private String extra = "";
	/**
	 * Defaults to an empty list. setCgraph and copyFrom store the given list itself, so two
	 * JokeInfo objects can end up sharing one list.
	 */
	private List<String> cgraph = new ArrayList<String>();
	// 0 not voted, 1 up, 2 down
	private int rank = 0;
	private boolean pinned;
	// "" while the joke may be reported
	private String reportFlag = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCtext() {
		return ctext;
	}

	public void setCtext(String ctext) {
		this.ctext = ctext;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSpeak() {
		return speak;
	}

	public void setSpeak(String speak) {
		this.speak = speak;
	}

	public String getFav() {
		return fav;
	}

	public void setFav(String fav) {
		this.fav = fav;
	}

	public String getHate() {
		return hate;
	}

	public void setHate(String hate) {
		this.hate = hate;
	}

	public String getRedispk() {
		return redispk;
	}

	public void setRedispk(String redispk) {
		this.redispk = redispk;
	}

	public String getCredate() {
		return credate;
	}

	public void setCredate(String credate) {
		this.credate = credate;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getZtid() {
		return ztid;
	}

	public void setZtid(String ztid) {
		this.ztid = ztid;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public List<String> getCgraph() {
		return cgraph;
	}

	public void setCgraph(List<String> cgraph) {
		this.cgraph = cgraph;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public String getReportFlag() {
		return reportFlag;
	}

	// the server's fields; the vote state stays
	public void copyFrom(JokeInfo joke) {
		// A null source leaves this object untouched. Besides rank, pinned and reportFlag are also
		// left as they were.
		if (joke == null)
			return;
		id = joke.id;
		title = joke.title;
		ctext = joke.ctext;
		avatar = joke.avatar;
		uname = joke.uname;
		type = joke.type;
		speak = joke.speak;
		fav = joke.fav;
		hate = joke.hate;
		redispk = joke.redispk;
		credate = joke.credate;
		width = joke.width;
		height = joke.height;
		ztid = joke.ztid;
		extra = joke.extra;
		cgraph = joke.cgraph;
	}

	// one joke is one id, whether it came from a list or from the favourites
	@Override
	public boolean equals(Object o) {
		// Needs a non-null id on this side, because id.equals is called on it. A null argument or
		// an object of another type gives false through instanceof.
		return o instanceof JokeInfo && id.equals(((JokeInfo) o).id);
	}

	@Override
	public int hashCode() {
		// Agrees with equals because both use only id. Changing id while the joke sits in a
		// HashSet or is a HashMap key leaves it under its old hash.
		return id.hashCode();
	}
}
