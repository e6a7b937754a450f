// Stand-in for the comment service's TopicCommentsResp (com.sohu.cyan): one page of a topic's
// comments, newest first, each carrying its replies.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentsResp {
	public List<Comment> comments = new ArrayList<Comment>();
}
