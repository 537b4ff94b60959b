/*
 * Gathers named int constants that act as identifiers, one per name, in a final class that is
 * never instantiated. Callers read them as R$id.name. Each field is a static final int set from a
 * literal, so javac copies the value into every class that reads it, and a changed value reaches
 * those classes only after they are recompiled. The fields share no state and need no call order.
 * Each value is a key for looking something up, not a quantity to compute with.
 */
package com.veltetro.agoralib;

/**
 * Because the class is final and holds only static constants, no subclass can add or shadow
 * fields, and R$id serves purely as a namespace for the values below.
 */
public final class R$id {
  /**
   * ALT, CTRL, META, SHIFT, SYM and FUNCTION are upper-case names, separate from any lower-case
   * field. Java names are case-sensitive, so each must be written exactly as declared.
   */
  public static final int ALT = 2131361792;

  /**
   * BOTTOM (2131361793) and bottom (2131362001) are separate constants with different values, as
   * are TOP (2131361806) and top (2131364484). Changing the case of a name does not cause a
   * compile error; it quietly selects the other id.
   */
  public static final int BOTTOM = 2131361793;

  public static final int CTRL = 2131361794;

  public static final int Emoji_GridView = 2131361795;

  public static final int FULL = 2131361796;

  public static final int FUNCTION = 2131361797;

  /**
   * The values are not consecutive: FUNCTION is 2131361797 but META is 2131361800, not 2131361798.
   * No code may derive one id from another by adding an offset; always refer to the field by name.
   */
  public static final int META = 2131361800;

  public static final int MIN = 2131361801;

  public static final int SHIFT = 2131361803;

  public static final int SYM = 2131361804;

  public static final int TOP = 2131361806;

  public static final int action0 = 2131361810;

  public static final int action_bar = 2131361811;

  public static final int action_bar_activity_content = 2131361812;

  public static final int action_bar_container = 2131361813;

  public static final int action_bar_root = 2131361814;

  public static final int action_bar_spinner = 2131361815;

  public static final int action_bar_subtitle = 2131361816;

  public static final int action_bar_title = 2131361817;

  /**
   * action_context_bar (2131361820) is declared before action_container (2131361819) even though
   * its value is larger. Declaration order follows the names, not the numbers, so field order must
   * not be used to sort or search the values.
   */
  public static final int action_context_bar = 2131361820;

  public static final int action_container = 2131361819;

  public static final int action_divider = 2131361821;

  public static final int action_image = 2131361822;

  public static final int action_menu_divider = 2131361823;

  public static final int action_menu_presenter = 2131361824;

  public static final int action_mode_bar = 2131361825;

  public static final int action_mode_bar_stub = 2131361826;

  public static final int action_mode_close_button = 2131361827;

  public static final int action_save = 2131361829;

  public static final int action_text = 2131361830;

  public static final int actions = 2131361832;

  public static final int activity_chooser_view_content = 2131361833;

  public static final int activity_emojicons = 2131361834;

  public static final int add = 2131361837;

  public static final int alertButtonListView = 2131361854;

  public static final int alertTitle = 2131361855;

  public static final int alignBounds = 2131361856;

  public static final int alignMargins = 2131361857;

  public static final int all = 2131361858;

  public static final int always = 2131361863;

  public static final int app_title_layout = 2131361878;

  /**
   * The are_ prefix groups these ids by name only. Their values run from 2131361895 to 2131361910,
   * and no field or method ties them together.
   */
  public static final int are_btn_attach_video = 2131361895;

  public static final int are_fontsize_preview = 2131361896;

  public static final int are_fontsize_seekbar = 2131361897;

  public static final int are_image_select_from_internet = 2131361898;

  public static final int are_image_select_from_internet_layout = 2131361899;

  public static final int are_image_select_from_local = 2131361900;

  public static final int are_image_select_insert = 2131361901;

  public static final int are_image_select_internet_image_url = 2131361902;

  public static final int are_image_select_radio_group = 2131361903;

  public static final int are_insert_link_edit = 2131361904;

  public static final int are_scrollview = 2131361905;

  public static final int are_toolbar = 2131361906;

  public static final int are_video_view = 2131361907;

