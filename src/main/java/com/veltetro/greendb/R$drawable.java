/*
 * Gives each of a long list of names a fixed int value, held in public static final fields that
 * callers read through the class name; the class has no methods and no instance state. Most fields
 * are constant variables whose values are written in their declarations, so the compiler copies
 * the number into each class that uses them, and a change here reaches those classes only when
 * they are rebuilt. error_tips_icon and msg_sendding_icon are assigned in the static initializer
 * at the end instead, so their values are read from this class at run time. Reading down the
 * listing, the values climb as the names sort as plain text, from 2131230726 at the top to
 * 2131234973 at the bottom, in runs of consecutive numbers broken by jumps.
 */
package com.veltetro.greendb;

/**
 * Declared final with only a private constructor, so it can neither be subclassed nor instantiated
 * and serves only as a namespace of static ints. Every field is final, so no code can reassign a
 * value once the class is initialized. Renaming or removing a field breaks every caller that names
 * it.
 */
public final class R$drawable {
  /**
   * Holds the smallest value in the class. The abc_ run that starts here climbs by exactly one per
   * line down to abc_vector_test: 84 names on 2131230726 through 2131230809, which is 2131230726
   * plus 83.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

  public static final int abc_action_bar_item_background_material = 2131230727;

  public static final int abc_btn_borderless_material = 2131230728;

  public static final int abc_btn_check_material = 2131230729;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

  public static final int abc_btn_colored_material = 2131230732;

  public static final int abc_btn_default_mtrl_shape = 2131230733;

  public static final int abc_btn_radio_material = 2131230734;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

  public static final int abc_cab_background_internal_bg = 2131230739;

  public static final int abc_cab_background_top_material = 2131230740;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

  public static final int abc_control_background_material = 2131230742;

  public static final int abc_dialog_material_background = 2131230743;

  public static final int abc_edit_text_material = 2131230744;

  public static final int abc_ic_ab_back_material = 2131230745;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

  public static final int abc_ic_clear_material = 2131230747;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

  public static final int abc_ic_go_search_api_material = 2131230749;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

  public static final int abc_ic_menu_overflow_material = 2131230752;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

  public static final int abc_ic_search_api_material = 2131230756;

  public static final int abc_ic_star_black_16dp = 2131230757;

  public static final int abc_ic_star_black_36dp = 2131230758;

  public static final int abc_ic_star_black_48dp = 2131230759;

  public static final int abc_ic_star_half_black_16dp = 2131230760;

  public static final int abc_ic_star_half_black_36dp = 2131230761;

  public static final int abc_ic_star_half_black_48dp = 2131230762;

  public static final int abc_ic_voice_search_api_material = 2131230763;

  public static final int abc_item_background_holo_dark = 2131230764;

  public static final int abc_item_background_holo_light = 2131230765;

  public static final int abc_list_divider_material = 2131230766;

  public static final int abc_list_divider_mtrl_alpha = 2131230767;

  public static final int abc_list_focused_holo = 2131230768;

  public static final int abc_list_longpressed_holo = 2131230769;

  public static final int abc_list_pressed_holo_dark = 2131230770;

  public static final int abc_list_pressed_holo_light = 2131230771;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230772;

  public static final int abc_list_selector_background_transition_holo_light = 2131230773;

  public static final int abc_list_selector_disabled_holo_dark = 2131230774;

  public static final int abc_list_selector_disabled_holo_light = 2131230775;

  public static final int abc_list_selector_holo_dark = 2131230776;

  public static final int abc_list_selector_holo_light = 2131230777;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;

  public static final int abc_popup_background_mtrl_mult = 2131230779;

  public static final int abc_ratingbar_indicator_material = 2131230780;

  public static final int abc_ratingbar_material = 2131230781;

  public static final int abc_ratingbar_small_material = 2131230782;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230787;

  public static final int abc_seekbar_thumb_material = 2131230788;

  public static final int abc_seekbar_tick_mark_material = 2131230789;

  public static final int abc_seekbar_track_material = 2131230790;

  public static final int abc_spinner_mtrl_am_alpha = 2131230791;

  public static final int abc_spinner_textfield_background_material = 2131230792;

  public static final int abc_switch_thumb_material = 2131230793;

  public static final int abc_switch_track_mtrl_alpha = 2131230794;

  public static final int abc_tab_indicator_material = 2131230795;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230796;

  public static final int abc_text_cursor_material = 2131230797;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230799;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230803;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230804;

  public static final int abc_textfield_default_mtrl_alpha = 2131230805;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;

  public static final int abc_textfield_search_material = 2131230808;

  public static final int abc_vector_test = 2131230809;

  /**
   * The value jumps by 7 here, from abc_vector_test's 2131230809 to 2131230816. Code must not
   * derive one field from another by adding an offset. aligncenter, alignleft and alignright then
   * take 816, 817 and 818 in the order their names sort.
   */
  public static final int aligncenter = 2131230816;

  public static final int alignleft = 2131230817;

  public static final int alignright = 2131230818;

  /**
   * Jumps 42 past alignright's 2131230818. The app_ names below are not contiguous either: 860,
   * 883, 892, 893, 916, 950, then 2131231001 and 2131231015, which are steps of 23, 9, 1, 23, 34,
   * 51 and 14.
   */
  public static final int app_corners13dp_back_40p = 2131230860;

  public static final int app_corners16dp_39dfdf = 2131230883;

  /**
   * The stroke_1dp name takes 2131230892 and sorts before the stroke_half1dp name at 893, because
   * '1' sorts before 'h'.
   */
  public static final int app_corners18dp_stroke_1dp_c7c7c7 = 2131230892;

  public static final int app_corners18dp_stroke_half1dp_c7c7c7 = 2131230893;

  public static final int app_corners25dp_6e = 2131230916;

  public static final int app_corners4dp_f6f6f6 = 2131230950;

  public static final int app_corners8dp_f6f6f6 = 2131231001;

  public static final int app_dialog_loading_bg = 2131231015;

  /**
   * at opens a run of eleven names numbered as text, not as numbers. at is 2131231053, at_1 is
   * 1054, at_10 is 1055 and at_2 is 1056, so at_9 ends the run at 2131231063. A counter must be
   * mapped to one of these fields explicitly, not added to at's value.
   */
  public static final int at = 2131231053;

  public static final int at_1 = 2131231054;

  /**
   * Sits between at_1 and at_2 because "10" sorts before "2". Adding 10 to at's 2131231053 gives
   * 2131231063, which is at_9's value, not this one.
   */
  public static final int at_10 = 2131231055;

  public static final int at_2 = 2131231056;

  public static final int at_3 = 2131231057;

  public static final int at_4 = 2131231058;

  public static final int at_5 = 2131231059;

  public static final int at_6 = 2131231060;

  public static final int at_7 = 2131231061;

  public static final int at_8 = 2131231062;

  public static final int at_9 = 2131231063;

  /**
   * Continues straight on from at_9, at 2131231063 plus one, because attractions_head sorts right
   * after every at_ name.
   */
  public static final int attractions_head = 2131231064;

  /**
   * Jumps 195 from attractions_head's 2131231064 to 2131231259. The avd_hide_password and
   * avd_show_password pair then take consecutive values, 'h' before 's'.
   */
  public static final int avd_hide_password = 2131231259;

  public static final int avd_show_password = 2131231260;

  /**
   * Jumps 251 from avd_show_password's 2131231260 to 2131231511. The bg_ names below start two
   * above this value, at 2131231513, and run without a break to bg_alertview_alert at 1519. They
   * then jump 33 to bg_video_play_btm.
   */
  public static final int background = 2131231511;

  public static final int bg_actionsheet_cancel = 2131231513;

  public static final int bg_actionsheet_header = 2131231514;

  public static final int bg_alertbutton_bottom = 2131231515;

  public static final int bg_alertbutton_left = 2131231516;

  public static final int bg_alertbutton_none = 2131231517;

  public static final int bg_alertbutton_right = 2131231518;

  public static final int bg_alertview_alert = 2131231519;

  public static final int bg_video_play_btm = 2131231552;

  public static final int bg_video_play_top = 2131231553;

  /**
   * Sits 4 past bg_video_play_top's 2131231553 and 3 below btn_disable_select's 2131231560.
   * btn_disable_select and btn_select follow one apart.
   */
  public static final int bold = 2131231557;

  public static final int btn_disable_select = 2131231560;

  public static final int btn_select = 2131231561;

  /**
   * The five cartoon_man_ names take 2131231572 through 2131231576 in the text order of their
   * suffixes, for example in_love before is_smoking because 'n' sorts before 's'. The run starts
   * 11 past btn_select.
   */
  public static final int cartoon_man_in_love = 2131231572;

  public static final int cartoon_man_is_smoking = 2131231573;

  public static final int cartoon_man_is_urinating = 2131231574;

  public static final int cartoon_man_laughing = 2131231575;

  public static final int cartoon_man_with_flower_bouquet = 2131231576;

  /**
   * check takes 2131231613, 37 past the last cartoon_man_ name. check_mark follows at 1614 because
   * a name sorts right before any name that extends it.
   */
  public static final int check = 2131231613;

  public static final int check_mark = 2131231614;

  /**
   * The common_ run covers thirteen consecutive values from 2131231636 to common_dlg_bg at 1648.
   * common_btn1 and common_btn2 (1637, 1638) come before common_btn_abled (1639) because digits
   * sort before '_'. common_button_effect (1647) follows every common_btn_ name because 't' sorts
   * before 'u'.
   */
  public static final int common_btn = 2131231636;

  public static final int common_btn1 = 2131231637;

  public static final int common_btn2 = 2131231638;

  public static final int common_btn_abled = 2131231639;

  public static final int common_btn_disable_gray = 2131231640;

  public static final int common_btn_disablel = 2131231641;

  public static final int common_btn_enabled = 2131231642;

  public static final int common_btn_normal = 2131231643;

  public static final int common_btn_selected2 = 2131231644;

  public static final int common_btn_selected3 = 2131231645;

  /**
   * Follows common_btn_selected3 (2131231645) at 1646, because the letter 'l' sorts after the
   * digit '3'.
   */
  public static final int common_btn_selectedl = 2131231646;

  public static final int common_button_effect = 2131231647;

  public static final int common_dlg_bg = 2131231648;

  /**
   * cursor sits 21 past common_dlg_bg at 2131231669, and cursor_primary_color is 4 further at
   * 1673. Names that share a prefix can still be several values apart.
   */
  public static final int cursor = 2131231669;

  public static final int cursor_primary_color = 2131231673;

  /**
   * The six design_ names run from 2131231677 to 2131231682 with no break, starting 4 after
   * cursor_primary_color.
   */
  public static final int design_bottom_navigation_item_background = 2131231677;

  public static final int design_fab_background = 2131231678;

  public static final int design_ic_visibility = 2131231679;

  public static final int design_ic_visibility_off = 2131231680;

  public static final int design_password_eye = 2131231681;

  public static final int design_snackbar_background = 2131231682;

  /**
   * dot_focused and dot_normal take 2131231697 and 1698, 15 past design_snackbar_background.
   */
  public static final int dot_focused = 2131231697;

  public static final int dot_normal = 2131231698;

  /**
   * Begins the longest unbroken run in the class. Every line from here to emoji_icon_red_packet
   * climbs by one and ends at 2131233347, which is 1708 plus 1639, so 1640 names sit on 1640
   * consecutive values.
   */
  public static final int emoji = 2131231708;

  /**
   * The suffixes are ordered as text. emoji_0023 takes 2131231709, and emoji_002a_20e3 follows at
   * 1710, ahead of emoji_0030 at 1711, because '2' sorts before '3' at the first place they
   * differ.
   */
  public static final int emoji_0023 = 2131231709;

  public static final int emoji_002a_20e3 = 2131231710;

  public static final int emoji_0030 = 2131231711;

  public static final int emoji_0031 = 2131231712;

  public static final int emoji_0032 = 2131231713;

  public static final int emoji_0033 = 2131231714;

  public static final int emoji_0034 = 2131231715;

  public static final int emoji_0035 = 2131231716;

  public static final int emoji_0036 = 2131231717;

  public static final int emoji_0037 = 2131231718;

  public static final int emoji_0038 = 2131231719;

  public static final int emoji_0039 = 2131231720;

  public static final int emoji_00a9 = 2131231721;

  public static final int emoji_00ae = 2131231722;

  public static final int emoji_1655 = 2131231723;

  public static final int emoji_1f004 = 2131231724;

  public static final int emoji_1f0cf = 2131231725;

  public static final int emoji_1f170 = 2131231726;

  public static final int emoji_1f171 = 2131231727;

  public static final int emoji_1f17e = 2131231728;

  public static final int emoji_1f17f = 2131231729;

  public static final int emoji_1f18e = 2131231730;

  public static final int emoji_1f191 = 2131231731;

  public static final int emoji_1f192 = 2131231732;

  public static final int emoji_1f193 = 2131231733;

  public static final int emoji_1f194 = 2131231734;

  public static final int emoji_1f195 = 2131231735;

  public static final int emoji_1f196 = 2131231736;

  public static final int emoji_1f197 = 2131231737;

  public static final int emoji_1f198 = 2131231738;

  public static final int emoji_1f199 = 2131231739;

  public static final int emoji_1f19a = 2131231740;

  /**
   * Follows emoji_1f19a (2131231740) at 1741 because '9' sorts before 'e'. A longer two-part name
   * can therefore land after a shorter one without any numeric link between them.
   */
  public static final int emoji_1f1e6_1f1e8 = 2131231741;

  public static final int emoji_1f1e6_1f1e9 = 2131231742;

  public static final int emoji_1f1e6_1f1ea = 2131231743;

  public static final int emoji_1f1e6_1f1eb = 2131231744;

  public static final int emoji_1f1e6_1f1ec = 2131231745;

  public static final int emoji_1f1e6_1f1ee = 2131231746;

  public static final int emoji_1f1e6_1f1f1 = 2131231747;

  public static final int emoji_1f1e6_1f1f2 = 2131231748;

  public static final int emoji_1f1e6_1f1f4 = 2131231749;

  public static final int emoji_1f1e6_1f1f6 = 2131231750;

  public static final int emoji_1f1e6_1f1f7 = 2131231751;

  public static final int emoji_1f1e6_1f1f8 = 2131231752;

  public static final int emoji_1f1e6_1f1f9 = 2131231753;

  public static final int emoji_1f1e6_1f1fa = 2131231754;

  public static final int emoji_1f1e6_1f1fc = 2131231755;

  public static final int emoji_1f1e6_1f1fd = 2131231756;

  public static final int emoji_1f1e6_1f1ff = 2131231757;

  public static final int emoji_1f1e7_1f1e6 = 2131231758;

  public static final int emoji_1f1e7_1f1e7 = 2131231759;

  public static final int emoji_1f1e7_1f1e9 = 2131231760;

  public static final int emoji_1f1e7_1f1ea = 2131231761;

  public static final int emoji_1f1e7_1f1eb = 2131231762;

  public static final int emoji_1f1e7_1f1ec = 2131231763;

  public static final int emoji_1f1e7_1f1ed = 2131231764;

  public static final int emoji_1f1e7_1f1ee = 2131231765;

  public static final int emoji_1f1e7_1f1ef = 2131231766;

  public static final int emoji_1f1e7_1f1f1 = 2131231767;

  public static final int emoji_1f1e7_1f1f2 = 2131231768;

  public static final int emoji_1f1e7_1f1f3 = 2131231769;

  public static final int emoji_1f1e7_1f1f4 = 2131231770;

  public static final int emoji_1f1e7_1f1f6 = 2131231771;

  public static final int emoji_1f1e7_1f1f7 = 2131231772;

  public static final int emoji_1f1e7_1f1f8 = 2131231773;

  public static final int emoji_1f1e7_1f1f9 = 2131231774;

  public static final int emoji_1f1e7_1f1fb = 2131231775;

  public static final int emoji_1f1e7_1f1fc = 2131231776;

  public static final int emoji_1f1e7_1f1fe = 2131231777;

  public static final int emoji_1f1e7_1f1ff = 2131231778;

  public static final int emoji_1f1e8_1f1e6 = 2131231779;

  public static final int emoji_1f1e8_1f1e8 = 2131231780;

  public static final int emoji_1f1e8_1f1e9 = 2131231781;

