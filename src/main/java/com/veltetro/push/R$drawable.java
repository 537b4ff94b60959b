/*
 * Holds a flat table of named int handles for drawable resources, with one public static final
 * constant per name and no methods or instance state. Callers read a constant by name and pass the
 * number to whatever lookup accepts it. Nothing here computes, checks or changes a value. Entries
 * are listed in ascending name order, and their values rise strictly with that order, so no two
 * names share a value. Every value has the same upper 16 bits, 0x7f08, and entries differ only in
 * the low 16 bits, which run in contiguous stretches separated by gaps.
 */
package com.veltetro.push;

/**
 * The class is final, and the private constructor at the bottom is its only constructor, so it can
 * be neither subclassed nor instantiated and serves only as a namespace for the static fields.
 */
public final class R$drawable {
  /**
   * Each field is a compile-time constant, so Java copies its value into every class that reads it
   * when that class is compiled. A changed number here does not reach callers that were compiled
   * earlier until they are rebuilt. The same property lets these fields act as case labels in a
   * switch. Every value is below 0x80000000, so each one is a positive int.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

  public static final int abc_action_bar_item_background_material = 0x7f080007;

  public static final int abc_btn_borderless_material = 0x7f080008;

  public static final int abc_btn_check_material = 0x7f080009;

  /**
   * Names sort as strings, so suffix 000 comes before 015, and the two take adjacent values
   * 0x7f08000a and 0x7f08000b.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;

  public static final int abc_btn_colored_material = 0x7f08000c;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;

  public static final int abc_btn_radio_material = 0x7f08000e;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;

  public static final int abc_cab_background_internal_bg = 0x7f080013;

  public static final int abc_cab_background_top_material = 0x7f080014;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;

  public static final int abc_control_background_material = 0x7f080016;

  public static final int abc_dialog_material_background = 0x7f080017;

  public static final int abc_edit_text_material = 0x7f080018;

  public static final int abc_ic_ab_back_material = 0x7f080019;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;

  public static final int abc_ic_clear_material = 0x7f08001b;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;

  public static final int abc_ic_go_search_api_material = 0x7f08001d;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_menu_overflow_material = 0x7f080020;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;

  public static final int abc_ic_search_api_material = 0x7f080024;

  public static final int abc_ic_star_black_16dp = 0x7f080025;

  public static final int abc_ic_star_black_36dp = 0x7f080026;

  public static final int abc_ic_star_black_48dp = 0x7f080027;

  public static final int abc_ic_star_half_black_16dp = 0x7f080028;

  public static final int abc_ic_star_half_black_36dp = 0x7f080029;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;

  public static final int abc_ic_voice_search_api_material = 0x7f08002b;

  public static final int abc_item_background_holo_dark = 0x7f08002c;

  public static final int abc_item_background_holo_light = 0x7f08002d;

  public static final int abc_list_divider_material = 0x7f08002e;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;

  public static final int abc_list_focused_holo = 0x7f080030;

  public static final int abc_list_longpressed_holo = 0x7f080031;

  public static final int abc_list_pressed_holo_dark = 0x7f080032;

  public static final int abc_list_pressed_holo_light = 0x7f080033;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;

  public static final int abc_list_selector_holo_dark = 0x7f080038;

  public static final int abc_list_selector_holo_light = 0x7f080039;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;

  public static final int abc_ratingbar_indicator_material = 0x7f08003c;

  public static final int abc_ratingbar_material = 0x7f08003d;

  public static final int abc_ratingbar_small_material = 0x7f08003e;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;

  public static final int abc_seekbar_thumb_material = 0x7f080044;

  public static final int abc_seekbar_tick_mark_material = 0x7f080045;

  public static final int abc_seekbar_track_material = 0x7f080046;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;

  public static final int abc_spinner_textfield_background_material = 0x7f080048;

  public static final int abc_switch_thumb_material = 0x7f080049;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;

  public static final int abc_tab_indicator_material = 0x7f08004b;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;

  public static final int abc_text_cursor_material = 0x7f08004d;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_search_material = 0x7f080058;

  /**
   * This closes an unbroken run: the 84 entries from 0x7f080006 through 0x7f080059 fill exactly
   * 0x59 - 0x06 + 1 = 84 slots, with no value skipped.
   */
  public static final int abc_vector_test = 0x7f080059;