  public static final int are_view_at_item_image = 2131361908;

  public static final int are_view_at_item_name = 2131361909;

  public static final int are_view_at_listview = 2131361910;

  public static final int async = 2131361919;

  public static final int auto = 2131361949;

  public static final int back = 2131361950;

  public static final int back_tiny = 2131361957;

  public static final int baseline = 2131361970;

  public static final int battery_level = 2131361972;

  public static final int battery_time_layout = 2131361973;

  public static final int beginning = 2131361974;

  public static final int blocking = 2131361999;

  public static final int bottom = 2131362001;

  public static final int bottom_progress = 2131362007;

  public static final int bottom_seek_progress = 2131362008;

  public static final int brightness_progressbar = 2131362013;

  public static final int buttonPanel = 2131362023;

  public static final int cancel = 2131362028;

  public static final int cancel_action = 2131362030;

  public static final int cancel_btn = 2131362033;

  public static final int center = 2131362047;

  public static final int centerCrop = 2131362050;

  public static final int centerInside = 2131362051;

  public static final int center_horizontal = 2131362055;

  public static final int center_vertical = 2131362056;

  public static final int chains = 2131362057;

  public static final int changing = 2131362061;

  public static final int chatbox_room_bottom_line = 2131362149;

  public static final int checkMark = 2131362163;

  public static final int checkbox = 2131362164;

  public static final int chronometer = 2131362169;

  public static final int clarity = 2131362213;

  public static final int clip_horizontal = 2131362247;

  public static final int clip_vertical = 2131362248;

  public static final int close = 2131362249;

  public static final int collapseActionView = 2131362255;

  public static final int common_out = 2131362281;

  public static final int common_right = 2131362282;

  public static final int common_title = 2131362283;

  public static final int container = 2131362321;

  public static final int content = 2131362323;

  public static final int contentPanel = 2131362324;

  public static final int content_container = 2131362325;

  public static final int coordinator = 2131362331;

  public static final int crop_image = 2131362393;

  public static final int current = 2131362395;

  public static final int custom = 2131362397;

  public static final int customPanel = 2131362398;

  public static final int decor_content_parent = 2131362414;

  public static final int default_activity_button = 2131362415;

  public static final int default_button_save = 2131362416;

  public static final int default_image_preview = 2131362417;

  public static final int desc = 2131362420;

  public static final int design_bottom_sheet = 2131362424;

  public static final int design_menu_item_action_area = 2131362425;

  public static final int design_menu_item_action_area_stub = 2131362426;

  public static final int design_menu_item_text = 2131362427;

  public static final int design_navigation_view = 2131362428;

  public static final int disableHome = 2131362538;

  public static final int divider_list = 2131362549;

  public static final int dot = 2131362555;

  public static final int dragView = 2131362559;

  public static final int duration_image_tip = 2131362565;

  public static final int duration_progressbar = 2131362567;

  public static final int edit_query = 2131362609;

  public static final int emojiPanelId = 2131362615;

  /**
   * The 200 in emoji_category_200 and emoji_category_200_img is part of the name only. The fields
   * hold 2131362616 and 2131362617 and take no part in any arithmetic.
   */
  public static final int emoji_category_200 = 2131362616;

  public static final int emoji_category_200_img = 2131362617;

  public static final int emoji_favor_layout = 2131362618;

  public static final int emoji_main = 2131362619;

  public static final int emoji_main_layout = 2131362620;

  public static final int emojicon_icon = 2131362621;

  public static final int emojicon_icon_lava = 2131362622;

  public static final int emojicons_view = 2131362623;

  public static final int emojis_backspace = 2131362624;

  public static final int emojis_layout = 2131362625;

  public static final int emojis_pager = 2131362626;

  public static final int emojis_pager_point_layout = 2131362627;

  /**
   * The name is spelled functioin as declared. References must use that exact spelling, because a
   * corrected spelling names no field and will not compile.
   */
  public static final int emojis_pager_point_layout_functioin_send = 2131362628;

  public static final int emojis_tab = 2131362629;

  public static final int emojis_tab_0_recents = 2131362630;

  public static final int end = 2131362639;