  public static final int emoji_1f1e8_1f1eb = 2131231782;

  public static final int emoji_1f1e8_1f1ec = 2131231783;

  public static final int emoji_1f1e8_1f1ed = 2131231784;

  public static final int emoji_1f1e8_1f1ee = 2131231785;

  public static final int emoji_1f1e8_1f1f0 = 2131231786;

  public static final int emoji_1f1e8_1f1f1 = 2131231787;

  public static final int emoji_1f1e8_1f1f2 = 2131231788;

  public static final int emoji_1f1e8_1f1f3 = 2131231789;

  public static final int emoji_1f1e8_1f1f4 = 2131231790;

  public static final int emoji_1f1e8_1f1f5 = 2131231791;

  public static final int emoji_1f1e8_1f1f7 = 2131231792;

  public static final int emoji_1f1e8_1f1fa = 2131231793;

  public static final int emoji_1f1e8_1f1fb = 2131231794;

  public static final int emoji_1f1e8_1f1fc = 2131231795;

  public static final int emoji_1f1e8_1f1fd = 2131231796;

  public static final int emoji_1f1e8_1f1fe = 2131231797;

  public static final int emoji_1f1e8_1f1ff = 2131231798;

  public static final int emoji_1f1e9_1f1ea = 2131231799;

  public static final int emoji_1f1e9_1f1ec = 2131231800;

  public static final int emoji_1f1e9_1f1ef = 2131231801;

  public static final int emoji_1f1e9_1f1f0 = 2131231802;

  public static final int emoji_1f1e9_1f1f2 = 2131231803;

  public static final int emoji_1f1e9_1f1f4 = 2131231804;

  public static final int emoji_1f1e9_1f1ff = 2131231805;

  public static final int emoji_1f1ea_1f1e6 = 2131231806;

  public static final int emoji_1f1ea_1f1e8 = 2131231807;

  public static final int emoji_1f1ea_1f1ea = 2131231808;

  public static final int emoji_1f1ea_1f1ec = 2131231809;

  public static final int emoji_1f1ea_1f1ed = 2131231810;

  public static final int emoji_1f1ea_1f1f7 = 2131231811;

  public static final int emoji_1f1ea_1f1f8 = 2131231812;

  public static final int emoji_1f1ea_1f1f9 = 2131231813;

  public static final int emoji_1f1ea_1f1fa = 2131231814;

  public static final int emoji_1f1eb_1f1ee = 2131231815;

  public static final int emoji_1f1eb_1f1ef = 2131231816;

  public static final int emoji_1f1eb_1f1f0 = 2131231817;

  public static final int emoji_1f1eb_1f1f2 = 2131231818;

  public static final int emoji_1f1eb_1f1f4 = 2131231819;

  public static final int emoji_1f1eb_1f1f7 = 2131231820;

  public static final int emoji_1f1ec_1f1e6 = 2131231821;

  public static final int emoji_1f1ec_1f1e7 = 2131231822;

  public static final int emoji_1f1ec_1f1e9 = 2131231823;

  public static final int emoji_1f1ec_1f1ea = 2131231824;

  public static final int emoji_1f1ec_1f1eb = 2131231825;

  public static final int emoji_1f1ec_1f1ec = 2131231826;

  public static final int emoji_1f1ec_1f1ed = 2131231827;

  public static final int emoji_1f1ec_1f1ee = 2131231828;

  public static final int emoji_1f1ec_1f1f1 = 2131231829;

  public static final int emoji_1f1ec_1f1f2 = 2131231830;

  public static final int emoji_1f1ec_1f1f3 = 2131231831;

  public static final int emoji_1f1ec_1f1f5 = 2131231832;

  public static final int emoji_1f1ec_1f1f6 = 2131231833;

  public static final int emoji_1f1ec_1f1f7 = 2131231834;

  public static final int emoji_1f1ec_1f1f8 = 2131231835;

  public static final int emoji_1f1ec_1f1f9 = 2131231836;

  public static final int emoji_1f1ec_1f1fa = 2131231837;

  public static final int emoji_1f1ec_1f1fc = 2131231838;

  public static final int emoji_1f1ec_1f1fe = 2131231839;

  public static final int emoji_1f1ed_1f1f0 = 2131231840;

  public static final int emoji_1f1ed_1f1f2 = 2131231841;

  public static final int emoji_1f1ed_1f1f3 = 2131231842;

  public static final int emoji_1f1ed_1f1f7 = 2131231843;

  public static final int emoji_1f1ed_1f1f9 = 2131231844;

  public static final int emoji_1f1ed_1f1fa = 2131231845;

  public static final int emoji_1f1ee_1f1e8 = 2131231846;

  public static final int emoji_1f1ee_1f1e9 = 2131231847;

  public static final int emoji_1f1ee_1f1ea = 2131231848;

  public static final int emoji_1f1ee_1f1f1 = 2131231849;

  public static final int emoji_1f1ee_1f1f2 = 2131231850;

  public static final int emoji_1f1ee_1f1f3 = 2131231851;

  public static final int emoji_1f1ee_1f1f4 = 2131231852;

  public static final int emoji_1f1ee_1f1f6 = 2131231853;

  public static final int emoji_1f1ee_1f1f7 = 2131231854;

  public static final int emoji_1f1ee_1f1f8 = 2131231855;

  public static final int emoji_1f1ee_1f1f9 = 2131231856;

  public static final int emoji_1f1ef_1f1ea = 2131231857;

  public static final int emoji_1f1ef_1f1f2 = 2131231858;

  public static final int emoji_1f1ef_1f1f4 = 2131231859;

  public static final int emoji_1f1ef_1f1f5 = 2131231860;

  public static final int emoji_1f1f0_1f1ea = 2131231861;

  public static final int emoji_1f1f0_1f1ec = 2131231862;

  public static final int emoji_1f1f0_1f1ed = 2131231863;

  public static final int emoji_1f1f0_1f1ee = 2131231864;

  public static final int emoji_1f1f0_1f1f2 = 2131231865;

  public static final int emoji_1f1f0_1f1f3 = 2131231866;

  public static final int emoji_1f1f0_1f1f5 = 2131231867;

  public static final int emoji_1f1f0_1f1f7 = 2131231868;

  public static final int emoji_1f1f0_1f1fc = 2131231869;

  public static final int emoji_1f1f0_1f1fe = 2131231870;

  public static final int emoji_1f1f0_1f1ff = 2131231871;

  public static final int emoji_1f1f1_1f1e6 = 2131231872;

  public static final int emoji_1f1f1_1f1e7 = 2131231873;

  public static final int emoji_1f1f1_1f1e8 = 2131231874;

  public static final int emoji_1f1f1_1f1ee = 2131231875;

  public static final int emoji_1f1f1_1f1f0 = 2131231876;

  public static final int emoji_1f1f1_1f1f7 = 2131231877;

  public static final int emoji_1f1f1_1f1f8 = 2131231878;

  public static final int emoji_1f1f1_1f1f9 = 2131231879;

  public static final int emoji_1f1f1_1f1fa = 2131231880;

  public static final int emoji_1f1f1_1f1fb = 2131231881;

  public static final int emoji_1f1f1_1f1fe = 2131231882;

  public static final int emoji_1f1f2_1f1e6 = 2131231883;

  public static final int emoji_1f1f2_1f1e8 = 2131231884;

  public static final int emoji_1f1f2_1f1e9 = 2131231885;

  public static final int emoji_1f1f2_1f1ea = 2131231886;

  public static final int emoji_1f1f2_1f1eb = 2131231887;

  public static final int emoji_1f1f2_1f1ec = 2131231888;

  public static final int emoji_1f1f2_1f1ed = 2131231889;

  public static final int emoji_1f1f2_1f1f0 = 2131231890;

  public static final int emoji_1f1f2_1f1f1 = 2131231891;

  public static final int emoji_1f1f2_1f1f2 = 2131231892;

  public static final int emoji_1f1f2_1f1f3 = 2131231893;

  public static final int emoji_1f1f2_1f1f4 = 2131231894;

  public static final int emoji_1f1f2_1f1f5 = 2131231895;

  public static final int emoji_1f1f2_1f1f6 = 2131231896;

  public static final int emoji_1f1f2_1f1f7 = 2131231897;

  public static final int emoji_1f1f2_1f1f8 = 2131231898;

  public static final int emoji_1f1f2_1f1f9 = 2131231899;

  public static final int emoji_1f1f2_1f1fa = 2131231900;

  public static final int emoji_1f1f2_1f1fb = 2131231901;

  public static final int emoji_1f1f2_1f1fc = 2131231902;

  public static final int emoji_1f1f2_1f1fd = 2131231903;

  public static final int emoji_1f1f2_1f1fe = 2131231904;

  public static final int emoji_1f1f2_1f1ff = 2131231905;

  public static final int emoji_1f1f3_1f1e6 = 2131231906;

  public static final int emoji_1f1f3_1f1e8 = 2131231907;

  public static final int emoji_1f1f3_1f1ea = 2131231908;

  public static final int emoji_1f1f3_1f1eb = 2131231909;

  public static final int emoji_1f1f3_1f1ec = 2131231910;

  public static final int emoji_1f1f3_1f1ee = 2131231911;

  public static final int emoji_1f1f3_1f1f1 = 2131231912;

  public static final int emoji_1f1f3_1f1f4 = 2131231913;

  public static final int emoji_1f1f3_1f1f5 = 2131231914;

  public static final int emoji_1f1f3_1f1f7 = 2131231915;

  public static final int emoji_1f1f3_1f1fa = 2131231916;

  public static final int emoji_1f1f3_1f1ff = 2131231917;

  public static final int emoji_1f1f4_1f1f2 = 2131231918;

  public static final int emoji_1f1f5_1f1e6 = 2131231919;

  public static final int emoji_1f1f5_1f1ea = 2131231920;

  public static final int emoji_1f1f5_1f1eb = 2131231921;

  public static final int emoji_1f1f5_1f1ec = 2131231922;

  public static final int emoji_1f1f5_1f1ed = 2131231923;

  public static final int emoji_1f1f5_1f1f0 = 2131231924;

  public static final int emoji_1f1f5_1f1f1 = 2131231925;

  public static final int emoji_1f1f5_1f1f2 = 2131231926;

  public static final int emoji_1f1f5_1f1f3 = 2131231927;

  public static final int emoji_1f1f5_1f1f7 = 2131231928;

  public static final int emoji_1f1f5_1f1f8 = 2131231929;

  public static final int emoji_1f1f5_1f1f9 = 2131231930;

  public static final int emoji_1f1f5_1f1fc = 2131231931;

  public static final int emoji_1f1f5_1f1fe = 2131231932;

  public static final int emoji_1f1f6_1f1e6 = 2131231933;

  public static final int emoji_1f1f7_1f1ea = 2131231934;

  public static final int emoji_1f1f7_1f1f4 = 2131231935;

  public static final int emoji_1f1f7_1f1f8 = 2131231936;

  public static final int emoji_1f1f7_1f1fa = 2131231937;

  public static final int emoji_1f1f7_1f1fc = 2131231938;

  public static final int emoji_1f1f8_1f1e6 = 2131231939;

  public static final int emoji_1f1f8_1f1e7 = 2131231940;

  public static final int emoji_1f1f8_1f1e8 = 2131231941;

  public static final int emoji_1f1f8_1f1e9 = 2131231942;

  public static final int emoji_1f1f8_1f1ea = 2131231943;

  public static final int emoji_1f1f8_1f1ec = 2131231944;

  public static final int emoji_1f1f8_1f1ed = 2131231945;

  public static final int emoji_1f1f8_1f1ee = 2131231946;

  public static final int emoji_1f1f8_1f1ef = 2131231947;

  public static final int emoji_1f1f8_1f1f0 = 2131231948;

  public static final int emoji_1f1f8_1f1f1 = 2131231949;

  public static final int emoji_1f1f8_1f1f2 = 2131231950;

  public static final int emoji_1f1f8_1f1f3 = 2131231951;

  public static final int emoji_1f1f8_1f1f4 = 2131231952;

  public static final int emoji_1f1f8_1f1f7 = 2131231953;

  public static final int emoji_1f1f8_1f1f8 = 2131231954;

  public static final int emoji_1f1f8_1f1f9 = 2131231955;

  public static final int emoji_1f1f8_1f1fb = 2131231956;

  public static final int emoji_1f1f8_1f1fd = 2131231957;

  public static final int emoji_1f1f8_1f1fe = 2131231958;

  public static final int emoji_1f1f8_1f1ff = 2131231959;

  public static final int emoji_1f1f9_1f1e6 = 2131231960;

  public static final int emoji_1f1f9_1f1e8 = 2131231961;

  public static final int emoji_1f1f9_1f1e9 = 2131231962;

  public static final int emoji_1f1f9_1f1eb = 2131231963;

  public static final int emoji_1f1f9_1f1ec = 2131231964;

  public static final int emoji_1f1f9_1f1ed = 2131231965;

  public static final int emoji_1f1f9_1f1ef = 2131231966;

  public static final int emoji_1f1f9_1f1f0 = 2131231967;

  public static final int emoji_1f1f9_1f1f1 = 2131231968;

  public static final int emoji_1f1f9_1f1f2 = 2131231969;

  public static final int emoji_1f1f9_1f1f3 = 2131231970;

  public static final int emoji_1f1f9_1f1f4 = 2131231971;

  public static final int emoji_1f1f9_1f1f7 = 2131231972;

  public static final int emoji_1f1f9_1f1f9 = 2131231973;

  public static final int emoji_1f1f9_1f1fb = 2131231974;

  public static final int emoji_1f1f9_1f1fc = 2131231975;

  public static final int emoji_1f1f9_1f1ff = 2131231976;

  public static final int emoji_1f1fa_1f1e6 = 2131231977;

  public static final int emoji_1f1fa_1f1ec = 2131231978;

  public static final int emoji_1f1fa_1f1f2 = 2131231979;

  public static final int emoji_1f1fa_1f1f8 = 2131231980;

  public static final int emoji_1f1fa_1f1fe = 2131231981;

  public static final int emoji_1f1fa_1f1ff = 2131231982;

  public static final int emoji_1f1fb_1f1e6 = 2131231983;

  public static final int emoji_1f1fb_1f1e8 = 2131231984;

  public static final int emoji_1f1fb_1f1ea = 2131231985;

  public static final int emoji_1f1fb_1f1ec = 2131231986;

  public static final int emoji_1f1fb_1f1ee = 2131231987;

  public static final int emoji_1f1fb_1f1f3 = 2131231988;

  public static final int emoji_1f1fb_1f1fa = 2131231989;

  public static final int emoji_1f1fc_1f1eb = 2131231990;

  public static final int emoji_1f1fc_1f1f8 = 2131231991;

  public static final int emoji_1f1fd_1f1f0 = 2131231992;

  public static final int emoji_1f1fe_1f1ea = 2131231993;

  public static final int emoji_1f1fe_1f1f9 = 2131231994;

  public static final int emoji_1f1ff_1f1e6 = 2131231995;

  public static final int emoji_1f1ff_1f1f2 = 2131231996;

  public static final int emoji_1f1ff_1f1fc = 2131231997;

  /**
   * Takes 2131231998, the value after emoji_1f1ff_1f1fc. The two-part names above fill 2131231741
   * to 2131231997, which is 257 values for 257 fields.
   */
  public static final int emoji_1f201 = 2131231998;

  public static final int emoji_1f202 = 2131231999;

  public static final int emoji_1f21a = 2131232000;

  public static final int emoji_1f22f = 2131232001;

  public static final int emoji_1f232 = 2131232002;

  public static final int emoji_1f233 = 2131232003;

  public static final int emoji_1f234 = 2131232004;

  public static final int emoji_1f235 = 2131232005;

  public static final int emoji_1f236 = 2131232006;

  public static final int emoji_1f237 = 2131232007;

  public static final int emoji_1f238 = 2131232008;

  public static final int emoji_1f239 = 2131232009;

  public static final int emoji_1f23a = 2131232010;

  public static final int emoji_1f250 = 2131232011;

  public static final int emoji_1f251 = 2131232012;

  public static final int emoji_1f300 = 2131232013;

  public static final int emoji_1f301 = 2131232014;

  public static final int emoji_1f302 = 2131232015;

