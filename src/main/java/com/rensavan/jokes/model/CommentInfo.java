/*
 * Serializable holder for one comment's fields. All fields are strings that default to empty, so
 * getters return "" rather than null until a setter stores something else; cid can be set but is
 * not read back here.
 */
package com.rensavan.jokes.model;

import java.io.Serializable;

public class CommentInfo implements Serializable {
	/**
	 * Fixed at 1, so streams written before a compatible field change still deserialize into this
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String cid = "";
	private String uname = "";
	private String avatar = "";
	private String ctext = "";
	private String credate = "";
	private String redispk = "";

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCtext() {
		return ctext;
	}

	public void setCtext(String ctext) {
		this.ctext = ctext;
	}

	public String getCredate() {
		return credate;
	}

	public void setCredate(String credate) {
		this.credate = credate;
	}

	public String getRedispk() {
		return redispk;
	}

	public void setRedispk(String redispk) {
		this.redispk = redispk;
	}
}
