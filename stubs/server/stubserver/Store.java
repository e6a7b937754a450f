/*
 * Part of the replacement of the app's server for local runs and tests: what the server holds in
 * memory (users, jokes, comments, votes, reports, news, subjects, chapters, pictures), read from
 * seed.txt, and the answer to each request, computed from the request in the shapes the app's
 * JsonUtil parses. StubServer calls it under one lock.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.awt.image.BufferedImage;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.imageio.ImageIO;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Store {
	/** The key the config hands out as "fcc": tokens and password hashes are made with it. */
	static final String FCC = "stub-fcc-key";
	static final String DEFAULT_AVATAR = "/u0.png";
	static final int CHAPTERS_PER_PAGE = 3;

	static final class User {
		int uid;
		String uname, hash, nick, email = "", avatar = DEFAULT_AVATAR, thirdKey = "";
	}

	static final class Joke {
		int id, type, uid, fav, hate, w, h;
		long credate;
		String uname, avatar, title, ctext, label;
		List<String> pics = new ArrayList<String>();
	}

	static final class Comment {
		int id, pid;
		long credate;
		String user, avatar, text;
	}

	static final class News {
		int id;
		long credate;
		String title, intro, author, logo;
		List<String[]> blocks = new ArrayList<String[]>();
	}

	static final class Subject {
		int id;
		String title, cover, country, info, fresh;
		List<Chapter> chapters = new ArrayList<Chapter>();
	}

	static final class Chapter {
		int id;
		String title, logo;
		List<String> pics = new ArrayList<String>();
	}

	final List<User> users = new ArrayList<User>();
	final List<Joke> jokes = new ArrayList<Joke>();
	final List<Comment> comments = new ArrayList<Comment>();
	final List<News> news = new ArrayList<News>();
	final List<Subject> subjects = new ArrayList<Subject>();
	/** Picture name -> {width, height}: only these names and the uploads are served. */
	final Map<String, int[]> sizes = new HashMap<String, int[]>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Map<String, byte[]> drawn = new HashMap<String, byte[]>();
	final Set<String> votes = new HashSet<String>();
	final Map<Integer, Integer> reports = new HashMap<Integer, Integer>();
	final Set<String> devices = new HashSet<String>();
	final List<String> feedback = new ArrayList<String>();
	int nextJoke = 1, nextComment = 1, nextUid = 10001, nextChapter = 1, nextUpload = 1;
	String version = "1.0";
	int pageSize = 5;

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	// ---- seed ----

	void load(BufferedReader in) throws IOException {
		picture(DEFAULT_AVATAR, 64, 64);
		News lastNews = null;
		Subject lastSubject = null;
		long start = now();
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			if (f[0].equals("user")) {
				User u = addUser(f[1], hash(f[2]), f[3]);
				u.email = f[4];
				u.avatar = f[5];
				picture(f[5], 64, 64);
			} else if (f[0].equals("joke")) {
				Joke j = newJoke(toInt(f[1], 1), f[7], f[8], start - toLong(f[3], 0) * 3600);
				User u = byNick(f[2]);
				j.uname = f[2];
				j.uid = u == null ? 0 : u.uid;
				j.avatar = u == null ? DEFAULT_AVATAR : u.avatar;
				j.fav = toInt(f[4], 0);
				j.hate = toInt(f[5], 0);
				j.label = f[6];
				j.w = toInt(f[10], 0);
				j.h = toInt(f[11], 0);
				for (String p : list(f[9])) {
					j.pics.add(p);
					picture(p, j.w, j.h);
				}
			} else if (f[0].equals("comment")) {
				Joke j = jokes.get(toInt(f[1], 1) - 1);
				User u = byNick(f[2]);
				addComment(j.id, f[2], u == null ? DEFAULT_AVATAR : u.avatar, f[4],
						j.credate + toLong(f[3], 0) * 60);
			} else if (f[0].equals("news")) {
				lastNews = new News();
				lastNews.id = news.size() + 1;
				lastNews.credate = start - (10 - lastNews.id) * 3600;
				lastNews.title = f[1];
				lastNews.intro = f[2];
				lastNews.author = f[3];
				lastNews.logo = f[4];
				picture(f[4], 120, 90);
				news.add(lastNews);
			} else if (f[0].equals("block")) {
				lastNews.blocks.add(f.length > 4 ? new String[] { f[1], f[2], f[3], f[4] }
						: new String[] { f[1], f[2] });
				if (!f[1].equals("1"))
					picture(f[2], toInt(f[3].replace("px", ""), 160), toInt(f[4].replace("px", ""), 120));
			} else if (f[0].equals("subject")) {
				lastSubject = new Subject();
				lastSubject.id = subjects.size() + 1;
				lastSubject.title = f[1];
				lastSubject.cover = f[2];
				lastSubject.country = f[3];
				lastSubject.info = f[4];
				lastSubject.fresh = f[5];
				picture(f[2], 120, 160);
				subjects.add(lastSubject);
			} else if (f[0].equals("chapter")) {
				Chapter c = new Chapter();
				c.id = nextChapter++;
				c.title = f[1];
				c.logo = f[2];
				picture(f[2], 120, 90);
				for (String p : list(f[3])) {
					c.pics.add(p);
					picture(p, 240, 320);
				}
				lastSubject.chapters.add(c);
			}
		}
		in.close();
	}

	private void picture(String name, int w, int h) {
		sizes.put(name.replaceFirst("^/+", ""), new int[] { Math.max(1, w), Math.max(1, h) });
	}

	private static List<String> list(String s) {
		List<String> out = new ArrayList<String>();
		for (String p : s.split(","))
			if (!p.trim().isEmpty())
				out.add(p.trim());
		return out;
	}

	Joke newJoke(int type, String title, String text, long credate) {
		Joke j = new Joke();
		j.id = nextJoke++;
		j.type = type;
		j.title = title;
		j.ctext = text;
		j.credate = credate;
		j.label = "";
		jokes.add(j);
		return j;
	}

	/** A joke by the server itself, newer than all others (a test hook); pictures get drawn ones. */
	Joke addJoke(int type, String title, String text) {
		Joke j = newJoke(type, title, text, now());
		j.uname = "Stub";
		j.avatar = DEFAULT_AVATAR;
		if (type != 1) {
			j.w = 320;
			j.h = 240;
			j.pics.add((type == 3 ? "g" : "p") + j.id + (type == 3 ? ".gif" : ".png"));
			picture(j.pics.get(0), j.w, j.h);
		}
		return j;
	}

	private void addComment(int pid, String user, String avatar, String text, long credate) {
		Comment c = new Comment();
		c.id = nextComment++;
		c.pid = pid;
		c.user = user;
		c.avatar = avatar;
		c.text = text;
		c.credate = credate;
		comments.add(c);
	}

	private User addUser(String uname, String hash, String nick) {
		User u = new User();
		u.uid = nextUid++;
		u.uname = uname;
		u.hash = hash;
		u.nick = nick;
		users.add(u);
		return u;
	}

	// ---- helpers ----

	static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	static long toLong(String s, long fallback) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stored form of a password: md5(fcc + md5(password)), as the app's tokens carry it. */
	static String hash(String password) {
		return md5(FCC + md5(password));
	}

	/** {name, hash} from CommonUtil.buildAuthToken's Base64 of 3DES("name|hash", md5(fcc)), or null. */
	static String[] decodeToken(String token) {
		try {
			byte[] key = Arrays.copyOf(md5(FCC).getBytes("UTF-8"), 24);
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
			String plain = new String(c.doFinal(Base64.getMimeDecoder().decode(token)), "UTF-8");
			int bar = plain.lastIndexOf('|');
			return bar < 0 ? null : new String[] { plain.substring(0, bar), plain.substring(bar + 1) };
		} catch (Exception e) {
			return null;
		}
	}

	static Json ok(Object data) {
		return Json.status(1, "ok").put("data", data);
	}

	Joke joke(String id) {
		int n = toInt(id, -1);
		for (Joke j : jokes)
			if (j.id == n)
				return j;
		return null;
	}

	User user(String uid) {
		int n = toInt(uid, -1);
		for (User u : users)
			if (u.uid == n)
				return u;
		return null;
	}

	private User byName(String uname) {
		for (User u : users)
			if (u.uname.equals(uname))
				return u;
		return null;
	}

	private User byNick(String nick) {
		for (User u : users)
			if (u.nick.equals(nick))
				return u;
		return null;
	}

	// ---- config ----

	Json config(String b) {
		String img = b + "/img/";
		return Json.obj().put("version", version).put("vurl", b + "/download/jokes.apk")
				.put("newurl", b + "/list/1").put("stroyurl", b + "/mhindex.php")
				.put("storycontentlist", b + "/mhcover.php").put("storycontent", b + "/chapter")
				.put("gjokeurl", img).put("userjoin", b + "/login").put("userpublis", b + "/submit")
				.put("hotjoke", b + "/list/2").put("thru", b + "/list/3").put("inspect", b + "/notices")
				.put("zbaocon", b + "/article").put("zbaolist", b + "/news").put("txtlist", b + "/list/1")
				.put("zbaocongroup", b + "/article").put("reg", b + "/reg").put("loginout", b + "/logout")
				.put("appstart", b + "/device").put("bindemail", b + "/bindemail")
				.put("unbindemail", b + "/unbindemail").put("forgotpwd", b + "/sendemail")
				.put("upnick", b + "/nick").put("upavatar", b + "/avatar").put("advices", b + "/help")
				.put("feedback", b + "/feedback.php").put("about", b + "/about").put("digg", b + "/action")
				.put("report", b + "/notices").put("fav", b + "/action").put("upupe", b + "/action")
				.put("upre", b + "/img").put("tpre", img).put("cpre", img).put("zpre", img)
				.put("wapdailypre", b + "/article?id=").put("fcc", FCC).put("openzt", true);
	}

	Json device(Req r) {
		devices.add(r.p("devicetoken"));
		return Json.status(1, "Device registered");
	}

	// ---- jokes ----

	/** The sort key of a list: the redispk of latest lists, up votes then id for hot lists. */
	private static long key(Joke j, boolean hot) {
		return hot ? j.fav * 100000L + j.id : j.id;
	}

	/**
	 * List n (1-3 text jokes, 4-6 picture jokes; n % 3: 1 latest, 2 hot, 0 featured, i.e. labelled
	 * top or hot). Hot lists take jokes of the period named by the blank parameter (d, w, m).
	 */
	Json jokes(Req r, String num) {
		int n = toInt(num, toInt(r.p("type"), 1));
		boolean pictures = n > 3;
		int mode = n % 3;
		final boolean hot = mode == 2;
		String period = r.p("");
		long since = now() - (period.equals("m") ? 30 : period.equals("w") ? 7 : 1) * 86400L;
		List<Joke> pool = new ArrayList<Joke>();
		for (Joke j : jokes) {
			if ((j.type != 1) == pictures && (mode != 0 || !j.label.isEmpty())
					&& (!hot || j.credate >= since))
				pool.add(j);
		}
		return jokeList(pool, hot, r.p("minid"), r.p("maxid"));
	}

	/** The user's own jokes, newest first, older than minid when given. */
	Json userJokes(Req r) {
		int uid = toInt(r.p("user"), -1);
		List<Joke> pool = new ArrayList<Joke>();
		for (Joke j : jokes)
			if (j.uid == uid)
				pool.add(j);
		return jokeList(pool, false, r.p("minid"), "");
	}

	/**
	 * One page, highest key first: minid asks for the keys below it, maxid for the keys above it
	 * (the page nearest to it), neither for the first page. Each item's redispk is its key.
	 */
	private Json jokeList(List<Joke> pool, final boolean hot, String minid, String maxid) {
		Collections.sort(pool, new Comparator<Joke>() {
			public int compare(Joke a, Joke b) {
				return Long.compare(key(b, hot), key(a, hot));
			}
		});
		long min = toLong(minid, Long.MAX_VALUE), max = toLong(maxid, Long.MIN_VALUE);
		List<Joke> page = new ArrayList<Joke>();
		for (Joke j : pool) {
			if (key(j, hot) < min && key(j, hot) > max)
				page.add(j);
		}
		List<Joke> out = max != Long.MIN_VALUE && min == Long.MAX_VALUE
				? page.subList(Math.max(0, page.size() - pageSize), page.size())
				: page.subList(0, Math.min(pageSize, page.size()));
		Json data = Json.arr();
		for (Joke j : out)
			data.add(jokeJson(j, key(j, hot)));
		return ok(data);
	}

	Json jokeJson(Joke j, long key) {
		int speak = 0;
		for (Comment c : comments)
			if (c.pid == j.id)
				speak++;
		return Json.obj().put("id", "" + j.id).put("title", j.title).put("ctext", j.ctext)
				.put("avatar", j.avatar).put("uname", j.uname).put("type", "" + j.type)
				.put("speak", "" + speak).put("fav", "" + j.fav).put("hate", "" + j.hate)
				.put("redispk", "" + key).put("cgraph", j.pics).put("credate", "" + j.credate)
				.put("width", "" + j.w).put("height", "" + j.h).put("ztid", "0").put("status", j.label);
	}

	/** One vote (action up or down) a joke and device. */
	Json vote(Req r) {
		Joke j = joke(r.p("pid"));
		String action = r.p("action");
		if (j == null)
			return Json.status(0, "No such joke");
		if (!action.equals("up") && !action.equals("down"))
			return Json.status(0, "Unknown action");
		if (!votes.add(j.id + "|" + r.p("cellid")))
			return Json.status(0, "Already voted");
		if (action.equals("up"))
			j.fav++;
		else
			j.hate++;
		return Json.status(1, "Vote counted").put("fav", "" + j.fav).put("hate", "" + j.hate);
	}

	/** A report: token is the Base64 of "id|device"; an unknown joke answers 404. */
	Object report(Req r) {
		String plain = "";
		try {
			plain = new String(Base64.getMimeDecoder().decode(r.p("token")), "UTF-8");
		} catch (IllegalArgumentException e) {
			// not Base64: no joke
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always there
		}
		Joke j = joke(plain.split("\\|")[0]);
		if (j == null)
			return new Reply(404, Json.status(0, "No such joke"));
		Integer count = reports.get(j.id);
		reports.put(j.id, count == null ? 1 : count + 1);
		return Json.status(1, "Report received");
	}

	/** A joke's comments, oldest first, after minid (a redispk). */
	Json comments(Req r) {
		int pid = toInt(r.p("pid"), -1);
		long after = toLong(r.p("minid"), 0);
		Json data = Json.arr();
		int n = 0;
		for (Comment c : comments) {
			if (c.pid == pid && c.id > after && n++ < pageSize)
				data.add(Json.obj().put("cid", "" + c.id).put("redispk", "" + c.id)
						.put("username", c.user).put("avatar", c.avatar).put("ctext", c.text)
						.put("credate", "" + c.credate));
		}
		return ok(data);
	}

	Object postComment(Req r) {
		Joke j = joke(r.p("pid"));
		String text = r.p("ctext").trim();
		if (j == null || text.isEmpty())
			return new Reply(400, Json.status(0, j == null ? "No such joke" : "Empty comment"));
		User u = user(r.p("uid"));
		String name = !r.p("nickname").isEmpty() ? r.p("nickname") : u != null ? u.nick : "Guest";
		addComment(j.id, name, u != null ? u.avatar : DEFAULT_AVATAR, text, now());
		return Json.status(1, "Comment posted");
	}

	/** A joke from the write screen (multipart): fields uid, title, type, ctext, seat, anonymity. */
	Json submit(Req r) {
		User u = user(r.p("uid"));
		int type = toInt(r.p("type"), 0);
		byte[] pic = r.file();
		String text = r.p("ctext").trim();
		if (u == null)
			return Json.status(0, "Please log in first");
		if (type < 1 || type > 4)
			return Json.status(0, "Unknown joke type");
		if (type == 1 && text.isEmpty())
			return Json.status(0, "The joke is empty");
		if (type != 1 && (pic == null || pic.length == 0))
			return Json.status(0, "The joke needs a picture");
		Joke j = newJoke(type, r.p("title").trim(), text, now());
		boolean anonymous = r.p("anonymity").equals("1");
		j.uid = u.uid;
		j.uname = anonymous ? "Anonymous" : u.nick;
		j.avatar = anonymous ? DEFAULT_AVATAR : u.avatar;
		if (type != 1) {
			String name = upload("j" + j.id, pic);
			int[] size = imageSize(pic);
			j.w = size[0];
			j.h = size[1];
			j.pics.add(name);
		}
		return Json.status(1, "Joke posted").put("data", jokeJson(j, j.id));
	}

	private String upload(String stem, byte[] data) {
		String ext = data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' ? ".gif"
				: data.length > 3 && data[1] == 'P' && data[2] == 'N' ? ".png" : ".jpg";
		String name = stem + "_" + nextUpload++ + ext;
		uploads.put(name, data);
		return name;
	}

	private static int[] imageSize(byte[] data) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
			if (img != null)
				return new int[] { img.getWidth(), img.getHeight() };
		} catch (IOException e) {
			// not a picture ImageIO reads
		}
		return new int[] { 200, 150 };
	}

	// ---- users ----

	private static Json userData(User u) {
		return Json.obj().put("uid", u.uid).put("uname", u.uname).put("upass", u.hash)
				.put("nickname", u.nick).put("email", u.email).put("avatar", u.avatar)
				.put("bind", u.email.isEmpty() ? 0 : 1);
	}

	private static Json userAnswer(User u, String msg) {
		return Json.status(1, msg).put("uid", u.uid).put("avatar", u.avatar).put("data", userData(u));
	}

	/** {name, hash} from the token (CommonUtil.buildAuthToken), else from plain uname and upass. */
	private static String[] credentials(Req r) {
		String[] t = decodeToken(r.p("token"));
		if (t != null)
			return t;
		if (r.p("uname").isEmpty() || r.p("upass").isEmpty())
			return null;
		return new String[] { r.p("uname"), hash(r.p("upass")) };
	}

	Json login(Req r) {
		String[] c = credentials(r);
		User u = c == null ? null : byName(c[0]);
		if (u == null || !u.hash.equals(c[1]))
			return Json.status(0, "Wrong name or password");
		return userAnswer(u, "Logged in");
	}

	Json register(Req r) {
		String[] c = credentials(r);
		if (c == null || c[0].trim().isEmpty())
			return Json.status(0, "Name and password are needed");
		if (byName(c[0]) != null)
			return Json.status(0, "That name is taken");
		String nick = r.p("nick").isEmpty() ? r.p("nickname") : r.p("nick");
		User u = addUser(c[0], c[1], nick.isEmpty() ? c[0] : nick);
		u.email = r.p("email");
		return userAnswer(u, "Registered");
	}

	/** Third-party sign-in: the same type and openid give the same user, else a new one. */
	Json thirdLogin(Req r) {
		String key = r.p("type") + "|" + r.p("openid");
		if (r.p("openid").isEmpty())
			return Json.status(0, "Sign-in failed");
		for (User u : users)
			if (u.thirdKey.equals(key))
				return userAnswer(u, "Logged in");
		User u = addUser("", "", r.p("nick"));
		u.uname = "tp" + u.uid;
		if (u.nick.isEmpty())
			u.nick = u.uname;
		u.thirdKey = key;
		if (r.p("avatar").startsWith("/"))
			u.avatar = r.p("avatar");
		return userAnswer(u, "Logged in");
	}

	Json userInfo(Req r) {
		User u = user(r.p("uid"));
		return u == null ? Json.status(0, "No such user") : userAnswer(u, "ok");
	}

	/** Changes of nick, newpass (already md5(salt + md5(password))), avatar and email. */
	Json change(Req r, String what) {
		User u = user(r.p("uid"));
		if (what.equals("logout"))
			return Json.status(1, "Logged out");
		if (what.equals("sendemail"))
			return isEmail(r.p("email")) ? Json.status(1, "Mail sent") : Json.status(0, "Invalid email");
		if (u == null)
			return Json.status(0, "No such user");
		if (what.equals("nick")) {
			if (r.p("nick").trim().isEmpty())
				return Json.status(0, "The nickname is empty");
			u.nick = r.p("nick").trim();
			return Json.status(1, "Nickname changed");
		}
		if (what.equals("password")) {
			if (r.p("newpass").isEmpty())
				return Json.status(0, "The password is empty");
			u.hash = r.p("newpass");
			return Json.status(1, "Password changed");
		}
		if (what.equals("avatar")) {
			byte[] pic = r.file();
			if (pic == null || pic.length == 0)
				return Json.status(0, "No picture");
			u.avatar = "/" + upload("a" + u.uid, pic);
			return Json.status(1, "Avatar changed").put("avatar", u.avatar).put("uid", u.uid);
		}
		if (what.equals("unbindemail")) {
			u.email = "";
			return Json.status(1, "Email unbound");
		}
		if (!isEmail(r.p("email")))
			return Json.status(0, "Invalid email");
		u.email = r.p("email");
		return Json.status(1, what.equals("bindemail") ? "Email bound" : "Email changed");
	}

	private static boolean isEmail(String s) {
		return s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	// ---- news ----

	Json newsList() {
		Json data = Json.arr();
		for (int i = news.size() - 1; i >= 0; i--) {
			News x = news.get(i);
			data.add(Json.obj().put("id", "" + x.id).put("redispk", "" + x.id).put("title", x.title)
					.put("intro", x.intro).put("logo", x.logo).put("author", x.author));
		}
		return ok(data);
	}

	/** An article by id: its fields and blocks (1 text, 2 picture, 3 GIF). */
	Object article(Req r, String b) {
		News x = null;
		int id = toInt(r.p("id"), -1);
		for (News n : news)
			if (n.id == id)
				x = n;
		if (x == null)
			return Json.status(0, "No such article");
		Json items = Json.arr();
		for (String[] block : x.blocks) {
			if (block[0].equals("1"))
				items.add(Json.obj().put("type", "1").put("content", block[1]));
			else
				items.add(Json.obj().put("type", block[1].endsWith(".gif") ? "3" : "2")
						.put("content", b + "/img/" + block[1]).put("width", block[2])
						.put("height", block[3]));
		}
		return ok(Json.obj().put("id", "" + x.id).put("title", x.title).put("ftitle", x.author)
				.put("credate", "" + x.credate).put("intro", x.intro).put("logo", x.logo)
				.put("item", items));
	}

	// ---- cartoons ----

	/** Subjects: "author" is the cover's URL (the app reads it as the picture), "logo" its name. */
	Json subjects(String b) {
		Json data = Json.arr();
		for (Subject s : subjects)
			data.add(Json.obj().put("id", s.id).put("title", s.title)
					.put("record_nums", s.chapters.size()).put("author", b + "/img/" + s.cover)
					.put("country", s.country).put("info", s.info).put("new", s.fresh)
					.put("logo", s.cover));
		return ok(data);
	}

	/** Chapters of subject tid, page p (from 0, as the app counts), CHAPTERS_PER_PAGE a page. */
	Object chapters(Req r, String b) {
		Subject s = null;
		for (Subject x : subjects)
			if (x.id == toInt(r.p("tid"), -1))
				s = x;
		if (s == null)
			return new Reply(404, Json.status(0, "No such subject"));
		int from = Math.max(0, toInt(r.p("p"), 0)) * CHAPTERS_PER_PAGE;
		Json data = Json.arr();
		for (int i = from; i < s.chapters.size() && i < from + CHAPTERS_PER_PAGE; i++)
			data.add(chapterJson(s.chapters.get(i), b));
		return ok(data);
	}

	/** A chapter: its logo by name (the app puts coverImageUrl before it), its pictures as URLs. */
	private static Json chapterJson(Chapter c, String b) {
		List<String> urls = new ArrayList<String>();
		for (String p : c.pics)
			urls.add(b + "/img/" + p);
		return Json.obj().put("id", c.id).put("title", c.title).put("logo", c.logo).put("cgraph", urls);
	}

	// ---- pictures and pages ----

	/** A picture by name; "name!160" is a still 160 wide. Uploads are served as they came. */
	Reply picture(String name) throws IOException {
		String clean = name.replaceFirst("^/+", "");
		int bang = clean.indexOf('!');
		if (bang >= 0)
			clean = clean.substring(0, bang);
		byte[] up = uploads.get(clean);
		if (up != null)
			return new Reply(200, clean.endsWith(".gif") ? "image/gif"
					: clean.endsWith(".png") ? "image/png" : "image/jpeg", up);
		int[] size = sizes.get(clean);
		if (size == null)
			return new Reply(404, "text/plain", "No such picture".getBytes("UTF-8"));
		boolean gif = bang < 0 && clean.endsWith(".gif");
		String key = bang < 0 ? clean : clean + "!";
		byte[] data = drawn.get(key);
		if (data == null) {
			data = gif ? Pictures.gif(clean, size[0], size[1]) : bang < 0
					? Pictures.png(clean, size[0], size[1])
					: Pictures.png(clean, 160, Math.max(1, size[1] * 160 / size[0]));
			drawn.put(key, data);
		}
		return new Reply(200, gif ? "image/gif" : "image/png", data);
	}

	/** The help, about and feedback pages (WebActivity); feedback takes a posted "text". */
	Reply page(String name, Req r) throws IOException {
		String body;
		if (name.equals("help"))
			body = "<h1>Help</h1><p>Pull down for newer jokes, pull up for older ones.</p>"
					+ "<p><a href=\"about\">About</a></p>";
		else if (name.equals("about"))
			body = "<h1>About</h1><p>Jokes, pictures, news and cartoons from the stub server.</p>"
					+ "<p><a href=\"help\">Help</a></p>";
		else if (!r.p("text").trim().isEmpty()) {
			feedback.add(r.p("text").trim());
			body = "<h1>Thanks</h1><p>Your feedback was received.</p>";
		} else
			body = "<h1>Feedback</h1><form method=\"post\" action=\"feedback.php\">"
					+ "<textarea name=\"text\"></textarea><input type=\"submit\" value=\"Send\"></form>";
		String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
				+ body + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
	}
}