  public static final int end_padder = 2131362643;

  public static final int enterAlways = 2131362647;

  public static final int enterAlwaysCollapsed = 2131362648;

  public static final int exitUntilCollapsed = 2131362651;

  public static final int expand_activities_button = 2131362656;

  public static final int expanded_menu = 2131362661;

  public static final int fake_status_bar_view = 2131362663;

  public static final int fill = 2131362693;

  public static final int fill_horizontal = 2131362694;

  public static final int fill_vertical = 2131362695;

  public static final int filled = 2131362696;

  public static final int fitBottomStart = 2131362707;

  public static final int fitCenter = 2131362708;

  public static final int fitEnd = 2131362709;

  public static final int fitStart = 2131362710;

  public static final int fitXY = 2131362711;

  public static final int fixed = 2131362712;

  public static final int focusCrop = 2131362718;

  public static final int forever = 2131362731;

  public static final int fullscreen = 2131362743;

  public static final int fullscreen_content_controls = 2131362745;

  public static final int ghost_view = 2131362790;

  public static final int gif_head = 2131362791;

  public static final int gifs_gridview = 2131362793;

  /**
   * gone, invisible and visible are identifier constants here, not visibility states. Their values
   * are 2131362811, 2131363043 and 2131364626, so they must not be passed where a visibility flag
   * is expected.
   */
  public static final int gone = 2131362811;

  public static final int group_divider = 2131362816;

  public static final int home = 2131362871;

  public static final int homeAsUp = 2131362872;

  public static final int horizontal = 2131362892;

  public static final int icon = 2131362945;

  public static final int icon_group = 2131362947;

  public static final int ifRoom = 2131362951;

  public static final int image = 2131362984;

  public static final int indicator_container = 2131363018;

  public static final int info = 2131363029;

  public static final int input = 2131363030;

  public static final int invisible = 2131363043;

  public static final int italic = 2131363054;

  public static final int item_touch_helper_previous_elevation = 2131363071;

  /**
   * jz_fullscreen_id and jz_tiny_id are plain int constants like every other field. The _id suffix
   * adds no behaviour, and their values are 2131363075 and 2131363076.
   */
  public static final int jz_fullscreen_id = 2131363075;

  public static final int jz_tiny_id = 2131363076;

  public static final int labeled = 2131363080;

  public static final int largeLabel = 2131363084;

  public static final int layout_bottom = 2131363100;

  public static final int layout_top = 2131363104;

  public static final int left = 2131363105;

  /**
   * line1 (2131363301) and line3 (2131363302) are independent constants whose values happen to be
   * adjacent. The digits in the names do not map to anything in the values.
   */
  public static final int line1 = 2131363301;

  public static final int line3 = 2131363302;

  public static final int listMode = 2131363319;

  public static final int list_item = 2131363321;

  public static final int loAlertButtons = 2131363324;

  public static final int loAlertHeader = 2131363325;

  public static final int load_bar = 2131363326;

  public static final int loading = 2131363327;

  public static final int loading_image = 2131363329;

  public static final int loading_view = 2131363331;

  public static final int masked = 2131363389;

  public static final int media_actions = 2131363393;

  public static final int message = 2131363438;

  public static final int middle = 2131363444;

  public static final int mini = 2131363446;

  public static final int mtrl_child_content_container = 2131363477;

  public static final int mtrl_internal_children_alpha_tag = 2131363478;

  public static final int multiply = 2131363480;

  public static final int navigation_header_container = 2131363495;

  public static final int never = 2131363498;

  public static final int nonVideoLayout = 2131363536;

  public static final int none = 2131363537;

  public static final int normal = 2131363538;

  public static final int notification_background = 2131363546;

  public static final int notification_main_column = 2131363547;

  public static final int notification_main_column_container = 2131363548;

  public static final int notify_msg_root = 2131363551;

  public static final int notify_root = 2131363552;

  /**
   * ok_btn2 is a distinct id, one greater than ok_btn, and is not an alias of it. Code that must
   * react to both has to test each value separately.
   */
  public static final int ok_btn = 2131363569;

  public static final int ok_btn2 = 2131363570;

  public static final int outline = 2131363588;

