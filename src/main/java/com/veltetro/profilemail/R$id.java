/*
 * Holds a flat table of public static final int constants and nothing else: no methods, no mutable
 * state, and no order in which anything has to be called. Names are sorted in plain character-code
 * order, so uppercase letters and digits come before the underscore, and the underscore comes
 * before lowercase letters. The values climb by one per entry from 0x7f0a01f1 to 0x7f0a03b2, and
 * every one shares the 0x7f0a prefix, so only the low sixteen bits differ. Each field is a
 * compile-time constant, so a class that reads one gets the literal copied into its own class
 * file, and an edited value here only reaches classes recompiled against it.
 */
package com.veltetro.profilemail;

/**
 * Being final, the class cannot be subclassed. With no constructor declared, Java still supplies a
 * public no-argument one, but an instance would carry no state because every member is static, so
 * reading a field through the class name, as R$id.confirm giving 0x7f0a0209, is the only use the
 * fields have. Because the values are constant expressions, they can also serve as case labels in
 * a switch over an int.
 */
public final class R$id {
    /**
     * First entry of the run, at 0x7f0a01f1. Its low sixteen bits, 0x01f1, equal 497, and each
     * later entry adds one, so the constant n places further down holds 497 + n in its low half.
     * All values are positive ints because the top byte 0x7f leaves the sign bit clear.
     */
    public static final int common_toolbar_create = 0x7f0a01f1;
    public static final int common_toolbar_deleted = 0x7f0a01f2;
    public static final int common_toolbar_div_line = 0x7f0a01f3;
    public static final int common_toolbar_done = 0x7f0a01f4;
    public static final int common_toolbar_layout = 0x7f0a01f5;
    public static final int common_toolbar_left = 0x7f0a01f6;
    public static final int common_toolbar_left_main = 0x7f0a01f7;
    public static final int common_toolbar_left_text = 0x7f0a01f8;
    public static final int common_toolbar_left_text_main = 0x7f0a01f9;
    public static final int common_toolbar_main = 0x7f0a01fa;
    public static final int common_toolbar_menu = 0x7f0a01fb;
    public static final int common_toolbar_menu2 = 0x7f0a01fc;
    public static final int common_toolbar_menu_main = 0x7f0a01fd;
    public static final int common_toolbar_more = 0x7f0a01fe;
    public static final int common_toolbar_position = 0x7f0a01ff;
    /**
     * The step from common_toolbar_position at 0x7f0a01ff to this entry at 0x7f0a0200 carries into
     * the third byte, which shows the counter is one sixteen-bit field rather than a byte that
     * wraps. Any renumbering has to carry the same way, or two names end up with equal values.
     */
    public static final int common_toolbar_right_layout = 0x7f0a0200;
    public static final int common_toolbar_right_text = 0x7f0a0201;
    public static final int common_toolbar_right_text_main = 0x7f0a0202;
    public static final int common_toolbar_right_view = 0x7f0a0203;
    public static final int common_toolbar_save = 0x7f0a0204;
    public static final int common_toolbar_timer_layout = 0x7f0a0205;
    public static final int common_toolbar_title = 0x7f0a0206;
    public static final int common_toolbar_title_main = 0x7f0a0207;
    /**
     * Worked check of the numbering: complete_count is 23 places after the first constant, and
     * 0x0208 minus 0x01f1 is 520 minus 497, which is 23, so no value is skipped in between.
     */
    public static final int complete_count = 0x7f0a0208;
    public static final int confirm = 0x7f0a0209;
    public static final int connection_status = 0x7f0a020a;
    public static final int constellation = 0x7f0a020b;
    public static final int constellation_age = 0x7f0a020c;
    public static final int constellation_layout = 0x7f0a020d;
    /**
     * constraintLayout and constraint_layout are two separate constants with separate values,
     * 0x7f0a020e and 0x7f0a020f. The camel-case one comes first because uppercase L (0x4C) sorts
     * below the underscore (0x5F). Neither is an alias of the other, so code has to use the exact
     * spelling whose value it needs.
     */
    public static final int constraintLayout = 0x7f0a020e;
    public static final int constraint_layout = 0x7f0a020f;
    public static final int contact_us = 0x7f0a0210;
    public static final int container = 0x7f0a0211;
    public static final int container_et = 0x7f0a0212;
    public static final int content = 0x7f0a0213;
    public static final int contentPanel = 0x7f0a0214;
    public static final int content_container = 0x7f0a0215;
    public static final int content_edit = 0x7f0a0216;
    public static final int content_head = 0x7f0a0217;
    public static final int content_layout = 0x7f0a0218;
    public static final int content_textview = 0x7f0a0219;
    public static final int content_zishu = 0x7f0a021a;
    public static final int coordinator = 0x7f0a021b;
    public static final int copy_steamer = 0x7f0a021c;
    public static final int count_down = 0x7f0a021d;
    public static final int count_lay = 0x7f0a021e;
    public static final int count_number = 0x7f0a021f;
    public static final int country_name = 0x7f0a0220;
    public static final int cover = 0x7f0a0221;
    public static final int create_circle_desc = 0x7f0a0222;
    /**
     * The create_circle_ names from here through create_circle_viewpager form a block of 31
     * constants, 0x7f0a0223 to 0x7f0a0241. 0x241 minus 0x223 is 30 steps, which matches 31 entries
     * with no gaps.
     */
    public static final int create_circle_fragment_item_edit_layout = 0x7f0a0223;
    public static final int create_circle_fragment_item_head = 0x7f0a0224;
    public static final int create_circle_fragment_item_input = 0x7f0a0225;
    public static final int create_circle_fragment_item_title = 0x7f0a0226;
    public static final int create_circle_fragment_layout = 0x7f0a0227;
    /**
     * layout1, layout2 and layout3 sort by their trailing digit, and layout3_toplayout follows
     * layout3 because a name that is a prefix of another sorts before it. The values 0x7f0a0228
     * through 0x7f0a022b keep that order.
     */
    public static final int create_circle_fragment_layout1 = 0x7f0a0228;
    public static final int create_circle_fragment_layout2 = 0x7f0a0229;
    public static final int create_circle_fragment_layout3 = 0x7f0a022a;
    public static final int create_circle_fragment_layout3_toplayout = 0x7f0a022b;
    public static final int create_circle_fragment_longpress_imageview = 0x7f0a022c;
    public static final int create_circle_fragment_longpress_text = 0x7f0a022d;
    public static final int create_circle_fragment_private_swith = 0x7f0a022e;
    public static final int create_circle_fragment_subtitle = 0x7f0a022f;
    public static final int create_circle_indicator = 0x7f0a0230;
    public static final int create_circle_intro_edittext = 0x7f0a0231;
    public static final int create_circle_item_head = 0x7f0a0232;
    public static final int create_circle_item_selected = 0x7f0a0233;
    public static final int create_circle_item_title = 0x7f0a0234;
    public static final int create_circle_item_topview = 0x7f0a0235;
    public static final int create_circle_line1 = 0x7f0a0236;
    public static final int create_circle_line2 = 0x7f0a0237;
    public static final int create_circle_line3 = 0x7f0a0238;
    public static final int create_circle_next = 0x7f0a0239;
    public static final int create_circle_notice = 0x7f0a023a;
    public static final int create_circle_notice_img = 0x7f0a023b;
    public static final int create_circle_notice_layout = 0x7f0a023c;
    public static final int create_circle_tips_layout = 0x7f0a023d;
    public static final int create_circle_title = 0x7f0a023e;
    public static final int create_circle_toolbar = 0x7f0a023f;
    public static final int create_circle_toolbar_div_line = 0x7f0a0240;
    public static final int create_circle_viewpager = 0x7f0a0241;
    /**
     * create_global opens a second creation block at 0x7f0a0242. 0x0242 is 578, and 578 minus 497
     * is 81, matching its distance of 81 places from the first constant.
     */
    public static final int create_global = 0x7f0a0242;
    public static final int create_global_copy = 0x7f0a0243;
    public static final int create_global_edittext = 0x7f0a0244;
    public static final int create_global_head = 0x7f0a0245;
    public static final int create_global_head_desc = 0x7f0a0246;
    public static final int create_global_into = 0x7f0a0247;
    public static final int create_global_notice = 0x7f0a0248;
    public static final int create_global_notice_img = 0x7f0a0249;
    public static final int create_global_notice_layout = 0x7f0a024a;
    public static final int create_global_share = 0x7f0a024b;
    public static final int create_global_title = 0x7f0a024c;
    /**
     * The create_party, create_circle and create_global groups each have their own notice,
     * notice_img and notice_layout names with different values. An int comparison between
     * create_party_notice (0x7f0a0252) and create_global_notice (0x7f0a0248) is never equal, even
     * though the suffix is the same.
     */
    public static final int create_party_done = 0x7f0a024d;
    public static final int create_party_head = 0x7f0a024e;
    public static final int create_party_head_desc = 0x7f0a024f;
    public static final int create_party_intro_editext = 0x7f0a0250;
    public static final int create_party_name_editext = 0x7f0a0251;
    public static final int create_party_notice = 0x7f0a0252;
    public static final int create_party_notice_img = 0x7f0a0253;
    public static final int create_party_notice_layout = 0x7f0a0254;
    public static final int create_title = 0x7f0a0255;
    public static final int creator_head = 0x7f0a0256;
    public static final int creator_lay = 0x7f0a0257;
    public static final int credit_number = 0x7f0a0258;
    public static final int crop_image = 0x7f0a0259;
    public static final int curr_loc_city = 0x7f0a025a;
    public static final int current = 0x7f0a025b;
    public static final int cursor_view = 0x7f0a025c;
    public static final int custom = 0x7f0a025d;
    public static final int customPanel = 0x7f0a025e;
    public static final int custom_btn = 0x7f0a025f;
    /**
     * date, date_of_month and day show the prefix rule again. date precedes date_of_month, and
     * both precede day because t (0x74) sorts below y (0x79) at the third character.
     */
    public static final int date = 0x7f0a0260;
    public static final int date_of_month = 0x7f0a0261;
    public static final int day = 0x7f0a0262;
    public static final int ddd = 0x7f0a0263;
    public static final int dead_line = 0x7f0a0264;
    public static final int declaration = 0x7f0a0265;
    public static final int declaration_arrow = 0x7f0a0266;
    public static final int declaration_label = 0x7f0a0267;
    public static final int declare_center_name = 0x7f0a0268;
    public static final int declare_head = 0x7f0a0269;
    public static final int declare_name = 0x7f0a026a;
    public static final int declare_role = 0x7f0a026b;
    public static final int declare_role_group = 0x7f0a026c;
    public static final int declare_type = 0x7f0a026d;
    public static final int decor_content_parent = 0x7f0a026e;
    public static final int default_activity_button = 0x7f0a026f;
    public static final int default_button_save = 0x7f0a0270;
    public static final int default_image_preview = 0x7f0a0271;
    public static final int del = 0x7f0a0272;
    public static final int delete = 0x7f0a0273;
    public static final int desc = 0x7f0a0274;
    public static final int desc_edit = 0x7f0a0275;
    public static final int desc_number = 0x7f0a0276;
    public static final int desc_other_count = 0x7f0a0277;
    /**
     * The design_ names, 0x7f0a0278 to 0x7f0a027c, come before every detail_ name because s (0x73)
     * sorts below t (0x74) at the third character.
     */
    public static final int design_bottom_sheet = 0x7f0a0278;
    public static final int design_menu_item_action_area = 0x7f0a0279;
    public static final int design_menu_item_action_area_stub = 0x7f0a027a;
    public static final int design_menu_item_text = 0x7f0a027b;
    public static final int design_navigation_view = 0x7f0a027c;
    /**
     * The detail_circle_ block runs from 0x7f0a027d to 0x7f0a029f. detail_circle_all is 140 places
     * after the first constant, and 0x027d is 637, which is 497 plus 140.
     */
    public static final int detail_circle_all = 0x7f0a027d;
    public static final int detail_circle_appbar_head = 0x7f0a027e;
    public static final int detail_circle_appbar_head_bg = 0x7f0a027f;
    public static final int detail_circle_appbar_head_layout = 0x7f0a0280;
    public static final int detail_circle_appbar_head_mask = 0x7f0a0281;
    public static final int detail_circle_appbar_headview = 0x7f0a0282;
    public static final int detail_circle_arrow = 0x7f0a0283;
    public static final int detail_circle_collapsing_toolbar = 0x7f0a0284;
    public static final int detail_circle_comment_count = 0x7f0a0285;
    public static final int detail_circle_comment_img = 0x7f0a0286;
    public static final int detail_circle_desc = 0x7f0a0287;
    public static final int detail_circle_float_button = 0x7f0a0288;
    public static final int detail_circle_functioin_edit_view = 0x7f0a0289;
    public static final int detail_circle_functioin_share = 0x7f0a028a;
    public static final int detail_circle_indicator = 0x7f0a028b;
    public static final int detail_circle_indicator_layout = 0x7f0a028c;
    public static final int detail_circle_indicator_title = 0x7f0a028d;
    public static final int detail_circle_indicator_toolbar = 0x7f0a028e;
    public static final int detail_circle_indicator_toolbar_lay = 0x7f0a028f;
    public static final int detail_circle_indicator_viewpager = 0x7f0a0290;
    public static final int detail_circle_item_div_line = 0x7f0a0291;
    public static final int detail_circle_name = 0x7f0a0292;
    public static final int detail_circle_online_head = 0x7f0a0293;
    public static final int detail_circle_online_layout = 0x7f0a0294;
    public static final int detail_circle_online_person = 0x7f0a0295;
    public static final int detail_circle_online_point = 0x7f0a0296;
    public static final int detail_circle_person_count = 0x7f0a0297;
    public static final int detail_circle_person_img = 0x7f0a0298;
    public static final int detail_circle_subtitle_img = 0x7f0a0299;
    public static final int detail_circle_subtitle_text = 0x7f0a029a;
    public static final int detail_circle_toolbar = 0x7f0a029b;
    public static final int detail_circle_toolbar_back = 0x7f0a029c;
    public static final int detail_circle_toolbar_menu = 0x7f0a029d;
    public static final int detail_circle_toolbar_title = 0x7f0a029e;
    public static final int detail_circle_toolbar_title_lay = 0x7f0a029f;
    /**
     * detail_content_ follows detail_circle_ because o (0x6F) sorts above i (0x69). Its first
     * value, 0x02a0, is 672, which is 497 plus 175, matching its place in the run.
     */
    public static final int detail_content_carview_content = 0x7f0a02a0;
    public static final int detail_content_carview_function = 0x7f0a02a1;
    public static final int detail_content_carview_headview = 0x7f0a02a2;
    public static final int detail_content_carview_name = 0x7f0a02a3;
    public static final int detail_content_carview_parise = 0x7f0a02a4;
    public static final int detail_content_carview_review = 0x7f0a02a5;
    public static final int detail_content_carview_share = 0x7f0a02a6;
    public static final int detail_content_carview_stick_img = 0x7f0a02a7;
    public static final int detail_content_carview_stick_layout = 0x7f0a02a8;
    public static final int detail_content_carview_stick_text = 0x7f0a02a9;
    public static final int detail_content_carview_time = 0x7f0a02aa;
    public static final int detail_content_carview_viewstub = 0x7f0a02ab;
    public static final int detail_content_images_gridlayout = 0x7f0a02ac;
    public static final int detail_content_notice_recyclerview = 0x7f0a02ad;
    public static final int detail_delete_view = 0x7f0a02ae;
    public static final int detail_desc = 0x7f0a02af;
    public static final int detail_parent = 0x7f0a02b0;
    /**
     * The detail_party_ block holds 40 distinct constants, 0x7f0a02b1 to 0x7f0a02d8. The
     * difference is 0x27, or 39 steps, consistent with consecutive numbering across the whole
     * group.
     */
    public static final int detail_party_clearrecodelayout = 0x7f0a02b1;
    public static final int detail_party_clearrecodelayout_arrow = 0x7f0a02b2;
    public static final int detail_party_delete = 0x7f0a02b3;
    public static final int detail_party_display_name = 0x7f0a02b4;
    public static final int detail_party_disturbinglayout = 0x7f0a02b5;
    public static final int detail_party_disturbinglayout_div_line = 0x7f0a02b6;
    public static final int detail_party_disturbinglayout_switch = 0x7f0a02b7;
    public static final int detail_party_head_arrow = 0x7f0a02b8;
    public static final int detail_party_head_image = 0x7f0a02b9;
    public static final int detail_party_head_mainlayout = 0x7f0a02ba;
    public static final int detail_party_head_title = 0x7f0a02bb;
    public static final int detail_party_headlayout = 0x7f0a02bc;
    public static final int detail_party_headlayout_divline = 0x7f0a02bd;
    public static final int detail_party_intro_arrow = 0x7f0a02be;
    public static final int detail_party_intro_desc = 0x7f0a02bf;
    public static final int detail_party_intro_title = 0x7f0a02c0;
    public static final int detail_party_introlayout = 0x7f0a02c1;
    public static final int detail_party_members_arrow = 0x7f0a02c2;
    public static final int detail_party_members_count = 0x7f0a02c3;
    public static final int detail_party_members_pilelayout = 0x7f0a02c4;
    public static final int detail_party_members_title = 0x7f0a02c5;
    public static final int detail_party_memberslayout = 0x7f0a02c6;
    public static final int detail_party_memberslayout_divline = 0x7f0a02c7;
    public static final int detail_party_name_arrow = 0x7f0a02c8;
    public static final int detail_party_name_text = 0x7f0a02c9;
    public static final int detail_party_name_title = 0x7f0a02ca;
    public static final int detail_party_namelayout = 0x7f0a02cb;
    public static final int detail_party_namelayout_divline = 0x7f0a02cc;
    public static final int detail_party_toplayout = 0x7f0a02cd;
    public static final int detail_party_toplayout_div_line = 0x7f0a02ce;
    public static final int detail_party_toplayout_switch = 0x7f0a02cf;
    public static final int detail_party_user_head_arrow = 0x7f0a02d0;
    public static final int detail_party_user_head_desc = 0x7f0a02d1;
    public static final int detail_party_user_head_image = 0x7f0a02d2;
    public static final int detail_party_user_head_title = 0x7f0a02d3;
    public static final int detail_party_userlayout = 0x7f0a02d4;
    public static final int detail_party_warninglayout = 0x7f0a02d5;
    public static final int detail_party_warninglayout_arrow = 0x7f0a02d6;
    public static final int detail_party_warninglayout_out_text = 0x7f0a02d7;
    public static final int detail_party_warninglayout_title = 0x7f0a02d8;
    public static final int detail_time = 0x7f0a02d9;
    /**
     * dialog_search_view and dialog_tag_recycler precede the whole dialogue_ group because at the
     * seventh character the underscore (0x5F) sorts below u (0x75). That is why 0x7f0a02da and
     * 0x7f0a02db come before dialogue_empty_view at 0x7f0a02dc.
     */
    public static final int dialog_search_view = 0x7f0a02da;
    public static final int dialog_tag_recycler = 0x7f0a02db;
    public static final int dialogue_empty_view = 0x7f0a02dc;
    public static final int dialogue_list_recycler = 0x7f0a02dd;
    public static final int dialogue_notice_clock = 0x7f0a02de;
    public static final int dialogue_notice_closed = 0x7f0a02df;
    public static final int dialogue_notice_layout = 0x7f0a02e0;
    public static final int dialogue_notice_title = 0x7f0a02e1;
    public static final int dialogue_toolbar = 0x7f0a02e2;
    public static final int dialogue_toolbar_image = 0x7f0a02e3;
    public static final int dialogue_toolbar_left = 0x7f0a02e4;
    public static final int dialogue_toolbar_title = 0x7f0a02e5;
    public static final int dialogue_top_layout = 0x7f0a02e6;
    /**
     * digitDivider at 0x7f0a02e7 follows dialogue_top_layout at 0x7f0a02e6 because g sorts after a
     * at the third character. 0x02e7 is 743, 246 above 497, matching its position.
     */
    public static final int digitDivider = 0x7f0a02e7;
    public static final int dimensions = 0x7f0a02e8;
    public static final int direct = 0x7f0a02e9;
    public static final int disableHome = 0x7f0a02ea;
    public static final int disc_sencond_view = 0x7f0a02eb;
    public static final int display_name = 0x7f0a02ec;
    public static final int display_name_edit = 0x7f0a02ed;
    public static final int distance = 0x7f0a02ee;
    public static final int distance_layout = 0x7f0a02ef;
    public static final int district = 0x7f0a02f0;
    /**
     * divider1 and divider2 sort before divider_111, divider_list and divider_view because the
     * digits 0x31 and 0x32 are below the underscore 0x5F. The six divider names take the
     * consecutive values 0x7f0a02f1 to 0x7f0a02f6.
     */
    public static final int divider = 0x7f0a02f1;
    public static final int divider1 = 0x7f0a02f2;
    public static final int divider2 = 0x7f0a02f3;
    public static final int divider_111 = 0x7f0a02f4;
    public static final int divider_list = 0x7f0a02f5;
    public static final int divider_view = 0x7f0a02f6;
    public static final int dlg_desc = 0x7f0a02f7;
    public static final int dlg_title = 0x7f0a02f8;
    public static final int done = 0x7f0a02f9;
    public static final int dont_use = 0x7f0a02fa;
    public static final int dot = 0x7f0a02fb;
    public static final int down_load = 0x7f0a02fc;
    public static final int download_info_progress = 0x7f0a02fd;
    public static final int download_steamer = 0x7f0a02fe;
    public static final int dragView = 0x7f0a02ff;
    public static final int drag_deleted_text = 0x7f0a0300;
    public static final int drag_deleted_view = 0x7f0a0301;
    public static final int drag_photo_sorting = 0x7f0a0302;
    public static final int drawer_layout = 0x7f0a0303;
    public static final int ds = 0x7f0a0304;
    public static final int duration_image_tip = 0x7f0a0305;
    public static final int duration_lay = 0x7f0a0306;
    public static final int duration_progressbar = 0x7f0a0307;
    public static final int dvider = 0x7f0a0308;
    /**
     * ec_pager_element is the first name starting with e. Its value, 0x0309, is 777, which is 497
     * plus 280.
     */
    public static final int ec_pager_element = 0x7f0a0309;
    public static final int edit = 0x7f0a030a;
    public static final int edit_background = 0x7f0a030b;
    public static final int edit_background_button = 0x7f0a030c;
    public static final int edit_circle_head = 0x7f0a030d;
    public static final int edit_circle_head_arrow = 0x7f0a030e;
    public static final int edit_circle_head_layout = 0x7f0a030f;
    public static final int edit_circle_intro_arrow = 0x7f0a0310;
    public static final int edit_circle_intro_content = 0x7f0a0311;
    public static final int edit_circle_intro_head_layout = 0x7f0a0312;
    public static final int edit_circle_intro_layout = 0x7f0a0313;
    public static final int edit_circle_intro_title = 0x7f0a0314;
    public static final int edit_circle_name = 0x7f0a0315;
    public static final int edit_circle_name_arrow = 0x7f0a0316;
    public static final int edit_circle_name_layout = 0x7f0a0317;
    public static final int edit_circle_toolbar = 0x7f0a0318;
    public static final int edit_circle_toolbar_div_line = 0x7f0a0319;
    public static final int edit_desc = 0x7f0a031a;
    public static final int edit_desc_edittext = 0x7f0a031b;
    public static final int edit_headview = 0x7f0a031c;
    public static final int edit_info_edittext = 0x7f0a031d;
    public static final int edit_info_edittext_clear = 0x7f0a031e;
    /**
     * edit_info_layout_mode1 and edit_info_layout_mode2 are distinct values, 0x7f0a031f and
     * 0x7f0a0320. edit_info_mode2_clear and edit_info_mode2_edittext come after them because l
     * sorts below m after the shared edit_info_ prefix.
     */
    public static final int edit_info_layout_mode1 = 0x7f0a031f;
    public static final int edit_info_layout_mode2 = 0x7f0a0320;
    public static final int edit_info_mode2_clear = 0x7f0a0321;
    public static final int edit_info_mode2_edittext = 0x7f0a0322;
    public static final int edit_info_title = 0x7f0a0323;
    public static final int edit_info_toolbar = 0x7f0a0324;
    public static final int edit_info_toolbar_div_line = 0x7f0a0325;
    public static final int edit_info_toolbar_save = 0x7f0a0326;
    public static final int edit_info_toolbar_title = 0x7f0a0327;
    public static final int edit_input = 0x7f0a0328;
    public static final int edit_layout = 0x7f0a0329;
    public static final int edit_name = 0x7f0a032a;
    public static final int edit_name_edittext = 0x7f0a032b;
    public static final int edit_nick_name = 0x7f0a032c;
    public static final int edit_nike_name_lay = 0x7f0a032d;
    public static final int edit_nike_name_title = 0x7f0a032e;
    public static final int edit_number = 0x7f0a032f;
    public static final int edit_profile = 0x7f0a0330;
    public static final int edit_query = 0x7f0a0331;
    public static final int edit_root_layout = 0x7f0a0332;
    public static final int edit_search = 0x7f0a0333;
    public static final int edit_search_text = 0x7f0a0334;
    public static final int editing_cover = 0x7f0a0335;
    public static final int emoji = 0x7f0a0336;
    /**
     * emojiPanelId at 0x7f0a0337 precedes emoji_category_200 at 0x7f0a0338 because uppercase P
     * (0x50) sorts below the underscore. 0x0337 is 823, which is 497 plus 326.
     */
    public static final int emojiPanelId = 0x7f0a0337;
    public static final int emoji_category_200 = 0x7f0a0338;
    public static final int emoji_category_200_img = 0x7f0a0339;
    public static final int emoji_favor_layout = 0x7f0a033a;
    public static final int emoji_main = 0x7f0a033b;
    public static final int emoji_main_layout = 0x7f0a033c;
    /**
     * emojicon_icon sorts after the emoji_ names because c (0x63) is above the underscore.
     * emojicons_view then sorts after emojicon_icon_lava because s is above the underscore.
     */
    public static final int emojicon_icon = 0x7f0a033d;
    public static final int emojicon_icon_lava = 0x7f0a033e;
    public static final int emojicons_view = 0x7f0a033f;
    public static final int emojis_backspace = 0x7f0a0340;
    public static final int emojis_layout = 0x7f0a0341;
    public static final int emojis_pager = 0x7f0a0342;
    public static final int emojis_pager_point_layout = 0x7f0a0343;
    public static final int emojis_pager_point_layout_functioin_send = 0x7f0a0344;
    public static final int emojis_tab = 0x7f0a0345;
    /**
     * emojis_tab_0_recents, at 0x7f0a0346, follows emojis_tab at 0x7f0a0345 because a name sorts
     * directly after its own prefix.
     */
    public static final int emojis_tab_0_recents = 0x7f0a0346;
    public static final int empty_comment_guide = 0x7f0a0347;
    public static final int empty_comment_guide_user_head = 0x7f0a0348;
    public static final int empty_container = 0x7f0a0349;
    public static final int empty_container_page = 0x7f0a034a;
    public static final int empty_icon = 0x7f0a034b;
    public static final int empty_square_container = 0x7f0a034c;
    public static final int empty_tips = 0x7f0a034d;
    public static final int empty_view = 0x7f0a034e;
    /**
     * end is at 0x7f0a034f, which is 847, or 497 plus 350. endInside precedes end_container
     * because uppercase I (0x49) sorts below the underscore.
     */
    public static final int end = 0x7f0a034f;
    public static final int endInside = 0x7f0a0350;
    public static final int end_container = 0x7f0a0351;
    public static final int end_layout = 0x7f0a0352;
    public static final int end_padder = 0x7f0a0353;
    public static final int end_time = 0x7f0a0354;
    public static final int end_time_label = 0x7f0a0355;
    public static final int end_time_layout = 0x7f0a0356;
    /**
     * enterAlways and enterAlwaysCollapsed are separate constants, 0x7f0a0357 and 0x7f0a0358. The
     * following names sort by their second letter n, r, t, x, which puts error_text, et and
     * exitUntilCollapsed in that order.
     */
    public static final int enterAlways = 0x7f0a0357;
    public static final int enterAlwaysCollapsed = 0x7f0a0358;
    public static final int error_text = 0x7f0a0359;
    public static final int et = 0x7f0a035a;
    public static final int exitUntilCollapsed = 0x7f0a035b;
    /**
     * exp, expValue, exp_after and exp_pre run 0x7f0a035c to 0x7f0a035f, with V (0x56) below the
     * underscore. expand_activities_button comes after exp_pre because a (0x61) is above the
     * underscore.
     */
    public static final int exp = 0x7f0a035c;
    public static final int expValue = 0x7f0a035d;
    public static final int exp_after = 0x7f0a035e;
    public static final int exp_pre = 0x7f0a035f;
    public static final int expand_activities_button = 0x7f0a0360;
    public static final int expand_contentText = 0x7f0a0361;
    public static final int expand_content_expandimg = 0x7f0a0362;
    public static final int expand_content_expandtext = 0x7f0a0363;
    public static final int expand_content_layout = 0x7f0a0364;
    public static final int expanded_menu = 0x7f0a0365;
    public static final int expired = 0x7f0a0366;
    /**
     * fake_status_bar_view is the first name starting with f. Its value, 0x0367, is 871, which is
     * 497 plus 374.
     */
    public static final int fake_status_bar_view = 0x7f0a0367;
    public static final int feed_arrow_down = 0x7f0a0368;
    public static final int feed_arrow_down_profile = 0x7f0a0369;
    public static final int feed_back = 0x7f0a036a;
    public static final int feed_btm_lay = 0x7f0a036b;
    public static final int feed_comment_list = 0x7f0a036c;
    public static final int feed_content = 0x7f0a036d;
    public static final int feed_content_lay = 0x7f0a036e;
    public static final int feed_content_mask = 0x7f0a036f;
    public static final int feed_create_time = 0x7f0a0370;
    public static final int feed_create_time_profile = 0x7f0a0371;
    public static final int feed_fake_mask = 0x7f0a0372;
    public static final int feed_fragment_container = 0x7f0a0373;
    public static final int feed_group = 0x7f0a0374;
    public static final int feed_img = 0x7f0a0375;
    public static final int feed_item_foot = 0x7f0a0376;
    public static final int feed_item_title = 0x7f0a0377;
    public static final int feed_lay = 0x7f0a0378;
    public static final int feed_list = 0x7f0a0379;
    public static final int feed_operate_tool = 0x7f0a037a;
    public static final int feed_paper_list = 0x7f0a037b;
    public static final int feed_tab_lay = 0x7f0a037c;
    public static final int feed_tab_lay_tool = 0x7f0a037d;
    public static final int feed_text = 0x7f0a037e;
    public static final int feed_text_content = 0x7f0a037f;
    public static final int feed_theme = 0x7f0a0380;
    public static final int feed_title = 0x7f0a0381;
    public static final int feed_user_head = 0x7f0a0382;
    public static final int female_count = 0x7f0a0383;
    public static final int female_view = 0x7f0a0384;
    /**
     * fill_horizontal and fill_vertical sort before filled, at 0x7f0a0388, because the underscore
     * (0x5F) is below e (0x65), even though filled is only one letter longer than fill.
     */
    public static final int fill = 0x7f0a0385;
    public static final int fill_horizontal = 0x7f0a0386;
    public static final int fill_vertical = 0x7f0a0387;
    public static final int filled = 0x7f0a0388;
    public static final int filter_female = 0x7f0a0389;
    public static final int filter_male = 0x7f0a038a;
    public static final int filter_sex_other = 0x7f0a038b;
    public static final int filtrate_layout = 0x7f0a038c;
    /**
     * finishBtn at 0x7f0a038d follows filtrate_layout because n sorts above l at the third
     * character. filtrate_layout itself follows the filter_ names because r sorts above e.
     */
    public static final int finishBtn = 0x7f0a038d;
    /**
     * first, at 0x7f0a038e, precedes firstDigitDays through firstDigitSecond (0x7f0a038f to
     * 0x7f0a0392) by the prefix rule. The four firstDigit names then sort by D, H, M, S.
     */
    public static final int first = 0x7f0a038e;
    public static final int firstDigitDays = 0x7f0a038f;
    public static final int firstDigitHours = 0x7f0a0390;
    public static final int firstDigitMinute = 0x7f0a0391;
    public static final int firstDigitSecond = 0x7f0a0392;
    /**
     * fitBottomStart follows firstDigitSecond because t (0x74) sorts above r (0x72) at the third
     * character. fitCenter, fitEnd, fitStart and fitXY then sort by their uppercase letters C, E,
     * S, X.
     */
    public static final int fitBottomStart = 0x7f0a0393;
    public static final int fitCenter = 0x7f0a0394;
    public static final int fitEnd = 0x7f0a0395;
    public static final int fitStart = 0x7f0a0396;
    public static final int fitXY = 0x7f0a0397;
    public static final int fixed = 0x7f0a0398;
    public static final int fixed_close = 0x7f0a0399;
    public static final int fixed_image = 0x7f0a039a;
    public static final int fixed_play = 0x7f0a039b;
    public static final int fixed_text = 0x7f0a039c;
    /**
     * fl_activity is at 0x7f0a039d. 0x039d is 925, which is 497 plus 428, so the run is still
     * gap-free this far down.
     */
    public static final int fl_activity = 0x7f0a039d;
    public static final int focusCrop = 0x7f0a039e;
    public static final int focus_count = 0x7f0a039f;
    public static final int focus_lay = 0x7f0a03a0;
    /**
     * focus_count and focus_lay come before focused_count at 0x7f0a03a1 because the underscore
     * sorts below e after the shared focus prefix.
     */
    public static final int focused_count = 0x7f0a03a1;
    public static final int focused_lay = 0x7f0a03a2;
    /**
     * follow_btn through follow_count_text_label are ordered by the prefix rule. All of them
     * precede the followed_ names for the same underscore-below-e reason.
     */
    public static final int follow_btn = 0x7f0a03a3;
    public static final int follow_count = 0x7f0a03a4;
    public static final int follow_count_text = 0x7f0a03a5;
    public static final int follow_count_text_label = 0x7f0a03a6;
    public static final int followed_count = 0x7f0a03a7;
    public static final int followed_count_text = 0x7f0a03a8;
    public static final int followed_count_text_label = 0x7f0a03a9;
    /**
     * footer is at 0x7f0a03aa. forever precedes forget_psw_btn because e sorts below g at the
     * fifth character.
     */
    public static final int footer = 0x7f0a03aa;
    public static final int forever = 0x7f0a03ab;
    public static final int forget_psw_btn = 0x7f0a03ac;
    public static final int fragment_container = 0x7f0a03ad;
    public static final int fragment_layout = 0x7f0a03ae;
    public static final int frame = 0x7f0a03af;
    public static final int friend_declaration = 0x7f0a03b0;
    public static final int friends_list = 0x7f0a03b1;
    /**
     * Last entry, at 0x7f0a03b2. 0x03b2 is 946, which is 449 above 497, so the table holds 450
     * constants with consecutive values.
     */
    public static final int frontLower = 0x7f0a03b2;
}
