/*
 * Turns server JSON strings into the app's model objects. Most list and detail parsers first pass
 * the text through checkResponse, which demands status 1 and a non-null data field, then parse it
 * again and fill a list or object the caller supplies, returning true on success. Per-item helpers
 * such as parseJoke, parseComment and parseTopic map one JSON object onto one model and are reused
 * by those parsers. parseConfig, parseStatus and parseChapters skip that gate and inspect the raw
 * object themselves.
 */
package com.rensavan.jokes.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.rensavan.jokes.model.ApiUrls;
import com.rensavan.jokes.model.ChannelInfo;
import com.rensavan.jokes.model.CommentInfo;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.model.ListInfo;
import com.rensavan.jokes.model.LoginRequest;
import com.rensavan.jokes.model.NewsInfo;
import com.rensavan.jokes.model.ArticleInfo;
import com.rensavan.jokes.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	private static final String TAG = "JsonUtil";

	/**
	 * Appends to the caller's list rather than replacing it, so earlier items stay; elements for
	 * which parseJoke returns null are skipped.
	 */
	public static boolean parseJokes(String json, List<JokeInfo> jokes) {
		boolean result = false;
		if (!checkResponse(json)) {
			return result;
		}

		try {
			JSONObject results = new JSONObject(json);
			JSONArray data = results.optJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JokeInfo jokeInfo = parseJoke(data.optJSONObject(i));
				if (jokeInfo != null) {
					jokes.add(jokeInfo);
				}
			}
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static JokeInfo parseJoke(JSONObject data) {
		JokeInfo joke = null;
		if (data != null) {
			// A missing id and an id of "0" both mean no joke, and null is returned.
			String id = data.optString("id", "0");
			if (id.equals("0")) {
				return joke;
			}

			joke = new JokeInfo();
			joke.setId(id);
			joke.setTitle(data.optString("title"));
			joke.setCtext(data.optString("ctext"));
			joke.setAvatar(data.optString("avatar"));
			joke.setUname(data.optString("uname"));
			joke.setType(data.optString("type"));
			joke.setSpeak(data.optString("speak"));
			joke.setFav(data.optString("fav"));
			joke.setHate(data.optString("hate"));
			joke.setRedispk(data.optString("redispk"));
			// cgraph is read as an array of strings; when absent, parseStringList logs and yields
			// an empty list.
			joke.setCgraph(parseStringList(data.optJSONArray("cgraph")));

			if (data.optString("credate") != null)
				joke.setCredate(data.optString("credate"));
			if (data.optString("width") != null)
				joke.setWidth(data.optString("width"));
			if (data.optString("height") != null)
				joke.setHeight(data.optString("height"));
			if (data.optString("ztid") != null)
				joke.setZtid(data.optString("ztid"));
			if (data.optString("status") != null)
				joke.setExtra(data.optString("status"));

		}
		return joke;
	}

	/**
	 * Fills the caller's existing object through copyFrom rather than returning a new one.
	 */
	public static boolean parseJokeDetail(String json, JokeInfo jokeInfo) {
		if (checkResponse(json)) {
			try {
				JSONObject response = new JSONObject(json);
				JSONObject data = response.optJSONObject("data");
				jokeInfo.copyFrom(parseJoke(data));
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Unlike parseJokes, every element is appended as parsed, including a null from a non-object
	 * element.
	 */
	public static boolean parseComments(String json, List<CommentInfo> comments) {
		boolean result = false;

		if (!checkResponse(json)) {
			return result;
		}

		try {
			JSONObject response = new JSONObject(json);
			JSONArray data = response.optJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				comments.add(parseComment(data.optJSONObject(i)));
			}
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static CommentInfo parseComment(JSONObject data) {
		CommentInfo comment = null;
		if (data != null) {
			comment = new CommentInfo();
			comment.setAvatar(data.optString("avatar"));
			comment.setCredate(data.optString("credate"));
			comment.setCtext(data.optString("ctext"));
			comment.setRedispk(data.optString("redispk"));
			// The user name comes from the "username" key here, while jokes read "uname".
			comment.setUname(data.optString("username"));
			comment.setCid(data.optString("cid"));
		}
		return comment;
	}

	/**
	 * Reads a flat top-level object with no status check; absent keys fall back to optString's
	 * default and the method still returns true, so only null or malformed text gives false.
	 */
	public static boolean parseConfig(String json, ApiUrls config) {
		if (json != null) {
			try {
				JSONObject obj = new JSONObject(json);
				config.version = obj.optString("version");
				config.apkUrl = obj.optString("vurl");

				config.indexUrl = obj.optString("newurl");
				config.storyListUrl = obj.optString("stroyurl");
				config.storyContentListUrl = obj.optString("storycontentlist");
				config.contentUrl = obj.optString("storycontent");
				config.imageUrl = obj.optString("gjokeurl");
				config.userJoinUrl = obj.optString("userjoin");
				config.userPublishUrl = obj.optString("userpublis");
				config.hotUrl = obj.optString("hotjoke");
				config.thruUrl = obj.optString("thru");
				config.inspectUrl = obj.optString("inspect");

				config.zbaoContentUrl = obj.optString("zbaocon");
				config.zbaoListUrl = obj.optString("zbaolist");
				config.jokeListUrl = obj.optString("txtlist");
				config.zbaoGroupUrl = obj.optString("zbaocongroup");

				config.registerUrl = obj.optString("reg");
				config.logoutUrl = obj.optString("loginout");
				config.appStartUrl = obj.optString("appstart");
				config.bindEmailUrl = obj.optString("bindemail");
				config.unbindEmailUrl = obj.optString("unbindemail");
				config.forgotPasswordUrl = obj.optString("forgotpwd");
				config.changeNickUrl = obj.optString("upnick");
				config.changeAvatarUrl = obj.optString("upavatar");

				config.adviceUrl = obj.optString("advices");
				config.feedbackUrl = obj.optString("feedback");
				config.aboutUrl = obj.optString("about");

				config.diggUrl = obj.optString("digg");
				config.reportUrl = obj.optString("report");
				config.favoriteUrl = obj.optString("fav");
				config.upvoteUrl = obj.optString("upupe");

				config.usersPicUrl = obj.optString("upre");
				config.tagsPicUrl = obj.optString("tpre");
				config.consPicUrl = obj.optString("cpre");
				config.dayPicUrl = obj.optString("zpre");
				config.dailyWapUrl = obj.optString("wapdailypre");

				config.encodedValue = obj.optString("fcc");
				// optBoolean gives false when openzt is absent or not a boolean.
				config.enabled = obj.optBoolean("openzt");

			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

	public static boolean parseTopics(String json, List<NewsInfo> topics) {
		boolean result = false;

		if (!checkResponse(json)) {
			return result;
		}

		try {
			JSONObject news = new JSONObject(json);
			JSONArray data = news.optJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				topics.add(parseTopic(data.optJSONObject(i)));
			}
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean parseUserInfo(String json, UserInfo userInfo) {
		if (checkResponse(json)) {
			try {
				JSONObject response = new JSONObject(json);
				if (response.has("data")) {
					JSONObject info = response.optJSONObject("data");
					// uid is required: getInt throws when it is missing or non-numeric, and false
					// is returned.
					userInfo.setUid(info.getInt("uid"));
					userInfo.setAvatar(info.optString("avatar"));
					userInfo.setEmail(info.optString("email"));
					userInfo.setNickname(info.optString("nickname"));
					return true;
				}

				if (response.has("uid")) {
					userInfo.setUid(response.getInt("uid"));
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static boolean parseLogin(String json, LoginRequest loginInfo) {
		if (checkResponse(json)) {
			try {
				JSONObject response = new JSONObject(json);
				if (response.has("data")) {
					JSONObject data = response.optJSONObject("data");
					loginInfo.setUid(data.getInt("uid"));
					loginInfo.setUsername(data.optString("uname"));
					loginInfo.setPassword(data.optString("upass"));
					loginInfo.setNickname(data.optString("nickname"));
					loginInfo.setEmail(data.optString("email"));
					loginInfo.setAvatar(data.optString("avatar"));
					// bind is true only when the field reads as 1 through optInt; absent or any
					// other value gives false.
					loginInfo.setBind(data.optInt("bind") == 1);
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static NewsInfo parseTopic(JSONObject topic) {
		NewsInfo news = null;
		if (topic != null) {
			news = new NewsInfo();
			news.setRedispk(topic.optString("redispk"));
			news.setId(topic.optString("id"));
			news.setTitle(topic.optString("title"));
			news.setIntro(topic.optString("intro"));
			news.setLogo(topic.optString("logo"));
			news.setAuthor(topic.optString("author"));

		}
		return news;
	}

	public static boolean parseAlbum(String json, ArticleInfo album) {
		if (checkResponse(json)) {
			try {
				JSONObject data = new JSONObject(json).optJSONObject("data");
				album.setTitle(data.optString("title"));
				// The author is taken from the ftitle key.
				album.setAuthor(data.optString("ftitle"));
				album.setDate(data.optString("credate"));
				album.setIntro(data.optString("intro"));
				album.setLogo(data.optString("logo"));

				// Fields are set one by one, so if item is missing getJSONArray throws after title
				// through logo were already written, and false is returned with album partly
				// filled.
				album.setItems(parseMapList(data.getJSONArray("item")));
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Expects status and msg keys and stores each value's toString form, so a numeric status 1 is
	 * stored as "1"; avatar and uid are stored as well, falling back to optString's default when
	 * absent.
	 */
	public static boolean parseStatus(String json, Map<String, String> status) {
		Log.i(TAG, json);
		try {
			JSONObject s = new JSONObject(json);
			status.put("status", s.opt("status").toString());
			status.put("msg", s.opt("msg").toString());

			if (s.optString("avatar") != null)
				status.put("avatar", s.optString("avatar"));
			if (s.optString("uid") != null)
				status.put("uid", s.optString("uid"));

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Parses the text only to check it; callers parse it again afterwards. Passes only when status
	 * reads as 1 through optInt and data exists and is not JSON null; malformed text, other
	 * statuses and null data log and return false.
	 */
	public static boolean checkResponse(String json) {
		try {
			JSONObject jObj = new JSONObject(json);
			if (jObj.optInt("status") == 1) {
				if (!jObj.isNull("data"))
					return true;
				else
					Log.e(TAG, "data-空");
			} else {
				Log.e(TAG, "数据获取失败, Error:" + jObj.optString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Never returns null: a null array gives an empty list, and elements are stored through
	 * optString, so non-string values appear as their string form.
	 */
	public static List<String> parseStringList(JSONArray json) {
		List<String> list = new ArrayList<String>();
		if (json != null) {
			for (int i = 0; i < json.length(); i++) {
				list.add(json.optString(i));
			}
		} else
			Log.e("JsonUtil", "JsonArrayString-空");
		return list;
	}

	public static List<Map<String, String>> parseMapList(JSONArray json) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (json != null) {
			for (int i = 0; i < json.length(); i++) {
				list.add(parseMap(json.optJSONObject(i)));
			}
		} else
			Log.i(TAG, "JSONArray-空");
		return list;
	}

	/**
	 * Every value is flattened with optString, so nested objects or arrays become their JSON text
	 * and numbers become strings.
	 */
	public static Map<String, String> parseMap(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> iter = json.keys();
		try {
			while (iter.hasNext()) {
				String key = iter.next().toString();
				map.put(key, json.optString(key));
			}
		} catch (Exception e) {
			Log.e("JsonUtil", "JSONObject-空");
		}
		return map;
	}

	/**
	 * parseCategory returns null when a required field is missing, and that null is still
	 * appended.
	 */
	public static boolean parseCategories(String json, List<ListInfo> lists) {
		boolean result = false;

		if (!checkResponse(json)) {
			return result;
		}

		try {
			JSONObject news = new JSONObject(json);
			JSONArray data = news.optJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				lists.add(parseCategory(data.optJSONObject(i)));
			}
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * All fields are required; id, title, record_nums, author, country, info, new and logo map in
	 * that order onto id, name, count, image, summary, note, category and date.
	 */
	public static ListInfo parseCategory(JSONObject o) {
		ListInfo listInfo = null;
		try {
			listInfo = new ListInfo();
			listInfo.setId(o.getInt("id"));
			listInfo.setName(o.getString("title"));
			listInfo.setCount(o.getInt("record_nums"));
			listInfo.setImage(o.getString("author"));
			listInfo.setSummary(o.getString("country"));
			listInfo.setNote(o.getString("info"));
			listInfo.setCategory(o.getString("new"));
			listInfo.setDate(o.getString("logo"));
		} catch (JSONException e) {
			e.printStackTrace();
			listInfo = null;
		}
		return listInfo;
	}

	/**
	 * Keys for id, title and logo come from ChannelInfo constants and cgraph is passed on as the
	 * raw JSONArray; any missing field returns null.
	 */
	public static ChannelInfo parseChapter(JSONObject o) {
		ChannelInfo chapter = null;
		try {
			chapter = new ChannelInfo();
			chapter.setId(o.getInt(ChannelInfo.keyId));
			chapter.setTitle(o.getString(ChannelInfo.keyTitle));
			chapter.setLogo(o.getString(ChannelInfo.keyLogo));
			chapter.setCgraphs(o.getJSONArray("cgraph"));
		} catch (JSONException e) {
			e.printStackTrace();
			chapter = null;
		}

		return chapter;
	}

	/**
	 * Does its own status check instead of checkResponse, so a missing status throws and gives
	 * false. getJSONObject throws on a non-object element mid-loop, leaving earlier chapters
	 * appended while false is returned.
	 */
	public static boolean parseChapters(String json, List<ChannelInfo> chapterList) {
		boolean result = false;
		try {
			JSONObject object = new JSONObject(json);
			int status = object.getInt("status");
			if (status != 1)
				return result;

			if (!object.isNull("data")) {
				JSONArray array = object.optJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					chapterList.add(parseChapter(array.getJSONObject(i)));
				}
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

}
