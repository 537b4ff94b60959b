/*
 * Holds a fixed table of named int constants grouped under drawable, one field per name, each
 * bound to the number that name resolves to. Nothing here runs: other code reads the fields
 * statically, and the class can neither be instantiated nor subclassed. Fields are declared in
 * alphabetical order of name, and their values rise in that same order, with gaps between some
 * groups. Each field is a constant variable, so the Java compiler copies its value into every
 * class that reads it, and a changed value reaches those classes only after they are recompiled.
 */
package com.veltetro.commonlib;

/**
 * The dollar sign matches the binary-name form the Java compiler gives a nested class R.drawable,
 * but here it is a top-level class referenced by this exact name. Being final with only a private
 * constructor, it serves purely as a namespace for static constants.
 */
public final class R$drawable {
    /**
     * Every value is a positive int well below Integer.MAX_VALUE, and no two fields share one, so
     * each value maps back to exactly one name in this table. Callers should compare against these
     * fields rather than literal numbers, which would not follow a changed table.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * Numbered suffixes such as _000 and _015 are separate constants whose values follow name
     * order, here 2131230730 then 2131230731. The suffix digits have no arithmetic link to the
     * values.
     */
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
    /**
     * The 16dp, 36dp and 48dp variants are distinct constants, 2131230757 to 2131230759, so
     * choosing a size means choosing a field, not scaling one value.
     */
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
     * The sequence jumps here from 2131230809 to 2131230860, a gap of 51, and similar gaps recur
     * below. An identifier must never be derived by adding an offset to a neighbouring constant.
     */
    public static final int app_corners13dp_back_40p = 2131230860;
    public static final int app_corners18dp_stroke_1dp_c7c7c7 = 2131230892;
    public static final int app_corners18dp_stroke_half1dp_c7c7c7 = 2131230893;
    public static final int app_corners25dp_6e = 2131230916;
    public static final int app_corners4dp_f6f6f6 = 2131230950;
    public static final int app_corners8dp_f6f6f6 = 2131231001;
    public static final int app_dialog_loading_bg = 2131231015;
    /**
     * avd_hide_password and avd_show_password hold consecutive values, 2131231259 and 2131231260.
     * That adjacency comes only from alphabetical order, so code switching between them must name
     * both fields.
     */
    public static final int avd_hide_password = 2131231259;
    public static final int avd_show_password = 2131231260;
    /**
     * The bg_actionsheet_ and bg_alertbutton_ entries form one unbroken run from 2131231513 to
     * 2131231519, with one value per name and no repeats.
     */
    public static final int bg_actionsheet_cancel = 2131231513;
    public static final int bg_actionsheet_header = 2131231514;
    public static final int bg_alertbutton_bottom = 2131231515;
    public static final int bg_alertbutton_left = 2131231516;
    public static final int bg_alertbutton_none = 2131231517;
    public static final int bg_alertbutton_right = 2131231518;
    public static final int bg_alertview_alert = 2131231519;
    public static final int bg_video_play_btm = 2131231552;
    public static final int bg_video_play_top = 2131231553;
    public static final int btn_disable_select = 2131231560;
    public static final int btn_select = 2131231561;
    /**
     * Eleven fields start with common_btn, including near-identical names such as
     * common_btn_disablel (2131231641) and common_btn_disable_gray (2131231640). Each name is its
     * own constant, so a slip in a reference either selects a different value or fails to compile.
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
    public static final int common_btn_selectedl = 2131231646;
    public static final int common_button_effect = 2131231647;
    public static final int common_dlg_bg = 2131231648;
    public static final int cursor_primary_color = 2131231673;
    public static final int design_bottom_navigation_item_background = 2131231677;
    public static final int design_fab_background = 2131231678;
    public static final int design_ic_visibility = 2131231679;
    public static final int design_ic_visibility_off = 2131231680;
    public static final int design_password_eye = 2131231681;
    public static final int design_snackbar_background = 2131231682;
    /**
     * From here the values climb past 2131233000, well above the previous block, which ends at
     * 2131231682, yet they still stay in name order.
     */
    public static final int home_top_bar_out_icon = 2131233446;
    public static final int ic_alert_view_title = 2131233476;
    public static final int ic_close_video_camera = 2131233546;
    public static final int ic_close_video_preview = 2131233547;
    public static final int ic_h5_page_close = 2131233670;
    public static final int ic_h5_page_show_more = 2131233671;
    public static final int ic_mtrl_chip_checked_black = 2131233713;
    public static final int ic_mtrl_chip_checked_circle = 2131233714;
    public static final int ic_mtrl_chip_close_circle = 2131233715;
    public static final int ic_page_back = 2131233728;
    public static final int ic_user_avata_default = 2131233844;
    public static final int ic_video_player_btm_pause = 2131233859;
    public static final int ic_video_player_btm_start = 2131233860;
    /**
     * The jz_ group is the largest unbroken run: 45 values from 2131233953 to 2131233997 with no
     * gaps.
     */
    public static final int jz_add_volume = 2131233953;
    /**
     * Each _normal field is followed by its _pressed partner, one higher; for example,
     * jz_back_normal is 2131233954 and jz_back_pressed is 2131233955. This holds only because
     * pressed sorts after normal, so pair the two by name, not by arithmetic.
     */
    public static final int jz_back_normal = 2131233954;
    public static final int jz_back_pressed = 2131233955;
    public static final int jz_back_tiny_normal = 2131233956;
    public static final int jz_back_tiny_pressed = 2131233957;
    public static final int jz_backward_icon = 2131233958;
    /**
     * Battery-level names sort as strings, so level_100 (2131233960) comes before level_30
     * (2131233961). Mapping a percentage to one of these fields needs an explicit choice per band,
     * because the values do not follow the percentage order.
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
    /**
     * match_function_background is the only match_ entry, and it stands alone after a gap of 250
     * from jz_volume_progress_bg (2131233997 to 2131234247).
     */
    public static final int match_function_background = 2131234247;
    public static final int mtrl_snackbar_background = 2131234261;
    public static final int mtrl_tabs_default_indicator = 2131234262;
    public static final int navigation_empty_icon = 2131234268;
    /**
     * The notification_ and notify_ names share one unbroken run, 2131234282 through 2131234294,
     * because notification sorts before notify.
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
     * retry_btn_selector (2131234466) is a separate constant from retry_btn_default and
     * retry_btn_press, so referencing one does not bring in the others.
     */
    public static final int retry_bg = 2131234463;
    public static final int retry_btn_default = 2131234464;
    public static final int retry_btn_press = 2131234465;
    public static final int retry_btn_selector = 2131234466;
    public static final int ripple_circle = 2131234470;
    public static final int shadow_left = 2131234608;
    public static final int tooltip_frame_dark = 2131234838;
    public static final int tooltip_frame_light = 2131234839;
    /**
     * These three video_player_bottom_ fields run from 2131234876 to 2131234878. They are distinct
     * from the similarly named jz_bottom_ fields above; for example, jz_bottom_seek_thumb is
     * 2131233968.
     */
    public static final int video_player_bottom_progress = 2131234876;
    public static final int video_player_bottom_seek_progress = 2131234877;
    public static final int video_player_bottom_seek_thumb = 2131234878;
    /**
     * The last two fields close the table, and 2131234897 is the largest value in the class.
     */
    public static final int weibosdk_common_shadow_top = 2131234896;
    public static final int weibosdk_empty_failed = 2131234897;

    /**
     * The private constructor has no callers here, so no instance can exist and the fields are
     * reached only statically.
     */
    private R$drawable() {
    }
}
