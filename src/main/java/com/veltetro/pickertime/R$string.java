/*
 * Groups int constants that identify string resources, one per field, under a single holder class.
 * Each field is a static final int initialized with a literal, so the Java compiler inlines its
 * value into any code that reads it. Editing a value here therefore reaches only callers that are
 * recompiled. The class carries no state or behavior beyond these values.
 */
package com.veltetro.pickertime;

/**
 * The class is final and its only constructor is private, so it serves purely as a namespace for
 * the constants below and is never instantiated or extended.
 */
public final class R$string {
    /**
     * No two fields share a value, and values rise down the list in name order. The steps are not
     * even: this run is contiguous up to abc_font_family_title_material, then jumps by eleven at
     * abc_search_hint.
     */
    public static final int abc_action_bar_home_description = 2131886085;
    public static final int abc_action_bar_up_description = 2131886086;
    public static final int abc_action_menu_overflow_description = 2131886087;
    public static final int abc_action_mode_done = 2131886088;
    public static final int abc_activity_chooser_view_see_all = 2131886089;
    public static final int abc_activitychooserview_choose_application = 2131886090;
    public static final int abc_capital_off = 2131886091;
    public static final int abc_capital_on = 2131886092;
    public static final int abc_font_family_body_1_material = 2131886093;
    public static final int abc_font_family_body_2_material = 2131886094;
    public static final int abc_font_family_button_material = 2131886095;
    public static final int abc_font_family_caption_material = 2131886096;
    public static final int abc_font_family_display_1_material = 2131886097;
    public static final int abc_font_family_display_2_material = 2131886098;
    public static final int abc_font_family_display_3_material = 2131886099;
    public static final int abc_font_family_display_4_material = 2131886100;
    public static final int abc_font_family_headline_material = 2131886101;
    public static final int abc_font_family_menu_material = 2131886102;
    public static final int abc_font_family_subhead_material = 2131886103;
    public static final int abc_font_family_title_material = 2131886104;
    public static final int abc_search_hint = 2131886115;
    public static final int abc_searchview_description_clear = 2131886116;
    public static final int abc_searchview_description_query = 2131886117;
    public static final int abc_searchview_description_search = 2131886118;
    public static final int abc_searchview_description_submit = 2131886119;
    public static final int abc_searchview_description_voice = 2131886120;
    public static final int abc_shareactionprovider_share_with = 2131886121;
    public static final int abc_shareactionprovider_share_with_application = 2131886122;
    public static final int abc_toolbar_collapse_description = 2131886123;
    public static final int app_name = 2131886156;
    public static final int ok = 2131886950;
    /**
     * The eight pickerview entries take consecutive values, 2131887010 through 2131887017, in
     * alphabetical order of their names.
     */
    public static final int pickerview_cancel = 2131887010;
    public static final int pickerview_day = 2131887011;
    public static final int pickerview_hours = 2131887012;
    public static final int pickerview_minutes = 2131887013;
    public static final int pickerview_month = 2131887014;
    public static final int pickerview_seconds = 2131887015;
    public static final int pickerview_submit = 2131887016;
    public static final int pickerview_year = 2131887017;
    public static final int search_menu_title = 2131887186;
    public static final int status_bar_notification_info_overflow = 2131887326;

    /**
     * Being private, this constructor blocks instantiation from outside the class.
     */
    private R$string() {
    }
}
