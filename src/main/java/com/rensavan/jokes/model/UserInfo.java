/*
 * Serializable record of the user's identity, credentials, profile and flags. Fields default to
 * empty or false, and the avatar is stored as a name that getAvatarUrl turns into an address.
 */
package com.rensavan.jokes.model;

import com.rensavan.jokes.XHApp;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int uid;
	private String username = "";
	private String password = "";
	private String token = "";
	private String nickname = "";
	private String email = "";
	private String avatar = "";
	private boolean bind;
	/**
	 * isLogin reports this flag; bind can be set but is not read back in this class.
	 */
	private boolean login;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarUrl() {
		// Reads XHApp.apiUrls at each call, so a replaced ApiUrls is picked up. With avatar
		// "a.png" the result is avatarBaseUrl + "a.png", and an empty avatar yields just the base
		// address.
		return XHApp.apiUrls.avatarBaseUrl + avatar;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
