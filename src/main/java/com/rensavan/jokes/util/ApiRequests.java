/*
 * Builds request parameters for each server call and hands them, with a caller-supplied response
 * handler, to HttpHelper's GET or POST, so each response reaches that handler's callbacks. Most
 * endpoint addresses come from XHApp.apiUrls, while fetchJokeList takes its address from the
 * caller. Paging calls send minid and maxid bounds. Account calls send a uid and, where the caller
 * has one, a session token. Device-related calls send cellid and celltype. The class keeps no
 * state, so calls may be made in any order.
 */
package com.rensavan.jokes.util;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rensavan.jokes.HttpHelper;
import com.rensavan.jokes.XHApp;

import java.io.InputStream;

public class ApiRequests {

	/**
	 * Fetches one page of a joke list from the given address. JokeLoader passes the redispk of the
	 * last joke it holds as minId and an empty maxId, so each page continues after the previous
	 * one.
	 */
	public static void fetchJokeList(String url, String minId, String maxId,
			String category, AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", "");
		rp.put("minid", minId);
		rp.put("maxid", maxId);
		rp.put("", category);
		HttpHelper.get(url, rp, handler);
	}

	public static void fetchComments(String pid, String minid,
			AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", "");
		rp.put("pid", pid);
		rp.put("minid", minid);
		HttpHelper.get(XHApp.apiUrls.commentsUrl, rp, handler);
	}

	/**
	 * Works like fetchJokeList but is addressed by a numeric type, sent as decimal text (3 becomes
	 * "3"), with the same minid and maxid paging bounds.
	 */
	public static void fetchJokesByType(int type, String minid, String maxid,
			AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", "");
		rp.put("type", "" + type);
		rp.put("minid", minid);
		rp.put("maxid", maxid);
		HttpHelper.get(XHApp.apiUrls.jokesByTypeUrl, rp, handler);

	}

	public static void fetchByPath(String path, AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", "");
		rp.put("", path);
		HttpHelper.get(XHApp.apiUrls.pathQueryUrl, rp, handler);

	}

	/**
	 * Identifies the device by cellid, with fixed channel and platform values and the caller's
	 * version string, and goes out as a POST.
	 */
	public static void checkUpdate(String cellid, String version,
			AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", "");

		rp.put("cellid", cellid);
		rp.put("channelid", "OFFICIAL");
		rp.put("celltype", "android");
		rp.put("version", version);
		HttpHelper.post("", rp, handler);
	}

	/**
	 * Sends only fixed device-token and platform values; no caller data goes into this request.
	 */
	public static void registerDevice(AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("devicetoken", "token");
		rp.put("type", "android");
		HttpHelper.post(XHApp.apiUrls.registerDeviceUrl, rp, handler);
	}

	/**
	 * The user id travels under the key user here, where the other account calls use uid; minId
	 * pages through that user's jokes.
	 */
	public static void fetchUserJokes(String uid, String minId,
			AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", "");
		rp.put("user", uid);
		rp.put("minid", minId);
		HttpHelper.get(XHApp.apiUrls.userJokesUrl, rp, handler);
	}

	public static void fetchUserInfo(String uid, AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", "");
		rp.put("uid", uid);
		HttpHelper.post(XHApp.apiUrls.userInfoUrl, rp, handler);
	}

	/**
	 * updateNickname, updatePassword and uploadAvatar send the caller's session token instead of
	 * the fixed value most calls here use.
	 */
	public static void updateNickname(String uid, String newnick, String token,
			AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", token);
		rp.put("uid", uid);
		rp.put("nick", newnick);
		HttpHelper.post(XHApp.apiUrls.changeNickUrl, rp, handler);
	}

	public static void updatePassword(String uid, String pass, String token,
			AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", token);
		rp.put("uid", uid);
		rp.put("newpass", pass);
		HttpHelper.post(XHApp.apiUrls.updatePasswordUrl, rp, handler);

	}

