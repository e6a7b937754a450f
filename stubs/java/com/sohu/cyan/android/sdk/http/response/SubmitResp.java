// Stand-in for the comment service's SubmitResp (com.sohu.cyan): the id of the posted comment.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
	public long id;
}
