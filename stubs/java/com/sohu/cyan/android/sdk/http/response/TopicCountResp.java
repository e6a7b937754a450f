// Stand-in for the comment service's TopicCountResp (com.sohu.cyan): comments and replies of a topic.
package com.sohu.cyan.android.sdk.http.response;

public class TopicCountResp {
	public int count;
}
