/*
 * Extends UserInfo so one object carries the sign-in input and, afterwards, the returned user's
 * fields; type defaults to 0 and openId to empty.
 */
package com.rensavan.jokes.model;

/**
 * A third-party sign-in: the platform's user id and type, then the user the server returns.
 */
public class LoginRequest extends UserInfo {
	private static final long serialVersionUID = 1L;

	private String openId = "";
	private int type;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