  public static final int outmost_container = 2131363589;

  public static final int packed = 2131363590;

  public static final int parallax = 2131363601;

  public static final int parent = 2131363602;

  public static final int parentPanel = 2131363603;

  public static final int parent_matrix = 2131363604;

  public static final int percent = 2131363623;

  public static final int pin = 2131363650;

  public static final int progressBar = 2131363687;

  public static final int progress_circular = 2131363690;

  public static final int progress_horizontal = 2131363691;

  public static final int radial = 2131363731;

  public static final int radio = 2131363732;

  public static final int replay_text = 2131363799;

  public static final int resize_container = 2131363816;

  public static final int retry_btn = 2131363823;

  public static final int retry_layout = 2131363824;

  public static final int retry_title = 2131363825;

  public static final int right = 2131363828;

  public static final int right_icon = 2131363836;

  public static final int right_side = 2131363839;

  /**
   * The rte fields form one alphabetical run from 2131363895 to 2131363922, 28 fields each one
   * greater than the last. As constant expressions they can be used as case labels in a switch.
   * Their adjacency follows from the naming order, so no code should rely on it.
   */
  public static final int rteAlignCenter = 2131363895;

  public static final int rteAlignLeft = 2131363896;

  public static final int rteAlignRight = 2131363897;

  public static final int rteAt = 2131363898;

  public static final int rteBackground = 2131363899;

  public static final int rteBold = 2131363900;

  public static final int rteColorPalette = 2131363901;

  public static final int rteEmoji = 2131363902;

  public static final int rteEmojiItemImageView = 2131363903;

  public static final int rteEmojiPanel = 2131363904;

  public static final int rteEmojiPanelGridView = 2131363905;

  public static final int rteFontColor = 2131363906;

  public static final int rteFontface = 2131363907;

  public static final int rteFontsize = 2131363908;

  public static final int rteHr = 2131363909;

  public static final int rteIndentLeft = 2131363910;

  public static final int rteIndentRight = 2131363911;

  public static final int rteInsertImage = 2131363912;

  public static final int rteInsertVideo = 2131363913;

  public static final int rteItalic = 2131363914;

  public static final int rteLink = 2131363915;

  public static final int rteListBullet = 2131363916;

  public static final int rteListNumber = 2131363917;

  public static final int rteQuote = 2131363918;

  public static final int rteStrikethrough = 2131363919;

  public static final int rteSubscript = 2131363920;

  public static final int rteSuperscript = 2131363921;

  public static final int rteUnderline = 2131363922;

  public static final int sample_image = 2131363924;

  public static final int sample_text = 2131363925;

  public static final int save_image_matrix = 2131363928;

  public static final int save_non_transition_alpha = 2131363929;

  public static final int save_scale_type = 2131363930;

  public static final int screen = 2131363936;

  public static final int scroll = 2131363937;

  public static final int scrollIndicatorDown = 2131363938;

  public static final int scrollIndicatorUp = 2131363939;

  /**
   * scrollView (2131363940) and scroll_view (2131363942) differ only in naming style but hold
   * different values, as do webView and web_view further down. Picking the wrong spelling refers
   * to a different id without any compile error.
   */
  public static final int scrollView = 2131363940;

  public static final int scroll_view = 2131363942;

  public static final int scrollable = 2131363943;

  public static final int search_badge = 2131363946;

  public static final int search_bar = 2131363947;

  public static final int search_button = 2131363950;

  public static final int search_close_btn = 2131363961;

  public static final int search_edit_frame = 2131363966;

  public static final int search_go_btn = 2131363972;

  public static final int search_mag_icon = 2131363979;

  public static final int search_plate = 2131363981;

  public static final int search_src_text = 2131363991;

  public static final int search_voice_btn = 2131363994;

  public static final int select = 2131364001;

  public static final int select_dialog_listview = 2131364002;

  public static final int selected = 2131364016;

  public static final int shortcut = 2131364125;

  public static final int showCustom = 2131364126;

  public static final int showHome = 2131364127;

  public static final int showTitle = 2131364128;

  public static final int smallLabel = 2131364148;

  public static final int snackbar_action = 2131364153;

  public static final int snackbar_text = 2131364154;