  public static final int emoji_1f303 = 2131232016;

  public static final int emoji_1f304 = 2131232017;

  public static final int emoji_1f305 = 2131232018;

  public static final int emoji_1f306 = 2131232019;

  public static final int emoji_1f307 = 2131232020;

  public static final int emoji_1f308 = 2131232021;

  public static final int emoji_1f309 = 2131232022;

  public static final int emoji_1f30a = 2131232023;

  public static final int emoji_1f30b = 2131232024;

  public static final int emoji_1f30c = 2131232025;

  public static final int emoji_1f30d = 2131232026;

  public static final int emoji_1f30e = 2131232027;

  public static final int emoji_1f30f = 2131232028;

  public static final int emoji_1f310 = 2131232029;

  public static final int emoji_1f311 = 2131232030;

  public static final int emoji_1f312 = 2131232031;

  public static final int emoji_1f313 = 2131232032;

  public static final int emoji_1f314 = 2131232033;

  public static final int emoji_1f315 = 2131232034;

  public static final int emoji_1f316 = 2131232035;

  public static final int emoji_1f317 = 2131232036;

  public static final int emoji_1f318 = 2131232037;

  public static final int emoji_1f319 = 2131232038;

  public static final int emoji_1f31a = 2131232039;

  public static final int emoji_1f31b = 2131232040;

  public static final int emoji_1f31c = 2131232041;

  public static final int emoji_1f31d = 2131232042;

  public static final int emoji_1f31e = 2131232043;

  public static final int emoji_1f31f = 2131232044;

  public static final int emoji_1f320 = 2131232045;

  public static final int emoji_1f321 = 2131232046;

  public static final int emoji_1f324 = 2131232047;

  public static final int emoji_1f325 = 2131232048;

  public static final int emoji_1f326 = 2131232049;

  public static final int emoji_1f327 = 2131232050;

  public static final int emoji_1f328 = 2131232051;

  public static final int emoji_1f329 = 2131232052;

  public static final int emoji_1f32a = 2131232053;

  public static final int emoji_1f32b = 2131232054;

  public static final int emoji_1f32c = 2131232055;

  public static final int emoji_1f32d = 2131232056;

  public static final int emoji_1f32e = 2131232057;

  public static final int emoji_1f32f = 2131232058;

  public static final int emoji_1f330 = 2131232059;

  public static final int emoji_1f331 = 2131232060;

  public static final int emoji_1f332 = 2131232061;

  public static final int emoji_1f333 = 2131232062;

  public static final int emoji_1f334 = 2131232063;

  public static final int emoji_1f335 = 2131232064;

  public static final int emoji_1f336 = 2131232065;

  public static final int emoji_1f337 = 2131232066;

  public static final int emoji_1f338 = 2131232067;

  public static final int emoji_1f339 = 2131232068;

  public static final int emoji_1f33a = 2131232069;

  public static final int emoji_1f33b = 2131232070;

  public static final int emoji_1f33c = 2131232071;

  public static final int emoji_1f33d = 2131232072;

  public static final int emoji_1f33e = 2131232073;

  public static final int emoji_1f33f = 2131232074;

  public static final int emoji_1f340 = 2131232075;

  public static final int emoji_1f341 = 2131232076;

  public static final int emoji_1f342 = 2131232077;

  public static final int emoji_1f343 = 2131232078;

  public static final int emoji_1f344 = 2131232079;

  public static final int emoji_1f345 = 2131232080;

  public static final int emoji_1f346 = 2131232081;

  public static final int emoji_1f347 = 2131232082;

  public static final int emoji_1f348 = 2131232083;

  public static final int emoji_1f349 = 2131232084;

  public static final int emoji_1f34a = 2131232085;

  public static final int emoji_1f34b = 2131232086;

  public static final int emoji_1f34c = 2131232087;

  public static final int emoji_1f34d = 2131232088;

  public static final int emoji_1f34e = 2131232089;

  public static final int emoji_1f34f = 2131232090;

  public static final int emoji_1f350 = 2131232091;

  public static final int emoji_1f351 = 2131232092;

  public static final int emoji_1f352 = 2131232093;

  public static final int emoji_1f353 = 2131232094;

  public static final int emoji_1f354 = 2131232095;

  public static final int emoji_1f355 = 2131232096;

  public static final int emoji_1f356 = 2131232097;

  public static final int emoji_1f357 = 2131232098;

  public static final int emoji_1f358 = 2131232099;

  public static final int emoji_1f359 = 2131232100;

  public static final int emoji_1f35a = 2131232101;

  public static final int emoji_1f35b = 2131232102;

  public static final int emoji_1f35c = 2131232103;

  public static final int emoji_1f35d = 2131232104;

  public static final int emoji_1f35e = 2131232105;

  public static final int emoji_1f35f = 2131232106;

  public static final int emoji_1f360 = 2131232107;

  public static final int emoji_1f361 = 2131232108;

  public static final int emoji_1f362 = 2131232109;

  public static final int emoji_1f363 = 2131232110;

  public static final int emoji_1f364 = 2131232111;

  public static final int emoji_1f365 = 2131232112;

  public static final int emoji_1f366 = 2131232113;

  public static final int emoji_1f367 = 2131232114;

  public static final int emoji_1f368 = 2131232115;

  public static final int emoji_1f369 = 2131232116;

  public static final int emoji_1f36a = 2131232117;

  public static final int emoji_1f36b = 2131232118;

  public static final int emoji_1f36c = 2131232119;

  public static final int emoji_1f36d = 2131232120;

  public static final int emoji_1f36e = 2131232121;

  public static final int emoji_1f36f = 2131232122;

  public static final int emoji_1f370 = 2131232123;

  public static final int emoji_1f371 = 2131232124;

  public static final int emoji_1f372 = 2131232125;

  public static final int emoji_1f373 = 2131232126;

  public static final int emoji_1f374 = 2131232127;

  public static final int emoji_1f375 = 2131232128;

  public static final int emoji_1f376 = 2131232129;

  public static final int emoji_1f377 = 2131232130;

  public static final int emoji_1f378 = 2131232131;

  public static final int emoji_1f379 = 2131232132;

  public static final int emoji_1f37a = 2131232133;

  public static final int emoji_1f37b = 2131232134;

  public static final int emoji_1f37c = 2131232135;

  public static final int emoji_1f37d = 2131232136;

  public static final int emoji_1f37e = 2131232137;

  public static final int emoji_1f37f = 2131232138;

  public static final int emoji_1f380 = 2131232139;

  public static final int emoji_1f381 = 2131232140;

  public static final int emoji_1f382 = 2131232141;

  public static final int emoji_1f383 = 2131232142;

  public static final int emoji_1f384 = 2131232143;

  public static final int emoji_1f385 = 2131232144;

  /**
   * Sorts right after emoji_1f385 and so takes 2131232145, one past it. Its four siblings take
   * 2131232146 to 2131232149, and emoji_1f386 resumes at 2131232150. Adding a suffixed name shifts
   * the values of every name after it.
   */
  public static final int emoji_1f385_1f3fb = 2131232145;

  public static final int emoji_1f385_1f3fc = 2131232146;

  public static final int emoji_1f385_1f3fd = 2131232147;

  public static final int emoji_1f385_1f3fe = 2131232148;

  public static final int emoji_1f385_1f3ff = 2131232149;

  public static final int emoji_1f386 = 2131232150;

  public static final int emoji_1f387 = 2131232151;

  public static final int emoji_1f388 = 2131232152;

  public static final int emoji_1f389 = 2131232153;

  public static final int emoji_1f38a = 2131232154;

  public static final int emoji_1f38b = 2131232155;

  public static final int emoji_1f38c = 2131232156;

  public static final int emoji_1f38d = 2131232157;

  public static final int emoji_1f38e = 2131232158;

  public static final int emoji_1f38f = 2131232159;

  public static final int emoji_1f390 = 2131232160;

  public static final int emoji_1f391 = 2131232161;

  public static final int emoji_1f392 = 2131232162;

  public static final int emoji_1f393 = 2131232163;

  /**
   * The suffixes skip from 1f393 to 1f396 while the values stay consecutive, 2131232163 then
   * 2131232164. A suffix gives no arithmetic route to its value.
   */
  public static final int emoji_1f396 = 2131232164;

  public static final int emoji_1f397 = 2131232165;

  public static final int emoji_1f399 = 2131232166;

  public static final int emoji_1f39a = 2131232167;

  public static final int emoji_1f39b = 2131232168;

  public static final int emoji_1f39e = 2131232169;

  public static final int emoji_1f39f = 2131232170;

  public static final int emoji_1f3a0 = 2131232171;

  public static final int emoji_1f3a1 = 2131232172;

  public static final int emoji_1f3a2 = 2131232173;

  public static final int emoji_1f3a3 = 2131232174;

  public static final int emoji_1f3a4 = 2131232175;

  public static final int emoji_1f3a5 = 2131232176;

  public static final int emoji_1f3a6 = 2131232177;

  public static final int emoji_1f3a7 = 2131232178;

  public static final int emoji_1f3a8 = 2131232179;

  public static final int emoji_1f3a9 = 2131232180;

  public static final int emoji_1f3aa = 2131232181;

  public static final int emoji_1f3ab = 2131232182;

  public static final int emoji_1f3ac = 2131232183;

  public static final int emoji_1f3ad = 2131232184;

  public static final int emoji_1f3ae = 2131232185;

  public static final int emoji_1f3af = 2131232186;

  public static final int emoji_1f3b0 = 2131232187;

  public static final int emoji_1f3b1 = 2131232188;

  public static final int emoji_1f3b2 = 2131232189;

  public static final int emoji_1f3b3 = 2131232190;

  public static final int emoji_1f3b4 = 2131232191;

  public static final int emoji_1f3b5 = 2131232192;

  public static final int emoji_1f3b6 = 2131232193;

  public static final int emoji_1f3b7 = 2131232194;

  public static final int emoji_1f3b8 = 2131232195;

  public static final int emoji_1f3b9 = 2131232196;

  public static final int emoji_1f3ba = 2131232197;

  public static final int emoji_1f3bb = 2131232198;

  public static final int emoji_1f3bc = 2131232199;

  public static final int emoji_1f3bd = 2131232200;

  public static final int emoji_1f3be = 2131232201;

  public static final int emoji_1f3bf = 2131232202;

  public static final int emoji_1f3c0 = 2131232203;

  public static final int emoji_1f3c1 = 2131232204;

  public static final int emoji_1f3c2 = 2131232205;

  public static final int emoji_1f3c3 = 2131232206;

  public static final int emoji_1f3c3_1f3fb = 2131232207;

  public static final int emoji_1f3c3_1f3fc = 2131232208;

  public static final int emoji_1f3c3_1f3fd = 2131232209;

  public static final int emoji_1f3c3_1f3fe = 2131232210;

  public static final int emoji_1f3c3_1f3ff = 2131232211;

  public static final int emoji_1f3c4 = 2131232212;

  public static final int emoji_1f3c4_1f3fb = 2131232213;

  public static final int emoji_1f3c4_1f3fc = 2131232214;

  public static final int emoji_1f3c4_1f3fd = 2131232215;

  public static final int emoji_1f3c4_1f3fe = 2131232216;

  public static final int emoji_1f3c4_1f3ff = 2131232217;

  public static final int emoji_1f3c5 = 2131232218;

  public static final int emoji_1f3c6 = 2131232219;

  public static final int emoji_1f3c7 = 2131232220;

  public static final int emoji_1f3c7_1f3fb = 2131232221;

  public static final int emoji_1f3c7_1f3fc = 2131232222;

  public static final int emoji_1f3c7_1f3fd = 2131232223;

  public static final int emoji_1f3c7_1f3fe = 2131232224;

  public static final int emoji_1f3c7_1f3ff = 2131232225;

  public static final int emoji_1f3c8 = 2131232226;

  public static final int emoji_1f3c9 = 2131232227;

  public static final int emoji_1f3ca = 2131232228;

  public static final int emoji_1f3ca_1f3fb = 2131232229;

  public static final int emoji_1f3ca_1f3fc = 2131232230;

  public static final int emoji_1f3ca_1f3fd = 2131232231;

  public static final int emoji_1f3ca_1f3fe = 2131232232;

  public static final int emoji_1f3ca_1f3ff = 2131232233;

  public static final int emoji_1f3cb = 2131232234;

  public static final int emoji_1f3cb_1f3fb = 2131232235;

  public static final int emoji_1f3cb_1f3fc = 2131232236;

  public static final int emoji_1f3cb_1f3fd = 2131232237;

  public static final int emoji_1f3cb_1f3fe = 2131232238;

  public static final int emoji_1f3cb_1f3ff = 2131232239;

  public static final int emoji_1f3cc = 2131232240;

  public static final int emoji_1f3cd = 2131232241;

  public static final int emoji_1f3ce = 2131232242;

  public static final int emoji_1f3cf = 2131232243;

  public static final int emoji_1f3d0 = 2131232244;

  public static final int emoji_1f3d1 = 2131232245;

  public static final int emoji_1f3d2 = 2131232246;

  public static final int emoji_1f3d3 = 2131232247;

  public static final int emoji_1f3d4 = 2131232248;

  public static final int emoji_1f3d5 = 2131232249;

  public static final int emoji_1f3d6 = 2131232250;

  public static final int emoji_1f3d7 = 2131232251;

  public static final int emoji_1f3d8 = 2131232252;

  public static final int emoji_1f3d9 = 2131232253;

  public static final int emoji_1f3da = 2131232254;

  public static final int emoji_1f3db = 2131232255;

  public static final int emoji_1f3dc = 2131232256;

  public static final int emoji_1f3dd = 2131232257;

  public static final int emoji_1f3de = 2131232258;

  public static final int emoji_1f3df = 2131232259;

  public static final int emoji_1f3e0 = 2131232260;

  public static final int emoji_1f3e1 = 2131232261;

  public static final int emoji_1f3e2 = 2131232262;

  public static final int emoji_1f3e3 = 2131232263;

  public static final int emoji_1f3e4 = 2131232264;

  public static final int emoji_1f3e5 = 2131232265;

  public static final int emoji_1f3e6 = 2131232266;

  public static final int emoji_1f3e7 = 2131232267;

  public static final int emoji_1f3e8 = 2131232268;

  public static final int emoji_1f3e9 = 2131232269;

  public static final int emoji_1f3ea = 2131232270;

  public static final int emoji_1f3eb = 2131232271;

  public static final int emoji_1f3ec = 2131232272;

  public static final int emoji_1f3ed = 2131232273;

  public static final int emoji_1f3ee = 2131232274;

  public static final int emoji_1f3ef = 2131232275;

  public static final int emoji_1f3f0 = 2131232276;

  public static final int emoji_1f3f3 = 2131232277;

  public static final int emoji_1f3f4 = 2131232278;

  public static final int emoji_1f3f5 = 2131232279;

  public static final int emoji_1f3f7 = 2131232280;

  public static final int emoji_1f3f8 = 2131232281;

  public static final int emoji_1f3f9 = 2131232282;

  public static final int emoji_1f3fa = 2131232283;

  /**
   * Also exists as a name on its own, at 2131232284, apart from every field that ends in _1f3fb.
   * Each combined name has its own value rather than one built from its parts.
   */
  public static final int emoji_1f3fb = 2131232284;

  public static final int emoji_1f3fc = 2131232285;

  public static final int emoji_1f3fd = 2131232286;

  public static final int emoji_1f3fe = 2131232287;

  public static final int emoji_1f3ff = 2131232288;

  /**
   * Follows emoji_1f3ff (2131232288) at 2131232289. The suffix rolls over from 3ff to 400 while
   * the value rises by one, since only sort position sets each value.
   */
  public static final int emoji_1f400 = 2131232289;

  public static final int emoji_1f401 = 2131232290;

  public static final int emoji_1f402 = 2131232291;

  public static final int emoji_1f403 = 2131232292;

  public static final int emoji_1f404 = 2131232293;

  public static final int emoji_1f405 = 2131232294;

  public static final int emoji_1f406 = 2131232295;

  public static final int emoji_1f407 = 2131232296;

  public static final int emoji_1f408 = 2131232297;

  public static final int emoji_1f409 = 2131232298;

  public static final int emoji_1f40a = 2131232299;

