/*
 * Maps string resource names to fixed int identifiers, which Android calls that take a string
 * resource ID, such as Context.getString, turn into text at run time. Each name is a public static
 * final int with no behavior attached, so callers read the fields directly and no shared state or
 * call order is involved. Every value shares the 0x7f12 high half and differs in the low half, so
 * a constant identifies a string entry rather than holding the text itself.
 */
package com.veltetro.commonlib;

public final class R$string {
  /**
   * Each field is a compile-time constant, so javac copies its value into every class that reads
   * it; a changed value here reaches those callers only after they are recompiled too.
   */
  public static final int abc_action_bar_home_description = 0x7f120005;

  public static final int abc_action_bar_up_description = 0x7f120006;

  public static final int abc_action_menu_overflow_description = 0x7f120007;

  public static final int abc_action_mode_done = 0x7f120008;

  public static final int abc_activity_chooser_view_see_all = 0x7f120009;

  public static final int abc_activitychooserview_choose_application = 0x7f12000a;

  public static final int abc_capital_off = 0x7f12000b;

  public static final int abc_capital_on = 0x7f12000c;

  public static final int abc_font_family_body_1_material = 0x7f12000d;

  public static final int abc_font_family_body_2_material = 0x7f12000e;

  public static final int abc_font_family_button_material = 0x7f12000f;

  public static final int abc_font_family_caption_material = 0x7f120010;

  public static final int abc_font_family_display_1_material = 0x7f120011;

  public static final int abc_font_family_display_2_material = 0x7f120012;

  public static final int abc_font_family_display_3_material = 0x7f120013;

  public static final int abc_font_family_display_4_material = 0x7f120014;

  public static final int abc_font_family_headline_material = 0x7f120015;

  public static final int abc_font_family_menu_material = 0x7f120016;

  public static final int abc_font_family_subhead_material = 0x7f120017;

  public static final int abc_font_family_title_material = 0x7f120018;

  public static final int abc_menu_alt_shortcut_label = 0x7f120019;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f12001a;

  public static final int abc_menu_delete_shortcut_label = 0x7f12001b;

  public static final int abc_menu_enter_shortcut_label = 0x7f12001c;

  public static final int abc_menu_function_shortcut_label = 0x7f12001d;

  public static final int abc_menu_meta_shortcut_label = 0x7f12001e;

  public static final int abc_menu_shift_shortcut_label = 0x7f12001f;

  public static final int abc_menu_space_shortcut_label = 0x7f120020;

  public static final int abc_menu_sym_shortcut_label = 0x7f120021;

  public static final int abc_prepend_shortcut_label = 0x7f120022;

  public static final int abc_search_hint = 0x7f120023;

  public static final int abc_searchview_description_clear = 0x7f120024;

  public static final int abc_searchview_description_query = 0x7f120025;

  public static final int abc_searchview_description_search = 0x7f120026;

  public static final int abc_searchview_description_submit = 0x7f120027;

  public static final int abc_searchview_description_voice = 0x7f120028;

  public static final int abc_shareactionprovider_share_with = 0x7f120029;

  public static final int abc_shareactionprovider_share_with_application = 0x7f12002a;

  public static final int abc_toolbar_collapse_description = 0x7f12002b;

  /**
   * The values jump here from 0x7f12002b to 0x7f12004c, which is 33 above the previous constant,
   * so the identifiers are not contiguous and no code can derive one ID from another by adding an
   * offset.
   */
  public static final int app_name = 0x7f12004c;

  public static final int app_net_error = 0x7f12004d;

  public static final int app_net_loading = 0x7f12004e;

  public static final int appbar_scrolling_view_behavior = 0x7f120055;

  public static final int bottom_sheet_behavior = 0x7f120070;

  /**
   * cancel at 0x7f12008d and cancel_manage at 0x7f12008e have adjacent values though they are
   * declared far apart, so a field's position in this class says nothing about its value.
   */
  public static final int cancel = 0x7f12008d;

  public static final int character_counter_content_description = 0x7f1200a5;

  public static final int character_counter_pattern = 0x7f1200a6;

  public static final int click_to_restart = 0x7f1200e5;

  /**
   * The six *_units names share a suffix but their values lie far apart, from 0x7f120134 for
   * day_units to 0x7f1205d6 for year_units, so they cannot be stepped through or indexed as a
   * range.
   */
  public static final int day_units = 0x7f120134;

  public static final int delete_members = 0x7f120146;

  public static final int download_fail = 0x7f12016b;

  public static final int fab_transformation_scrim_behavior = 0x7f12018e;

  public static final int fab_transformation_sheet_behavior = 0x7f12018f;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1201f9;

  public static final int hour_units = 0x7f12021f;

  public static final int loading_video = 0x7f1202ae;

  public static final int min_units = 0x7f1202df;

  public static final int month_units = 0x7f1202e8;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1202f3;

  public static final int no_url = 0x7f12034f;

  public static final int ok = 0x7f120366;

  public static final int operate_failure = 0x7f120373;

  public static final int operate_sucess = 0x7f120374;

  public static final int password_toggle_content_description = 0x7f120392;

  public static final int path_password_eye = 0x7f120393;

  public static final int path_password_eye_mask_strike_through = 0x7f120394;

  public static final int path_password_eye_mask_visible = 0x7f120395;

  public static final int path_password_strike_through = 0x7f120396;

  public static final int payfor_fail = 0x7f120397;

  public static final int recycler_swipe_click_load_more = 0x7f1203e8;

  public static final int recycler_swipe_data_empty = 0x7f1203e9;

  public static final int recycler_swipe_load_error = 0x7f1203ea;

  public static final int recycler_swipe_load_more_message = 0x7f1203eb;

  public static final int recycler_swipe_more_not = 0x7f1203ec;

  public static final int replay = 0x7f12040b;

  public static final int save_img_sucess = 0x7f120442;

  public static final int search_menu_title = 0x7f120452;

  public static final int seconds_units = 0x7f120456;

  public static final int select = 0x7f120457;

  public static final int status_bar_notification_info_overflow = 0x7f1204de;

  public static final int third_login_uninstall_weixin = 0x7f120519;

  public static final int tips_not_wifi = 0x7f120521;

  public static final int tips_not_wifi_cancel = 0x7f120522;

  public static final int tips_not_wifi_confirm = 0x7f120523;

  public static final int video_loading_faild = 0x7f120597;

  public static final int weibo_share_detail = 0x7f1205c0;

  public static final int wx_request = 0x7f1205d3;

  public static final int year_units = 0x7f1205d6;

  public static final int yesterday = 0x7f1205d7;

  /**
   * From here the names leave alphabetical order and the values drop back, for example block at
   * 0x7f12006c is far below yesterday at 0x7f1205d7 just before it; each constant is read by name,
   * so field order has no effect on lookups.
   */
  public static final int block = 0x7f12006c;

  public static final int cancel_manage = 0x7f12008e;

  public static final int de_match = 0x7f120135;

  public static final int delete = 0x7f12013c;

  public static final int delete_post = 0x7f120149;

  public static final int kick_out_space = 0x7f120279;

  /**
   * With this private constructor as its only constructor and the class declared final, the class
   * cannot be instantiated from outside or subclassed and serves only as a namespace for the
   * constants.
   */
  private R$string() {
  }
}