  /**
   * The value jumps from 0x7f080059 to 0x7f08008c, a gap of 0x33 (51). An id therefore cannot be
   * derived by adding an offset to a neighbour; each must be read from its own field.
   */
  public static final int app_corners13dp_back_40p = 0x7f08008c;

  public static final int app_corners18dp_stroke_1dp_c7c7c7 = 0x7f0800ac;

  public static final int app_corners18dp_stroke_half1dp_c7c7c7 = 0x7f0800ad;

  public static final int app_corners25dp_6e = 0x7f0800c4;

  public static final int app_corners4dp_f6f6f6 = 0x7f0800e6;

  public static final int app_corners8dp_f6f6f6 = 0x7f080119;

  public static final int app_dialog_loading_bg = 0x7f080127;

  /**
   * Another gap comes here, from 0x7f080127 to 0x7f08021b, and this pair then takes two adjacent
   * values.
   */
  public static final int avd_hide_password = 0x7f08021b;

  public static final int avd_show_password = 0x7f08021c;

  public static final int bg_actionsheet_cancel = 0x7f080319;

  public static final int bg_actionsheet_header = 0x7f08031a;

  public static final int bg_alertbutton_bottom = 0x7f08031b;

  public static final int bg_alertbutton_left = 0x7f08031c;

  public static final int bg_alertbutton_none = 0x7f08031d;

  public static final int bg_alertbutton_right = 0x7f08031e;

  public static final int bg_alertview_alert = 0x7f08031f;

  public static final int bg_video_play_btm = 0x7f080340;

  public static final int bg_video_play_top = 0x7f080341;

  public static final int btn_disable_select = 0x7f080348;

  public static final int btn_select = 0x7f080349;

  /**
   * These eight entries fill 0x7f08034c through 0x7f080353 without a gap, right after a jump from
   * 0x7f080349.
   */
  public static final int c_buoycircle_hide_float_eye_off_gray = 0x7f08034c;

  public static final int c_buoycircle_hide_float_top = 0x7f08034d;

  public static final int c_buoycircle_hide_guide = 0x7f08034e;

  public static final int c_buoycircle_hide_shape = 0x7f08034f;

  public static final int c_buoycircle_hide_shape_red = 0x7f080350;

  public static final int c_buoycircle_icon = 0x7f080351;

  public static final int c_buoycircle_icon_normal = 0x7f080352;

  public static final int c_buoycircle_red_dot = 0x7f080353;

  /**
   * Ordering is by character code, so common_btn1 and common_btn2 sort before common_btn_abled.
   * Digits 0x31 and 0x32 are below the underscore at 0x5f, which gives 0x7f080395 and 0x7f080396
   * ahead of 0x7f080397.
   */
  public static final int common_btn = 0x7f080394;

  public static final int common_btn1 = 0x7f080395;

  public static final int common_btn2 = 0x7f080396;

  public static final int common_btn_abled = 0x7f080397;

  public static final int common_btn_disable_gray = 0x7f080398;

  /**
   * common_btn_disable_gray precedes this entry because the underscore (0x5f) sorts below the
   * letter l (0x6c). That gives 0x7f080398 then 0x7f080399.
   */
  public static final int common_btn_disablel = 0x7f080399;

  public static final int common_btn_enabled = 0x7f08039a;

  public static final int common_btn_normal = 0x7f08039b;

  public static final int common_btn_selected2 = 0x7f08039c;

  public static final int common_btn_selected3 = 0x7f08039d;