  public static final int emoji_1f40b = 2131232300;

  public static final int emoji_1f40c = 2131232301;

  public static final int emoji_1f40d = 2131232302;

  public static final int emoji_1f40e = 2131232303;

  public static final int emoji_1f40f = 2131232304;

  public static final int emoji_1f410 = 2131232305;

  public static final int emoji_1f411 = 2131232306;

  public static final int emoji_1f412 = 2131232307;

  public static final int emoji_1f413 = 2131232308;

  public static final int emoji_1f414 = 2131232309;

  public static final int emoji_1f415 = 2131232310;

  public static final int emoji_1f416 = 2131232311;

  public static final int emoji_1f417 = 2131232312;

  public static final int emoji_1f418 = 2131232313;

  public static final int emoji_1f419 = 2131232314;

  public static final int emoji_1f41a = 2131232315;

  public static final int emoji_1f41b = 2131232316;

  public static final int emoji_1f41c = 2131232317;

  public static final int emoji_1f41d = 2131232318;

  public static final int emoji_1f41e = 2131232319;

  public static final int emoji_1f41f = 2131232320;

  public static final int emoji_1f420 = 2131232321;

  public static final int emoji_1f421 = 2131232322;

  public static final int emoji_1f422 = 2131232323;

  public static final int emoji_1f423 = 2131232324;

  public static final int emoji_1f424 = 2131232325;

  public static final int emoji_1f425 = 2131232326;

  public static final int emoji_1f426 = 2131232327;

  public static final int emoji_1f427 = 2131232328;

  public static final int emoji_1f428 = 2131232329;

  public static final int emoji_1f429 = 2131232330;

  public static final int emoji_1f42a = 2131232331;

  public static final int emoji_1f42b = 2131232332;

  public static final int emoji_1f42c = 2131232333;

  public static final int emoji_1f42d = 2131232334;

  public static final int emoji_1f42e = 2131232335;

  public static final int emoji_1f42f = 2131232336;

  public static final int emoji_1f430 = 2131232337;

  public static final int emoji_1f431 = 2131232338;

  public static final int emoji_1f432 = 2131232339;

  public static final int emoji_1f433 = 2131232340;

  public static final int emoji_1f434 = 2131232341;

  public static final int emoji_1f435 = 2131232342;

  public static final int emoji_1f436 = 2131232343;

  public static final int emoji_1f437 = 2131232344;

  public static final int emoji_1f438 = 2131232345;

  public static final int emoji_1f439 = 2131232346;

  public static final int emoji_1f43a = 2131232347;

  public static final int emoji_1f43b = 2131232348;

  public static final int emoji_1f43c = 2131232349;

  public static final int emoji_1f43d = 2131232350;

  public static final int emoji_1f43e = 2131232351;

  public static final int emoji_1f43f = 2131232352;

  public static final int emoji_1f440 = 2131232353;

  public static final int emoji_1f441 = 2131232354;

  public static final int emoji_1f442 = 2131232355;

  public static final int emoji_1f442_1f3fb = 2131232356;

  public static final int emoji_1f442_1f3fc = 2131232357;

  public static final int emoji_1f442_1f3fd = 2131232358;

  public static final int emoji_1f442_1f3fe = 2131232359;

  public static final int emoji_1f442_1f3ff = 2131232360;

  public static final int emoji_1f443 = 2131232361;

  public static final int emoji_1f443_1f3fb = 2131232362;

  public static final int emoji_1f443_1f3fc = 2131232363;

  public static final int emoji_1f443_1f3fd = 2131232364;

  public static final int emoji_1f443_1f3fe = 2131232365;

  public static final int emoji_1f443_1f3ff = 2131232366;

  public static final int emoji_1f444 = 2131232367;

  public static final int emoji_1f445 = 2131232368;

  public static final int emoji_1f446 = 2131232369;

  public static final int emoji_1f446_1f3fb = 2131232370;

  public static final int emoji_1f446_1f3fc = 2131232371;

  public static final int emoji_1f446_1f3fd = 2131232372;

  public static final int emoji_1f446_1f3fe = 2131232373;

  public static final int emoji_1f446_1f3ff = 2131232374;

  public static final int emoji_1f447 = 2131232375;

  public static final int emoji_1f447_1f3fb = 2131232376;

  public static final int emoji_1f447_1f3fc = 2131232377;

  public static final int emoji_1f447_1f3fd = 2131232378;

  public static final int emoji_1f447_1f3fe = 2131232379;

  public static final int emoji_1f447_1f3ff = 2131232380;

  public static final int emoji_1f448 = 2131232381;

  public static final int emoji_1f448_1f3fb = 2131232382;

  public static final int emoji_1f448_1f3fc = 2131232383;

  public static final int emoji_1f448_1f3fd = 2131232384;

  public static final int emoji_1f448_1f3fe = 2131232385;

  public static final int emoji_1f448_1f3ff = 2131232386;

  public static final int emoji_1f449 = 2131232387;

  public static final int emoji_1f449_1f3fb = 2131232388;

  public static final int emoji_1f449_1f3fc = 2131232389;

  public static final int emoji_1f449_1f3fd = 2131232390;

  public static final int emoji_1f449_1f3fe = 2131232391;

  public static final int emoji_1f449_1f3ff = 2131232392;

  public static final int emoji_1f44a = 2131232393;

  public static final int emoji_1f44a_1f3fb = 2131232394;

  public static final int emoji_1f44a_1f3fc = 2131232395;

  public static final int emoji_1f44a_1f3fd = 2131232396;

  public static final int emoji_1f44a_1f3fe = 2131232397;

  public static final int emoji_1f44a_1f3ff = 2131232398;

  public static final int emoji_1f44b = 2131232399;

  public static final int emoji_1f44b_1f3fb = 2131232400;

  public static final int emoji_1f44b_1f3fc = 2131232401;

  public static final int emoji_1f44b_1f3fd = 2131232402;

  public static final int emoji_1f44b_1f3fe = 2131232403;

  public static final int emoji_1f44b_1f3ff = 2131232404;

  public static final int emoji_1f44c = 2131232405;

  public static final int emoji_1f44c_1f3fb = 2131232406;

  public static final int emoji_1f44c_1f3fc = 2131232407;

  public static final int emoji_1f44c_1f3fd = 2131232408;

  public static final int emoji_1f44c_1f3fe = 2131232409;

  public static final int emoji_1f44c_1f3ff = 2131232410;

  public static final int emoji_1f44d = 2131232411;

  public static final int emoji_1f44d_1f3fb = 2131232412;

  public static final int emoji_1f44d_1f3fc = 2131232413;

  public static final int emoji_1f44d_1f3fd = 2131232414;

  public static final int emoji_1f44d_1f3fe = 2131232415;

  public static final int emoji_1f44d_1f3ff = 2131232416;

  public static final int emoji_1f44e = 2131232417;

  public static final int emoji_1f44e_1f3fb = 2131232418;

  public static final int emoji_1f44e_1f3fc = 2131232419;

  public static final int emoji_1f44e_1f3fd = 2131232420;

  public static final int emoji_1f44e_1f3fe = 2131232421;

  public static final int emoji_1f44e_1f3ff = 2131232422;

  public static final int emoji_1f44f = 2131232423;

  public static final int emoji_1f44f_1f3fb = 2131232424;

  public static final int emoji_1f44f_1f3fc = 2131232425;

  public static final int emoji_1f44f_1f3fd = 2131232426;

  public static final int emoji_1f44f_1f3fe = 2131232427;

  public static final int emoji_1f44f_1f3ff = 2131232428;

  public static final int emoji_1f450 = 2131232429;

  public static final int emoji_1f450_1f3fb = 2131232430;

  public static final int emoji_1f450_1f3fc = 2131232431;

  public static final int emoji_1f450_1f3fd = 2131232432;

  public static final int emoji_1f450_1f3fe = 2131232433;

  public static final int emoji_1f450_1f3ff = 2131232434;

  public static final int emoji_1f451 = 2131232435;

  public static final int emoji_1f452 = 2131232436;

  public static final int emoji_1f453 = 2131232437;

  public static final int emoji_1f454 = 2131232438;

  public static final int emoji_1f455 = 2131232439;

  public static final int emoji_1f456 = 2131232440;

  public static final int emoji_1f457 = 2131232441;

  public static final int emoji_1f458 = 2131232442;

  public static final int emoji_1f459 = 2131232443;

  public static final int emoji_1f45a = 2131232444;

  public static final int emoji_1f45b = 2131232445;

  public static final int emoji_1f45c = 2131232446;

  public static final int emoji_1f45d = 2131232447;

  public static final int emoji_1f45e = 2131232448;

  public static final int emoji_1f45f = 2131232449;

  public static final int emoji_1f460 = 2131232450;

  public static final int emoji_1f461 = 2131232451;

  public static final int emoji_1f462 = 2131232452;

  public static final int emoji_1f463 = 2131232453;

  public static final int emoji_1f464 = 2131232454;

  public static final int emoji_1f465 = 2131232455;

  public static final int emoji_1f466 = 2131232456;

  public static final int emoji_1f466_1f3fb = 2131232457;

  public static final int emoji_1f466_1f3fc = 2131232458;

  public static final int emoji_1f466_1f3fd = 2131232459;

  public static final int emoji_1f466_1f3fe = 2131232460;

  public static final int emoji_1f466_1f3ff = 2131232461;

  public static final int emoji_1f467 = 2131232462;

  public static final int emoji_1f467_1f3fb = 2131232463;

  public static final int emoji_1f467_1f3fc = 2131232464;

  public static final int emoji_1f467_1f3fd = 2131232465;

  public static final int emoji_1f467_1f3fe = 2131232466;

  public static final int emoji_1f467_1f3ff = 2131232467;

  public static final int emoji_1f468 = 2131232468;

  public static final int emoji_1f468_1f3fb = 2131232469;

  public static final int emoji_1f468_1f3fc = 2131232470;

  public static final int emoji_1f468_1f3fd = 2131232471;

  public static final int emoji_1f468_1f3fe = 2131232472;

  public static final int emoji_1f468_1f3ff = 2131232473;

  /**
   * The chained names sort after emoji_1f468_1f3ff (2131232473) because '1' sorts before '2' where
   * they first differ, so this one takes 2131232474. The twelve chained emoji_1f468_ names fill
   * 2131232474 to 2131232485 with no break, and emoji_1f469 resumes at 2131232486.
   */
  public static final int emoji_1f468_200d_1f468_200d_1f466 = 2131232474;

  public static final int emoji_1f468_200d_1f468_200d_1f466_200d_1f466 = 2131232475;

  public static final int emoji_1f468_200d_1f468_200d_1f467 = 2131232476;

  public static final int emoji_1f468_200d_1f468_200d_1f467_200d_1f466 = 2131232477;

  public static final int emoji_1f468_200d_1f468_200d_1f467_200d_1f467 = 2131232478;

  public static final int emoji_1f468_200d_1f469_200d_1f466 = 2131232479;

  public static final int emoji_1f468_200d_1f469_200d_1f466_200d_1f466 = 2131232480;

  public static final int emoji_1f468_200d_1f469_200d_1f467 = 2131232481;

  public static final int emoji_1f468_200d_1f469_200d_1f467_200d_1f466 = 2131232482;

  public static final int emoji_1f468_200d_1f469_200d_1f467_200d_1f467 = 2131232483;

  public static final int emoji_1f468_200d_2764_fe0f_200d_1f468 = 2131232484;

  public static final int emoji_1f468_200d_2764_fe0f_200d_1f48b_200d_1f468 = 2131232485;

  public static final int emoji_1f469 = 2131232486;

  public static final int emoji_1f469_1f3fb = 2131232487;

  public static final int emoji_1f469_1f3fc = 2131232488;

  public static final int emoji_1f469_1f3fd = 2131232489;

  public static final int emoji_1f469_1f3fe = 2131232490;

  public static final int emoji_1f469_1f3ff = 2131232491;

  public static final int emoji_1f469_200d_1f469_200d_1f466 = 2131232492;

  public static final int emoji_1f469_200d_1f469_200d_1f466_200d_1f466 = 2131232493;

  public static final int emoji_1f469_200d_1f469_200d_1f467 = 2131232494;

  public static final int emoji_1f469_200d_1f469_200d_1f467_200d_1f466 = 2131232495;

  public static final int emoji_1f469_200d_1f469_200d_1f467_200d_1f467 = 2131232496;

  public static final int emoji_1f469_200d_2764_fe0f_200d_1f469 = 2131232497;

  public static final int emoji_1f469_200d_2764_fe0f_200d_1f48b_200d_1f469 = 2131232498;

  public static final int emoji_1f46a = 2131232499;

  public static final int emoji_1f46b = 2131232500;

  public static final int emoji_1f46c = 2131232501;

  public static final int emoji_1f46d = 2131232502;

  public static final int emoji_1f46e = 2131232503;

  public static final int emoji_1f46e_1f3fb = 2131232504;

  public static final int emoji_1f46e_1f3fc = 2131232505;

  public static final int emoji_1f46e_1f3fd = 2131232506;

  public static final int emoji_1f46e_1f3fe = 2131232507;

  public static final int emoji_1f46e_1f3ff = 2131232508;

  public static final int emoji_1f46f = 2131232509;

  public static final int emoji_1f470 = 2131232510;

  public static final int emoji_1f470_1f3fb = 2131232511;

  public static final int emoji_1f470_1f3fc = 2131232512;

  public static final int emoji_1f470_1f3fd = 2131232513;

  public static final int emoji_1f470_1f3fe = 2131232514;

  public static final int emoji_1f470_1f3ff = 2131232515;

  public static final int emoji_1f471 = 2131232516;

  public static final int emoji_1f471_1f3fb = 2131232517;

  public static final int emoji_1f471_1f3fc = 2131232518;

  public static final int emoji_1f471_1f3fd = 2131232519;

  public static final int emoji_1f471_1f3fe = 2131232520;

  public static final int emoji_1f471_1f3ff = 2131232521;

  public static final int emoji_1f472 = 2131232522;

  public static final int emoji_1f472_1f3fb = 2131232523;

  public static final int emoji_1f472_1f3fc = 2131232524;

  public static final int emoji_1f472_1f3fd = 2131232525;

  public static final int emoji_1f472_1f3fe = 2131232526;

  public static final int emoji_1f472_1f3ff = 2131232527;

  public static final int emoji_1f473 = 2131232528;

  public static final int emoji_1f473_1f3fb = 2131232529;

  public static final int emoji_1f473_1f3fc = 2131232530;

  public static final int emoji_1f473_1f3fd = 2131232531;

  public static final int emoji_1f473_1f3fe = 2131232532;

  public static final int emoji_1f473_1f3ff = 2131232533;

  public static final int emoji_1f474 = 2131232534;

  public static final int emoji_1f474_1f3fb = 2131232535;

  public static final int emoji_1f474_1f3fc = 2131232536;

  public static final int emoji_1f474_1f3fd = 2131232537;

  public static final int emoji_1f474_1f3fe = 2131232538;

  public static final int emoji_1f474_1f3ff = 2131232539;

  public static final int emoji_1f475 = 2131232540;

  public static final int emoji_1f475_1f3fb = 2131232541;

  public static final int emoji_1f475_1f3fc = 2131232542;

  public static final int emoji_1f475_1f3fd = 2131232543;

  public static final int emoji_1f475_1f3fe = 2131232544;

  public static final int emoji_1f475_1f3ff = 2131232545;

  public static final int emoji_1f476 = 2131232546;

  public static final int emoji_1f476_1f3fb = 2131232547;

  public static final int emoji_1f476_1f3fc = 2131232548;

  public static final int emoji_1f476_1f3fd = 2131232549;

  public static final int emoji_1f476_1f3fe = 2131232550;

  public static final int emoji_1f476_1f3ff = 2131232551;

  public static final int emoji_1f477 = 2131232552;

  public static final int emoji_1f477_1f3fb = 2131232553;

  public static final int emoji_1f477_1f3fc = 2131232554;

  public static final int emoji_1f477_1f3fd = 2131232555;

  public static final int emoji_1f477_1f3fe = 2131232556;

  public static final int emoji_1f477_1f3ff = 2131232557;

  public static final int emoji_1f478 = 2131232558;

  public static final int emoji_1f478_1f3fb = 2131232559;

