/*
 * Holds every server address the app uses in one mutable object. Each derived field is computed
 * from baseUrl by a field initializer when an ApiUrls is constructed, and initializers run in
 * textual order. So the system property must be set before construction, and following a changed
 * base address needs a new instance. Fields without an initializer stay null until something
 * outside this class assigns them.
 */
package com.rensavan.jokes.model;

/**
 * The server's addresses. baseUrl is the one setting every request goes through
 * (system property "jokes.baseUrl"); parseConfig fills the rest from the server's config.
 */
public class ApiUrls {
	public static final String BASE_URL_PROPERTY = "jokes.baseUrl";

	/**
	 * Read once per instance. The relative paths below are appended without a separator, so a base
	 * given through the property must end in a slash.
	 */
	public String baseUrl = System.getProperty(BASE_URL_PROPERTY,
			"http://127.0.0.1:8765/");

	// from the config (JsonUtil.parseConfig)
	public String version = "";
	public String apkUrl = "";

	public String indexUrl;
	public String storyListUrl;
	public String storyContentListUrl;
	public String contentUrl;
	public String imageUrl;
	public String userJoinUrl;
	public String userPublishUrl;
	public String hotUrl;
	public String thruUrl;
	public String inspectUrl;

	public String zbaoContentUrl;
	public String zbaoListUrl;
	public String jokeListUrl;
	public String zbaoGroupUrl;

	/**
	 * This initializer sees baseUrl because baseUrl is declared above it. Assigning baseUrl later
	 * does not update this field or any other derived field.
	 */
	public String registerUrl = baseUrl + "reg";
	public String logoutUrl = baseUrl + "logout";
	public String appStartUrl;
	public String bindEmailUrl = baseUrl + "bindemail";
	public String unbindEmailUrl;
	public String forgotPasswordUrl;
	public String changeNickUrl = baseUrl + "nick";
	public String changeAvatarUrl = baseUrl + "avatar";

	public String adviceUrl;
	public String feedbackUrl;
	public String aboutUrl;

	public String diggUrl;
	public String reportUrl;
	public String favoriteUrl;
	public String upvoteUrl;

	public String usersPicUrl;
	public String tagsPicUrl;
	public String consPicUrl;
	public String dayPicUrl;
	public String dailyWapUrl;

	public String encodedValue = "";
	public boolean enabled;

	// fixed paths on the server
	public String jokeListType1Url = baseUrl + "list/1";
	public String jokeListType2Url = baseUrl + "list/2";
	public String jokeListType3Url = baseUrl + "list/3";
	public String jokeListType4Url = baseUrl + "list/4";
	public String jokeListType5Url = baseUrl + "list/5";
	public String jokeListType6Url = baseUrl + "list/6";
	public String firstTabUrl = baseUrl + "hot/1";
	public String hotTabUrl = baseUrl + "hot/2";
	public String thirdTabUrl = baseUrl + "hot/3";
	public String otherFirstTabUrl = baseUrl + "hot/4";
	public String otherHotTabUrl = baseUrl + "hot/5";
	public String otherThirdTabUrl = baseUrl + "hot/6";
	public String jokesByTypeUrl = baseUrl + "type";
	public String pathQueryUrl = baseUrl + "path";
	public String jokeActionUrl = baseUrl + "action";
	public String submitJokeUrl = baseUrl + "submit";
	public String commentsUrl = baseUrl + "comments";
	/**
	 * This holds the same address as commentsUrl but is a separate field, so editing the comments
	 * path means editing both lines.
	 */
	public String commentListUrl = baseUrl + "comments";
	public String postCommentUrl = baseUrl + "comment";
	public String noticesUrl = baseUrl + "notices";
	public String registerDeviceUrl = baseUrl + "device";
	public String userJokesUrl = baseUrl + "userjokes";
	public String userInfoUrl = baseUrl + "userinfo";
	public String updatePasswordUrl = baseUrl + "password";
	public String sendEmailUrl = baseUrl + "sendemail";
	public String changeEmailUrl = baseUrl + "changeemail";
	public String thirdPartyLoginUrl = baseUrl + "thirdlogin";
	public String cellInfoUrl = baseUrl + "cellinfo";
	public String cellListUrl = baseUrl + "celllist";

	/**
	 * The base addresses that end in a slash are prefixes that a file name is appended to, as
	 * UserInfo.getAvatarUrl does with avatarBaseUrl.
	 */
	public String imageBaseUrl = baseUrl + "img/";
	public String avatarBaseUrl = baseUrl + "avatars/";
	public String newsImageBaseUrl = baseUrl + "newsimg/";
	public String coverImageUrl = baseUrl + "cover/";
}