  /**
   * For the same reason, the digits in selected2 and selected3 place them before selectedl, which
   * takes 0x7f08039e.
   */
  public static final int common_btn_selectedl = 0x7f08039e;

  public static final int common_button_effect = 0x7f08039f;

  public static final int common_dlg_bg = 0x7f0803a0;

  public static final int cursor_primary_color = 0x7f0803b9;

  public static final int design_bottom_navigation_item_background = 0x7f0803bd;

  public static final int design_fab_background = 0x7f0803be;

  public static final int design_ic_visibility = 0x7f0803bf;

  public static final int design_ic_visibility_off = 0x7f0803c0;

  public static final int design_password_eye = 0x7f0803c1;

  public static final int design_snackbar_background = 0x7f0803c2;

  /**
   * This is the widest gap in the class: from 0x7f0803c2 to 0x7f080aa6, a distance of 0x6e4
   * (1764).
   */
  public static final int home_top_bar_out_icon = 0x7f080aa6;

  /**
   * The hwpush_ entries here form one unbroken run. There are 22 names, and 0xabe - 0xaa9 + 1 = 22
   * values.
   */
  public static final int hwpush_ab_bottom_emui = 0x7f080aa9;

  public static final int hwpush_background_emui = 0x7f080aaa;

  public static final int hwpush_btn_check_off_emui = 0x7f080aab;

  public static final int hwpush_btn_check_off_pressed_emui = 0x7f080aac;

  public static final int hwpush_btn_check_on_emui = 0x7f080aad;

  public static final int hwpush_btn_check_on_pressed_emui = 0x7f080aae;

  public static final int hwpush_ic_cancel = 0x7f080aaf;

  public static final int hwpush_ic_cancel_light = 0x7f080ab0;

  public static final int hwpush_ic_toolbar_advance = 0x7f080ab1;

  public static final int hwpush_ic_toolbar_back = 0x7f080ab2;

  public static final int hwpush_ic_toolbar_collect = 0x7f080ab3;

  public static final int hwpush_ic_toolbar_delete = 0x7f080ab4;

  public static final int hwpush_ic_toolbar_multiple = 0x7f080ab5;

  /**
   * A name that is a prefix of another sorts first, so multiple (0x7f080ab5) comes before
   * multiple1 (0x7f080ab6).
   */
  public static final int hwpush_ic_toolbar_multiple1 = 0x7f080ab6;

  public static final int hwpush_ic_toolbar_refresh = 0x7f080ab7;

  public static final int hwpush_list_activated_emui = 0x7f080ab8;

  public static final int hwpush_list_icon = 0x7f080ab9;

  public static final int hwpush_main_icon = 0x7f080aba;

  public static final int hwpush_no_collection = 0x7f080abb;

  public static final int hwpush_pic_ab_number = 0x7f080abc;

  public static final int hwpush_pic_ab_number_light = 0x7f080abd;

  public static final int hwpush_progress = 0x7f080abe;

  /**
   * From here through the ic_ names, values are sparse. For example, 0x7f080ac4 is followed by
   * 0x7f080ae3, a gap of 0x1f, so neighbours in this list are not neighbours in number.
   */
  public static final int ic_alert_view_title = 0x7f080ac4;

  public static final int ic_blocked_emoji = 0x7f080ae3;

  public static final int ic_close_video_camera = 0x7f080b0a;

  public static final int ic_close_video_preview = 0x7f080b0b;

  public static final int ic_h5_page_close = 0x7f080b86;

  public static final int ic_h5_page_show_more = 0x7f080b87;

  /**
   * Entries that contain mtrl in the middle are grouped by their leading ic_ prefix, not with the
   * mtrl_ entries further down.
   */
  public static final int ic_mtrl_chip_checked_black = 0x7f080bb1;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080bb2;

  public static final int ic_mtrl_chip_close_circle = 0x7f080bb3;

  public static final int ic_page_back = 0x7f080bc0;

  public static final int ic_user_avata_default = 0x7f080c34;