  public static final int emoji_1f478_1f3fc = 2131232560;

  public static final int emoji_1f478_1f3fd = 2131232561;

  public static final int emoji_1f478_1f3fe = 2131232562;

  public static final int emoji_1f478_1f3ff = 2131232563;

  public static final int emoji_1f479 = 2131232564;

  public static final int emoji_1f47a = 2131232565;

  public static final int emoji_1f47b = 2131232566;

  public static final int emoji_1f47c = 2131232567;

  public static final int emoji_1f47c_1f3fb = 2131232568;

  public static final int emoji_1f47c_1f3fc = 2131232569;

  public static final int emoji_1f47c_1f3fd = 2131232570;

  public static final int emoji_1f47c_1f3fe = 2131232571;

  public static final int emoji_1f47c_1f3ff = 2131232572;

  public static final int emoji_1f47d = 2131232573;

  public static final int emoji_1f47e = 2131232574;

  public static final int emoji_1f47f = 2131232575;

  public static final int emoji_1f480 = 2131232576;

  public static final int emoji_1f481 = 2131232577;

  public static final int emoji_1f481_1f3fb = 2131232578;

  public static final int emoji_1f481_1f3fc = 2131232579;

  public static final int emoji_1f481_1f3fd = 2131232580;

  public static final int emoji_1f481_1f3fe = 2131232581;

  public static final int emoji_1f481_1f3ff = 2131232582;

  public static final int emoji_1f482 = 2131232583;

  public static final int emoji_1f482_1f3fb = 2131232584;

  public static final int emoji_1f482_1f3fc = 2131232585;

  public static final int emoji_1f482_1f3fd = 2131232586;

  public static final int emoji_1f482_1f3fe = 2131232587;

  public static final int emoji_1f482_1f3ff = 2131232588;

  public static final int emoji_1f483 = 2131232589;

  public static final int emoji_1f483_1f3fb = 2131232590;

  public static final int emoji_1f483_1f3fc = 2131232591;

  public static final int emoji_1f483_1f3fd = 2131232592;

  public static final int emoji_1f483_1f3fe = 2131232593;

  public static final int emoji_1f483_1f3ff = 2131232594;

  public static final int emoji_1f484 = 2131232595;

  public static final int emoji_1f485 = 2131232596;

  public static final int emoji_1f485_1f3fb = 2131232597;

  public static final int emoji_1f485_1f3fc = 2131232598;

  public static final int emoji_1f485_1f3fd = 2131232599;

  public static final int emoji_1f485_1f3fe = 2131232600;

  public static final int emoji_1f485_1f3ff = 2131232601;

  public static final int emoji_1f486 = 2131232602;

  public static final int emoji_1f486_1f3fb = 2131232603;

  public static final int emoji_1f486_1f3fc = 2131232604;

  public static final int emoji_1f486_1f3fd = 2131232605;

  public static final int emoji_1f486_1f3fe = 2131232606;

  public static final int emoji_1f486_1f3ff = 2131232607;

  public static final int emoji_1f487 = 2131232608;

  public static final int emoji_1f487_1f3fb = 2131232609;

  public static final int emoji_1f487_1f3fc = 2131232610;

  public static final int emoji_1f487_1f3fd = 2131232611;

  public static final int emoji_1f487_1f3fe = 2131232612;

  public static final int emoji_1f487_1f3ff = 2131232613;

  public static final int emoji_1f488 = 2131232614;

  public static final int emoji_1f489 = 2131232615;

  public static final int emoji_1f48a = 2131232616;

  public static final int emoji_1f48b = 2131232617;

  public static final int emoji_1f48c = 2131232618;

  public static final int emoji_1f48d = 2131232619;

  public static final int emoji_1f48e = 2131232620;

  public static final int emoji_1f48f = 2131232621;

  public static final int emoji_1f490 = 2131232622;

  public static final int emoji_1f491 = 2131232623;

  public static final int emoji_1f492 = 2131232624;

  public static final int emoji_1f493 = 2131232625;

  public static final int emoji_1f494 = 2131232626;

  public static final int emoji_1f495 = 2131232627;

  public static final int emoji_1f496 = 2131232628;

  public static final int emoji_1f497 = 2131232629;

  public static final int emoji_1f498 = 2131232630;

  public static final int emoji_1f499 = 2131232631;

  public static final int emoji_1f49a = 2131232632;

  public static final int emoji_1f49b = 2131232633;

  public static final int emoji_1f49c = 2131232634;

  public static final int emoji_1f49d = 2131232635;

  public static final int emoji_1f49e = 2131232636;

  public static final int emoji_1f49f = 2131232637;

  public static final int emoji_1f4a0 = 2131232638;

  public static final int emoji_1f4a1 = 2131232639;

  public static final int emoji_1f4a2 = 2131232640;

  public static final int emoji_1f4a3 = 2131232641;

  public static final int emoji_1f4a4 = 2131232642;

  public static final int emoji_1f4a5 = 2131232643;

  public static final int emoji_1f4a6 = 2131232644;

  public static final int emoji_1f4a7 = 2131232645;

  public static final int emoji_1f4a8 = 2131232646;

  public static final int emoji_1f4a9 = 2131232647;

  public static final int emoji_1f4aa = 2131232648;

  public static final int emoji_1f4aa_1f3fb = 2131232649;

  public static final int emoji_1f4aa_1f3fc = 2131232650;

  public static final int emoji_1f4aa_1f3fd = 2131232651;

  public static final int emoji_1f4aa_1f3fe = 2131232652;

  public static final int emoji_1f4aa_1f3ff = 2131232653;

  public static final int emoji_1f4ab = 2131232654;

  public static final int emoji_1f4ac = 2131232655;

  public static final int emoji_1f4ad = 2131232656;

  public static final int emoji_1f4ae = 2131232657;

  public static final int emoji_1f4af = 2131232658;

  public static final int emoji_1f4b0 = 2131232659;

  public static final int emoji_1f4b1 = 2131232660;

  public static final int emoji_1f4b2 = 2131232661;

  public static final int emoji_1f4b3 = 2131232662;

  public static final int emoji_1f4b4 = 2131232663;

  public static final int emoji_1f4b5 = 2131232664;

  public static final int emoji_1f4b6 = 2131232665;

  public static final int emoji_1f4b7 = 2131232666;

  public static final int emoji_1f4b8 = 2131232667;

  public static final int emoji_1f4b9 = 2131232668;

  public static final int emoji_1f4ba = 2131232669;

  public static final int emoji_1f4bb = 2131232670;

  public static final int emoji_1f4bc = 2131232671;

  public static final int emoji_1f4bd = 2131232672;

  public static final int emoji_1f4be = 2131232673;

  public static final int emoji_1f4bf = 2131232674;

  public static final int emoji_1f4c0 = 2131232675;

  public static final int emoji_1f4c1 = 2131232676;

  public static final int emoji_1f4c2 = 2131232677;

  public static final int emoji_1f4c3 = 2131232678;

  public static final int emoji_1f4c4 = 2131232679;

  public static final int emoji_1f4c5 = 2131232680;

  public static final int emoji_1f4c6 = 2131232681;

  public static final int emoji_1f4c7 = 2131232682;

  public static final int emoji_1f4c8 = 2131232683;

  public static final int emoji_1f4c9 = 2131232684;

  public static final int emoji_1f4ca = 2131232685;

  public static final int emoji_1f4cb = 2131232686;

  public static final int emoji_1f4cc = 2131232687;

  public static final int emoji_1f4cd = 2131232688;

  public static final int emoji_1f4ce = 2131232689;

  public static final int emoji_1f4cf = 2131232690;

  public static final int emoji_1f4d0 = 2131232691;

  public static final int emoji_1f4d1 = 2131232692;

  public static final int emoji_1f4d2 = 2131232693;

  public static final int emoji_1f4d3 = 2131232694;

  public static final int emoji_1f4d4 = 2131232695;

  public static final int emoji_1f4d5 = 2131232696;

  public static final int emoji_1f4d6 = 2131232697;

  public static final int emoji_1f4d7 = 2131232698;

  public static final int emoji_1f4d8 = 2131232699;

  public static final int emoji_1f4d9 = 2131232700;

  public static final int emoji_1f4da = 2131232701;

  public static final int emoji_1f4db = 2131232702;

  public static final int emoji_1f4dc = 2131232703;

  public static final int emoji_1f4dd = 2131232704;

  public static final int emoji_1f4de = 2131232705;

  public static final int emoji_1f4df = 2131232706;

  public static final int emoji_1f4e0 = 2131232707;

  public static final int emoji_1f4e1 = 2131232708;

  public static final int emoji_1f4e2 = 2131232709;

  public static final int emoji_1f4e3 = 2131232710;

  public static final int emoji_1f4e4 = 2131232711;

  public static final int emoji_1f4e5 = 2131232712;

  public static final int emoji_1f4e6 = 2131232713;

  public static final int emoji_1f4e7 = 2131232714;

  public static final int emoji_1f4e8 = 2131232715;

  public static final int emoji_1f4e9 = 2131232716;

  public static final int emoji_1f4ea = 2131232717;

  public static final int emoji_1f4eb = 2131232718;

  public static final int emoji_1f4ec = 2131232719;

  public static final int emoji_1f4ed = 2131232720;

  public static final int emoji_1f4ee = 2131232721;

  public static final int emoji_1f4ef = 2131232722;

  public static final int emoji_1f4f0 = 2131232723;

  public static final int emoji_1f4f1 = 2131232724;

  public static final int emoji_1f4f2 = 2131232725;

  public static final int emoji_1f4f3 = 2131232726;

  public static final int emoji_1f4f4 = 2131232727;

  public static final int emoji_1f4f5 = 2131232728;

  public static final int emoji_1f4f6 = 2131232729;

  public static final int emoji_1f4f7 = 2131232730;

  public static final int emoji_1f4f8 = 2131232731;

  public static final int emoji_1f4f9 = 2131232732;

  public static final int emoji_1f4fa = 2131232733;

  public static final int emoji_1f4fb = 2131232734;

  public static final int emoji_1f4fc = 2131232735;

  public static final int emoji_1f4fd = 2131232736;

  public static final int emoji_1f4ff = 2131232737;

  public static final int emoji_1f500 = 2131232738;

  public static final int emoji_1f501 = 2131232739;

  public static final int emoji_1f502 = 2131232740;

  public static final int emoji_1f503 = 2131232741;

  public static final int emoji_1f504 = 2131232742;

  public static final int emoji_1f505 = 2131232743;

  public static final int emoji_1f506 = 2131232744;

  public static final int emoji_1f507 = 2131232745;

  public static final int emoji_1f508 = 2131232746;

  public static final int emoji_1f509 = 2131232747;

  public static final int emoji_1f50a = 2131232748;

  public static final int emoji_1f50b = 2131232749;

  public static final int emoji_1f50c = 2131232750;

  public static final int emoji_1f50d = 2131232751;

  public static final int emoji_1f50e = 2131232752;

  public static final int emoji_1f50f = 2131232753;

  public static final int emoji_1f510 = 2131232754;

  public static final int emoji_1f511 = 2131232755;

  public static final int emoji_1f512 = 2131232756;

  public static final int emoji_1f513 = 2131232757;

  public static final int emoji_1f514 = 2131232758;

  public static final int emoji_1f515 = 2131232759;

  public static final int emoji_1f516 = 2131232760;

  public static final int emoji_1f517 = 2131232761;

  public static final int emoji_1f518 = 2131232762;

  public static final int emoji_1f519 = 2131232763;

  public static final int emoji_1f51a = 2131232764;

  public static final int emoji_1f51b = 2131232765;

  public static final int emoji_1f51c = 2131232766;

  public static final int emoji_1f51d = 2131232767;

  public static final int emoji_1f51e = 2131232768;

  public static final int emoji_1f51f = 2131232769;

  public static final int emoji_1f520 = 2131232770;

  public static final int emoji_1f521 = 2131232771;

  public static final int emoji_1f522 = 2131232772;

  public static final int emoji_1f523 = 2131232773;

  public static final int emoji_1f524 = 2131232774;

  public static final int emoji_1f525 = 2131232775;

  public static final int emoji_1f526 = 2131232776;

  public static final int emoji_1f527 = 2131232777;

  public static final int emoji_1f528 = 2131232778;

  public static final int emoji_1f529 = 2131232779;

  public static final int emoji_1f52a = 2131232780;

  public static final int emoji_1f52b = 2131232781;

  public static final int emoji_1f52c = 2131232782;

  public static final int emoji_1f52d = 2131232783;

  public static final int emoji_1f52e = 2131232784;

  public static final int emoji_1f52f = 2131232785;

  public static final int emoji_1f530 = 2131232786;

  public static final int emoji_1f531 = 2131232787;

  public static final int emoji_1f532 = 2131232788;

  public static final int emoji_1f533 = 2131232789;

  public static final int emoji_1f534 = 2131232790;

  public static final int emoji_1f535 = 2131232791;

  public static final int emoji_1f536 = 2131232792;

  public static final int emoji_1f537 = 2131232793;

  public static final int emoji_1f538 = 2131232794;

  public static final int emoji_1f539 = 2131232795;

  public static final int emoji_1f53a = 2131232796;

  public static final int emoji_1f53b = 2131232797;

  public static final int emoji_1f53c = 2131232798;

  public static final int emoji_1f53d = 2131232799;

  public static final int emoji_1f549 = 2131232800;

  public static final int emoji_1f54a = 2131232801;

  public static final int emoji_1f54b = 2131232802;

  public static final int emoji_1f54c = 2131232803;

  public static final int emoji_1f54d = 2131232804;

  public static final int emoji_1f54e = 2131232805;

  public static final int emoji_1f550 = 2131232806;

  public static final int emoji_1f551 = 2131232807;

  public static final int emoji_1f552 = 2131232808;

  public static final int emoji_1f553 = 2131232809;

  public static final int emoji_1f554 = 2131232810;

  public static final int emoji_1f555 = 2131232811;

  public static final int emoji_1f556 = 2131232812;

  public static final int emoji_1f557 = 2131232813;

  public static final int emoji_1f558 = 2131232814;

  public static final int emoji_1f559 = 2131232815;

  public static final int emoji_1f55a = 2131232816;

  public static final int emoji_1f55b = 2131232817;

  public static final int emoji_1f55c = 2131232818;

  public static final int emoji_1f55d = 2131232819;

  public static final int emoji_1f55e = 2131232820;

  public static final int emoji_1f55f = 2131232821;

  public static final int emoji_1f560 = 2131232822;

  public static final int emoji_1f561 = 2131232823;

  public static final int emoji_1f562 = 2131232824;

  public static final int emoji_1f563 = 2131232825;

  public static final int emoji_1f564 = 2131232826;

  public static final int emoji_1f565 = 2131232827;

  public static final int emoji_1f566 = 2131232828;

  public static final int emoji_1f567 = 2131232829;

  public static final int emoji_1f56f = 2131232830;

  public static final int emoji_1f570 = 2131232831;

  public static final int emoji_1f573 = 2131232832;

  public static final int emoji_1f574 = 2131232833;

  public static final int emoji_1f575 = 2131232834;

  public static final int emoji_1f576 = 2131232835;

  public static final int emoji_1f577 = 2131232836;

  public static final int emoji_1f578 = 2131232837;

  public static final int emoji_1f579 = 2131232838;

  public static final int emoji_1f587 = 2131232839;

  public static final int emoji_1f58a = 2131232840;

  public static final int emoji_1f58b = 2131232841;

  public static final int emoji_1f58c = 2131232842;

  public static final int emoji_1f58d = 2131232843;

  public static final int emoji_1f590 = 2131232844;

  public static final int emoji_1f590_1f3fb = 2131232845;

  public static final int emoji_1f590_1f3fc = 2131232846;

  public static final int emoji_1f590_1f3fd = 2131232847;

  public static final int emoji_1f590_1f3fe = 2131232848;

  public static final int emoji_1f590_1f3ff = 2131232849;

  public static final int emoji_1f595 = 2131232850;

  public static final int emoji_1f595_1f3fb = 2131232851;

  public static final int emoji_1f595_1f3fc = 2131232852;

  public static final int emoji_1f595_1f3fd = 2131232853;

  public static final int emoji_1f595_1f3fe = 2131232854;

