package com.rensavan.jokes;

/**
 * Each field is a layout resource identifier for setContentView or inflation. The 74 fields take
 * consecutive values in name order, from activity_change_info at 2130903040 to
 * umeng_fb_welcome_item at 2130903113. These values sit in a different range from the ids in R$id.
 */
public final class R$layout {
    public static final int activity_change_info = 2130903040;
    public static final int activity_content = 2130903041;
    public static final int activity_image = 2130903042;
    public static final int activity_joke = 2130903043;
    public static final int activity_joke_detail = 2130903044;
    public static final int activity_login = 2130903045;
    public static final int activity_mine = 2130903046;
    public static final int activity_news = 2130903047;
    public static final int activity_news_comment = 2130903048;
    public static final int activity_news_deltail = 2130903049;
    public static final int activity_photo = 2130903050;
    public static final int activity_root = 2130903051;
    public static final int activity_serialize = 2130903052;
    public static final int activity_splash = 2130903053;
    public static final int activity_user_center_change = 2130903054;
    public static final int activity_user_center_email = 2130903055;
    public static final int activity_web = 2130903056;
    public static final int activity_write_joke = 2130903057;
    public static final int cell_cartoon_subject = 2130903058;
    public static final int cell_detail = 2130903059;
    public static final int cell_right = 2130903060;
    public static final int fragment_cartoon_content = 2130903061;
    public static final int fragment_cartoon_subjects = 2130903062;
    public static final int fragment_joke = 2130903063;
    public static final int fragment_joke_detail = 2130903064;
    public static final int fragment_joke_hot = 2130903065;
    public static final int fragment_joke_new = 2130903066;
    public static final int fragment_login = 2130903067;
    public static final int fragment_mine = 2130903068;
    public static final int fragment_mine_fav = 2130903069;
    public static final int fragment_mypost = 2130903070;
    public static final int fragment_news = 2130903071;
    public static final int fragment_news_hall = 2130903072;
    public static final int fragment_register = 2130903073;
    public static final int fragment_usercenter = 2130903074;
    public static final int layout_change_et = 2130903075;
    public static final int layout_comment = 2130903076;
    public static final int layout_day_month = 2130903077;
    public static final int layout_joke = 2130903078;
    public static final int layout_news_comment = 2130903079;
    public static final int layout_popup = 2130903080;
    public static final int layout_top_news_detail = 2130903081;
    public static final int layout_top_title_pager = 2130903082;
    public static final int layout_top_title_text = 2130903083;
    public static final int list_item_comment = 2130903084;
    public static final int list_item_news = 2130903085;
    public static final int list_item_news_comment = 2130903086;
    public static final int list_item_news_detail = 2130903087;
    public static final int list_item_sub_floor = 2130903088;
    public static final int pull_to_refresh_header_horizontal = 2130903089;
    public static final int pull_to_refresh_header_vertical = 2130903090;
    public static final int right_menu = 2130903091;
    public static final int select_pic_layout = 2130903092;
    public static final int skyblue_editpage = 2130903093;
    public static final int skyblue_editpage_at_layout = 2130903094;
    public static final int skyblue_editpage_inc_image_layout = 2130903095;
    public static final int skyblue_share_actionbar = 2130903096;
    public static final int skyblue_share_platform_list = 2130903097;
    public static final int skyblue_share_platform_list_item = 2130903098;
    public static final int slidingmenulayer = 2130903099;
    /**
     * slidingmenumain here is a layout and differs from the view id R$id.slidingmenumain
     * (2131034337). Passing this value to findViewById finds no view.
     */
    public static final int slidingmenumain = 2130903100;
    public static final int umeng_fb_activity_conversation = 2130903101;
    public static final int umeng_fb_audio_dialog = 2130903102;
    public static final int umeng_fb_contact = 2130903103;
    /**
     * This layout shares its name with the view id R$id.umeng_fb_contact_spinner (2131034353).
     * Each constant belongs only to its own kind of lookup.
     */
    public static final int umeng_fb_contact_spinner = 2130903104;
    public static final int umeng_fb_fragment = 2130903105;
    public static final int umeng_fb_image_dialog = 2130903106;
    public static final int umeng_fb_input_contact = 2130903107;
    public static final int umeng_fb_input_conversation = 2130903108;
    public static final int umeng_fb_input_conversation_audio = 2130903109;
    public static final int umeng_fb_reply_item_audio = 2130903110;
    public static final int umeng_fb_reply_item_image = 2130903111;
    public static final int umeng_fb_reply_item_text = 2130903112;
    public static final int umeng_fb_welcome_item = 2130903113;

    /**
     * Instances carry no state; every member is static.
     */
    public R$layout() {
    }
}