  public static final int ic_video_player_btm_pause = 0x7f080c43;

  public static final int ic_video_player_btm_start = 0x7f080c44;

  /**
   * The four jpush_ entries and the 45 jz_ entries below share one gapless run from 0x7f080c9d to
   * 0x7f080ccd, which is 49 values for 49 names.
   */
  public static final int jpush_ic_richpush_actionbar_back = 0x7f080c9d;

  public static final int jpush_ic_richpush_actionbar_divider = 0x7f080c9e;

  public static final int jpush_richpush_btn_selector = 0x7f080c9f;

  public static final int jpush_richpush_progressbar = 0x7f080ca0;

  public static final int jz_add_volume = 0x7f080ca1;

  public static final int jz_back_normal = 0x7f080ca2;

  public static final int jz_back_pressed = 0x7f080ca3;

  public static final int jz_back_tiny_normal = 0x7f080ca4;

  public static final int jz_back_tiny_pressed = 0x7f080ca5;

  public static final int jz_backward_icon = 0x7f080ca6;

  /**
   * Suffixes sort as text, not as numbers: 10, 100, 30, 50, 70, 90. So _100 takes 0x7f080ca8,
   * between _10 at 0x7f080ca7 and _30 at 0x7f080ca9. Code that walks these ids in order gets
   * string order, not numeric order.
   */
  public static final int jz_battery_level_10 = 0x7f080ca7;

  public static final int jz_battery_level_100 = 0x7f080ca8;

  public static final int jz_battery_level_30 = 0x7f080ca9;

  public static final int jz_battery_level_50 = 0x7f080caa;

  public static final int jz_battery_level_70 = 0x7f080cab;

  public static final int jz_battery_level_90 = 0x7f080cac;

  public static final int jz_bottom_bg = 0x7f080cad;

  public static final int jz_bottom_progress = 0x7f080cae;

  public static final int jz_bottom_seek_progress = 0x7f080caf;

  public static final int jz_bottom_seek_thumb = 0x7f080cb0;

  public static final int jz_brightness_video = 0x7f080cb1;

  public static final int jz_clarity_popwindow_bg = 0x7f080cb2;

  public static final int jz_click_back_selector = 0x7f080cb3;

  public static final int jz_click_back_tiny_selector = 0x7f080cb4;

  public static final int jz_click_pause_selector = 0x7f080cb5;

  public static final int jz_click_play_selector = 0x7f080cb6;

  public static final int jz_click_replay_selector = 0x7f080cb7;

  public static final int jz_click_share_selector = 0x7f080cb8;

  public static final int jz_close_volume = 0x7f080cb9;

  public static final int jz_dialog_progress = 0x7f080cba;

  public static final int jz_dialog_progress_bg = 0x7f080cbb;

  public static final int jz_enlarge = 0x7f080cbc;

  public static final int jz_forward_icon = 0x7f080cbd;

  public static final int jz_loading = 0x7f080cbe;

  public static final int jz_loading_bg = 0x7f080cbf;

  public static final int jz_pause_normal = 0x7f080cc0;

  public static final int jz_pause_pressed = 0x7f080cc1;

  public static final int jz_play_normal = 0x7f080cc2;

  public static final int jz_play_pressed = 0x7f080cc3;

  public static final int jz_restart_normal = 0x7f080cc4;

  public static final int jz_restart_pressed = 0x7f080cc5;

  public static final int jz_seek_thumb_normal = 0x7f080cc6;

  public static final int jz_seek_thumb_pressed = 0x7f080cc7;

  public static final int jz_share_normal = 0x7f080cc8;

  public static final int jz_share_pressed = 0x7f080cc9;

  public static final int jz_shrink = 0x7f080cca;

  public static final int jz_title_bg = 0x7f080ccb;

  public static final int jz_volume_icon = 0x7f080ccc;

  public static final int jz_volume_progress_bg = 0x7f080ccd;