  public static final int emoji_1f595_1f3ff = 2131232855;

  public static final int emoji_1f596 = 2131232856;

  public static final int emoji_1f596_1f3fb = 2131232857;

  public static final int emoji_1f596_1f3fc = 2131232858;

  public static final int emoji_1f596_1f3fd = 2131232859;

  public static final int emoji_1f596_1f3fe = 2131232860;

  public static final int emoji_1f596_1f3ff = 2131232861;

  public static final int emoji_1f5a5 = 2131232862;

  public static final int emoji_1f5a8 = 2131232863;

  public static final int emoji_1f5b1 = 2131232864;

  public static final int emoji_1f5b2 = 2131232865;

  public static final int emoji_1f5bc = 2131232866;

  public static final int emoji_1f5c2 = 2131232867;

  public static final int emoji_1f5c3 = 2131232868;

  public static final int emoji_1f5c4 = 2131232869;

  public static final int emoji_1f5d1 = 2131232870;

  public static final int emoji_1f5d2 = 2131232871;

  public static final int emoji_1f5d3 = 2131232872;

  public static final int emoji_1f5dc = 2131232873;

  public static final int emoji_1f5dd = 2131232874;

  public static final int emoji_1f5de = 2131232875;

  public static final int emoji_1f5e1 = 2131232876;

  public static final int emoji_1f5e3 = 2131232877;

  public static final int emoji_1f5e8 = 2131232878;

  public static final int emoji_1f5ef = 2131232879;

  public static final int emoji_1f5f3 = 2131232880;

  public static final int emoji_1f5fa = 2131232881;

  public static final int emoji_1f5fb = 2131232882;

  public static final int emoji_1f5fc = 2131232883;

  public static final int emoji_1f5fd = 2131232884;

  public static final int emoji_1f5fe = 2131232885;

  public static final int emoji_1f5ff = 2131232886;

  public static final int emoji_1f600 = 2131232887;

  public static final int emoji_1f601 = 2131232888;

  public static final int emoji_1f602 = 2131232889;

  public static final int emoji_1f603 = 2131232890;

  public static final int emoji_1f604 = 2131232891;

  public static final int emoji_1f605 = 2131232892;

  public static final int emoji_1f606 = 2131232893;

  public static final int emoji_1f607 = 2131232894;

  public static final int emoji_1f608 = 2131232895;

  public static final int emoji_1f609 = 2131232896;

  public static final int emoji_1f60a = 2131232897;

  public static final int emoji_1f60b = 2131232898;

  public static final int emoji_1f60c = 2131232899;

  public static final int emoji_1f60d = 2131232900;

  public static final int emoji_1f60e = 2131232901;

  public static final int emoji_1f60f = 2131232902;

  public static final int emoji_1f610 = 2131232903;

  public static final int emoji_1f611 = 2131232904;

  public static final int emoji_1f612 = 2131232905;

  public static final int emoji_1f613 = 2131232906;

  public static final int emoji_1f614 = 2131232907;

  public static final int emoji_1f615 = 2131232908;

  public static final int emoji_1f616 = 2131232909;

  public static final int emoji_1f617 = 2131232910;

  public static final int emoji_1f618 = 2131232911;

  public static final int emoji_1f619 = 2131232912;

  public static final int emoji_1f61a = 2131232913;

  public static final int emoji_1f61b = 2131232914;

  public static final int emoji_1f61c = 2131232915;

  public static final int emoji_1f61d = 2131232916;

  public static final int emoji_1f61e = 2131232917;

  public static final int emoji_1f61f = 2131232918;

  public static final int emoji_1f620 = 2131232919;

  public static final int emoji_1f621 = 2131232920;

  public static final int emoji_1f622 = 2131232921;

  public static final int emoji_1f623 = 2131232922;

  public static final int emoji_1f624 = 2131232923;

  public static final int emoji_1f625 = 2131232924;

  public static final int emoji_1f626 = 2131232925;

  public static final int emoji_1f627 = 2131232926;

  public static final int emoji_1f628 = 2131232927;

  public static final int emoji_1f629 = 2131232928;

  public static final int emoji_1f62a = 2131232929;

  public static final int emoji_1f62b = 2131232930;

  public static final int emoji_1f62c = 2131232931;

  public static final int emoji_1f62d = 2131232932;

  public static final int emoji_1f62e = 2131232933;

  public static final int emoji_1f62f = 2131232934;

  public static final int emoji_1f630 = 2131232935;

  public static final int emoji_1f631 = 2131232936;

  public static final int emoji_1f632 = 2131232937;

  public static final int emoji_1f633 = 2131232938;

  public static final int emoji_1f634 = 2131232939;

  public static final int emoji_1f635 = 2131232940;

  public static final int emoji_1f636 = 2131232941;

  public static final int emoji_1f637 = 2131232942;

  public static final int emoji_1f638 = 2131232943;

  public static final int emoji_1f639 = 2131232944;

  public static final int emoji_1f63a = 2131232945;

  public static final int emoji_1f63b = 2131232946;

  public static final int emoji_1f63c = 2131232947;

  public static final int emoji_1f63d = 2131232948;

  public static final int emoji_1f63e = 2131232949;

  public static final int emoji_1f63f = 2131232950;

  public static final int emoji_1f640 = 2131232951;

  public static final int emoji_1f641 = 2131232952;

  public static final int emoji_1f642 = 2131232953;

  public static final int emoji_1f643 = 2131232954;

  public static final int emoji_1f644 = 2131232955;

  public static final int emoji_1f645 = 2131232956;

  public static final int emoji_1f645_1f3fb = 2131232957;

  public static final int emoji_1f645_1f3fc = 2131232958;

  public static final int emoji_1f645_1f3fd = 2131232959;

  public static final int emoji_1f645_1f3fe = 2131232960;

  public static final int emoji_1f645_1f3ff = 2131232961;

  public static final int emoji_1f646 = 2131232962;

  public static final int emoji_1f646_1f3fb = 2131232963;

  public static final int emoji_1f646_1f3fc = 2131232964;

  public static final int emoji_1f646_1f3fd = 2131232965;

  public static final int emoji_1f646_1f3fe = 2131232966;

  public static final int emoji_1f646_1f3ff = 2131232967;

  public static final int emoji_1f647 = 2131232968;

  public static final int emoji_1f647_1f3fb = 2131232969;

  public static final int emoji_1f647_1f3fc = 2131232970;

  public static final int emoji_1f647_1f3fd = 2131232971;

  public static final int emoji_1f647_1f3fe = 2131232972;

  public static final int emoji_1f647_1f3ff = 2131232973;

  public static final int emoji_1f648 = 2131232974;

  public static final int emoji_1f649 = 2131232975;

  public static final int emoji_1f64a = 2131232976;

  public static final int emoji_1f64b = 2131232977;

  public static final int emoji_1f64b_1f3fb = 2131232978;

  public static final int emoji_1f64b_1f3fc = 2131232979;

  public static final int emoji_1f64b_1f3fd = 2131232980;

  public static final int emoji_1f64b_1f3fe = 2131232981;

  public static final int emoji_1f64b_1f3ff = 2131232982;

  public static final int emoji_1f64c = 2131232983;

  public static final int emoji_1f64c_1f3fb = 2131232984;

  public static final int emoji_1f64c_1f3fc = 2131232985;

  public static final int emoji_1f64c_1f3fd = 2131232986;

  public static final int emoji_1f64c_1f3fe = 2131232987;

  public static final int emoji_1f64c_1f3ff = 2131232988;

  public static final int emoji_1f64d = 2131232989;

  public static final int emoji_1f64d_1f3fb = 2131232990;

  public static final int emoji_1f64d_1f3fc = 2131232991;

  public static final int emoji_1f64d_1f3fd = 2131232992;

  public static final int emoji_1f64d_1f3fe = 2131232993;

  public static final int emoji_1f64d_1f3ff = 2131232994;

  public static final int emoji_1f64e = 2131232995;

  public static final int emoji_1f64e_1f3fb = 2131232996;

  public static final int emoji_1f64e_1f3fc = 2131232997;

  public static final int emoji_1f64e_1f3fd = 2131232998;

  public static final int emoji_1f64e_1f3fe = 2131232999;

  public static final int emoji_1f64e_1f3ff = 2131233000;

  public static final int emoji_1f64f = 2131233001;

  public static final int emoji_1f64f_1f3fb = 2131233002;

  public static final int emoji_1f64f_1f3fc = 2131233003;

  public static final int emoji_1f64f_1f3fd = 2131233004;

  public static final int emoji_1f64f_1f3fe = 2131233005;

  public static final int emoji_1f64f_1f3ff = 2131233006;

  /**
   * emoji_1f680 takes 2131233007, right after emoji_1f64f_1f3ff at 2131233006. The suffix jumps by
   * far more than one while the value does not.
   */
  public static final int emoji_1f680 = 2131233007;

  public static final int emoji_1f681 = 2131233008;

  public static final int emoji_1f682 = 2131233009;

  public static final int emoji_1f683 = 2131233010;

  public static final int emoji_1f684 = 2131233011;

  public static final int emoji_1f685 = 2131233012;

  public static final int emoji_1f686 = 2131233013;

  public static final int emoji_1f687 = 2131233014;

  public static final int emoji_1f688 = 2131233015;

  public static final int emoji_1f689 = 2131233016;

  public static final int emoji_1f68a = 2131233017;

  public static final int emoji_1f68b = 2131233018;

  public static final int emoji_1f68c = 2131233019;

  public static final int emoji_1f68d = 2131233020;

  public static final int emoji_1f68e = 2131233021;

  public static final int emoji_1f68f = 2131233022;

  public static final int emoji_1f690 = 2131233023;

  public static final int emoji_1f691 = 2131233024;

  public static final int emoji_1f692 = 2131233025;

  public static final int emoji_1f693 = 2131233026;

  public static final int emoji_1f694 = 2131233027;

  public static final int emoji_1f695 = 2131233028;

  public static final int emoji_1f696 = 2131233029;

  public static final int emoji_1f697 = 2131233030;

  public static final int emoji_1f698 = 2131233031;

  public static final int emoji_1f699 = 2131233032;

  public static final int emoji_1f69a = 2131233033;

  public static final int emoji_1f69b = 2131233034;

  public static final int emoji_1f69c = 2131233035;

  public static final int emoji_1f69d = 2131233036;

  public static final int emoji_1f69e = 2131233037;

  public static final int emoji_1f69f = 2131233038;

  public static final int emoji_1f6a0 = 2131233039;

  public static final int emoji_1f6a1 = 2131233040;

  public static final int emoji_1f6a2 = 2131233041;

  public static final int emoji_1f6a3 = 2131233042;

  public static final int emoji_1f6a3_1f3fb = 2131233043;

  public static final int emoji_1f6a3_1f3fc = 2131233044;

  public static final int emoji_1f6a3_1f3fd = 2131233045;

  public static final int emoji_1f6a3_1f3fe = 2131233046;

  public static final int emoji_1f6a3_1f3ff = 2131233047;

  public static final int emoji_1f6a4 = 2131233048;

  public static final int emoji_1f6a5 = 2131233049;

  public static final int emoji_1f6a6 = 2131233050;

  public static final int emoji_1f6a7 = 2131233051;

  public static final int emoji_1f6a8 = 2131233052;

  public static final int emoji_1f6a9 = 2131233053;

  public static final int emoji_1f6aa = 2131233054;

  public static final int emoji_1f6ab = 2131233055;

  public static final int emoji_1f6ac = 2131233056;

  public static final int emoji_1f6ad = 2131233057;

  public static final int emoji_1f6ae = 2131233058;

  public static final int emoji_1f6af = 2131233059;

  public static final int emoji_1f6b0 = 2131233060;

  public static final int emoji_1f6b1 = 2131233061;

  public static final int emoji_1f6b2 = 2131233062;

  public static final int emoji_1f6b3 = 2131233063;

  public static final int emoji_1f6b4 = 2131233064;

  public static final int emoji_1f6b4_1f3fb = 2131233065;

  public static final int emoji_1f6b4_1f3fc = 2131233066;

  public static final int emoji_1f6b4_1f3fd = 2131233067;

  public static final int emoji_1f6b4_1f3fe = 2131233068;

  public static final int emoji_1f6b4_1f3ff = 2131233069;

  public static final int emoji_1f6b5 = 2131233070;

  public static final int emoji_1f6b5_1f3fb = 2131233071;

  public static final int emoji_1f6b5_1f3fc = 2131233072;

  public static final int emoji_1f6b5_1f3fd = 2131233073;

  public static final int emoji_1f6b5_1f3fe = 2131233074;

  public static final int emoji_1f6b5_1f3ff = 2131233075;

  public static final int emoji_1f6b6 = 2131233076;

  public static final int emoji_1f6b6_1f3fb = 2131233077;

  public static final int emoji_1f6b6_1f3fc = 2131233078;

  public static final int emoji_1f6b6_1f3fd = 2131233079;

  public static final int emoji_1f6b6_1f3fe = 2131233080;

  public static final int emoji_1f6b6_1f3ff = 2131233081;

  public static final int emoji_1f6b7 = 2131233082;

  public static final int emoji_1f6b8 = 2131233083;

  public static final int emoji_1f6b9 = 2131233084;

  public static final int emoji_1f6ba = 2131233085;

  public static final int emoji_1f6bb = 2131233086;

  public static final int emoji_1f6bc = 2131233087;

  public static final int emoji_1f6bd = 2131233088;

  public static final int emoji_1f6be = 2131233089;

  public static final int emoji_1f6bf = 2131233090;

  public static final int emoji_1f6c0 = 2131233091;

  public static final int emoji_1f6c0_1f3fb = 2131233092;

  public static final int emoji_1f6c0_1f3fc = 2131233093;

  public static final int emoji_1f6c0_1f3fd = 2131233094;

  public static final int emoji_1f6c0_1f3fe = 2131233095;

  public static final int emoji_1f6c0_1f3ff = 2131233096;

  public static final int emoji_1f6c1 = 2131233097;

  public static final int emoji_1f6c2 = 2131233098;

  public static final int emoji_1f6c3 = 2131233099;

  public static final int emoji_1f6c4 = 2131233100;

  public static final int emoji_1f6c5 = 2131233101;

  public static final int emoji_1f6cb = 2131233102;

  public static final int emoji_1f6cc = 2131233103;

  public static final int emoji_1f6cd = 2131233104;

  public static final int emoji_1f6ce = 2131233105;

  public static final int emoji_1f6cf = 2131233106;

  public static final int emoji_1f6d0 = 2131233107;

  public static final int emoji_1f6e0 = 2131233108;

  public static final int emoji_1f6e1 = 2131233109;

  public static final int emoji_1f6e2 = 2131233110;

  public static final int emoji_1f6e3 = 2131233111;

  public static final int emoji_1f6e4 = 2131233112;

  public static final int emoji_1f6e5 = 2131233113;

  public static final int emoji_1f6e9 = 2131233114;

  public static final int emoji_1f6eb = 2131233115;

  public static final int emoji_1f6ec = 2131233116;

  public static final int emoji_1f6f0 = 2131233117;

  public static final int emoji_1f6f3 = 2131233118;

  /**
   * Follows emoji_1f6f3 (2131233118) at 2131233119. The large jump in suffix leaves the run of
   * values unbroken.
   */
  public static final int emoji_1f910 = 2131233119;

  public static final int emoji_1f911 = 2131233120;

  public static final int emoji_1f912 = 2131233121;

  public static final int emoji_1f913 = 2131233122;

  public static final int emoji_1f914 = 2131233123;

  public static final int emoji_1f915 = 2131233124;

  public static final int emoji_1f916 = 2131233125;

  public static final int emoji_1f917 = 2131233126;

  public static final int emoji_1f918 = 2131233127;

  public static final int emoji_1f918_1f3fb = 2131233128;

  public static final int emoji_1f918_1f3fc = 2131233129;

  public static final int emoji_1f918_1f3fd = 2131233130;

  public static final int emoji_1f918_1f3fe = 2131233131;

  public static final int emoji_1f918_1f3ff = 2131233132;

  public static final int emoji_1f919 = 2131233133;

  public static final int emoji_1f91d = 2131233134;

  public static final int emoji_1f922 = 2131233135;

  public static final int emoji_1f923 = 2131233136;

