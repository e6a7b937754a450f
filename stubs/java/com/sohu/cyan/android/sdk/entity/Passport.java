// Stand-in for the comment service's author record (com.sohu.cyan): the name and avatar shown
// with a comment.
package com.sohu.cyan.android.sdk.entity;

public class Passport {
	public String nickname;
	public String img_url;
}