	/**
	 * The stream is added as a file part typed image/jpeg, so it should hold JPEG data, such as
	 * the stream BitmapUtils.bitmapToStream returns. The library reads it when the request is
	 * sent, so it must stay readable until then.
	 */
	public static void uploadAvatar(String uid, InputStream is, String token,
			AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", token);
		rp.put("uid", uid);
		rp.put("graph", is, "", "image/jpeg");
		HttpHelper.post(XHApp.apiUrls.changeAvatarUrl, rp, handler);
	}

	public static void logout(String uid, AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("uid", uid);
		HttpHelper.post(XHApp.apiUrls.logoutUrl, rp, handler);
	}

	/**
	 * login and register send nothing but the given token, each to its own endpoint.
	 */
	public static void login(String token, AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", token);
		HttpHelper.post(XHApp.apiUrls.userJoinUrl, rp, handler);
	}

	public static void register(String token, AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", token);
		HttpHelper.post(XHApp.apiUrls.registerUrl, rp, handler);
	}

	public static void sendEmail(String email, AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", "");
		rp.put("email", email);
		HttpHelper.post(XHApp.apiUrls.sendEmailUrl, rp, handler);
	}

	/**
	 * bindEmail and changeEmail send the same fields and differ only in endpoint.
	 */
	public static void bindEmail(String uid, String email,
			AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", "");
		rp.put("uid", uid);
		rp.put("email", email);
		HttpHelper.post(XHApp.apiUrls.bindEmailUrl, rp, handler);
	}

	public static void changeEmail(String uid, String email,
			AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", "");
		rp.put("uid", uid);
		rp.put("email", email);
		HttpHelper.post(XHApp.apiUrls.changeEmailUrl, rp, handler);
	}

	/**
	 * Sent as a GET carrying the joke id, the action name and the device's cellid.
	 */
	public static void reportJokeAction(String pid, String action,
			String cellid, AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", "");
		rp.put("pid", pid);
		rp.put("action", action);
		rp.put("cellid", cellid);
		HttpHelper.get(XHApp.apiUrls.jokeActionUrl, rp, handler);
	}

	/**
	 * The comment text goes under ctext, the same field name the joke records use, together with
	 * the author's uid, nickname and the device cellid.
	 */
	public static void postComment(String postId, String uid, String text,
			String nick, String cellid, AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", "");
		rp.put("pid", postId);
		rp.put("uid", uid);
		rp.put("ctext", text);
		rp.put("nickname", nick);
		rp.put("cellid", cellid);
		HttpHelper.post(XHApp.apiUrls.postCommentUrl, rp, handler);
	}

	public static void fetchNotices(String token, AsyncHttpResponseHandler handler) {

		RequestParams rp = new RequestParams();
		rp.put("token", token);
		HttpHelper.post(XHApp.apiUrls.noticesUrl, rp, handler);
	}

	public static void fetchHome(AsyncHttpResponseHandler handler) {
		HttpHelper.get("", null, handler);
	}

	/**
	 * fetchCellInfo and fetchCellList take identical parameters and differ only in endpoint.
	 */
	public static void fetchCellInfo(String token, String celli, String cellType,
			AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", token);
		rp.put("celli", celli);
		rp.put("celltype", cellType);
		HttpHelper.post(XHApp.apiUrls.cellInfoUrl, rp, handler);
	}

	public static void fetchCellList(String token, String celli, String cellType,
			AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("token", token);
		rp.put("celli", celli);
		rp.put("celltype", cellType);
		HttpHelper.post(XHApp.apiUrls.cellListUrl, rp, handler);
	}

	/**
	 * Sends the outside account's openid, nickname and avatar; the int type goes as decimal text.
	 */
	public static void loginThirdParty(String avatar, String cellid, String nick,
			String openid, int type, String celltype, AsyncHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		rp.put("avatar", avatar);
		rp.put("cellid", cellid);
		rp.put("nick", nick);
		rp.put("openid", openid);
		rp.put("type", "" + type);
		rp.put("celltype", celltype);
		HttpHelper.post(XHApp.apiUrls.thirdPartyLoginUrl, rp, handler);
	}
}