  public static final int emoji_1f924 = 2131233137;

  public static final int emoji_1f952 = 2131233138;

  public static final int emoji_1f980 = 2131233139;

  public static final int emoji_1f981 = 2131233140;

  public static final int emoji_1f982 = 2131233141;

  public static final int emoji_1f983 = 2131233142;

  public static final int emoji_1f984 = 2131233143;

  public static final int emoji_1f9c0 = 2131233144;

  /**
   * emoji_203c continues at 2131233145, one past emoji_1f9c0. Because '1' sorts before '2', every
   * emoji_1f name comes first, whatever its suffix length.
   */
  public static final int emoji_203c = 2131233145;

  public static final int emoji_2049 = 2131233146;

  public static final int emoji_2122 = 2131233147;

  public static final int emoji_2139 = 2131233148;

  public static final int emoji_2194 = 2131233149;

  public static final int emoji_2195 = 2131233150;

  public static final int emoji_2196 = 2131233151;

  public static final int emoji_2197 = 2131233152;

  public static final int emoji_2198 = 2131233153;

  public static final int emoji_2199 = 2131233154;

  public static final int emoji_21a9 = 2131233155;

  public static final int emoji_21aa = 2131233156;

  public static final int emoji_231a = 2131233157;

  public static final int emoji_231b = 2131233158;

  public static final int emoji_2328 = 2131233159;

  public static final int emoji_23e9 = 2131233160;

  public static final int emoji_23ea = 2131233161;

  public static final int emoji_23eb = 2131233162;

  public static final int emoji_23ec = 2131233163;

  public static final int emoji_23ed = 2131233164;

  public static final int emoji_23ee = 2131233165;

  public static final int emoji_23ef = 2131233166;

  public static final int emoji_23f0 = 2131233167;

  public static final int emoji_23f1 = 2131233168;

  public static final int emoji_23f2 = 2131233169;

  public static final int emoji_23f3 = 2131233170;

  public static final int emoji_23f8 = 2131233171;

  public static final int emoji_23f9 = 2131233172;

  public static final int emoji_23fa = 2131233173;

  public static final int emoji_24c2 = 2131233174;

  public static final int emoji_25aa = 2131233175;

  public static final int emoji_25ab = 2131233176;

  public static final int emoji_25b6 = 2131233177;

  public static final int emoji_25c0 = 2131233178;

  public static final int emoji_25fb = 2131233179;

  public static final int emoji_25fc = 2131233180;

  public static final int emoji_25fd = 2131233181;

  public static final int emoji_25fe = 2131233182;

  public static final int emoji_2600 = 2131233183;

  public static final int emoji_2601 = 2131233184;

  public static final int emoji_2602 = 2131233185;

  public static final int emoji_2603 = 2131233186;

  public static final int emoji_2604 = 2131233187;

  public static final int emoji_260e = 2131233188;

  public static final int emoji_2611 = 2131233189;

  public static final int emoji_2614 = 2131233190;

  public static final int emoji_2615 = 2131233191;

  public static final int emoji_2618 = 2131233192;

  public static final int emoji_261d = 2131233193;

  public static final int emoji_261d_1f3fb = 2131233194;

  public static final int emoji_261d_1f3fc = 2131233195;

  public static final int emoji_261d_1f3fd = 2131233196;

  public static final int emoji_261d_1f3fe = 2131233197;

  public static final int emoji_261d_1f3ff = 2131233198;

  public static final int emoji_2620 = 2131233199;

  public static final int emoji_2622 = 2131233200;

  public static final int emoji_2623 = 2131233201;

  public static final int emoji_2626 = 2131233202;

  public static final int emoji_262a = 2131233203;

  public static final int emoji_262e = 2131233204;

  public static final int emoji_262f = 2131233205;

  public static final int emoji_2638 = 2131233206;

  public static final int emoji_263a = 2131233207;

  public static final int emoji_2648 = 2131233208;

  public static final int emoji_2649 = 2131233209;

  public static final int emoji_264a = 2131233210;

  public static final int emoji_264b = 2131233211;

  public static final int emoji_264c = 2131233212;

  public static final int emoji_264d = 2131233213;

  public static final int emoji_264e = 2131233214;

  public static final int emoji_264f = 2131233215;

  public static final int emoji_2650 = 2131233216;

  public static final int emoji_2651 = 2131233217;

  public static final int emoji_2652 = 2131233218;

  public static final int emoji_2653 = 2131233219;

  public static final int emoji_2660 = 2131233220;

  public static final int emoji_2663 = 2131233221;

  public static final int emoji_2665 = 2131233222;

  public static final int emoji_2666 = 2131233223;

  public static final int emoji_2668 = 2131233224;

  public static final int emoji_267b = 2131233225;

  public static final int emoji_267f = 2131233226;

  public static final int emoji_2692 = 2131233227;

  public static final int emoji_2693 = 2131233228;

  public static final int emoji_2694 = 2131233229;

  public static final int emoji_2696 = 2131233230;

  public static final int emoji_2697 = 2131233231;

  public static final int emoji_2699 = 2131233232;

  public static final int emoji_269b = 2131233233;

  public static final int emoji_269c = 2131233234;

  public static final int emoji_26a0 = 2131233235;

  public static final int emoji_26a1 = 2131233236;

  public static final int emoji_26aa = 2131233237;

  public static final int emoji_26ab = 2131233238;

  public static final int emoji_26b0 = 2131233239;

  public static final int emoji_26b1 = 2131233240;

  public static final int emoji_26bd = 2131233241;

  public static final int emoji_26be = 2131233242;

  public static final int emoji_26c4 = 2131233243;

  public static final int emoji_26c5 = 2131233244;

  public static final int emoji_26c8 = 2131233245;

  public static final int emoji_26ce = 2131233246;

  public static final int emoji_26cf = 2131233247;

  public static final int emoji_26d1 = 2131233248;

  public static final int emoji_26d3 = 2131233249;

  public static final int emoji_26d4 = 2131233250;

  public static final int emoji_26e9 = 2131233251;

  public static final int emoji_26ea = 2131233252;

  public static final int emoji_26f0 = 2131233253;

  public static final int emoji_26f1 = 2131233254;

  public static final int emoji_26f2 = 2131233255;

  public static final int emoji_26f3 = 2131233256;

  public static final int emoji_26f4 = 2131233257;

  public static final int emoji_26f5 = 2131233258;

  public static final int emoji_26f7 = 2131233259;

  public static final int emoji_26f8 = 2131233260;

  public static final int emoji_26f9 = 2131233261;

  public static final int emoji_26f9_1f3fb = 2131233262;

  public static final int emoji_26f9_1f3fc = 2131233263;

  public static final int emoji_26f9_1f3fd = 2131233264;

  public static final int emoji_26f9_1f3fe = 2131233265;

  public static final int emoji_26f9_1f3ff = 2131233266;

  public static final int emoji_26fa = 2131233267;

  public static final int emoji_26fd = 2131233268;

  public static final int emoji_2702 = 2131233269;

  public static final int emoji_2705 = 2131233270;

  public static final int emoji_2708 = 2131233271;

  public static final int emoji_2709 = 2131233272;

  public static final int emoji_270a = 2131233273;

  public static final int emoji_270a_1f3fb = 2131233274;

  public static final int emoji_270a_1f3fc = 2131233275;

  public static final int emoji_270a_1f3fd = 2131233276;

  public static final int emoji_270a_1f3fe = 2131233277;

  public static final int emoji_270a_1f3ff = 2131233278;

  public static final int emoji_270b = 2131233279;

  public static final int emoji_270b_1f3fb = 2131233280;

  public static final int emoji_270b_1f3fc = 2131233281;

  public static final int emoji_270b_1f3fd = 2131233282;

  public static final int emoji_270b_1f3fe = 2131233283;

  public static final int emoji_270b_1f3ff = 2131233284;

  public static final int emoji_270c = 2131233285;

  public static final int emoji_270c_1f3fb = 2131233286;

  public static final int emoji_270c_1f3fc = 2131233287;

  public static final int emoji_270c_1f3fd = 2131233288;

  public static final int emoji_270c_1f3fe = 2131233289;

  public static final int emoji_270c_1f3ff = 2131233290;

  public static final int emoji_270d = 2131233291;

  public static final int emoji_270d_1f3fb = 2131233292;

  public static final int emoji_270d_1f3fc = 2131233293;

  public static final int emoji_270d_1f3fd = 2131233294;

  public static final int emoji_270d_1f3fe = 2131233295;

  public static final int emoji_270d_1f3ff = 2131233296;

  public static final int emoji_270f = 2131233297;

  public static final int emoji_2712 = 2131233298;

  public static final int emoji_2714 = 2131233299;

  public static final int emoji_2716 = 2131233300;

  public static final int emoji_271d = 2131233301;

  public static final int emoji_2721 = 2131233302;

  public static final int emoji_2728 = 2131233303;

  public static final int emoji_2733 = 2131233304;

  public static final int emoji_2734 = 2131233305;

  public static final int emoji_2744 = 2131233306;

  public static final int emoji_2747 = 2131233307;

  public static final int emoji_274c = 2131233308;

  public static final int emoji_274e = 2131233309;

  public static final int emoji_2753 = 2131233310;

  public static final int emoji_2754 = 2131233311;

  public static final int emoji_2755 = 2131233312;

  public static final int emoji_2757 = 2131233313;

  public static final int emoji_2763 = 2131233314;

  public static final int emoji_2764 = 2131233315;

  public static final int emoji_2795 = 2131233316;

  public static final int emoji_2796 = 2131233317;

  public static final int emoji_2797 = 2131233318;

  public static final int emoji_27a1 = 2131233319;

  public static final int emoji_27b0 = 2131233320;

  public static final int emoji_27bf = 2131233321;

  public static final int emoji_2934 = 2131233322;

  public static final int emoji_2935 = 2131233323;

  public static final int emoji_2b05 = 2131233324;

  public static final int emoji_2b06 = 2131233325;

  public static final int emoji_2b07 = 2131233326;

  public static final int emoji_2b1b = 2131233327;

  public static final int emoji_2b1c = 2131233328;

  public static final int emoji_2b50 = 2131233329;

  public static final int emoji_2b55 = 2131233330;

  public static final int emoji_3030 = 2131233331;

  public static final int emoji_303d = 2131233332;

  public static final int emoji_3297 = 2131233333;

  public static final int emoji_3299 = 2131233334;

  /**
   * emoji_871 at 2131233335 follows emoji_3299 because '8' sorts after '3', even though its suffix
   * is shorter. The lettered names from emoji_bottom_heart_icon onward carry on the same run,
   * since letters sort after digits.
   */
  public static final int emoji_871 = 2131233335;

  public static final int emoji_bottom_heart_icon = 2131233336;

  public static final int emoji_bottom_smail_icon = 2131233337;

  public static final int emoji_category200_normal_icon = 2131233338;

  public static final int emoji_category200_selected_icon = 2131233339;

  /**
   * Sorts after both emoji_category200_ names (2131233338, 2131233339) because the digit '2' comes
   * before '_', so it takes 2131233340.
   */
  public static final int emoji_category_200_seletor = 2131233340;

  public static final int emoji_delete = 2131233341;

  public static final int emoji_favor_icon = 2131233342;

  public static final int emoji_favor_normal_icon = 2131233343;

  public static final int emoji_favor_press_icon = 2131233344;

  public static final int emoji_favor_seletor = 2131233345;

  public static final int emoji_icon_bell = 2131233346;

  public static final int emoji_icon_red_packet = 2131233347;

  /**
   * Breaks the long run. emoji_main_background is 2131233350, three past emoji_icon_red_packet's
   * 2131233347. The six names from here to emoji_setting_head_icon take 2131233350 to 2131233355.
   */
  public static final int emoji_main_background = 2131233350;

  public static final int emoji_main_icon = 2131233351;

  public static final int emoji_main_normal_icon = 2131233352;

  public static final int emoji_main_press_icon = 2131233353;

  public static final int emoji_main_seletor = 2131233354;

  /**
   * The next value declared inline after 2131233355 is fontface's 2131233405. error_tips_icon,
   * assigned in the static block, takes 2131233375 inside that span, which is where its name sorts
   * between emoji_ and fontface.
   */
  public static final int emoji_setting_head_icon = 2131233355;

  /**
   * fontface, fontsize and foregroundcolor take 2131233405 to 2131233407. fontface comes before
   * fontsize because 'f' sorts before 's', and both come before foregroundcolor because 'n' sorts
   * before 'r'.
   */
  public static final int fontface = 2131233405;

  public static final int fontsize = 2131233406;

  public static final int foregroundcolor = 2131233407;

  /**
   * The home_ names are 8 and then 2 apart: 2131233436, 2131233444 and 2131233446. hr follows 2
   * further at 2131233448, so each one has to be reached through its own field.
   */
  public static final int home_left_icon = 2131233436;

  public static final int home_right_icon = 2131233444;

  public static final int home_top_bar_out_icon = 2131233446;

  public static final int hr = 2131233448;

  /**
   * ic_alert_view_title is 28 past hr. The next ic_ name, ic_close_video_camera, is 70 further at
   * 2131233546, and ic_close_video_preview follows at 1547.
   */
  public static final int ic_alert_view_title = 2131233476;

  public static final int ic_close_video_camera = 2131233546;

  public static final int ic_close_video_preview = 2131233547;

  /**
   * Starts nineteen consecutive ic_emoji_ names that end at ic_emoji_symbols_light_normal,
   * 2131233577. In each category the bare name comes first, then _activated, then _normal. For
   * example, ic_emoji_nature_light is 1560, its _activated form 1561 and its _normal form 1562.
   */
  public static final int ic_emoji_default = 2131233559;

  public static final int ic_emoji_nature_light = 2131233560;

  public static final int ic_emoji_nature_light_activated = 2131233561;

  public static final int ic_emoji_nature_light_normal = 2131233562;

  public static final int ic_emoji_objects_light = 2131233563;

  public static final int ic_emoji_objects_light_activated = 2131233564;

  public static final int ic_emoji_objects_light_normal = 2131233565;

  public static final int ic_emoji_people_light = 2131233566;

  public static final int ic_emoji_people_light_activated = 2131233567;

  public static final int ic_emoji_people_light_normal = 2131233568;

  public static final int ic_emoji_places_light = 2131233569;

  public static final int ic_emoji_places_light_activated = 2131233570;

  public static final int ic_emoji_places_light_normal = 2131233571;

  public static final int ic_emoji_recent_light = 2131233572;

  public static final int ic_emoji_recent_light_activated = 2131233573;

  public static final int ic_emoji_recent_light_normal = 2131233574;

  public static final int ic_emoji_symbols_light = 2131233575;

  public static final int ic_emoji_symbols_light_activated = 2131233576;

  public static final int ic_emoji_symbols_light_normal = 2131233577;

  /**
   * ic_h5_page_close sits 93 past the ic_emoji_ run, at 2131233670, with ic_h5_page_show_more next
   * at 3671. ic_insert_link_black_48dp and ic_launcher follow at 3678 and 3680.
   */
  public static final int ic_h5_page_close = 2131233670;

  public static final int ic_h5_page_show_more = 2131233671;

  public static final int ic_insert_link_black_48dp = 2131233678;

  public static final int ic_launcher = 2131233680;

  /**
   * The three ic_mtrl_chip_ names sit together at 2131233713 to 3715, 33 past ic_launcher. The
   * remaining ic_ names are spread out, in steps of 13, 59, 57 and 15, down to
   * ic_video_player_btm_pause at 2131233859.
   */
  public static final int ic_mtrl_chip_checked_black = 2131233713;

  public static final int ic_mtrl_chip_checked_circle = 2131233714;

  public static final int ic_mtrl_chip_close_circle = 2131233715;

  public static final int ic_page_back = 2131233728;

  public static final int ic_space_admin = 2131233787;

  public static final int ic_user_avata_default = 2131233844;

  public static final int ic_video_player_btm_pause = 2131233859;

  public static final int ic_video_player_btm_start = 2131233860;

  /**
   * image is 79 past ic_video_player_btm_start, at 2131233939, and image_place_holder follows
   * directly at 3940. indentleft and indentright take 3943 and 3944, and italic takes 3948,
   * because 'm' sorts before 'n' and 'n' before 't'.
   */
  public static final int image = 2131233939;