  public static final int snap = 2131364155;

  public static final int spacer = 2131364182;

  public static final int split_action_bar = 2131364190;

  public static final int spread = 2131364191;

  public static final int spread_inside = 2131364192;

  public static final int src_atop = 2131364196;

  public static final int src_in = 2131364197;

  public static final int src_over = 2131364198;

  public static final int start = 2131364222;

  public static final int start_layout = 2131364228;

  public static final int status_bar_latest_event_content = 2131364248;

  public static final int stretch = 2131364253;

  public static final int submenuarrow = 2131364272;

  public static final int submit_area = 2131364273;

  public static final int surface_container = 2131364276;

  public static final int swipe_content = 2131364277;

  public static final int swipe_left = 2131364278;

  public static final int swipe_right = 2131364279;

  public static final int tabMode = 2131364295;

  public static final int tag_transition_group = 2131364320;

  public static final int tag_unhandled_key_event_manager = 2131364321;

  public static final int tag_unhandled_key_listeners = 2131364322;

  public static final int text = 2131364360;

  public static final int text2 = 2131364361;

  public static final int textSpacerNoButtons = 2131364362;

  public static final int textSpacerNoTitle = 2131364363;

  public static final int text_input_password_toggle = 2131364383;

  public static final int textinput_counter = 2131364388;

  public static final int textinput_error = 2131364389;

  public static final int textinput_helper_text = 2131364390;

  public static final int thumb = 2131364407;

  public static final int time = 2131364408;

  public static final int time_divider = 2131364409;

  public static final int title = 2131364426;

  public static final int titleDividerNoCustom = 2131364427;

  public static final int title_container = 2131364429;

  public static final int title_divider = 2131364431;

  public static final int title_head = 2131364434;

  public static final int title_lay = 2131364435;

  public static final int title_layout = 2131364436;

  public static final int title_left_btn = 2131364437;

  public static final int title_template = 2131364439;

  public static final int title_text = 2131364440;

  public static final int top = 2131364484;

  public static final int topPanel = 2131364485;

  public static final int total = 2131364496;

  public static final int touch_outside = 2131364498;

  public static final int transition_current_scene = 2131364501;

  public static final int transition_layout_save = 2131364502;

  public static final int transition_position = 2131364503;

  public static final int transition_scene_layoutid_cache = 2131364504;

  public static final int transition_transform = 2131364505;

  public static final int tvAlert = 2131364508;

  public static final int tvAlertCancel = 2131364509;

  public static final int tvAlertMsg = 2131364510;

  public static final int tvAlertTitle = 2131364511;

  public static final int tvMessage = 2131364512;

  public static final int tv_brightness = 2131364517;

  public static final int tv_current = 2131364518;

  public static final int tv_duration = 2131364519;

  public static final int tv_load_more_message = 2131364520;

  public static final int tv_volume = 2131364521;

  public static final int uniform = 2131364522;

  public static final int unlabeled = 2131364524;

  public static final int up = 2131364527;

  public static final int useLogo = 2131364529;

  public static final int vertical = 2131364585;

  public static final int videoLayout = 2131364588;

  public static final int video_current_time = 2131364593;

  public static final int video_item = 2131364599;

  public static final int video_player_root = 2131364609;

  public static final int video_quality_wrapper_area = 2131364610;

  public static final int viewStubHorizontal = 2131364615;

  public static final int viewStubVertical = 2131364616;

  public static final int view_offset_helper = 2131364622;

  public static final int visible = 2131364626;

  public static final int volume_image_tip = 2131364642;

  public static final int volume_progressbar = 2131364644;

  public static final int webView = 2131364666;

  public static final int web_view = 2131364667;

  public static final int withText = 2131364674;

  public static final int wrap = 2131364677;

  /**
   * wrap_content holds the largest value here, 2131364678, and ALT the smallest, 2131361792. Every
   * value lies between the two, far below Integer.MAX_VALUE of 2147483647, so all of them are
   * positive ints with no overflow.
   */
  public static final int wrap_content = 2131364678;

  /**
   * The private constructor means no instance is ever created; callers only read the static
   * fields.
   */
  private R$id() {
  }
}
