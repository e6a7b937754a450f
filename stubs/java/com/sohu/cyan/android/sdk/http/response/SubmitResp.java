// Stand-in for the comment service's SubmitResp (com.sohu.cyan): the answer to a posted comment.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
}
