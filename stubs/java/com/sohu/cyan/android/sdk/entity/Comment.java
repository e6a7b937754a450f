// Stand-in for the comment service's Comment entity (com.sohu.cyan): one comment or reply, with
// its author and, for a comment, the replies under it (newest first).
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class Comment {
	public long comment_id;
	public String content;
	/** Milliseconds since the epoch. */
	public long create_time;
	public String ip_location;
	public Passport passport;
	public List<Comment> comments = new ArrayList<Comment>();
}