  /**
   * After the jz_ run ends at 0x7f080ccd, the next value is 0x7f080dc7, a jump of 0xfa (250).
   */
  public static final int match_function_background = 0x7f080dc7;

  /**
   * Only two mtrl_ names appear, and they sit on adjacent values 0x7f080dd5 and 0x7f080dd6.
   */
  public static final int mtrl_snackbar_background = 0x7f080dd5;

  public static final int mtrl_tabs_default_indicator = 0x7f080dd6;

  /**
   * A gap of two follows: this entry is 0x7f080dda, and the next is 0x7f080ddc.
   */
  public static final int mz_push_notification_small_icon = 0x7f080dda;

  public static final int navigation_empty_icon = 0x7f080ddc;

  /**
   * The notification_ names and notify_ names run gapless from 0x7f080dea to 0x7f080df6, which is
   * 13 entries in 13 slots.
   */
  public static final int notification_action_background = 0x7f080dea;

  public static final int notification_bg = 0x7f080deb;

  public static final int notification_bg_low = 0x7f080dec;

  public static final int notification_bg_low_normal = 0x7f080ded;

  public static final int notification_bg_low_pressed = 0x7f080dee;

  public static final int notification_bg_normal = 0x7f080def;

  public static final int notification_bg_normal_pressed = 0x7f080df0;

  public static final int notification_icon_background = 0x7f080df1;

  public static final int notification_template_icon_bg = 0x7f080df2;

  public static final int notification_template_icon_low_bg = 0x7f080df3;

  public static final int notification_tile_bg = 0x7f080df4;

  public static final int notify_panel_notification_icon_bg = 0x7f080df5;

  public static final int notify_tips_bg = 0x7f080df6;

  /**
   * Four adjacent values, 0x7f080e9f to 0x7f080ea2, belong to the retry_ names.
   */
  public static final int retry_bg = 0x7f080e9f;

  public static final int retry_btn_default = 0x7f080ea0;

  public static final int retry_btn_press = 0x7f080ea1;

  public static final int retry_btn_selector = 0x7f080ea2;

  /**
   * Isolated value with gaps on both sides: the run before ends at 0x7f080ea2, and the next entry
   * is 0x7f080f30.
   */
  public static final int ripple_circle = 0x7f080ea6;

  public static final int shadow_left = 0x7f080f30;

  /**
   * Values now pass 0x7f080fff into 0x7f081016. The upper 16 bits stay 0x7f08, so the shared
   * prefix still holds across the whole class.
   */
  public static final int tooltip_frame_dark = 0x7f081016;

  public static final int tooltip_frame_light = 0x7f081017;

  /**
   * Six upsdk_ entries fill 0x7f08102d through 0x7f081032 without a gap.
   */
  public static final int upsdk_btn_emphasis_normal_layer = 0x7f08102d;

  public static final int upsdk_cancel_bg = 0x7f08102e;

  public static final int upsdk_cancel_normal = 0x7f08102f;

  public static final int upsdk_cancel_pressed_bg = 0x7f081030;

  public static final int upsdk_third_download_bg = 0x7f081031;

  public static final int upsdk_update_all_button = 0x7f081032;

  /**
   * This run of three starts at 0x7f08103c, ten above the last upsdk_ value.
   */
  public static final int video_player_bottom_progress = 0x7f08103c;

  public static final int video_player_bottom_seek_progress = 0x7f08103d;

  public static final int video_player_bottom_seek_thumb = 0x7f08103e;

  /**
   * These two hold the largest values in the class. A name that sorts after them would need a
   * value above 0x7f081051 to keep the ascending order intact.
   */
  public static final int weibosdk_common_shadow_top = 0x7f081050;

  public static final int weibosdk_empty_failed = 0x7f081051;

  /**
   * Declaring this constructor removes the implicit public one, so no code outside the class can
   * create an instance. None is needed, because every member is static.
   */
  private R$drawable() {}
}