  public static final int image_place_holder = 2131233940;

  public static final int indentleft = 2131233943;

  public static final int indentright = 2131233944;

  public static final int italic = 2131233948;

  /**
   * Starts 45 consecutive jz_ names that end at jz_volume_progress_bg, 2131233997, which is 3953
   * plus 44. keyboard and keyboard_background_holo extend the run at 3998 and 3999.
   */
  public static final int jz_add_volume = 2131233953;

  public static final int jz_back_normal = 2131233954;

  public static final int jz_back_pressed = 2131233955;

  public static final int jz_back_tiny_normal = 2131233956;

  public static final int jz_back_tiny_pressed = 2131233957;

  public static final int jz_backward_icon = 2131233958;

  /**
   * The battery levels sort as text, not by amount. _10 is 2131233959, _100 is 3960 and _30 is
   * 3961, then _50, _70 and _90 take 3962 to 3964. A level cannot be turned into an identifier by
   * arithmetic on these values.
   */
  public static final int jz_battery_level_10 = 2131233959;

  public static final int jz_battery_level_100 = 2131233960;

  public static final int jz_battery_level_30 = 2131233961;

  public static final int jz_battery_level_50 = 2131233962;

  public static final int jz_battery_level_70 = 2131233963;

  public static final int jz_battery_level_90 = 2131233964;

  public static final int jz_bottom_bg = 2131233965;

  public static final int jz_bottom_progress = 2131233966;

  public static final int jz_bottom_seek_progress = 2131233967;

  public static final int jz_bottom_seek_thumb = 2131233968;

  public static final int jz_brightness_video = 2131233969;

  public static final int jz_clarity_popwindow_bg = 2131233970;

  public static final int jz_click_back_selector = 2131233971;

  public static final int jz_click_back_tiny_selector = 2131233972;

  public static final int jz_click_pause_selector = 2131233973;

  public static final int jz_click_play_selector = 2131233974;

  public static final int jz_click_replay_selector = 2131233975;

  public static final int jz_click_share_selector = 2131233976;

  public static final int jz_close_volume = 2131233977;

  public static final int jz_dialog_progress = 2131233978;

  public static final int jz_dialog_progress_bg = 2131233979;

  public static final int jz_enlarge = 2131233980;

  public static final int jz_forward_icon = 2131233981;

  public static final int jz_loading = 2131233982;

  public static final int jz_loading_bg = 2131233983;

  /**
   * normal sorts before pressed, so each pair here differs by exactly one: jz_pause_normal is
   * 2131233984 and jz_pause_pressed is 3985.
   */
  public static final int jz_pause_normal = 2131233984;

  public static final int jz_pause_pressed = 2131233985;

  public static final int jz_play_normal = 2131233986;

  public static final int jz_play_pressed = 2131233987;

  public static final int jz_restart_normal = 2131233988;

  public static final int jz_restart_pressed = 2131233989;

  public static final int jz_seek_thumb_normal = 2131233990;

  public static final int jz_seek_thumb_pressed = 2131233991;

  public static final int jz_share_normal = 2131233992;

  public static final int jz_share_pressed = 2131233993;

  public static final int jz_shrink = 2131233994;

  public static final int jz_title_bg = 2131233995;

  public static final int jz_volume_icon = 2131233996;

  public static final int jz_volume_progress_bg = 2131233997;

  public static final int keyboard = 2131233998;

  public static final int keyboard_background_holo = 2131233999;

  /**
   * link is 92 past keyboard_background_holo, at 2131234091. listbullet and listnumber follow at
   * 4094 and 4095, 'b' before 'n'.
   */
  public static final int link = 2131234091;

  public static final int listbullet = 2131234094;

  public static final int listnumber = 2131234095;

  /**
   * Jumps 152 from listnumber to 2131234247. msg_sendding_icon, assigned in the static block,
   * takes 2131234259, between this value and mtrl_snackbar_background's 2131234261, which is where
   * its name sorts.
   */
  public static final int match_function_background = 2131234247;

  public static final int mtrl_snackbar_background = 2131234261;

  public static final int mtrl_tabs_default_indicator = 2131234262;

  /**
   * Sits 6 past mtrl_tabs_default_indicator's 2131234262, at 2131234268.
   */
  public static final int navigation_empty_icon = 2131234268;

  /**
   * The notification_ and notify_ names are thirteen consecutive values from 2131234282 to
   * 2131234294, 14 past navigation_empty_icon. notify_tips_bg comes after every notification_ name
   * because 'i' sorts before 'y'.
   */
  public static final int notification_action_background = 2131234282;

  public static final int notification_bg = 2131234283;

  public static final int notification_bg_low = 2131234284;

  public static final int notification_bg_low_normal = 2131234285;

  public static final int notification_bg_low_pressed = 2131234286;

  public static final int notification_bg_normal = 2131234287;

  public static final int notification_bg_normal_pressed = 2131234288;

  public static final int notification_icon_background = 2131234289;

  public static final int notification_template_icon_bg = 2131234290;

  public static final int notification_template_icon_low_bg = 2131234291;

  public static final int notification_tile_bg = 2131234292;

  public static final int notify_panel_notification_icon_bg = 2131234293;

  public static final int notify_tips_bg = 2131234294;

  /**
   * Starts thirty consecutive orca_ names, 8 past notify_tips_bg, ending at
   * orca_emoji_more_front_pressed, 2131234331. orca_attachments_arrow (4308) follows every
   * orca_attach_ name because '_' sorts before 'm'.
   */
  public static final int orca_attach_camera_normal = 2131234302;

  public static final int orca_attach_camera_pressed = 2131234303;

  public static final int orca_attach_location_normal = 2131234304;

  public static final int orca_attach_location_pressed = 2131234305;

  public static final int orca_attach_photo_normal = 2131234306;

  public static final int orca_attach_photo_pressed = 2131234307;

  public static final int orca_attachments_arrow = 2131234308;

  public static final int orca_attachments_arrow_reversed = 2131234309;

  public static final int orca_composer_divider_horizontal = 2131234310;

  public static final int orca_composer_divider_vertical = 2131234311;

  public static final int orca_composer_popup_active_normal = 2131234312;

  public static final int orca_composer_popup_active_pressed = 2131234313;

  public static final int orca_composer_popup_normal = 2131234314;

  public static final int orca_composer_popup_pressed = 2131234315;

  public static final int orca_composer_tab = 2131234316;

  public static final int orca_composer_tab_active = 2131234317;

  public static final int orca_composer_tab_dark = 2131234318;

  public static final int orca_composer_tab_pressed = 2131234319;

  public static final int orca_composer_top_divider = 2131234320;

  public static final int orca_emoji_backspace_back_normal = 2131234321;

  public static final int orca_emoji_backspace_front_normal = 2131234322;

  public static final int orca_emoji_backspace_front_pressed = 2131234323;

  public static final int orca_emoji_category_cars = 2131234324;

  public static final int orca_emoji_category_nature = 2131234325;

  public static final int orca_emoji_category_objects = 2131234326;

  public static final int orca_emoji_category_people = 2131234327;

  public static final int orca_emoji_category_punctuation = 2131234328;

  public static final int orca_emoji_more_back_normal = 2131234329;

  public static final int orca_emoji_more_front_normal = 2131234330;

  public static final int orca_emoji_more_front_pressed = 2131234331;

  /**
   * play sits 8 past the orca_ run, at 2131234339, and quote is 113 further at 2131234452.
   */
  public static final int play = 2131234339;

  public static final int quote = 2131234452;

  /**
   * The four retry_ names are consecutive from 2131234463 to 2131234466, 11 past quote.
   * ripple_circle follows 4 later at 2131234470.
   */
  public static final int retry_bg = 2131234463;

  public static final int retry_btn_default = 2131234464;

  public static final int retry_btn_press = 2131234465;

  public static final int retry_btn_selector = 2131234466;

  public static final int ripple_circle = 2131234470;

  /**
   * Jumps 138 from ripple_circle to 2131234608. strikethrough follows 75 later at 2131234683, then
   * subscript and superscript at 4685 and 4686, 'b' before 'p'.
   */
  public static final int shadow_left = 2131234608;

  public static final int strikethrough = 2131234683;

  public static final int subscript = 2131234685;

  public static final int superscript = 2131234686;

  /**
   * Sits 107 past superscript, at 2131234793. The tooltip_frame_ pair follows at 2131234838 and
   * 2131234839, dark before light.
   */
  public static final int sym_keyboard_delete_holo_dark = 2131234793;

  public static final int tooltip_frame_dark = 2131234838;

  public static final int tooltip_frame_light = 2131234839;

  /**
   * underline at 2131234844 and unlink at 2131234859 are 15 apart. video follows 13 later at
   * 2131234872, and the three video_player_bottom_ names sit 4 past it at 4876 to 4878.
   */
  public static final int underline = 2131234844;

  public static final int unlink = 2131234859;

  public static final int video = 2131234872;

  public static final int video_player_bottom_progress = 2131234876;

  public static final int video_player_bottom_seek_progress = 2131234877;

  public static final int video_player_bottom_seek_thumb = 2131234878;

  /**
   * The two weibosdk_ names take 2131234896 and 2131234897, 18 past
   * video_player_bottom_seek_thumb.
   */
  public static final int weibosdk_common_shadow_top = 2131234896;

  public static final int weibosdk_empty_failed = 2131234897;

  /**
   * Opens sixty consecutive wx_ names in four groups of fifteen, ending with wx_56_56_56_2_9 at
   * 2131234963, which is 4904 plus 59. The groups run 48_1, 48_2, 56_1 and then 56_2, because '4'
   * sorts before '5' and '1' before '2'.
   */
  public static final int wx_48_48_48_1_1 = 2131234904;

  /**
   * Numbered suffixes sort as text. _1_10 through _1_15 take 2131234905 to 2131234910, ahead of
   * _1_2 at 4911, so _1_2 is seven past _1_1, not one. A position n needs an explicit mapping, not
   * _1_1 plus n minus one.
   */
  public static final int wx_48_48_48_1_10 = 2131234905;

  public static final int wx_48_48_48_1_11 = 2131234906;

  public static final int wx_48_48_48_1_12 = 2131234907;

  public static final int wx_48_48_48_1_13 = 2131234908;

  public static final int wx_48_48_48_1_14 = 2131234909;

  public static final int wx_48_48_48_1_15 = 2131234910;

  public static final int wx_48_48_48_1_2 = 2131234911;

  public static final int wx_48_48_48_1_3 = 2131234912;

  public static final int wx_48_48_48_1_4 = 2131234913;

  public static final int wx_48_48_48_1_5 = 2131234914;

  public static final int wx_48_48_48_1_6 = 2131234915;

  public static final int wx_48_48_48_1_7 = 2131234916;

  public static final int wx_48_48_48_1_8 = 2131234917;

  public static final int wx_48_48_48_1_9 = 2131234918;

  /**
   * Each group repeats the same order, so _2_1 at 2131234919 is exactly 15 past _1_1. The same
   * suffix in two groups differs by a multiple of 15; for example, _1_10 is 4905 and _2_10 is
   * 4920.
   */
  public static final int wx_48_48_48_2_1 = 2131234919;

  public static final int wx_48_48_48_2_10 = 2131234920;

  public static final int wx_48_48_48_2_11 = 2131234921;

  public static final int wx_48_48_48_2_12 = 2131234922;

  public static final int wx_48_48_48_2_13 = 2131234923;

  public static final int wx_48_48_48_2_14 = 2131234924;

  public static final int wx_48_48_48_2_15 = 2131234925;

  public static final int wx_48_48_48_2_2 = 2131234926;

  public static final int wx_48_48_48_2_3 = 2131234927;

  public static final int wx_48_48_48_2_4 = 2131234928;

  public static final int wx_48_48_48_2_5 = 2131234929;

  public static final int wx_48_48_48_2_6 = 2131234930;

  public static final int wx_48_48_48_2_7 = 2131234931;

  public static final int wx_48_48_48_2_8 = 2131234932;

  public static final int wx_48_48_48_2_9 = 2131234933;

  /**
   * The third group starts 30 past wx_48_48_48_1_1, at 2131234934, and keeps the same text order
   * of suffixes as the two 48 groups.
   */
  public static final int wx_56_56_56_1_1 = 2131234934;

  public static final int wx_56_56_56_1_10 = 2131234935;

  public static final int wx_56_56_56_1_11 = 2131234936;

  public static final int wx_56_56_56_1_12 = 2131234937;

  public static final int wx_56_56_56_1_13 = 2131234938;

  public static final int wx_56_56_56_1_14 = 2131234939;

  public static final int wx_56_56_56_1_15 = 2131234940;

  public static final int wx_56_56_56_1_2 = 2131234941;

  public static final int wx_56_56_56_1_3 = 2131234942;

  public static final int wx_56_56_56_1_4 = 2131234943;

  public static final int wx_56_56_56_1_5 = 2131234944;

  public static final int wx_56_56_56_1_6 = 2131234945;

  public static final int wx_56_56_56_1_7 = 2131234946;

  public static final int wx_56_56_56_1_8 = 2131234947;

  public static final int wx_56_56_56_1_9 = 2131234948;

  /**
   * The fourth and last group starts 45 past wx_48_48_48_1_1, at 2131234949.
   */
  public static final int wx_56_56_56_2_1 = 2131234949;

  public static final int wx_56_56_56_2_10 = 2131234950;

  public static final int wx_56_56_56_2_11 = 2131234951;

  public static final int wx_56_56_56_2_12 = 2131234952;

  public static final int wx_56_56_56_2_13 = 2131234953;

  public static final int wx_56_56_56_2_14 = 2131234954;

  public static final int wx_56_56_56_2_15 = 2131234955;

  public static final int wx_56_56_56_2_2 = 2131234956;

  public static final int wx_56_56_56_2_3 = 2131234957;

  public static final int wx_56_56_56_2_4 = 2131234958;

  public static final int wx_56_56_56_2_5 = 2131234959;

  public static final int wx_56_56_56_2_6 = 2131234960;

  public static final int wx_56_56_56_2_7 = 2131234961;

  public static final int wx_56_56_56_2_8 = 2131234962;

  /**
   * Ends the four groups at 2131234963. The wx_d_ names resume 3 later at 2131234966, sorting last
   * because 'd' comes after every digit.
   */
  public static final int wx_56_56_56_2_9 = 2131234963;

  /**
   * wx_d_1 to wx_d_8 are consecutive from 2131234966 to 2131234973. With single-digit suffixes,
   * text order and numeric order agree, so wx_d_n equals wx_d_1 plus n minus one for n from 1 to
   * 8.
   */
  public static final int wx_d_1 = 2131234966;

  public static final int wx_d_2 = 2131234967;

  public static final int wx_d_3 = 2131234968;

  public static final int wx_d_4 = 2131234969;

  public static final int wx_d_5 = 2131234970;

  public static final int wx_d_6 = 2131234971;

  public static final int wx_d_7 = 2131234972;

  /**
   * Holds the largest value in the class, 2131234973, which is 16248674 below Integer.MAX_VALUE
   * (2147483647). Every value here is positive and fits in a signed int.
   */
  public static final int wx_d_8 = 2131234973;

  /**
   * A blank final: the static block below must assign it exactly once, and the compiler rejects a
   * second assignment or none. Because it is not a constant variable, it cannot be used as a
   * switch case label or an annotation element, unlike the fields above.
   */
  public static final int error_tips_icon;

  /**
   * Handled like error_tips_icon. Its value is fixed only when the static initializer runs, so
   * classes that use it read the field at run time and pick up a new value without being rebuilt.
   */
  public static final int msg_sendding_icon;

  /**
   * Private and empty, so no instance can be created from outside; every member is reached through
   * the class name.
   */
  private R$drawable() {
  }

  static {
    // Runs once, when the class is initialized. Reading this field from another class triggers
    // that initialization, while reading a constant variable such as wx_d_8 does not. 2131233375
    // lies between emoji_setting_head_icon's 2131233355 and fontface's 2131233405, where
    // error_tips_icon sorts by name.
    error_tips_icon = 2131233375;

    // 2131234259 falls between match_function_background's 2131234247 and
    // mtrl_snackbar_background's 2131234261, the place msg_sendding_icon takes in name order.
    msg_sendding_icon = 2131234259;

  }
}
