// Stand-in for the comment service's TopicLoadResp (com.sohu.cyan): the topic of an article.
package com.sohu.cyan.android.sdk.http.response;

public class TopicLoadResp {
	public long topic_id;
}
