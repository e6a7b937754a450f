package com.rensavan.jokes;

/**
 * Each field is a view or item identifier for lookups such as findViewById. A name here must match
 * the id used in layouts exactly, and each value must stay unique within this class. The values
 * can change when ids are added or removed, so they should not be stored outside the running app,
 * for example in preferences or saved files.
 */
public final class R$id {
    /**
     * The 260 fields take the 260 values from 2131034112 to 2131034371, one value each.
     * action_settings holds the top value. Because every field is a static final int, Java copies
     * the number into each class that reads it when that class is compiled. Changing a value here
     * without recompiling those readers leaves them using the old number. Being constants also
     * lets these fields serve as switch case labels.
     */
    public static final int action_settings = 2131034371;
    public static final int actionbarLayout = 2131034315;
    public static final int atDescTextView = 2131034327;
    public static final int atLayout = 2131034322;
    public static final int atTextView = 2131034326;
    public static final int backImageView = 2131034330;
    /**
     * Short generic names such as both, left, right, margin, flip, rotate and fullscreen are ids
     * like any other. A view declared with the same name elsewhere would share the same field and
     * value.
     */
    public static final int both = 2131034115;
    public static final int btn_back_change_info = 2131034133;
    public static final int btn_cancel = 2131034314;
    public static final int btn_collent_content = 2131034200;
    public static final int btn_collent_joke = 2131034263;
    public static final int btn_comment_joke = 2131034261;
    public static final int btn_down_joke = 2131034260;
    public static final int btn_layout_change_et = 2131034242;
    public static final int btn_left_content = 2131034194;
    public static final int btn_logout = 2131034240;
    public static final int btn_ok_change_info = 2131034135;
    public static final int btn_pick_photo = 2131034313;
    public static final int btn_right_content = 2131034196;
    public static final int btn_save_content = 2131034198;
    public static final int btn_share = 2131034151;
    public static final int btn_share_content = 2131034199;
    public static final int btn_share_joke = 2131034262;
    public static final int btn_take_photo = 2131034312;
    public static final int btn_tip_joke = 2131034259;
    public static final int cartoon_fragment = 2131034158;
    public static final int cartoon_subject_item_img = 2131034185;
    public static final int checkedImageView = 2131034335;
    public static final int closeImageView = 2131034319;
    public static final int content_pager = 2131034192;
    public static final int detail_pager = 2131034141;
    public static final int dialog_edit_email = 2131034172;
    public static final int dialog_execute = 2131034173;
    public static final int dialog_layout = 2131034311;
    /**
     * disabled holds the lowest value, 2131034112. pullFromStart, pullFromEnd, both, manualOnly,
     * pullDownFromTop, pullUpFromBottom, rotate and flip follow in that order, at 2131034113
     * through 2131034120.
     */
    public static final int disabled = 2131034112;
    public static final int divider = 2131034320;
    public static final int ed_uc_edit_nickname = 2131034238;
    public static final int edit_comment = 2131034268;
    public static final int et_change_info = 2131034136;
    public static final int et_content_comment = 2131034243;
    public static final int et_content_write_joke = 2131034178;
    public static final int et_layout_change_et = 2131034241;
    public static final int et_title_write_joke = 2131034177;
    /**
     * fb_reply_item_view_line and fb_reply_item_view_tag are separate ids from
     * umeng_fb_reply_item_view_line and umeng_fb_reply_item_view_tag (2131034352, 2131034351).
     * Without the prefix a lookup finds a different view.
     */
    public static final int fb_reply_item_view_line = 2131034359;
    public static final int fb_reply_item_view_tag = 2131034358;
    public static final int fl_inner = 2131034305;
    public static final int fl_item_comment = 2131034294;
    public static final int fl_more = 2131034191;
    public static final int fl_sub_floor_hide = 2131034303;
    public static final int fl_sub_floor_show = 2131034299;
    public static final int fl_tv_content = 2131034302;
    public static final int fl_tv_floor_num = 2131034301;
    public static final int fl_tv_showall = 2131034304;
    public static final int fl_tv_uname = 2131034300;
    public static final int flip = 2131034120;
    public static final int fragment_content = 2131034137;
    public static final int fullscreen = 2131034132;
    public static final int gif_image = 2131034139;
    public static final int gif_item_news_detail = 2131034298;
    /**
     * gridView and gridview differ only in case and hold different values (2131034332 and
     * 2131034121). Using one in place of the other finds a different view, or none.
     */
    public static final int gridView = 2131034332;
    public static final int gridview = 2131034121;
    public static final int hScrollView = 2131034324;
    public static final int imageRemoveBtn = 2131034329;
    public static final int imageView = 2131034328;
    public static final int imagesLinearLayout = 2131034325;
    public static final int img_anonymous_write_joke = 2131034184;
    public static final int img_collent_content = 2131034201;
    public static final int img_content_joke = 2131034256;
    public static final int img_head = 2131034289;
    public static final int img_head_comment = 2131034282;
    public static final int img_head_joke = 2131034250;
    public static final int img_head_login_me = 2131034214;
    public static final int img_item_news_detail = 2131034297;
    public static final int img_loc_write_joke = 2131034183;
    public static final int img_logo_item_news = 2131034287;
    public static final int img_pic_write_joke = 2131034182;
    public static final int img_take_pic_write_joke = 2131034181;
    public static final int img_write_joke = 2131034179;
    public static final int inc = 2131034174;
    public static final int include = 2131034203;
    public static final int iv_detail_item_logo = 2131034187;
    public static final int iv_user_icon = 2131034236;
    public static final int joke_fragment = 2131034140;
    public static final int joke_pager = 2131034204;
    public static final int layout_menu = 2131034336;
    public static final int left = 2131034129;
    public static final int listview = 2131034148;
    public static final int ll_bottom_content = 2131034197;
    public static final int ll_comment_title = 2131034264;
    public static final int ll_content = 2131034293;
    public static final int ll_image = 2131034138;
    public static final int ll_user = 2131034235;
    public static final int login_close = 2131034208;
    public static final int login_enter = 2131034211;
    public static final int login_forget = 2131034213;
    public static final int login_input_name = 2131034209;
    public static final int login_input_pawd = 2131034210;
    public static final int login_register = 2131034212;
    public static final int login_third_qq = 2131034144;
    public static final int login_third_sina = 2131034143;
    public static final int login_user_icon = 2131034142;
    public static final int logoImageView = 2131034333;
    public static final int lv_comment = 2131034205;
    public static final int lv_hot_joke = 2131034206;
    public static final int lv_my_collent = 2131034226;
    public static final int lv_my_post = 2131034227;
    public static final int lv_new_joke = 2131034207;
    public static final int lv_news = 2131034228;
    public static final int lv_news_detail = 2131034149;
    public static final int mainRelLayout = 2131034316;
    public static final int manualOnly = 2131034116;
    public static final int margin = 2131034131;
    public static final int mine_fragment = 2131034145;
    public static final int nameTextView = 2131034334;
    public static final int news_fragment = 2131034146;
    public static final int okImageView = 2131034331;
    public static final int pb_web = 2131034176;
    public static final int photo_fragment = 2131034152;
    public static final int popup_lv = 2131034269;
    public static final int pullDownFromTop = 2131034117;
    public static final int pullFromEnd = 2131034114;
    public static final int pullFromStart = 2131034113;
    public static final int pullUpFromBottom = 2131034118;
    public static final int pull_to_refresh_image = 2131034306;
    public static final int pull_to_refresh_progress = 2131034307;
    public static final int pull_to_refresh_sub_text = 2131034309;
    public static final int pull_to_refresh_text = 2131034308;
    public static final int register_back_login = 2131034234;
    public static final int register_close = 2131034229;
    public static final int register_enter = 2131034233;
    public static final int register_input_name = 2131034231;
    public static final int register_input_pawd = 2131034232;
    public static final int register_user_icon = 2131034230;
    public static final int right = 2131034130;
    public static final int right_item_img = 2131034189;
    public static final int right_item_tv = 2131034190;
    public static final int right_menu_lv = 2131034310;
    public static final int rl_top_content = 2131034193;
    public static final int rotate = 2131034119;
    public static final int scrollview = 2131034123;
    public static final int selected_view = 2131034124;
    /**
     * slidingmenumain is also a layout name in R$layout, with value 2130903100 there. Passing the
     * layout constant where a view id is expected, or the reverse, finds nothing.
     */
    public static final int slidingmenumain = 2131034337;
    public static final int story_list_grid = 2131034202;
    public static final int subject_list_item_txt = 2131034186;
    public static final int swithc_comment_me = 2131034223;
    public static final int swithc_examine_me = 2131034222;
    public static final int textCounterTextView = 2131034323;
    public static final int textEditText = 2131034321;
    public static final int titleEditText = 2131034318;
    public static final int titleLayout = 2131034317;
    public static final int title_layer_menu = 2131034125;
    public static final int title_layer_publish = 2131034126;
    public static final int top_title_pager_left = 2131034272;
    public static final int top_title_pager_right = 2131034277;
    public static final int top_title_pager_slider = 2131034276;
    public static final int top_title_pager_tv1 = 2131034273;
    public static final int top_title_pager_tv2 = 2131034274;
    public static final int top_title_pager_tv3 = 2131034275;
    public static final int top_title_right_comment = 2131034281;
    public static final int top_title_text_left = 2131034278;
    public static final int top_title_text_mid = 2131034279;
    public static final int top_title_text_right = 2131034280;
    public static final int tv_about_our = 2131034225;
    public static final int tv_accusation_joke = 2131034253;
    public static final int tv_address = 2131034291;
    public static final int tv_author_item_news = 2131034286;
    public static final int tv_cache_size_me = 2131034221;
    public static final int tv_check_update_me = 2131034219;
    public static final int tv_clear_cache_me = 2131034220;
    public static final int tv_content = 2131034295;
    public static final int tv_content_comment = 2131034284;
    public static final int tv_content_joke = 2131034255;
    public static final int tv_cut_line1 = 2131034246;
    public static final int tv_cut_line2 = 2131034248;
    public static final int tv_date = 2131034292;
    public static final int tv_day_hot = 2131034247;
    public static final int tv_detail_item_title = 2131034188;
    public static final int tv_edit_comment = 2131034150;
    public static final int tv_edit_user = 2131034216;
    public static final int tv_feedback_me = 2131034224;
    public static final int tv_intro_item_news = 2131034288;
    public static final int tv_is_gif_joke = 2131034258;
    public static final int tv_item_news_detail = 2131034296;
    public static final int tv_loc_write_joke = 2131034180;
    public static final int tv_login_me = 2131034215;
    public static final int tv_month_hot = 2131034249;
    public static final int tv_my_collent_me = 2131034218;
    public static final int tv_my_post_me = 2131034217;
    public static final int tv_name_comment = 2131034283;
    public static final int tv_name_joke = 2131034251;
    public static final int tv_send_comment = 2131034244;
    public static final int tv_show_all = 2131034257;
    public static final int tv_tab_joke = 2131034153;
    public static final int tv_tab_me = 2131034157;
    public static final int tv_tab_news = 2131034155;
    public static final int tv_tab_photo = 2131034154;
    public static final int tv_tab_serialize = 2131034156;
    public static final int tv_time_joke = 2131034252;
    public static final int tv_time_top_news_detail = 2131034271;
    public static final int tv_tips = 2131034147;
    public static final int tv_title_change_info = 2131034134;
    public static final int tv_title_content = 2131034195;
    public static final int tv_title_item_news = 2131034285;
    public static final int tv_title_joke = 2131034254;
    public static final int tv_title_top_news_detail = 2131034270;
    public static final int tv_uc_bind_email = 2131034239;
    public static final int tv_uname = 2131034290;
    public static final int tv_user_nick = 2131034237;
    public static final int tv_week_hot = 2131034245;
    public static final int txt_close = 2131034265;
    public static final int txt_reply = 2131034266;
    public static final int txt_send = 2131034267;
    public static final int umeng_fb_action_collapse = 2131034344;
    public static final int umeng_fb_audio_dialog_count_down_tag_tv = 2131034342;
    public static final int umeng_fb_audio_dialog_count_down_tv = 2131034340;
    public static final int umeng_fb_audio_dialog_count_tv = 2131034341;
    public static final int umeng_fb_audio_dialog_layout = 2131034339;
    /**
     * umeng_fb_contact_spinner is also a layout name, holding 2130903104 in R$layout. The two
     * constants are not interchangeable.
     */
    public static final int umeng_fb_contact_spinner = 2131034353;
    public static final int umeng_fb_contact_title = 2131034343;
    public static final int umeng_fb_container = 2131034338;
    public static final int umeng_fb_image_detail_imageview = 2131034349;
    public static final int umeng_fb_input_layout = 2131034350;
    public static final int umeng_fb_keyboard_tag_btn = 2131034360;
    public static final int umeng_fb_plus_btn = 2131034357;
    public static final int umeng_fb_record_btn = 2131034361;
    public static final int umeng_fb_record_tag_btn = 2131034356;
    public static final int umeng_fb_reply_audio_duration = 2131034365;
    public static final int umeng_fb_reply_audio_layout = 2131034363;
    public static final int umeng_fb_reply_audio_play_anim = 2131034364;
    public static final int umeng_fb_reply_content = 2131034368;
    public static final int umeng_fb_reply_content_layout = 2131034362;
    public static final int umeng_fb_reply_date = 2131034366;
    public static final int umeng_fb_reply_image = 2131034369;
    public static final int umeng_fb_reply_item_view_line = 2131034352;
    public static final int umeng_fb_reply_item_view_tag = 2131034351;
    public static final int umeng_fb_reply_list = 2131034348;
    public static final int umeng_fb_resend = 2131034367;
    public static final int umeng_fb_send_btn = 2131034354;
    public static final int umeng_fb_send_content = 2131034355;
    public static final int umeng_fb_send_layout = 2131034346;
    public static final int umeng_fb_spinnerTarget = 2131034345;
    public static final int umeng_fb_swipe_container = 2131034347;
    public static final int umeng_fb_welcome_info = 2131034370;
    public static final int usercenter_binding_emailname = 2131034165;
    public static final int usercenter_binding_weiboname = 2131034167;
    public static final int usercenter_change_pwd = 2131034163;
    public static final int usercenter_dialog_left = 2131034170;
    public static final int usercenter_dialog_title = 2131034171;
    public static final int usercenter_edit_nickname = 2131034162;
    public static final int usercenter_email_binding = 2131034164;
    public static final int usercenter_exit_login = 2131034169;
    public static final int usercenter_title_left = 2131034159;
    public static final int usercenter_user_icon = 2131034160;
    public static final int usercenter_username = 2131034161;
    public static final int usercenter_weibo_binding = 2131034166;
    public static final int usercenter_weibo_isbinding = 2131034168;
    /**
     * Keys passed to View.setTag(int, Object) must be app resource ids, or Android rejects them.
     * Ids such as these two meet that rule, whereas arbitrary ints do not.
     */
    public static final int view_tag_cache = 2131034127;
    public static final int view_tag_data = 2131034128;
    public static final int webview = 2131034122;
    public static final int wv_web = 2131034175;

    /**
     * Instances carry no state; every member is static.
     */
    public R$id() {
    }
}
