// Stand-in for the comment service's client (com.sohu.cyan). It keeps topics (one per article
// source id), comments and replies in this process's memory, counts them, and answers each
// listener on the main thread; a failure reaches onRequestFailed with a CyanException.
//
//   CyanSdk.getInstance(context)
//   loadTopic(sourceId, title, listener)           TopicLoadResp.topic_id, the topic made on first use
//   getCommentCount(topicId, listener)             TopicCountResp.count, comments plus replies
//   getTopicComments(topicId, pageSize, pageNo, listener)
//                                                  TopicCommentsResp.comments, page pageNo (from 1),
//                                                  newest first, each with its replies, newest first
//   submitComment(topicId, content, replyId, nickname, avatarUrl, listener)
//                                                  SubmitResp; replyId 0 posts a comment, else a
//                                                  reply under that comment (a reply's id: its comment)
// Unknown topics or comments and empty content fail.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real comment service's client, which sends these requests over the network, nothing
 * here leaves the process: comments posted are gone when it ends and no other device sees them.
 */
public class CyanSdk {
	private static CyanSdk instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, Long> topicIds = new HashMap<String, Long>();
	private final Map<Long, List<Comment>> topics = new HashMap<Long, List<Comment>>();
	/** Each comment's id to the comment it sits under (itself for a comment). */
	private final Map<Long, Comment> roots = new HashMap<Long, Comment>();
	private long nextId = 1;

	public static synchronized CyanSdk getInstance(Context context) {
		if (instance == null) {
			instance = new CyanSdk();
		}
		return instance;
	}

	public synchronized void loadTopic(String sourceId, String title,
			CyanRequestListener<TopicLoadResp> listener) {
		if (sourceId == null) {
			fail(listener, "no source id");
			return;
		}
		Long id = topicIds.get(sourceId);
		if (id == null) {
			id = nextId++;
			topicIds.put(sourceId, id);
			topics.put(id, new ArrayList<Comment>());
		}
		TopicLoadResp resp = new TopicLoadResp();
		resp.topic_id = id;
		succeed(listener, resp);
	}

	public synchronized void getCommentCount(long topicId,
			CyanRequestListener<TopicCountResp> listener) {
		List<Comment> list = topics.get(topicId);
		if (list == null) {
			fail(listener, "no topic " + topicId);
			return;
		}
		TopicCountResp resp = new TopicCountResp();
		for (Comment c : list) {
			resp.count += 1 + c.comments.size();
		}
		succeed(listener, resp);
	}

	public synchronized void getTopicComments(long topicId, int pageSize, int pageNo,
			CyanRequestListener<TopicCommentsResp> listener) {
		List<Comment> list = topics.get(topicId);
		if (list == null) {
			fail(listener, "no topic " + topicId);
			return;
		}
		TopicCommentsResp resp = new TopicCommentsResp();
		int from = Math.max(pageNo - 1, 0) * pageSize;
		for (int i = from; i < list.size() && i < from + pageSize; i++) {
			Comment c = list.get(i);
			Comment copy = new Comment();
			copy.comment_id = c.comment_id;
			copy.content = c.content;
			copy.create_time = c.create_time;
			copy.ip_location = c.ip_location;
			copy.passport = c.passport;
			copy.comments.addAll(c.comments);
			resp.comments.add(copy);
		}
		succeed(listener, resp);
	}

	public synchronized void submitComment(long topicId, String content, long replyId,
			String nickname, String avatarUrl, CyanRequestListener<SubmitResp> listener) {
		List<Comment> list = topics.get(topicId);
		if (list == null) {
			fail(listener, "no topic " + topicId);
			return;
		}
		if (content == null || content.trim().length() == 0) {
			fail(listener, "empty comment");
			return;
		}
		Comment root = null;
		if (replyId != 0) {
			root = roots.get(replyId);
			if (root == null || !list.contains(root)) {
				fail(listener, "no comment " + replyId);
				return;
			}
		}
		Comment c = new Comment();
		c.comment_id = nextId++;
		c.content = content;
		c.create_time = System.currentTimeMillis();
		c.ip_location = "";
		c.passport = new Passport();
		c.passport.nickname = nickname;
		c.passport.img_url = avatarUrl;
		if (root == null) {
			list.add(0, c);
			roots.put(c.comment_id, c);
		} else {
			root.comments.add(0, c);
			roots.put(c.comment_id, root);
		}
		succeed(listener, new SubmitResp());
	}

	private <T> void succeed(final CyanRequestListener<T> listener, final T resp) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestSucceeded(resp);
			}
		});
	}

	private void fail(final CyanRequestListener<?> listener, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFailed(new CyanException(message));
			}
		});
	}
}
