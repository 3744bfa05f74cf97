/*
 * Maps symbolic names to fixed int identifiers, grouped by kind into nine nested holders: arrays,
 * colours, drawables, view ids, layouts, menus, strings, styles and styleable attributes. There
 * are no methods, so callers read a value by its qualified name, such as ColorRes.white, and pass
 * the int on. Most fields are initialized with a literal, which makes them constant expressions
 * that the Java compiler copies into every class that reads them. The rest are blank finals that
 * each holder's static block assigns when that holder is first initialized, so they are read at
 * run time. StyleableRes pairs int arrays with plain index constants that point into those arrays.
 */
package com.lorvozo.templateappglobal;

/**
 * Declares no fields or methods of its own and holds only the nested holders. Each holder is a
 * separate class that the JVM initializes on its own first active use, so reading a blank final in
 * IdRes runs IdRes's static block and no other holder's.
 */
public final class AppResources {
	
	/**
	 * Holds one entry, and that entry is a blank final rather than a constant expression. It
	 * therefore cannot be a case label in a switch or an annotation element value, and classes
	 * compiled against it read the field at run time instead of embedding the number.
	 */
	public static final class ArrayRes {
		public static final int dropdown_array;
		static {
			// The sole assignment of dropdown_array. Java requires a blank static final to be
			// assigned exactly once in a static initializer of its own class, so deleting this
			// line or adding a second assignment is a compile error rather than a silent change.
			dropdown_array = 0x7f0c0000;
		}
	}	
	
	/**
	 * Every value here has the upper half 0x7f0b. The low halves mostly rise with the alphabetical
	 * order of the names, from actionbar_highlight at 0x0001 to white at 0x005c, but a few entries
	 * sit outside that run, as noted where they appear, so a name's position in the list does not
	 * fix its number.
	 */
	public static final class ColorRes {
		/**
		 * Low half 0x0001 opens the ascending run; only notification_action_color_filter, further
		 * down, holds a lower number, 0x0000.
		 */
		public static final int actionbar_highlight = 0x7f0b0001;
		/**
		 * Because this field has a literal initializer it is a constant expression: the compiler
		 * copies 0x7f0b0002 into each class that reads ColorRes.black, so a changed literal
		 * reaches only the classes compiled again against it.
		 */
		public static final int black = 0x7f0b0002;
		public static final int blue = 0x7f0b0003;
		public static final int cardview_dark_background = 0x7f0b0004;
		public static final int cardview_light_background = 0x7f0b0005;
		public static final int cardview_shadow_end_color = 0x7f0b0006;
		public static final int cardview_shadow_start_color = 0x7f0b0007;
		/**
		 * Opens a block of com_facebook_ names whose low halves run 0x0008 to 0x0019 in name
		 * order, broken only by the two text-colour entries that jump to 0x005d and 0x005e.
		 */
		public static final int com_facebook_blue = 0x7f0b0008;
		public static final int com_facebook_button_background_color = 0x7f0b0009;
		public static final int com_facebook_button_background_color_disabled = 0x7f0b000a;
		public static final int com_facebook_button_background_color_focused = 0x7f0b000b;
		public static final int com_facebook_button_background_color_focused_disabled = 0x7f0b000c;
		public static final int com_facebook_button_background_color_pressed = 0x7f0b000d;
		public static final int com_facebook_button_background_color_selected = 0x7f0b000e;
		public static final int com_facebook_button_border_color_focused = 0x7f0b000f;
		public static final int com_facebook_button_login_silver_background_color = 0x7f0b0010;
		public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f0b0011;
		public static final int com_facebook_button_send_background_color = 0x7f0b0012;
		public static final int com_facebook_button_send_background_color_pressed = 0x7f0b0013;
		/**
		 * Breaks the ascending run: its low half 0x005d follows white's 0x005c instead of falling
		 * between its neighbours' 0x0013 and 0x0014.
		 */
		public static final int com_facebook_button_text_color = 0x7f0b005d;
		public static final int com_facebook_device_auth_text = 0x7f0b0014;
		public static final int com_facebook_likeboxcountview_border_color = 0x7f0b0015;
		public static final int com_facebook_likeboxcountview_text_color = 0x7f0b0016;
		public static final int com_facebook_likeview_text_color = 0x7f0b0017;
		public static final int com_facebook_messenger_blue = 0x7f0b0018;
		/**
		 * Like com_facebook_button_text_color it sits outside the run, at 0x005e, while the next
		 * entry, com_facebook_share_button_text_color, keeps the sequential 0x0019.
		 */
		public static final int com_facebook_send_button_text_color = 0x7f0b005e;
		public static final int com_facebook_share_button_text_color = 0x7f0b0019;
		/**
		 * The same name exists in DrawableRes with 0x7f02005a; these are distinct fields, and only
		 * the holder the caller names decides which number is used. Its own low half 0x005f lies
		 * in the high block, while its _default, _disabled, _focused and _pressed siblings stay at
		 * 0x001a to 0x001d.
		 */
		public static final int common_google_signin_btn_text_dark = 0x7f0b005f;
		public static final int common_google_signin_btn_text_dark_default = 0x7f0b001a;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f0b001b;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f0b001c;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f0b001d;
		/**
		 * Continues the high block at 0x0060; the four light siblings below it stay in the run at
		 * 0x001e to 0x0021.
		 */
		public static final int common_google_signin_btn_text_light = 0x7f0b0060;
		public static final int common_google_signin_btn_text_light_default = 0x7f0b001e;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f0b001f;
		public static final int common_google_signin_btn_text_light_focused = 0x7f0b0020;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f0b0021;
		/**
		 * Low half 0x0061, next after common_google_signin_btn_text_light; the run resumes at
		 * dark_blue with 0x0022.
		 */
		public static final int common_google_signin_btn_tint = 0x7f0b0061;
		public static final int dark_blue = 0x7f0b0022;
		public static final int dayleft_expiration_backgroundColor = 0x7f0b0023;
		public static final int dayleft_expiration_textColor = 0x7f0b0024;
		public static final int dayleft_new_backgroundColor = 0x7f0b0025;
		public static final int dayleft_new_textColor = 0x7f0b0026;
		/**
		 * Blank final that the static block sets to 0x7f0b0027, which fits between
		 * dayleft_new_textColor at 0x0026 and episode_detail_background_light at 0x0028. Not being
		 * a constant expression, it cannot be a switch case label, and each read goes through
		 * ColorRes at run time.
		 */
		public static final int episode_detail_background_dark;
		/**
		 * Set to 0x7f0b0028 in the static block, one above its dark twin; neither assignment reads
		 * the other, so their order in the block does not affect either value.
		 */
		public static final int episode_detail_background_light;
		public static final int episode_detail_season = 0x7f0b0029;
		public static final int episode_detail_subtitle = 0x7f0b002a;
		public static final int episode_detail_title = 0x7f0b002b;
		public static final int grey = 0x7f0b002c;
		public static final int holo_blue = 0x7f0b002d;
		public static final int home_main_background_color = 0x7f0b002e;
		public static final int menu_background = 0x7f0b002f;
		public static final int menu_background_pressed = 0x7f0b0030;
		public static final int menu_bdu_text_color = 0x7f0b0031;
		public static final int menu_separator = 0x7f0b0032;
		public static final int mvpd_picker_text = 0x7f0b0033;
		public static final int mvpd_picker_text_bottom = 0x7f0b0034;
		/**
		 * The lowest value in ColorRes, low half 0x0000, although the name sorts in the middle of
		 * the list.
		 */
		public static final int notification_action_color_filter = 0x7f0b0000;
		public static final int notification_icon_bg_color = 0x7f0b0035;
		public static final int notification_material_background_media_default_color = 0x7f0b0036;
		public static final int primary_text_default_material_dark = 0x7f0b0037;
		/**
		 * Low half 0x0063, the highest in ColorRes, though by name it sits between
		 * primary_text_default_material_dark at 0x0037 and red at 0x0038.
		 */
		public static final int radio_colors = 0x7f0b0063;
		public static final int red = 0x7f0b0038;
		public static final int reset_pin_view_ok_completed = 0x7f0b0039;
		public static final int ripple_material_light = 0x7f0b003a;
		public static final int rotator_button_background = 0x7f0b003b;
		public static final int schedule_item_episode = 0x7f0b003c;
		/**
		 * Blank final assigned 0x7f0b003d in the static block, directly after
		 * schedule_item_episode at 0x003c.
		 */
		public static final int schedule_item_time;
		/**
		 * Blank final assigned 0x7f0b003e, one above schedule_item_time; schedule_item_title
		 * resumes the literal run at 0x003f.
		 */
		public static final int schedule_item_time_selected;
		public static final int schedule_item_title = 0x7f0b003f;
		/**
		 * Blank final assigned 0x7f0b0040, leaving schedule_item_title at 0x003f directly below
		 * it.
		 */
		public static final int schedule_today;
		/**
		 * Blank final assigned 0x7f0b0041; search_suggestion_background continues at 0x0042.
		 */
		public static final int search_divider_color;
		public static final int search_suggestion_background = 0x7f0b0042;
		public static final int secondary_text_default_material_dark = 0x7f0b0043;
		public static final int secondary_text_default_material_light = 0x7f0b0044;
		public static final int setting_dialog_title_text = 0x7f0b0045;
		/**
		 * Blank final assigned 0x7f0b0046, between setting_dialog_title_text at 0x0045 and
		 * settings_clear at 0x0047.
		 */
		public static final int settings_about_item_color;
		public static final int settings_clear = 0x7f0b0047;
		public static final int settings_dialog_title_divider = 0x7f0b0048;
		public static final int settings_divider = 0x7f0b0049;
		public static final int settings_item_border_color = 0x7f0b004a;
		public static final int settings_legal_item = 0x7f0b004b;
		public static final int settings_pin_bg = 0x7f0b004c;
		public static final int settings_pin_button_active = 0x7f0b004d;
		public static final int settings_pin_enty_cell = 0x7f0b004e;
		public static final int settings_ratings_bg = 0x7f0b004f;
		public static final int show_detail_description_text_color = 0x7f0b0050;
		public static final int show_detail_schedule = 0x7f0b0051;
		public static final int thumbnail_bottomMetaLabel_background_color = 0x7f0b0052;
		public static final int thumbnail_button_text_color = 0x7f0b0053;
		public static final int thumbnail_season_color = 0x7f0b0054;
		public static final int thumbnail_subtitle_color = 0x7f0b0055;
		public static final int thumbnail_title_color = 0x7f0b0056;
		/**
		 * Shares its name with DrawableRes.transparent, which is 0x7f020127. If both holders'
		 * members were brought in by static imports, the bare name would be ambiguous, so refer to
		 * it through ColorRes.
		 */
		public static final int transparent = 0x7f0b0057;
		public static final int transparent_blue_dark = 0x7f0b0058;
		public static final int transparent_color = 0x7f0b0059;
		public static final int transparent_gray_dark = 0x7f0b005a;
		public static final int transparent_light_gray_dark = 0x7f0b005b;
		/**
		 * Highest low half in the ascending run, 0x005c; the numbers above it, 0x005d to 0x0063,
		 * belong to the out-of-order entries noted earlier.
		 */
		public static final int white = 0x7f0b005c;
		static {
			// Runs once, when ColorRes is first initialized, and by then the literal-initialized
			// fields already hold their values. These seven statements are the only way the blank
			// finals above get a value, each of them exactly once.
			episode_detail_background_dark = 0x7f0b0027;
			episode_detail_background_light = 0x7f0b0028;
			schedule_item_time = 0x7f0b003d;
			schedule_item_time_selected = 0x7f0b003e;
			schedule_today = 0x7f0b0040;
			search_divider_color = 0x7f0b0041;
			settings_about_item_color = 0x7f0b0046;
		}
	}
	
	/**
	 * Every value here has the upper half 0x7f02. The low halves ascend with name order from
	 * about_selected_tab at 0x0001 to white_button_on at 0x0130, except the two
	 * notification_template entries, which sit above that at 0x0131 and 0x0132.
	 */
	public static final class DrawableRes {
		public static final int about_selected_tab = 0x7f020001;
		public static final int action_bar_highlight = 0x7f020002;
		public static final int action_bar_no_highlight = 0x7f020003;
		public static final int action_bar_selector = 0x7f020004;
		public static final int action_live = 0x7f020005;
		public static final int action_loggedinwith = 0x7f020006;
		/**
		 * Blank final assigned 0x7f020007 in the static block, between action_loggedinwith at
		 * 0x0006 and action_search at 0x0009.
		 */
		public static final int action_logo;
		public static final int action_search = 0x7f020009;
		public static final int actionbar_login = 0x7f02000c;
		public static final int actionbar_logo = 0x7f02000d;
		public static final int ad_choices_icon = 0x7f02000e;
		public static final int ad_learnmore_bg = 0x7f02000f;
		public static final int ad_progress_background = 0x7f020010;
		public static final int ad_space_300x250 = 0x7f020011;
		public static final int ad_space_320x50 = 0x7f020012;
		public static final int air_date_bg = 0x7f020013;
		public static final int arrow_down = 0x7f020014;
		public static final int arrow_left = 0x7f020015;
		public static final int arrow_right = 0x7f020016;
		public static final int arrow_up = 0x7f020017;
		public static final int back = 0x7f020018;
		public static final int background_history = 0x7f020019;
		public static final int background_login = 0x7f02001a;
		public static final int background_login_bottom = 0x7f02001b;
		public static final int background_main = 0x7f02001c;
		public static final int background_video_progress = 0x7f02001d;
		public static final int bottom_bar_background = 0x7f02001e;
		public static final int bottom_menu_highlight = 0x7f02001f;
		public static final int bottom_menu_no_highlight = 0x7f020020;
		public static final int bottom_menu_selector = 0x7f020021;
		public static final int box = 0x7f020022;
		public static final int box_selected = 0x7f020023;
		public static final int box_unselected = 0x7f020024;
		/**
		 * Low half 0x0028 follows box_unselected at 0x0024 without any entry in between, so
		 * neighbouring names need not hold neighbouring numbers.
		 */
		public static final int btn_schedule_date_today = 0x7f020028;
		public static final int button_junior_play_pause = 0x7f02002a;
		public static final int button_login = 0x7f02002b;
		public static final int button_login_small = 0x7f02002c;
		public static final int button_play_pause = 0x7f02002d;
		public static final int button_playvideo = 0x7f02002e;
		public static final int button_video_close = 0x7f02002f;
		public static final int button_video_dragger = 0x7f020030;
		public static final int button_video_pause = 0x7f020031;
		public static final int button_video_play = 0x7f020032;
		/**
		 * Blank final assigned 0x7f020033, just below closecaptionon's literal 0x0035.
		 */
		public static final int cc_off;
		/**
		 * Blank final assigned 0x7f020034, one above cc_off and one below closecaptionon.
		 */
		public static final int cc_on;
		public static final int closecaptionon = 0x7f020035;
		public static final int com_facebook_auth_dialog_background = 0x7f020036;
		public static final int com_facebook_auth_dialog_cancel_background = 0x7f020037;
		public static final int com_facebook_auth_dialog_header_background = 0x7f020038;
		public static final int com_facebook_button_background = 0x7f020039;
		public static final int com_facebook_button_icon = 0x7f02003a;
		public static final int com_facebook_button_icon_blue = 0x7f02003b;
		public static final int com_facebook_button_icon_white = 0x7f02003c;
		public static final int com_facebook_button_like_background = 0x7f02003d;
		public static final int com_facebook_button_like_icon_selected = 0x7f02003e;
		public static final int com_facebook_button_login_silver_background = 0x7f02003f;
		public static final int com_facebook_button_send_background = 0x7f020040;
		public static final int com_facebook_button_send_icon_blue = 0x7f020041;
		public static final int com_facebook_button_send_icon_white = 0x7f020042;
		public static final int com_facebook_close = 0x7f020043;
		public static final int com_facebook_favicon_white = 0x7f020044;
		public static final int com_facebook_profile_picture_blank_portrait = 0x7f020045;
		public static final int com_facebook_profile_picture_blank_square = 0x7f020046;
		public static final int com_facebook_send_button_icon = 0x7f020047;
		public static final int com_facebook_tooltip_black_background = 0x7f020048;
		public static final int com_facebook_tooltip_black_bottomnub = 0x7f020049;
		public static final int com_facebook_tooltip_black_topnub = 0x7f02004a;
		public static final int com_facebook_tooltip_black_xout = 0x7f02004b;
		public static final int com_facebook_tooltip_blue_background = 0x7f02004c;
		public static final int com_facebook_tooltip_blue_bottomnub = 0x7f02004d;
		public static final int com_facebook_tooltip_blue_topnub = 0x7f02004e;
		public static final int com_facebook_tooltip_blue_xout = 0x7f02004f;
		public static final int common_full_open_on_phone = 0x7f020050;
		public static final int common_google_signin_btn_icon_dark = 0x7f020051;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f020052;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f020053;
		public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f020054;
		public static final int common_google_signin_btn_icon_disabled = 0x7f020055;
		public static final int common_google_signin_btn_icon_light = 0x7f020056;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f020057;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f020058;
		public static final int common_google_signin_btn_icon_light_normal_background = 0x7f020059;
		/**
		 * Same name as ColorRes.common_google_signin_btn_text_dark (0x7f0b005f); the drawable
		 * value here is 0x7f02005a, so mixing up the holders yields a wrong but well-formed int.
		 */
		public static final int common_google_signin_btn_text_dark = 0x7f02005a;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f02005b;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f02005c;
		public static final int common_google_signin_btn_text_dark_normal_background = 0x7f02005d;
		public static final int common_google_signin_btn_text_disabled = 0x7f02005e;
		public static final int common_google_signin_btn_text_light = 0x7f02005f;
		public static final int common_google_signin_btn_text_light_focused = 0x7f020060;
		public static final int common_google_signin_btn_text_light_normal = 0x7f020061;
		public static final int common_google_signin_btn_text_light_normal_background = 0x7f020062;
		public static final int cross = 0x7f020063;
		public static final int ctrl_bar_background = 0x7f020064;
		public static final int default_character = 0x7f020065;
		public static final int defaultepisode = 0x7f020066;
		public static final int detail_disclosure_down = 0x7f020068;
		public static final int detail_disclosure_up = 0x7f020069;
		public static final int detail_gradient_tablet = 0x7f02006a;
		public static final int detail_season_picker_bkgnd = 0x7f02006b;
		public static final int dialogboxbg = 0x7f02006c;
		public static final int drawer_background = 0x7f02006d;
		/**
		 * Blank final assigned 0x7f02006e, right after drawer_background at 0x006d.
		 */
		public static final int drawer_color_divider;
		/**
		 * Blank final assigned 0x7f02006f; drawer_inner_shadow follows at 0x0070.
		 */
		public static final int drawer_divider;
		public static final int drawer_inner_shadow = 0x7f020070;
		/**
		 * Blank final assigned 0x7f020071, between drawer_inner_shadow at 0x0070 and
		 * drawer_texture at 0x0072.
		 */
		public static final int drawer_shadow;
		public static final int drawer_texture = 0x7f020072;
		public static final int episodes_item = 0x7f020073;
		public static final int error_dialog_shape = 0x7f020074;
		public static final int expander_close = 0x7f020075;
		public static final int expander_open = 0x7f020076;
		public static final int featured_description_background = 0x7f020077;
		public static final int forward = 0x7f020078;
		public static final int googleg_disabled_color_18 = 0x7f020079;
		public static final int googleg_standard_color_18 = 0x7f02007a;
		/**
		 * Blank final assigned 0x7f02007b, between googleg_standard_color_18 at 0x007a and
		 * home_scroll_left at 0x007c.
		 */
		public static final int header_black;
		public static final int home_scroll_left = 0x7f02007c;
		public static final int home_scroll_right = 0x7f02007d;
		/**
		 * Blank final assigned 0x7f02007e, directly before ic_launcher at 0x007f.
		 */
		public static final int ic_drawer;
		public static final int ic_launcher = 0x7f02007f;
		public static final int ic_menu_history = 0x7f020080;
		public static final int ic_menu_history_on = 0x7f020081;
		/**
		 * Blank final assigned 0x7f020082, after ic_menu_history_on at 0x0081.
		 */
		public static final int ic_menu_search;
		/**
		 * Blank final assigned 0x7f020083; ic_videoplayer_volume_hi follows at 0x0084.
		 */
		public static final int ic_up;
		public static final int ic_videoplayer_volume_hi = 0x7f020084;
		public static final int ic_videoplayer_volume_low = 0x7f020085;
		public static final int icon = 0x7f020086;
		/**
		 * label1 to label15 follow string order, not numeric order: label10 to label15 take 0x0089
		 * to 0x008e, between label1 at 0x0088 and label2 at 0x008f. So label n cannot be computed
		 * as label1 plus n minus 1; for n = 2 that gives 0x0089, which is label10.
		 */
		public static final int label1 = 0x7f020088;
		public static final int label10 = 0x7f020089;
		public static final int label11 = 0x7f02008a;
		public static final int label12 = 0x7f02008b;
		public static final int label13 = 0x7f02008c;
		public static final int label14 = 0x7f02008d;
		public static final int label15 = 0x7f02008e;
		public static final int label2 = 0x7f02008f;
		public static final int label3 = 0x7f020090;
		public static final int label4 = 0x7f020091;
		public static final int label5 = 0x7f020092;
		public static final int label6 = 0x7f020093;
		public static final int label7 = 0x7f020094;
		public static final int label8 = 0x7f020095;
		public static final int label9 = 0x7f020096;
		/**
		 * Blank final assigned 0x7f020097, between label9 at 0x0096 and login_backarrow at 0x0098.
		 */
		public static final int lockicon;
		public static final int login_backarrow = 0x7f020098;
		public static final int login_close = 0x7f020099;
		public static final int login_header = 0x7f02009a;
		public static final int login_input = 0x7f02009b;
		public static final int login_learn_button = 0x7f02009c;
		public static final int login_picker_background = 0x7f02009d;
		public static final int main_background = 0x7f02009e;
		public static final int mainscreen_background = 0x7f02009f;
		/**
		 * Blank final assigned 0x7f0200a0, after mainscreen_background at 0x009f.
		 */
		public static final int menu_info_off;
		/**
		 * Blank final assigned 0x7f0200a1, one above menu_info_off.
		 */
		public static final int menu_info_on;
		public static final int messenger_bubble_large_blue = 0x7f0200a2;
		public static final int messenger_bubble_large_white = 0x7f0200a3;
		public static final int messenger_bubble_small_blue = 0x7f0200a4;
		public static final int messenger_bubble_small_white = 0x7f0200a5;
		public static final int messenger_button_blue_bg_round = 0x7f0200a6;
		public static final int messenger_button_blue_bg_selector = 0x7f0200a7;
		public static final int messenger_button_send_round_shadow = 0x7f0200a8;
		public static final int messenger_button_white_bg_round = 0x7f0200a9;
		public static final int messenger_button_white_bg_selector = 0x7f0200aa;
		public static final int msb_available_bg = 0x7f0200ab;
		public static final int msb_mark_bg = 0x7f0200ac;
		public static final int msb_normal_bg = 0x7f0200ad;
		public static final int msb_progressed_bg = 0x7f0200ae;
		public static final int msb_thumb_disabled = 0x7f0200af;
		public static final int msb_thumb_normal = 0x7f0200b0;
		public static final int msb_thumb_pressed = 0x7f0200b1;
		public static final int notification_action_background = 0x7f0200b2;
		public static final int notification_bg = 0x7f0200b3;
		public static final int notification_bg_low = 0x7f0200b4;
		public static final int notification_bg_low_normal = 0x7f0200b5;
		public static final int notification_bg_low_pressed = 0x7f0200b6;
		public static final int notification_bg_normal = 0x7f0200b7;
		public static final int notification_bg_normal_pressed = 0x7f0200b8;
		public static final int notification_icon_background = 0x7f0200b9;
		/**
		 * Out of order: low half 0x0131 lies above white_button_on's 0x0130, the last declared
		 * entry, instead of near notification_icon_background at 0x00b9.
		 */
		public static final int notification_template_icon_bg = 0x7f020131;
		/**
		 * Also outside the run, at 0x0132, one above notification_template_icon_bg;
		 * notification_tile_bg resumes the sequence at 0x00ba.
		 */
		public static final int notification_template_icon_low_bg = 0x7f020132;
		public static final int notification_tile_bg = 0x7f0200ba;
		public static final int notify_panel_notification_icon_bg = 0x7f0200bb;
		public static final int numpad = 0x7f0200bc;
		public static final int numpad_delete = 0x7f0200bd;
		public static final int numpad_focused = 0x7f0200be;
		public static final int numpad_input = 0x7f0200bf;
		public static final int numpad_pressed = 0x7f0200c0;
		public static final int numpad_unpressed = 0x7f0200c1;
		public static final int parental_control_ratings_frame = 0x7f0200c2;
		public static final int parental_control_ratings_lock = 0x7f0200c3;
		public static final int placeholder_144x44 = 0x7f0200c4;
		public static final int placeholder_334x224 = 0x7f0200c5;
		public static final int placeholder_large_all = 0x7f0200c6;
		public static final int placeholder_large_detail = 0x7f0200c7;
		public static final int placeholder_menu_transparent = 0x7f0200c8;
		/**
		 * Blank final assigned 0x7f0200c9, between placeholder_menu_transparent at 0x00c8 and
		 * placeholder_schedule at 0x00ca.
		 */
		public static final int placeholder_rotator;
		public static final int placeholder_schedule = 0x7f0200ca;
		public static final int placeholder_small_all = 0x7f0200cb;
		/**
		 * Blank final assigned 0x7f0200cc, directly before play at 0x00cd.
		 */
		public static final int placeholder_tile_show;
		public static final int play = 0x7f0200cd;
		public static final int play_ctrl_pause = 0x7f0200ce;
		public static final int play_ctrl_play = 0x7f0200cf;
		public static final int play_ctrl_replay = 0x7f0200d0;
		public static final int play_ctrl_stop = 0x7f0200d1;
		public static final int play_locked = 0x7f0200d2;
		public static final int player_30sec = 0x7f0200d3;
		public static final int player_30sec_on = 0x7f0200d4;
		public static final int player_60sec = 0x7f0200d5;
		public static final int player_60sec_on = 0x7f0200d6;
		public static final int player_button_pause = 0x7f0200d7;
		public static final int player_button_play = 0x7f0200d8;
		public static final int player_controls_background = 0x7f0200d9;
		public static final int player_fullscreen = 0x7f0200da;
		public static final int player_info = 0x7f0200db;
		public static final int player_info_on = 0x7f0200dc;
		public static final int player_pause = 0x7f0200dd;
		public static final int player_pause_on = 0x7f0200de;
		public static final int player_playbutton = 0x7f0200df;
		public static final int player_playbutton_on = 0x7f0200e0;
		public static final int player_share = 0x7f0200e1;
		public static final int player_volume = 0x7f0200e2;
		public static final int player_volume_grey = 0x7f0200e3;
		public static final int player_volume_handle = 0x7f0200e4;
		public static final int player_volume_red = 0x7f0200e5;
		public static final int player_volumerack = 0x7f0200e6;
		public static final int player_widescreen = 0x7f0200e7;
		/**
		 * Blank final assigned 0x7f0200e8, after player_widescreen at 0x00e7.
		 */
		public static final int playicon;
		public static final int progress_red = 0x7f0200e9;
		public static final int radio_leftright_active = 0x7f0200ea;
		public static final int radio_leftright_inactive = 0x7f0200eb;
		public static final int radio_middle_active = 0x7f0200ec;
		public static final int radio_middle_inactive = 0x7f0200ed;
		public static final int rotator_action_button = 0x7f0200ee;
		public static final int rotator_action_button_up = 0x7f0200ef;
		public static final int schedule_daybox = 0x7f0200f1;
		public static final int schedule_disclosurearrow = 0x7f0200f3;
		public static final int schedule_now = 0x7f0200f4;
		public static final int schedule_selected_tab = 0x7f0200f5;
		public static final int segment_button = 0x7f0200f8;
		public static final int segment_grey = 0x7f0200f9;
		public static final int segment_grey_focus = 0x7f0200fa;
		public static final int segment_grey_press = 0x7f0200fb;
		public static final int segment_radio_grey_left = 0x7f0200fc;
		public static final int segment_radio_grey_left_focus = 0x7f0200fd;
		public static final int segment_radio_grey_left_press = 0x7f0200fe;
		public static final int segment_radio_grey_middle = 0x7f0200ff;
		public static final int segment_radio_grey_middle_focus = 0x7f020100;
		public static final int segment_radio_grey_middle_press = 0x7f020101;
		public static final int segment_radio_grey_right = 0x7f020102;
		public static final int segment_radio_grey_right_focus = 0x7f020103;
		public static final int segment_radio_grey_right_press = 0x7f020104;
		public static final int segment_radio_left = 0x7f020105;
		public static final int segment_radio_middle = 0x7f020106;
		public static final int segment_radio_right = 0x7f020107;
		public static final int segment_radio_white_left = 0x7f020108;
		public static final int segment_radio_white_left_focus = 0x7f020109;
		public static final int segment_radio_white_left_press = 0x7f02010a;
		public static final int segment_radio_white_middle = 0x7f02010b;
		public static final int segment_radio_white_middle_focus = 0x7f02010c;
		public static final int segment_radio_white_middle_press = 0x7f02010d;
		public static final int segment_radio_white_right = 0x7f02010e;
		public static final int segment_radio_white_right_focus = 0x7f02010f;
		public static final int segment_radio_white_right_press = 0x7f020110;
		public static final int segment_radiogroup = 0x7f020111;
		public static final int segment_white = 0x7f020112;
		public static final int segment_white_focus = 0x7f020113;
		public static final int semi_transparent_border = 0x7f020114;
		public static final int settings_background = 0x7f020115;
		public static final int shape_rounded_corners = 0x7f020116;
		public static final int share_facebook = 0x7f020117;
		public static final int share_mail = 0x7f020118;
		public static final int share_twitter = 0x7f020119;
		public static final int showdetail_blackgradient = 0x7f02011a;
		public static final int showdetail_blackgradient_tablet = 0x7f02011b;
		public static final int showdetail_default_large_logo = 0x7f02011c;
		/**
		 * Blank final assigned 0x7f020120; with the next two it forms the consecutive run 0x0120
		 * to 0x0122 set near the end of the static block.
		 */
		public static final int tab_about_holo;
		/**
		 * Blank final assigned 0x7f020121, one above tab_about_holo.
		 */
		public static final int tab_indicator_holo;
		/**
		 * Blank final assigned 0x7f020122; test continues the literal run at 0x0123.
		 */
		public static final int tab_indicator_today_holo;
		public static final int test = 0x7f020123;
		public static final int thumb = 0x7f020124;
		public static final int thumb_info = 0x7f020125;
		public static final int tileview_placeholder = 0x7f020126;
		/**
		 * Same name as ColorRes.transparent (0x7f0b0057); the holder name is the only thing that
		 * tells the two apart in source.
		 */
		public static final int transparent = 0x7f020127;
		public static final int video_bg = 0x7f020128;
		public static final int video_junior_progress = 0x7f020129;
		public static final int video_progress_grey = 0x7f02012a;
		public static final int video_progress_red = 0x7f02012b;
		public static final int video_volume = 0x7f02012c;
		public static final int volumepanel_background = 0x7f02012d;
		public static final int white_button = 0x7f02012e;
		public static final int white_button_active = 0x7f02012f;
		/**
		 * Highest value in the ascending run, 0x0130; only the two notification_template entries
		 * exceed it.
		 */
		public static final int white_button_on = 0x7f020130;
		static {
			// Nineteen assignments, one for each blank final in DrawableRes, run once when
			// DrawableRes is first initialized. Each value falls in the gap its name leaves in the
			// literal sequence, as noted at each declaration.
			action_logo = 0x7f020007;
			cc_off = 0x7f020033;
			cc_on = 0x7f020034;
			drawer_color_divider = 0x7f02006e;
			drawer_divider = 0x7f02006f;
			drawer_shadow = 0x7f020071;
			header_black = 0x7f02007b;
			ic_drawer = 0x7f02007e;
			ic_menu_search = 0x7f020082;
			ic_up = 0x7f020083;
			lockicon = 0x7f020097;
			menu_info_off = 0x7f0200a0;
			menu_info_on = 0x7f0200a1;
			placeholder_rotator = 0x7f0200c9;
			placeholder_tile_show = 0x7f0200cc;
			playicon = 0x7f0200e8;
			tab_about_holo = 0x7f020120;
			tab_indicator_holo = 0x7f020121;
			tab_indicator_today_holo = 0x7f020122;
		}
	}
	
	/**
	 * Every value here has the upper half 0x7f0d, but unlike ColorRes or LayoutRes the low halves
	 * do not follow name order. For example about_done, about_find_more_apps and
	 * about_rate_this_app hold 0x003a, 0x0039 and 0x0038, falling as the names rise.
	 */
	public static final class IdRes {
		/**
		 * Low half 0x0060; BecomeSubDes is 0x0061, yet BecomeSubTile jumps to 0x0066, so even
		 * names sharing a prefix need not be adjacent.
		 */
		public static final int BecomeASub = 0x7f0d0060;
		public static final int BecomeSubDes = 0x7f0d0061;
		public static final int BecomeSubTile = 0x7f0d0066;
		public static final int RelativeLayout1 = 0x7f0d0173;
		/**
		 * Highest of the three about_ buttons at 0x003a, although it sorts first;
		 * about_section_layout, two lines down, is lower still at 0x002a.
		 */
		public static final int about_done = 0x7f0d003a;
		public static final int about_find_more_apps = 0x7f0d0039;
		public static final int about_rate_this_app = 0x7f0d0038;
		public static final int about_section_layout = 0x7f0d002a;
		public static final int about_section_title = 0x7f0d002c;
		public static final int about_section_title_layout = 0x7f0d002b;
		public static final int about_section_toggle = 0x7f0d002d;
		public static final int about_webview_switcher = 0x7f0d002e;
		/**
		 * Low half 0x0112, between action_text at 0x0111 and cancel_action at 0x0113.
		 */
		public static final int action0 = 0x7f0d0112;
		/**
		 * Blank final assigned 0x7f0d019b in the static block; as a non-constant it cannot label a
		 * switch case, so any dispatch on this id must use if comparisons.
		 */
		public static final int actionBarCC;
		/**
		 * Blank final assigned 0x7f0d019c, one above actionBarCC.
		 */
		public static final int actionBarInfo;
		/**
		 * Blank final assigned 0x7f0d019d, finishing the consecutive run 0x019b to 0x019d with the
		 * two lines above.
		 */
		public static final int actionBarShare;
		/**
		 * Blank final assigned 0x7f0d01a4; action_feedback at 0x01a5 and action_bdu at 0x01a6
		 * follow numerically, though their names are declared in a different order.
		 */
		public static final int action_about;
		/**
		 * Blank final assigned 0x7f0d01a6, above action_feedback's 0x01a5 even though it is
		 * declared first.
		 */
		public static final int action_bdu;
		public static final int action_container = 0x7f0d010f;
		public static final int action_divider = 0x7f0d0116;
		/**
		 * Blank final assigned 0x7f0d01a5, between action_about and action_bdu.
		 */
		public static final int action_feedback;
		/**
		 * Low half 0x0198, one above the blank final action_search at 0x0197.
		 */
		public static final int action_history = 0x7f0d0198;
		public static final int action_image = 0x7f0d0110;
		/**
		 * Blank final assigned 0x7f0d01a7, the highest value in IdRes; DrawableRes has a field of
		 * the same name with 0x7f020005.
		 */
		public static final int action_live;
		/**
		 * Low half 0x0199, between action_history at 0x0198 and action_settings at 0x019a.
		 */
		public static final int action_login = 0x7f0d0199;
		/**
		 * Blank final assigned 0x7f0d01a3, directly below action_about at 0x01a4.
		 */
		public static final int action_logout;
		/**
		 * Blank final assigned 0x7f0d0197, the lowest of the action_ values around it;
		 * DrawableRes.action_search is a different number, 0x7f020009.
		 */
		public static final int action_search;
		/**
		 * Blank final assigned 0x7f0d019a, directly below actionBarCC at 0x019b.
		 */
		public static final int action_settings;
		/**
		 * Blank final assigned 0x7f0d019f, above action_share_gmail at 0x019e even though it is
		 * declared first.
		 */
		public static final int action_share_facebook;
		/**
		 * Blank final assigned 0x7f0d019e, the lowest of the three share entries.
		 */
		public static final int action_share_gmail;
		/**
		 * Blank final assigned 0x7f0d01a0; menu_item_share_action_provider_action_bar follows at
		 * 0x01a1.
		 */
		public static final int action_share_twitter;
		public static final int action_text = 0x7f0d0111;
		public static final int actions = 0x7f0d0120;
		/**
		 * Blank final assigned 0x7f0d009c, just below bottom_bar at 0x009d and live_tv at 0x009e.
		 */
		public static final int adContainer;
		public static final int adHint = 0x7f0d00c9;
		/**
		 * Blank final assigned 0x7f0d007f, between textViewLoading's neighbour range and
		 * buttonValidate at 0x0080.
		 */
		public static final int adInterstitial;
		public static final int adProgressBar = 0x7f0d00cc;
		/**
		 * Blank final assigned 0x7f0d0086, one above adSpace at 0x0085.
		 */
		public static final int adRegion;
		public static final int adRemainingTime = 0x7f0d00ca;
		/**
		 * Blank final assigned 0x7f0d0085, directly after loginBtn at 0x0084.
		 */
		public static final int adSpace;
		/**
		 * The name also exists in LayoutRes, where it is a blank final set to 0x7f03000f; here it
		 * is a literal 0x7f0d00bb, so only this one is usable as a case label.
		 */
		public static final int ad_box = 0x7f0d00bb;
		public static final int adjust_height = 0x7f0d0010;
		public static final int adjust_width = 0x7f0d0011;
		/**
		 * Blank final assigned 0x7f0d00c2; StringRes has its own airDate, also a blank final, set
		 * to 0x7f070082.
		 */
		public static final int airDate;
		public static final int app_tour_image = 0x7f0d008d;
		public static final int app_tour_popup_message = 0x7f0d008a;
		public static final int app_tour_popup_page_number = 0x7f0d0088;
		public static final int app_tour_popup_title = 0x7f0d0089;
		public static final int applecodeHint = 0x7f0d008f;
		public static final int applecodeText = 0x7f0d0093;
		/**
		 * Blank final assigned 0x7f0d0162, closing the consecutive run 0x015b to 0x0162 that
		 * starts at weekDay.
		 */
		public static final int arrow;
		public static final int async = 0x7f0d000b;
		public static final int authorizingText = 0x7f0d0098;
		public static final int auto = 0x7f0d0016;
		public static final int automatic = 0x7f0d0024;
		public static final int available_schedule_text = 0x7f0d017f;
		/**
		 * Blank final assigned 0x7f0d015d, between day at 0x015c and timebox at 0x015e.
		 */
		public static final int background;
		public static final int backgroundImageView = 0x7f0d005e;
		public static final int bduBottomTextContent = 0x7f0d0106;
		public static final int bduBottomTextTitle = 0x7f0d0105;
		public static final int bduPickerTextContent = 0x7f0d0109;
		public static final int bduTopTextContent = 0x7f0d0103;
		public static final int bduTopTextTitle = 0x7f0d0102;
		/**
		 * Blank final assigned 0x7f0d009f, opening the run 0x009f to 0x00a1 shared with bdu_image
		 * and bdu_image_layout.
		 */
		public static final int bdu_container;
		/**
		 * Blank final assigned 0x7f0d00a0.
		 */
		public static final int bdu_image;
		/**
		 * Blank final assigned 0x7f0d00a1, followed by placeholderImage at 0x00a2.
		 */
		public static final int bdu_image_layout;
		/**
		 * Blank final assigned 0x7f0d00f8, far from the other bdu_ entries but next to loadingText
		 * at 0x00f7 and txtProviderName at 0x00f9.
		 */
		public static final int bdu_title;
		public static final int big_box_frame = 0x7f0d009b;
		public static final int big_box_layout = 0x7f0d0099;
		public static final int big_box_title = 0x7f0d009a;
		public static final int blocking = 0x7f0d000c;
		public static final int bottom = 0x7f0d001e;
		/**
		 * Blank final assigned 0x7f0d00b7, one above thumbnail at 0x00b6.
		 */
		public static final int bottomMetaLabel;
		public static final int bottomPlayerCtrls = 0x7f0d00d6;
		public static final int bottomRlyt = 0x7f0d005d;
		/**
		 * Blank final assigned 0x7f0d009d; LayoutRes.bottom_bar is the literal 0x7f030017, so the
		 * same name carries different numbers in the two holders.
		 */
		public static final int bottom_bar;
		public static final int bottom_panel = 0x7f0d018f;
		public static final int box_count = 0x7f0d001c;
		public static final int browseContent = 0x7f0d005b;
		public static final int btnPlayerControlPlayPause = 0x7f0d006f;
		public static final int button = 0x7f0d001d;
		public static final int button1 = 0x7f0d007a;
		public static final int buttonCancel = 0x7f0d0081;
		public static final int buttonDone = 0x7f0d008b;
		public static final int buttonLayout = 0x7f0d0040;
		public static final int buttonLearnMore = 0x7f0d010c;
		public static final int buttonLogin = 0x7f0d005c;
		public static final int buttonNext = 0x7f0d008c;
		public static final int buttonOK = 0x7f0d0041;
		public static final int buttonValidate = 0x7f0d0080;
		public static final int button_border = 0x7f0d0047;
		public static final int button_one = 0x7f0d004d;
		public static final int buttons_layout = 0x7f0d00c5;
		public static final int cancel_action = 0x7f0d0113;
		/**
		 * Blank final assigned 0x7f0d00a9, between progress_bar at 0x00a8 and
		 * com_facebook_login_activity_progress_bar at 0x00aa.
		 */
		public static final int cancel_button;
		public static final int captionLabel = 0x7f0d006b;
		public static final int center = 0x7f0d0021;
		public static final int chronometer = 0x7f0d011b;
		public static final int clickButton = 0x7f0d00cb;
		public static final int closeButton = 0x7f0d00dc;
		public static final int closeCaptionLayout = 0x7f0d006a;
		public static final int codeView = 0x7f0d0092;
		public static final int com_facebook_body_frame = 0x7f0d00ab;
		public static final int com_facebook_button_xout = 0x7f0d00ad;
		public static final int com_facebook_device_auth_instructions = 0x7f0d00a6;
		public static final int com_facebook_device_dialog_title = 0x7f0d00a5;
		public static final int com_facebook_fragment_container = 0x7f0d00a4;
		public static final int com_facebook_login_activity_progress_bar = 0x7f0d00aa;
		public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0d00af;
		public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0d00ae;
		public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0d00ac;
		public static final int confirm_password_progress_bar = 0x7f0d00b5;
		public static final int confirmation_code = 0x7f0d00a7;
		public static final int containerView = 0x7f0d00bd;
		/**
		 * Blank final assigned 0x7f0d00e2, directly below subTitle at 0x00e3.
		 */
		public static final int coverArt;
		public static final int cropped_image = 0x7f0d007c;
		public static final int dark = 0x7f0d0017;
		/**
		 * Blank final assigned 0x7f0d015c, one above weekDay in the 0x015b to 0x0162 run.
		 */
		public static final int day;
		/**
		 * Blank final assigned 0x7f0d00e5, between season at 0x00e4 and duration at 0x00e6.
		 */
		public static final int description;
		/**
		 * Blank final assigned 0x7f0d00b9, above titleText at 0x00b8 and below schedule_text at
		 * 0x00ba.
		 */
		public static final int descriptionText;
		/**
		 * Blank final assigned 0x7f0d00be, directly before playbackProgress at 0x00bf.
		 */
		public static final int detail;
		/**
		 * Blank final assigned 0x7f0d017e, between pinnable_bar's neighbour pinned_bar at 0x017d
		 * and available_schedule_text at 0x017f.
		 */
		public static final int details_description_layout;
		/**
		 * Blank final assigned 0x7f0d0188, one above disclosureUp at 0x0187, although Down is
		 * declared first.
		 */
		public static final int disclosureDown;
		/**
		 * Blank final assigned 0x7f0d0187, directly after loadingProgress at 0x0186.
		 */
		public static final int disclosureUp;
		public static final int display_always = 0x7f0d0025;
		public static final int divider = 0x7f0d00c3;
		/**
		 * Blank final assigned 0x7f0d00e1, just after generic_drawer_layout at 0x00e0.
		 */
		public static final int drawer_frame;
		/**
		 * Literal 0x7f0d00e6, whereas StringRes.duration is a blank final set to 0x7f0700c9; the
		 * holder decides which number and which kind of field is read.
		 */
		public static final int duration = 0x7f0d00e6;
		/**
		 * Blank final assigned 0x7f0d0189, after disclosureDown at 0x0188.
		 */
		public static final int durationText;
		public static final int east = 0x7f0d0005;
		public static final int elapsedTime = 0x7f0d0190;
		public static final int empty = 0x7f0d0194;
		public static final int end_padder = 0x7f0d0122;
		/**
		 * Blank final assigned 0x7f0d00e9. The four episode ids are not in name order: episode1
		 * 0x00e9, episode2 0x00eb, episode3 0x00ea, episode4 0x00ec, so episode3 is numerically
		 * below episode2.
		 */
		public static final int episode1;
		/**
		 * Blank final assigned 0x7f0d00eb, one above episode3.
		 */
		public static final int episode2;
		/**
		 * Blank final assigned 0x7f0d00ea, between episode1 and episode2.
		 */
		public static final int episode3;
		/**
		 * Blank final assigned 0x7f0d00ec, the highest of the four.
		 */
		public static final int episode4;
		/**
		 * Blank final assigned 0x7f0d0076; the episode* ids and showTitle form the run 0x0070 to
		 * 0x0076 in an order unrelated to their names.
		 */
		public static final int episodeAirDate;
		/**
		 * Blank final assigned 0x7f0d0073.
		 */
		public static final int episodeDescription;
		/**
		 * Blank final assigned 0x7f0d0070, the lowest of that run.
		 */
		public static final int episodeDescriptionLayout;
		/**
		 * Blank final assigned 0x7f0d0075.
		 */
		public static final int episodeDuration;
		/**
		 * Blank final assigned 0x7f0d0074.
		 */
		public static final int episodeSeason;
		/**
		 * Blank final assigned 0x7f0d0072, one above showTitle at 0x0071.
		 */
		public static final int episodeTitle;
		/**
		 * Blank final assigned 0x7f0d0181, between available_schedule_text's neighbour
		 * show_description_schedule_layout at 0x0180 and split_pane_separator at 0x0182.
		 */
		public static final int episode_list;
		public static final int episode_thumbnail = 0x7f0d016b;
		public static final int episode_title = 0x7f0d016a;
		public static final int episodes_fragment = 0x7f0d017c;
		public static final int errorLoginPwdField = 0x7f0d0053;
		public static final int errorTextView = 0x7f0d0095;
		public static final int errorView = 0x7f0d0094;
		public static final int feedback_button_layout = 0x7f0d0045;
		public static final int feedback_cancel_button = 0x7f0d0046;
		public static final int feedback_layout = 0x7f0d0042;
		public static final int feedback_submit_button = 0x7f0d0048;
		public static final int feedback_title = 0x7f0d0043;
		public static final int feedback_title_border = 0x7f0d0044;
		public static final int findaccountnumber = 0x7f0d005a;
		public static final int forever = 0x7f0d000d;
		public static final int forgotpassword = 0x7f0d0058;
		public static final int generageCodeBtn = 0x7f0d0090;
		/**
		 * Blank final assigned 0x7f0d00e0; LayoutRes has a blank final of the same name set to
		 * 0x7f03002b.
		 */
		public static final int generic_drawer_layout;
		public static final int hint = 0x7f0d0062;
		/**
		 * Blank final assigned 0x7f0d00e7; LayoutRes.home_main is a different blank final, set to
		 * 0x7f03002e.
		 */
		public static final int home_main;
		public static final int horizontal = 0x7f0d0009;
		/**
		 * Literal 0x7f0d011d; DrawableRes.icon is 0x7f020086.
		 */
		public static final int icon = 0x7f0d011d;
		public static final int icon_group = 0x7f0d0121;
		public static final int icon_only = 0x7f0d0013;
		public static final int imageViewBack = 0x7f0d00fe;
		public static final int imageViewClose = 0x7f0d00ff;
		/**
		 * Literal 0x7f0d011c; StringRes.info is 0x7f0700f9.
		 */
		public static final int info = 0x7f0d011c;
		public static final int inline = 0x7f0d001f;
		public static final int italic = 0x7f0d000e;
		public static final int label = 0x7f0d015a;
		public static final int large = 0x7f0d0027;
		public static final int layoutErrorDialog = 0x7f0d003c;
		public static final int layoutHeaderLogin = 0x7f0d00fd;
		/**
		 * Blank final assigned 0x7f0d0096, directly below progressBarContent at 0x0097.
		 */
		public static final int layoutProgress;
		public static final int layoutSearch = 0x7f0d0077;
		public static final int left = 0x7f0d0022;
		/**
		 * Blank final assigned 0x7f0d00bc, between ad_box at 0x00bb and containerView at 0x00bd.
		 */
		public static final int left_drawer;
		public static final int legalAdChoices;
		/**
		 * Blank final assigned 0x7f0d00f4, one above legalAdChoices.
		 */
		public static final int legalAdChoicesBtn;
		/**
		 * Blank final assigned 0x7f0d00f2.
		 */
		public static final int legalAdTerms;
		/**
		 * Blank final assigned 0x7f0d00f5.
		 */
		public static final int legalCopyRights;
		/**
		 * Blank final assigned 0x7f0d00f1.
		 */
		public static final int legalPrivacy;
		/**
		 * The only legal id initialized with a literal, so it alone of the seven is a constant
		 * expression.
		 */
		public static final int legalReserved = 0x7f0d00f6;
		/**
		 * Blank final assigned 0x7f0d00f0, the lowest of the legal ids.
		 */
		public static final int legalTerms;
		public static final int license_agreement_section_layout = 0x7f0d0033;
		public static final int license_agreement_section_title = 0x7f0d0035;
		public static final int license_agreement_section_title_layout = 0x7f0d0034;
		public static final int license_agreement_section_toggle = 0x7f0d0036;
		public static final int license_agreement_webview_switcher = 0x7f0d0037;
		public static final int light = 0x7f0d0018;
		/**
		 * Lowest value in IdRes, low half 0x0000, with line3 at 0x0001 directly above even though
		 * no line2 sits between them.
		 */
		public static final int line1 = 0x7f0d0000;
		public static final int line3 = 0x7f0d0001;
		public static final int linkTextView = 0x7f0d0107;
		public static final int listView1 = 0x7f0d0193;
		/**
		 * Blank final assigned 0x7f0d009e, one above bottom_bar.
		 */
		public static final int live_tv;
		public static final int loadingProgress = 0x7f0d0186;
		/**
		 * Blank final assigned 0x7f0d00f7, right after legalReserved at 0x00f6.
		 */
		public static final int loadingText;
		public static final int loadingView = 0x7f0d0185;
		public static final int lock = 0x7f0d0147;
		public static final int logginbox = 0x7f0d004b;
		public static final int loginBtn = 0x7f0d0084;
		public static final int loginModeSegment = 0x7f0d004c;
		public static final int login_bottom = 0x7f0d005f;
		public static final int login_question_area = 0x7f0d0057;
		public static final int login_question_button = 0x7f0d0054;
		public static final int login_questions = 0x7f0d0055;
		public static final int login_questions_icon = 0x7f0d0056;
		public static final int main_layout = 0x7f0d0029;
		/**
		 * Blank final assigned 0x7f0d00fa, between txtProviderName at 0x00f9 and
		 * messenger_send_button at 0x00fb.
		 */
		public static final int marginRight;
		/**
		 * Blank final assigned 0x7f0d00d5, between volumeSeekBar at 0x00d4 and bottomPlayerCtrls
		 * at 0x00d6.
		 */
		public static final int maxVolumeButton;
		public static final int mediaController = 0x7f0d00cd;
		public static final int media_actions = 0x7f0d0115;
		/**
		 * Blank final assigned 0x7f0d00a3, after placeholderImage at 0x00a2.
		 */
		public static final int menuBduImage;
		public static final int menu_item_share_action_provider_action_bar = 0x7f0d01a1;
		/**
		 * Literal 0x7f0d01a2; StringRes.menu_settings is 0x7f07012c.
		 */
		public static final int menu_settings = 0x7f0d01a2;
		/**
		 * Blank final assigned 0x7f0d00c4, after divider at 0x00c3.
		 */
		public static final int message;
		public static final int messenger_send_button = 0x7f0d00fb;
		/**
		 * Blank final assigned 0x7f0d00d3, between volumeBarLayout at 0x00d2 and volumeSeekBar at
		 * 0x00d4.
		 */
		public static final int muteVolumeButton;
		public static final int mvpd_login_root = 0x7f0d00fc;
		public static final int mvpd_login_webview = 0x7f0d0100;
		public static final int mvpd_logo = 0x7f0d010d;
		public static final int mvpd_name = 0x7f0d010e;
		/**
		 * Literal 0x7f0d0104; LayoutRes.mvpd_picker is 0x7f03003b.
		 */
		public static final int mvpd_picker = 0x7f0d0104;
		public static final int myrootview = 0x7f0d004a;
		public static final int never_display = 0x7f0d0026;
		public static final int none = 0x7f0d0012;
		public static final int normal = 0x7f0d000f;
		public static final int north = 0x7f0d0006;
		public static final int notification_background = 0x7f0d011f;
		public static final int notification_main_column = 0x7f0d0118;
		public static final int notification_main_column_container = 0x7f0d0117;
		/**
		 * Blank final assigned 0x7f0d015f, inside the consecutive run that starts at weekDay.
		 */
		public static final int now;
		/**
		 * Out of digit order: numpad_1 to numpad_9 take 0x012f to 0x0137 and numpad_blank 0x0138,
		 * so numpad_0 lands at 0x0139. numpad_n equals numpad_1 plus n minus 1 only for n from 1
		 * to 9, e.g. numpad_5 is 0x012f plus 4, 0x0133.
		 */
		public static final int numpad_0 = 0x7f0d0139;
		/**
		 * Start of the nine consecutive digit ids 0x012f to 0x0137.
		 */
		public static final int numpad_1 = 0x7f0d012f;
		public static final int numpad_2 = 0x7f0d0130;
		public static final int numpad_3 = 0x7f0d0131;
		public static final int numpad_4 = 0x7f0d0132;
		public static final int numpad_5 = 0x7f0d0133;
		public static final int numpad_6 = 0x7f0d0134;
		public static final int numpad_7 = 0x7f0d0135;
		public static final int numpad_8 = 0x7f0d0136;
		public static final int numpad_9 = 0x7f0d0137;
		public static final int numpad_backspace = 0x7f0d013a;
		public static final int numpad_blank = 0x7f0d0138;
		/**
		 * Blank final assigned 0x7f0d00c7, after submit_button at 0x00c6.
		 */
		public static final int ok_button;
		public static final int open_graph = 0x7f0d0019;
		/**
		 * Blank final assigned 0x7f0d00ef, directly before legalTerms at 0x00f0.
		 */
		public static final int overlay;
		public static final int page = 0x7f0d001a;
		/**
		 * Blank final assigned 0x7f0d003b, one above about_done at 0x003a.
		 */
		public static final int pager;
		public static final int parent_password_view = 0x7f0d0125;
		public static final int parent_pin_view = 0x7f0d0123;
		public static final int parent_rating_view = 0x7f0d0124;
		public static final int parental_next = 0x7f0d012c;
		public static final int parental_no_match_warning = 0x7f0d0129;
		public static final int parental_pin = 0x7f0d012b;
		public static final int parental_pin_fragment_container = 0x7f0d0127;
		public static final int parental_start_over = 0x7f0d012a;
		public static final int passwordField = 0x7f0d0052;
		public static final int passwordLabel = 0x7f0d0065;
		public static final int password_cancel = 0x7f0d00b3;
		public static final int password_incorrect = 0x7f0d00b0;
		public static final int password_input = 0x7f0d00b2;
		public static final int password_ok = 0x7f0d00b4;
		public static final int pbBufferingSpinner = 0x7f0d006d;
		/**
		 * pin1 to pin4 hold the consecutive values 0x013b to 0x013e, so here pin n equals pin1
		 * plus n minus 1.
		 */
		public static final int pin1 = 0x7f0d013b;
		public static final int pin2 = 0x7f0d013c;
		public static final int pin3 = 0x7f0d013d;
		public static final int pin4 = 0x7f0d013e;
		public static final int pin_enter_numpad = 0x7f0d013f;
		public static final int pin_step = 0x7f0d012e;
		public static final int pin_title = 0x7f0d0128;
		/**
		 * Blank final assigned 0x7f0d017b; pinnable_scroll_view sits two below at 0x0179 and
		 * pinned_bar two above at 0x017d.
		 */
		public static final int pinnable_bar;
		/**
		 * Blank final assigned 0x7f0d0179.
		 */
		public static final int pinnable_scroll_view;
		/**
		 * Blank final assigned 0x7f0d017d.
		 */
		public static final int pinned_bar;
		/**
		 * Blank final assigned 0x7f0d00a2.
		 */
		public static final int placeholderImage;
		/**
		 * Blank final assigned 0x7f0d00d9, between player30secBtn at 0x00d8 and player60secBtn at
		 * 0x00da.
		 */
		public static final int playBtn;
		public static final int playPause = 0x7f0d00df;
		public static final int playVideoBtn = 0x7f0d0083;
		public static final int play_image = 0x7f0d016c;
		/**
		 * Blank final assigned 0x7f0d00bf.
		 */
		public static final int playbackProgress;
		public static final int player30secBtn = 0x7f0d00d8;
		public static final int player60secBtn = 0x7f0d00da;
		public static final int playerAdInfo = 0x7f0d0069;
		/**
		 * Blank final assigned 0x7f0d006c, after captionLabel at 0x006b.
		 */
		public static final int playerCtrlBarFragment;
		public static final int playerFragment = 0x7f0d0068;
		public static final int playerFrame = 0x7f0d00c8;
		public static final int playerMainLayout = 0x7f0d0067;
		/**
		 * Blank final assigned 0x7f0d006e, after pbBufferingSpinner at 0x006d.
		 */
		public static final int player_authorizing;
		public static final int popupContainer = 0x7f0d008e;
		/**
		 * Blank final assigned 0x7f0d007e, between textViewLoading at 0x007d and adInterstitial at
		 * 0x007f.
		 */
		public static final int progressBar;
		/**
		 * Blank final assigned 0x7f0d0097.
		 */
		public static final int progressBarContent;
		public static final int progressSeekBar = 0x7f0d0191;
		public static final int progressView = 0x7f0d0091;
		public static final int progress_bar = 0x7f0d00a8;
		public static final int radioButtonCustomerCenter = 0x7f0d004f;
		public static final int radioButtonEmail = 0x7f0d004e;
		public static final int radioButtonShawDirect = 0x7f0d0050;
		public static final int rating_progress_bar = 0x7f0d012d;
		public static final int ratings = 0x7f0d0146;
		public static final int ratingsHint = 0x7f0d0149;
		public static final int ratingsLayout = 0x7f0d0145;
		public static final int ratings_c = 0x7f0d014a;
		public static final int ratings_c8 = 0x7f0d014c;
		public static final int ratings_c8_check = 0x7f0d014d;
		public static final int ratings_c_check = 0x7f0d014b;
		public static final int ratings_cancel = 0x7f0d0143;
		public static final int ratings_check = 0x7f0d0148;
		public static final int ratings_clear = 0x7f0d0142;
		public static final int ratings_container = 0x7f0d0140;
		public static final int ratings_g = 0x7f0d014e;
		public static final int ratings_g_check = 0x7f0d014f;
		public static final int ratings_message = 0x7f0d0152;
		public static final int ratings_pg = 0x7f0d0150;
		public static final int ratings_pg_check = 0x7f0d0151;
		public static final int ratings_save = 0x7f0d0144;
		public static final int ratings_title = 0x7f0d0141;
		/**
		 * Blank final assigned 0x7f0d0153. The camel-case and underscore forms are different
		 * fields: regionButton 0x0153 against region_button 0x0165, and regionText 0x0154 against
		 * region_text 0x0164.
		 */
		public static final int regionButton;
		/**
		 * Blank final assigned 0x7f0d0155, above regionText at 0x0154.
		 */
		public static final int regionListView;
		/**
		 * Blank final assigned 0x7f0d0154.
		 */
		public static final int regionText;
		/**
		 * Blank final assigned 0x7f0d0165, one above region_text.
		 */
		public static final int region_button;
		public static final int region_label = 0x7f0d0163;
		/**
		 * Blank final assigned 0x7f0d0164, one above region_label at 0x0163.
		 */
		public static final int region_text;
		public static final int registernow = 0x7f0d0059;
		public static final int remainingTime = 0x7f0d0192;
		public static final int reset_ok = 0x7f0d0157;
		public static final int reset_pin = 0x7f0d0156;
		public static final int reset_pin_wrong_password = 0x7f0d00b1;
		public static final int right = 0x7f0d0023;
		public static final int right_icon = 0x7f0d011e;
		public static final int right_side = 0x7f0d0119;
		public static final int rootHomeView = 0x7f0d00ed;
		public static final int rootView = 0x7f0d0158;
		public static final int sbPlayerControlSeekBar = 0x7f0d00d0;
		/**
		 * Blank final assigned 0x7f0d00ba.
		 */
		public static final int schedule_text;
		public static final int scrollView1 = 0x7f0d0063;
		/**
		 * Blank final assigned 0x7f0d0168, after txtSearchCount at 0x0167.
		 */
		public static final int searchResultsListView;
		public static final int search_edit = 0x7f0d0078;
		public static final int search_results = 0x7f0d0079;
		/**
		 * Literal 0x7f0d00e4; StringRes.season is a blank final set to 0x7f070169.
		 */
		public static final int season = 0x7f0d00e4;
		/**
		 * Blank final assigned 0x7f0d00c1.
		 */
		public static final int seasonText;
		/**
		 * Blank final assigned 0x7f0d0178, one above season_picker.
		 */
		public static final int season_label;
		/**
		 * Blank final assigned 0x7f0d0177; LayoutRes.season_picker is the literal 0x7f03006e.
		 */
		public static final int season_picker;
		/**
		 * Blank final assigned 0x7f0d00ce.
		 */
		public static final int seekBarLayout;
		public static final int series_title = 0x7f0d0169;
		/**
		 * Blank final assigned 0x7f0d00e8, while show2 is 0x7f0d00ee; the episode ids 0x00e9 to
		 * 0x00ec fall between them.
		 */
		public static final int show1;
		/**
		 * Blank final assigned 0x7f0d00ee.
		 */
		public static final int show2;
		/**
		 * Blank final assigned 0x7f0d0071, between episodeDescriptionLayout at 0x0070 and
		 * episodeTitle at 0x0072.
		 */
		public static final int showTitle;
		public static final int show_description_schedule_layout = 0x7f0d0180;
		/**
		 * Blank final assigned 0x7f0d017a; LayoutRes has a blank final of the same name set to
		 * 0x7f030070.
		 */
		public static final int show_details_description;
		/**
		 * Blank final assigned 0x7f0d0183.
		 */
		public static final int show_name;
		/**
		 * Blank final assigned 0x7f0d0087, after adRegion at 0x0086.
		 */
		public static final int shows_layout;
		public static final int small = 0x7f0d0028;
		public static final int south = 0x7f0d0007;
		public static final int split_pane_separator = 0x7f0d0182;
		public static final int standard = 0x7f0d0014;
		/**
		 * Blank final assigned 0x7f0d0160.
		 */
		public static final int startTime;
		public static final int statusText = 0x7f0d0082;
		public static final int status_bar_latest_event_content = 0x7f0d0114;
		public static final int strutTop = 0x7f0d00dd;
		/**
		 * Blank final assigned 0x7f0d00e3.
		 */
		public static final int subTitle;
		/**
		 * Blank final assigned 0x7f0d00c6.
		 */
		public static final int submit_button;
		/**
		 * Blank final assigned 0x7f0d00c0.
		 */
		public static final int subtitleText;
		public static final int surface = 0x7f0d0184;
		/**
		 * Blank final assigned 0x7f0d0166, before txtSearchCount at 0x0167.
		 */
		public static final int tabScrollView;
		public static final int tableLayout = 0x7f0d010a;
		/**
		 * Low half 0x0002, with text2 at 0x0003 and the blank final title at 0x0004 directly above
		 * it.
		 */
		public static final int text = 0x7f0d0002;
		public static final int text2 = 0x7f0d0003;
		public static final int textView = 0x7f0d0196;
		public static final int textView1 = 0x7f0d0108;
		public static final int textViewBack = 0x7f0d0101;
		public static final int textViewLoading = 0x7f0d007d;
		public static final int textViewMessage = 0x7f0d003f;
		public static final int textViewMessageTitle = 0x7f0d003e;
		public static final int textViewMoreProviders = 0x7f0d010b;
		public static final int textViewTitle = 0x7f0d003d;
		public static final int thumbandprogress = 0x7f0d0174;
		/**
		 * Blank final assigned 0x7f0d00b6. The same name is a blank final in LayoutRes
		 * (0x7f030077) and a literal in StringRes (0x7f0701b6), three different numbers.
		 */
		public static final int thumbnail;
		/**
		 * Blank final assigned 0x7f0d0161.
		 */
		public static final int thumbnailView;
		public static final int time = 0x7f0d011a;
		/**
		 * Blank final assigned 0x7f0d015e.
		 */
		public static final int timebox;
		/**
		 * Blank final assigned 0x7f0d0004, one of the lowest ids, after text2 at 0x0003.
		 */
		public static final int title;
		/**
		 * Blank final assigned 0x7f0d00b8.
		 */
		public static final int titleText;
		public static final int top = 0x7f0d0020;
		public static final int topPlayerCtrls = 0x7f0d00d7;
		public static final int top_panel = 0x7f0d018e;
		public static final int txtCurrentTime = 0x7f0d00cf;
		/**
		 * Blank final assigned 0x7f0d0176. The txt ids are scattered: Header 0x0170, SeeAll
		 * 0x0172, ShowName 0x0175, Description 0x0176, SearchCount 0x0167, ProviderName 0x00f9.
		 */
		public static final int txtDescription;
		/**
		 * Blank final assigned 0x7f0d0170.
		 */
		public static final int txtHeader;
		/**
		 * Blank final assigned 0x7f0d00f9.
		 */
		public static final int txtProviderName;
		/**
		 * Blank final assigned 0x7f0d0167.
		 */
		public static final int txtSearchCount;
		/**
		 * Blank final assigned 0x7f0d0172.
		 */
		public static final int txtSeeAll;
		/**
		 * Blank final assigned 0x7f0d0175.
		 */
		public static final int txtShowName;
		public static final int txtTotalTime = 0x7f0d00d1;
		public static final int unknown = 0x7f0d001b;
		public static final int userNameField = 0x7f0d0051;
		public static final int userNameLabel = 0x7f0d0064;
		public static final int verify_clear = 0x7f0d018b;
		public static final int verify_incorrect = 0x7f0d018a;
		public static final int verify_ok = 0x7f0d018d;
		/**
		 * Literal 0x7f0d018c; StringRes.verify_pin is 0x7f0701c5.
		 */
		public static final int verify_pin = 0x7f0d018c;
		/**
		 * Literal 0x7f0d0126; LayoutRes.verify_pin_view is 0x7f03007a.
		 */
		public static final int verify_pin_view = 0x7f0d0126;
		public static final int vertical = 0x7f0d000a;
		/**
		 * Blank final assigned 0x7f0d0171, between txtHeader at 0x0170 and txtSeeAll at 0x0172.
		 */
		public static final int videoView;
		/**
		 * Blank final assigned 0x7f0d007b, far below videoView2 to videoView4, which hold the
		 * consecutive 0x016d to 0x016f.
		 */
		public static final int videoView1;
		/**
		 * Blank final assigned 0x7f0d016d.
		 */
		public static final int videoView2;
		/**
		 * Blank final assigned 0x7f0d016e.
		 */
		public static final int videoView3;
		/**
		 * Blank final assigned 0x7f0d016f.
		 */
		public static final int videoView4;
		public static final int volumeBar = 0x7f0d00db;
		public static final int volumeBarLayout = 0x7f0d00d2;
		public static final int volumeIcon = 0x7f0d00de;
		public static final int volumeSeekBar = 0x7f0d00d4;
		public static final int warning_layout = 0x7f0d0195;
		/**
		 * Blank final assigned 0x7f0d0032, between webview_layout at 0x0031 and
		 * license_agreement_section_layout at 0x0033.
		 */
		public static final int webview;
		public static final int webview_layout = 0x7f0d0031;
		/**
		 * Blank final assigned 0x7f0d002f, one below webview_load_status at 0x0030.
		 */
		public static final int webview_load_progress;
		public static final int webview_load_status = 0x7f0d0030;
		public static final int webview_switcher = 0x7f0d0049;
		/**
		 * Blank final assigned 0x7f0d015b, opening the run weekDay, day, background, timebox, now,
		 * startTime, thumbnailView, arrow at 0x015b to 0x0162.
		 */
		public static final int weekDay;
		public static final int west = 0x7f0d0008;
		public static final int wide = 0x7f0d0015;
		static {
			// Runs once, when IdRes is first initialized; only reads of the blank finals trigger
			// it, since reads of the literal-initialized ids are resolved by the compiler. Each
			// statement is the single assignment its field may receive.
			actionBarCC = 0x7f0d019b;
			actionBarInfo = 0x7f0d019c;
			actionBarShare = 0x7f0d019d;
			action_about = 0x7f0d01a4;
			action_bdu = 0x7f0d01a6;
			action_feedback = 0x7f0d01a5;
			action_live = 0x7f0d01a7;
			action_logout = 0x7f0d01a3;
			action_search = 0x7f0d0197;
			action_settings = 0x7f0d019a;
			action_share_facebook = 0x7f0d019f;
			action_share_gmail = 0x7f0d019e;
			action_share_twitter = 0x7f0d01a0;
			adContainer = 0x7f0d009c;
			adInterstitial = 0x7f0d007f;
			adRegion = 0x7f0d0086;
			adSpace = 0x7f0d0085;
			airDate = 0x7f0d00c2;
			arrow = 0x7f0d0162;
			background = 0x7f0d015d;
			bdu_container = 0x7f0d009f;
			bdu_image = 0x7f0d00a0;
			bdu_image_layout = 0x7f0d00a1;
			bdu_title = 0x7f0d00f8;
			bottomMetaLabel = 0x7f0d00b7;
			bottom_bar = 0x7f0d009d;
			cancel_button = 0x7f0d00a9;
			coverArt = 0x7f0d00e2;
			day = 0x7f0d015c;
			description = 0x7f0d00e5;
			descriptionText = 0x7f0d00b9;
			detail = 0x7f0d00be;
			details_description_layout = 0x7f0d017e;
			disclosureDown = 0x7f0d0188;
			disclosureUp = 0x7f0d0187;
			drawer_frame = 0x7f0d00e1;
			durationText = 0x7f0d0189;
			episode1 = 0x7f0d00e9;
			episode2 = 0x7f0d00eb;
			episode3 = 0x7f0d00ea;
			episode4 = 0x7f0d00ec;
			episodeAirDate = 0x7f0d0076;
			episodeDescription = 0x7f0d0073;
			episodeDescriptionLayout = 0x7f0d0070;
			episodeDuration = 0x7f0d0075;
			episodeSeason = 0x7f0d0074;
			episodeTitle = 0x7f0d0072;
			episode_list = 0x7f0d0181;
			generic_drawer_layout = 0x7f0d00e0;
			home_main = 0x7f0d00e7;
			layoutProgress = 0x7f0d0096;
			left_drawer = 0x7f0d00bc;
			legalAdChoices = 0x7f0d00f3;
			legalAdChoicesBtn = 0x7f0d00f4;
			legalAdTerms = 0x7f0d00f2;
			legalCopyRights = 0x7f0d00f5;
			legalPrivacy = 0x7f0d00f1;
			legalTerms = 0x7f0d00f0;
			live_tv = 0x7f0d009e;
			loadingText = 0x7f0d00f7;
			marginRight = 0x7f0d00fa;
			maxVolumeButton = 0x7f0d00d5;
			menuBduImage = 0x7f0d00a3;
			message = 0x7f0d00c4;
			muteVolumeButton = 0x7f0d00d3;
			now = 0x7f0d015f;
			ok_button = 0x7f0d00c7;
			overlay = 0x7f0d00ef;
			pager = 0x7f0d003b;
			pinnable_bar = 0x7f0d017b;
			pinnable_scroll_view = 0x7f0d0179;
			pinned_bar = 0x7f0d017d;
			placeholderImage = 0x7f0d00a2;
			playBtn = 0x7f0d00d9;
			playbackProgress = 0x7f0d00bf;
			playerCtrlBarFragment = 0x7f0d006c;
			player_authorizing = 0x7f0d006e;
			progressBar = 0x7f0d007e;
			progressBarContent = 0x7f0d0097;
			regionButton = 0x7f0d0153;
			regionListView = 0x7f0d0155;
			regionText = 0x7f0d0154;
			region_button = 0x7f0d0165;
			region_text = 0x7f0d0164;
			schedule_text = 0x7f0d00ba;
			searchResultsListView = 0x7f0d0168;
			seasonText = 0x7f0d00c1;
			season_label = 0x7f0d0178;
			season_picker = 0x7f0d0177;
			seekBarLayout = 0x7f0d00ce;
			show1 = 0x7f0d00e8;
			show2 = 0x7f0d00ee;
			showTitle = 0x7f0d0071;
			show_details_description = 0x7f0d017a;
			show_name = 0x7f0d0183;
			shows_layout = 0x7f0d0087;
			startTime = 0x7f0d0160;
			subTitle = 0x7f0d00e3;
			submit_button = 0x7f0d00c6;
			subtitleText = 0x7f0d00c0;
			tabScrollView = 0x7f0d0166;
			thumbnail = 0x7f0d00b6;
			thumbnailView = 0x7f0d0161;
			timebox = 0x7f0d015e;
			title = 0x7f0d0004;
			titleText = 0x7f0d00b8;
			txtDescription = 0x7f0d0176;
			txtHeader = 0x7f0d0170;
			txtProviderName = 0x7f0d00f9;
			txtSearchCount = 0x7f0d0167;
			txtSeeAll = 0x7f0d0172;
			txtShowName = 0x7f0d0175;
			videoView = 0x7f0d0171;
			videoView1 = 0x7f0d007b;
			videoView2 = 0x7f0d016d;
			videoView3 = 0x7f0d016e;
			videoView4 = 0x7f0d016f;
			webview = 0x7f0d0032;
			webview_load_progress = 0x7f0d002f;
			weekDay = 0x7f0d015b;
		}
	}
	
	/**
	 * Every value here has the upper half 0x7f03, and the low halves rise strictly in declaration
	 * order from about_dialog at 0x0000 to warning_dialog at 0x007e. The blank finals fill the
	 * gaps that order leaves.
	 */
	public static final class LayoutRes {
		public static final int about_dialog = 0x7f030000;
		/**
		 * Blank final assigned 0x7f030001, between about_dialog at 0x0000 and activity_app_tour at
		 * 0x0002.
		 */
		public static final int about_tab;
		public static final int activity_app_tour = 0x7f030002;
		public static final int activity_error = 0x7f030003;
		public static final int activity_feedback = 0x7f030004;
		public static final int activity_login = 0x7f030005;
		public static final int activity_player = 0x7f030007;
		public static final int activity_search = 0x7f030008;
		public static final int activity_simple_video_test = 0x7f030009;
		public static final int activity_splash = 0x7f03000a;
		public static final int activity_toddler_player = 0x7f03000b;
		public static final int activity_two_buttons_error = 0x7f03000c;
		public static final int activity_video_play_back_test = 0x7f03000d;
		public static final int activity_webview = 0x7f03000e;
		/**
		 * Blank final assigned 0x7f03000f, between activity_webview at 0x000e and ad_interstitial
		 * at 0x0010; IdRes.ad_box is the literal 0x7f0d00bb.
		 */
		public static final int ad_box;
		public static final int ad_interstitial = 0x7f030010;
		/**
		 * Blank final assigned 0x7f030011.
		 */
		public static final int all_shows_grid;
		public static final int app_tour_popup = 0x7f030012;
		public static final int app_tour_tile = 0x7f030013;
		public static final int appletv_code = 0x7f030014;
		public static final int authorizing_progress = 0x7f030015;
		public static final int big_box_ad = 0x7f030016;
		public static final int bottom_bar = 0x7f030017;
		public static final int com_facebook_activity_layout = 0x7f030018;
		public static final int com_facebook_device_auth_dialog_fragment = 0x7f030019;
		public static final int com_facebook_login_fragment = 0x7f03001a;
		public static final int com_facebook_tooltip_bubble = 0x7f03001b;
		public static final int confirm_password_view = 0x7f03001c;
		/**
		 * Blank final assigned 0x7f03001d, after confirm_password_view at 0x001c.
		 */
		public static final int detail_large_thumbnail;
		public static final int details_schedule_box = 0x7f03001e;
		/**
		 * Blank final assigned 0x7f03001f, before drawer_ad at 0x0020.
		 */
		public static final int drawer;
		public static final int drawer_ad = 0x7f030020;
		/**
		 * Blank final assigned 0x7f030021; episode_grid_item and episode_list_item continue at
		 * 0x0022 and 0x0023.
		 */
		public static final int drawer_item;
		/**
		 * Blank final assigned 0x7f030022.
		 */
		public static final int episode_grid_item;
		/**
		 * Blank final assigned 0x7f030023, before error_dialog at 0x0024.
		 */
		public static final int episode_list_item;
		public static final int error_dialog = 0x7f030024;
		/**
		 * Blank final assigned 0x7f030025.
		 */
		public static final int feedback_tab;
		public static final int fragment_player = 0x7f030026;
		public static final int fragment_player_ad_info = 0x7f030027;
		public static final int fragment_player_control_bar = 0x7f030028;
		public static final int fragment_player_controls = 0x7f030029;
		public static final int fragment_toddler_player_control_bar = 0x7f03002a;
		/**
		 * Blank final assigned 0x7f03002b; the id of the same name in IdRes is 0x7f0d00e0.
		 */
		public static final int generic_drawer_layout;
		/**
		 * Blank final assigned 0x7f03002c, before generic_tile_detailed at 0x002d.
		 */
		public static final int generic_tile;
		public static final int generic_tile_detailed = 0x7f03002d;
		/**
		 * Blank final assigned 0x7f03002e; IdRes.home_main is 0x7f0d00e7.
		 */
		public static final int home_main;
		/**
		 * Blank final assigned 0x7f03002f.
		 */
		public static final int home_page;
		/**
		 * Blank final assigned 0x7f030030.
		 */
		public static final int large_detail_view;
		/**
		 * Blank final assigned 0x7f030031, before loading_progress at 0x0032.
		 */
		public static final int layout_settings_legal;
		public static final int loading_progress = 0x7f030032;
		public static final int menu_bdu = 0x7f030033;
		public static final int messenger_button_send_blue_large = 0x7f030034;
		public static final int messenger_button_send_blue_round = 0x7f030035;
		public static final int messenger_button_send_blue_small = 0x7f030036;
		public static final int messenger_button_send_white_large = 0x7f030037;
		public static final int messenger_button_send_white_round = 0x7f030038;
		public static final int messenger_button_send_white_small = 0x7f030039;
		public static final int mvpd_login = 0x7f03003a;
		/**
		 * Literal 0x7f03003b; IdRes.mvpd_picker is 0x7f0d0104.
		 */
		public static final int mvpd_picker = 0x7f03003b;
		public static final int mvpd_picker_list_item = 0x7f03003c;
		public static final int mvpd_picker_spinner_item = 0x7f03003d;
		public static final int mvpd_picker_table_item = 0x7f03003e;
		public static final int notification_action = 0x7f03003f;
		public static final int notification_action_tombstone = 0x7f030040;
		public static final int notification_media_action = 0x7f030041;
		public static final int notification_media_cancel_action = 0x7f030042;
		public static final int notification_template_big_media = 0x7f030043;
		public static final int notification_template_big_media_custom = 0x7f030044;
		public static final int notification_template_big_media_narrow = 0x7f030045;
		public static final int notification_template_big_media_narrow_custom = 0x7f030046;
		public static final int notification_template_custom_big = 0x7f030047;
		public static final int notification_template_icon_group = 0x7f030048;
		public static final int notification_template_lines_media = 0x7f030049;
		public static final int notification_template_media = 0x7f03004a;
		public static final int notification_template_media_custom = 0x7f03004b;
		public static final int notification_template_part_chronometer = 0x7f03004c;
		public static final int notification_template_part_time = 0x7f03004d;
		public static final int parental_control_create_dialog = 0x7f03004e;
		public static final int parental_control_pin_dialog = 0x7f03004f;
		public static final int parental_control_rating_dialog = 0x7f030050;
		public static final int parental_control_reset_dialog = 0x7f030051;
		public static final int parental_control_verify_pin_dialog = 0x7f030052;
		public static final int parental_pin_activity = 0x7f030053;
		public static final int parental_pin_view = 0x7f030054;
		public static final int pin_entry_numpad = 0x7f030055;
		public static final int pin_entry_view = 0x7f030056;
		public static final int ratings_dynamic_view = 0x7f030057;
		public static final int ratings_row = 0x7f030058;
		public static final int ratings_view = 0x7f030059;
		/**
		 * Blank final assigned 0x7f03005a, after ratings_view at 0x0059.
		 */
		public static final int region_item;
		/**
		 * Blank final assigned 0x7f03005b, before reset_pin_view at 0x005c.
		 */
		public static final int region_picker;
		public static final int reset_pin_view = 0x7f03005c;
		/**
		 * Blank final assigned 0x7f03005d.
		 */
		public static final int rotator;
		/**
		 * Blank final assigned 0x7f03005e, before rowlayout at 0x005f.
		 */
		public static final int rotator_release;
		public static final int rowlayout = 0x7f03005f;
		/**
		 * Blank final assigned 0x7f030060; schedule_item and schedule_thumbnail follow at 0x0061
		 * and 0x0062.
		 */
		public static final int schedule_day_title;
		/**
		 * Blank final assigned 0x7f030061.
		 */
		public static final int schedule_item;
		/**
		 * Blank final assigned 0x7f030062, before schedules at 0x0063.
		 */
		public static final int schedule_thumbnail;
		public static final int schedules = 0x7f030063;
		/**
		 * Blank final assigned 0x7f030064.
		 */
		public static final int schedules_tab;
		/**
		 * Blank final assigned 0x7f030065, before search_listview_item at 0x0066.
		 */
		public static final int search_fragment;
		public static final int search_listview_item = 0x7f030066;
		/**
		 * Blank final assigned 0x7f030067; the four search_results_ layouts take the consecutive
		 * 0x0067 to 0x006a.
		 */
		public static final int search_results_category_row;
		/**
		 * Blank final assigned 0x7f030068.
		 */
		public static final int search_results_episode_row;
		/**
		 * Blank final assigned 0x7f030069.
		 */
		public static final int search_results_header_row;
		/**
		 * Blank final assigned 0x7f03006a.
		 */
		public static final int search_results_video_row;
		/**
		 * Blank final assigned 0x7f03006b.
		 */
		public static final int search_see_all;
		/**
		 * Blank final assigned 0x7f03006c, before season_item at 0x006d.
		 */
		public static final int search_suggestion;
		public static final int season_item = 0x7f03006d;
		/**
		 * Literal 0x7f03006e; IdRes.season_picker is a blank final set to 0x7f0d0177.
		 */
		public static final int season_picker = 0x7f03006e;
		/**
		 * Blank final assigned 0x7f03006f; show_details_description and show_details_dropdown_item
		 * follow at 0x0070 and 0x0071.
		 */
		public static final int show_details;
		/**
		 * Blank final assigned 0x7f030070; IdRes has a blank final of the same name set to
		 * 0x7f0d017a.
		 */
		public static final int show_details_description;
		/**
		 * Blank final assigned 0x7f030071.
		 */
		public static final int show_details_dropdown_item;
		public static final int show_details_episodes = 0x7f030072;
		public static final int show_details_separator = 0x7f030073;
		/**
		 * Blank final assigned 0x7f030074, between show_details_separator at 0x0073 and
		 * sm_video_player at 0x0075.
		 */
		public static final int show_details_separator_content;
		public static final int sm_video_player = 0x7f030075;
		public static final int throbber_overlay = 0x7f030076;
		/**
		 * Blank final assigned 0x7f030077; IdRes.thumbnail and StringRes.thumbnail carry other
		 * numbers.
		 */
		public static final int thumbnail;
		/**
		 * Blank final assigned 0x7f030078.
		 */
		public static final int tile_expandable;
		/**
		 * Blank final assigned 0x7f030079, before verify_pin_view at 0x007a.
		 */
		public static final int tile_titled;
		public static final int verify_pin_view = 0x7f03007a;
		public static final int video_controls = 0x7f03007b;
		public static final int video_junior_controls = 0x7f03007c;
		public static final int video_list = 0x7f03007d;
		public static final int warning_dialog = 0x7f03007e;
		
		static {
			// Assigns each blank final of LayoutRes once, when LayoutRes is first initialized; the
			// values keep the declaration-order sequence unbroken, so a new layout slotted into
			// the list needs a number that preserves it if that order is relied on.
			about_tab = 0x7f030001;
			ad_box = 0x7f03000f;
			all_shows_grid = 0x7f030011;
			detail_large_thumbnail = 0x7f03001d;
			drawer = 0x7f03001f;
			drawer_item = 0x7f030021;
			episode_grid_item = 0x7f030022;
			episode_list_item = 0x7f030023;
			feedback_tab = 0x7f030025;
			generic_drawer_layout = 0x7f03002b;
			generic_tile = 0x7f03002c;
			home_main = 0x7f03002e;
			home_page = 0x7f03002f;
			large_detail_view = 0x7f030030;
			layout_settings_legal = 0x7f030031;
			region_item = 0x7f03005a;
			region_picker = 0x7f03005b;
			rotator = 0x7f03005d;
			rotator_release = 0x7f03005e;
			schedule_day_title = 0x7f030060;
			schedule_item = 0x7f030061;
			schedule_thumbnail = 0x7f030062;
			schedules_tab = 0x7f030064;
			search_fragment = 0x7f030065;
			search_results_category_row = 0x7f030067;
			search_results_episode_row = 0x7f030068;
			search_results_header_row = 0x7f030069;
			search_results_video_row = 0x7f03006a;
			search_see_all = 0x7f03006b;
			search_suggestion = 0x7f03006c;
			show_details = 0x7f03006f;
			show_details_description = 0x7f030070;
			show_details_dropdown_item = 0x7f030071;
			show_details_separator_content = 0x7f030074;
			thumbnail = 0x7f030077;
			tile_expandable = 0x7f030078;
			tile_titled = 0x7f030079;
		}
	}
	
	/**
	 * Five values with upper half 0x7f0f and low halves 0x0000 to 0x0004 in declaration order.
	 */
	public static final class MenuRes {
		public static final int actionbar = 0x7f0f0000;
		public static final int actionbar_player = 0x7f0f0001;
		public static final int activity_simple_video_test = 0x7f0f0002;
		public static final int activity_video_play_back_test = 0x7f0f0003;
		/**
		 * Blank final assigned 0x7f0f0004, the last of the five; it is the only menu value that
		 * cannot appear as a switch case label.
		 */
		public static final int main;
		
		static {
			// The one assignment MenuRes needs; it runs when MenuRes is first initialized.
			main = 0x7f0f0004;
		}
	}
	
	/**
	 * Every value here has the upper half 0x7f07. The low halves mostly ascend with name order
	 * from BecomeASubscriber at 0x002e, while the com_facebook_ and common_google_ strings and a
	 * few others hold the low numbers 0x0000 to 0x002c regardless of where their names sort.
	 */
	public static final class StringRes {
		/**
		 * Low half 0x002e opens the ascending run; BecomeASubscriberDes follows at 0x002f.
		 */
		public static final int BecomeASubscriber = 0x7f07002e;
		public static final int BecomeASubscriberDes = 0x7f07002f;
		public static final int CONFIG_JSON_URL = 0x7f070031;
		public static final int CONFIG_TRUSTED_APP_ID = 0x7f070032;
		public static final int CONFIG_TRUSTED_APP_PRIVILEGE = 0x7f070033;
		public static final int Find_account_number = 0x7f070034;
		public static final int Forgot_Password = 0x7f070035;
		public static final int LocationFailed = 0x7f070036;
		public static final int LocationInProgress = 0x7f070037;
		public static final int LocationPermissionNeeded = 0x7f070038;
		public static final int Log_In_To_Watch = 0x7f070039;
		public static final int Login_Question = 0x7f07003a;
		public static final int Login_Question_Minus = 0x7f07003b;
		public static final int Login_Question_Plus = 0x7f07003c;
		public static final int Logout_failed = 0x7f07003d;
		public static final int Logout_success = 0x7f07003e;
		/**
		 * Blank final assigned 0x7f07003f. Java names are case-sensitive, so OK and ok, further
		 * down at 0x7f07013f, are separate fields with different numbers.
		 */
		public static final int OK;
		public static final int PlayerControlCCDialogTitle = 0x7f070040;
		public static final int PlayerControlPause = 0x7f070041;
		public static final int PlayerControlPlay = 0x7f070042;
		public static final int PlayerControlStop = 0x7f070043;
		public static final int Regsiter_now_customer_center = 0x7f070045;
		public static final int Regsiter_now_email = 0x7f070046;
		public static final int Regsiter_now_shaw_direct = 0x7f070047;
		public static final int UPDATE_JSON_URL = 0x7f070048;
		public static final int about_developer_id = 0x7f07004a;
		/**
		 * Blank final assigned 0x7f07004b, between about_developer_id at 0x004a and account_number
		 * at 0x004c.
		 */
		public static final int about_title;
		public static final int account_number = 0x7f07004c;
		public static final int account_number_phone_hint = 0x7f07004d;
		public static final int action_bar_search = 0x7f07004e;
		public static final int action_bar_share_with = 0x7f07004f;
		public static final int action_websearch = 0x7f070050;
		public static final int adHint = 0x7f070051;
		/**
		 * Out of order: low half 0x002a, far below its neighbours adHint at 0x0051 and ad_unit_id
		 * at 0x0052.
		 */
		public static final int ad_device_type = 0x7f07002a;
		/**
		 * Blank final assigned 0x7f07002b, also outside the ascending run, next to ad_device_type.
		 */
		public static final int ad_sz;
		/**
		 * Blank final assigned 0x7f070052, one above adHint.
		 */
		public static final int ad_unit_id;
		public static final int adms_app_id = 0x7f070053;
		public static final int adms_app_tour_step = 0x7f070054;
		public static final int adms_browse_content_page = 0x7f070055;
		/**
		 * Blank final assigned 0x7f070056, between adms_browse_content_page at 0x0055 and the
		 * enabled variant at 0x0057.
		 */
		public static final int adms_cellular_warning_disabled;
		/**
		 * Blank final assigned 0x7f070057, before adms_currency at 0x0058.
		 */
		public static final int adms_cellular_warning_enabled;
		public static final int adms_currency = 0x7f070058;
		public static final int adms_entitled = 0x7f070059;
		public static final int adms_event_log1 = 0x7f07005a;
		public static final int adms_event_log2 = 0x7f07005b;
		public static final int adms_history_event = 0x7f07005c;
		/**
		 * Blank final assigned 0x7f07005d, after adms_history_event at 0x005c.
		 */
		public static final int adms_login_authenticated;
		public static final int adms_login_mode_customer_centre_id = 0x7f07005e;
		public static final int adms_login_mode_shaw_direct = 0x7f07005f;
		public static final int adms_login_mode_shaw_email = 0x7f070060;
		public static final int adms_login_non_shaw_customer = 0x7f070061;
		/**
		 * Blank final assigned 0x7f070062, after adms_login_non_shaw_customer at 0x0061.
		 */
		public static final int adms_login_not_authenticated;
		/**
		 * Blank final assigned 0x7f070063, before adms_login_shaw_customer at 0x0064.
		 */
		public static final int adms_login_page;
		public static final int adms_login_shaw_customer = 0x7f070064;
		public static final int adms_menu_collapsed = 0x7f070065;
		public static final int adms_menu_expanded = 0x7f070066;
		public static final int adms_not_entitled = 0x7f070067;
		public static final int adms_rsid = 0x7f070068;
		public static final int adms_run_type_new = 0x7f070069;
		public static final int adms_run_type_repeat = 0x7f07006a;
		public static final int adms_section = 0x7f07006b;
		public static final int adms_section_dev = 0x7f07006c;
		public static final int adms_section_live = 0x7f07006d;
		public static final int adms_section_qa = 0x7f07006e;
		public static final int adms_section_uat = 0x7f07006f;
		public static final int adms_server = 0x7f070070;
		public static final int adms_settings_about_event = 0x7f070071;
		public static final int adms_settings_app_tour_event = 0x7f070072;
		public static final int adms_settings_event = 0x7f070073;
		public static final int adms_settings_faq_event = 0x7f070074;
		public static final int adms_settings_feedback_event = 0x7f070075;
		public static final int adms_settings_license_agreement_event = 0x7f070076;
		public static final int adms_settings_main_event = 0x7f070077;
		public static final int adms_start_page = 0x7f070078;
		public static final int adms_video_page_format = 0x7f070079;
		public static final int adms_video_player_name = 0x7f07007a;
		public static final int adms_video_tracker_format = 0x7f07007b;
		public static final int adms_video_type = 0x7f07007c;
		public static final int adms_weekday = 0x7f07007d;
		public static final int adms_weekend = 0x7f07007e;
		/**
		 * Blank final assigned 0x7f07007f, after adms_weekend at 0x007e.
		 */
		public static final int adms_wifi_only_disabled;
		/**
		 * Blank final assigned 0x7f070080, before advertisement at 0x0081.
		 */
		public static final int adms_wifi_only_enabled;
		public static final int advertisement = 0x7f070081;
		/**
		 * Blank final assigned 0x7f070082; IdRes.airDate is a blank final too, set to 0x7f0d00c2.
		 */
		public static final int airDate;
		public static final int all_shows = 0x7f070083;
		public static final int app_link = 0x7f070084;
		public static final int app_name = 0x7f070085;
		public static final int app_tour_button_done = 0x7f070086;
		public static final int app_tour_button_get_started = 0x7f070087;
		public static final int app_tour_button_next = 0x7f070088;
		public static final int app_tour_button_no_thanks = 0x7f070089;
		public static final int app_tour_button_start_over = 0x7f07008a;
		public static final int authentication_error = 0x7f07008b;
		public static final int authorization_error_general_msg = 0x7f07008c;
		public static final int authorization_error_general_title = 0x7f07008d;
		public static final int authorizing = 0x7f07008e;
		public static final int browseContent = 0x7f07008f;
		public static final int browse_content = 0x7f070090;
		/**
		 * Blank final assigned 0x7f070091, between browse_content at 0x0090 and captionOff at
		 * 0x0092.
		 */
		public static final int cancel;
		public static final int captionOff = 0x7f070092;
		public static final int captionOn = 0x7f070093;
		/**
		 * Blank final assigned 0x7f070094, between captionOn at 0x0093 and change at 0x0095.
		 */
		public static final int catch_all;
		public static final int change = 0x7f070095;
		public static final int channel = 0x7f070096;
		public static final int clear_all = 0x7f070097;
		/**
		 * Holds 0x0000, the lowest string value, and opens the com_facebook_ block 0x0000 to
		 * 0x0010, which sits before the main run rather than where the names sort.
		 */
		public static final int com_facebook_device_auth_instructions = 0x7f070000;
		public static final int com_facebook_image_download_unknown_error = 0x7f070001;
		public static final int com_facebook_internet_permission_error_message = 0x7f070002;
		public static final int com_facebook_internet_permission_error_title = 0x7f070003;
		public static final int com_facebook_like_button_liked = 0x7f070004;
		public static final int com_facebook_like_button_not_liked = 0x7f070005;
		public static final int com_facebook_loading = 0x7f070006;
		public static final int com_facebook_loginview_cancel_action = 0x7f070007;
		public static final int com_facebook_loginview_log_in_button = 0x7f070008;
		public static final int com_facebook_loginview_log_in_button_long = 0x7f070009;
		public static final int com_facebook_loginview_log_out_action = 0x7f07000a;
		public static final int com_facebook_loginview_log_out_button = 0x7f07000b;
		public static final int com_facebook_loginview_logged_in_as = 0x7f07000c;
		public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f07000d;
		public static final int com_facebook_send_button_text = 0x7f07000e;
		public static final int com_facebook_share_button_text = 0x7f07000f;
		public static final int com_facebook_tooltip_default = 0x7f070010;
		/**
		 * Opens the common_google_ block 0x0011 to 0x0021, which directly follows the
		 * com_facebook_ block numerically.
		 */
		public static final int common_google_play_services_enable_button = 0x7f070011;
		public static final int common_google_play_services_enable_text = 0x7f070012;
		public static final int common_google_play_services_enable_title = 0x7f070013;
		public static final int common_google_play_services_install_button = 0x7f070014;
		public static final int common_google_play_services_install_text = 0x7f070015;
		public static final int common_google_play_services_install_title = 0x7f070016;
		public static final int common_google_play_services_notification_ticker = 0x7f070017;
		public static final int common_google_play_services_unknown_issue = 0x7f070018;
		public static final int common_google_play_services_unsupported_text = 0x7f070019;
		public static final int common_google_play_services_update_button = 0x7f07001a;
		public static final int common_google_play_services_update_text = 0x7f07001b;
		public static final int common_google_play_services_update_title = 0x7f07001c;
		public static final int common_google_play_services_updating_text = 0x7f07001d;
		public static final int common_google_play_services_wear_update_text = 0x7f07001e;
		public static final int common_open_on_phone = 0x7f07001f;
		public static final int common_signin_button_text = 0x7f070020;
		public static final int common_signin_button_text_long = 0x7f070021;
		/**
		 * The ascending run picks up again here at 0x0098, after clear_all at 0x0097.
		 */
		public static final int company_name = 0x7f070098;
		public static final int content_button_play = 0x7f070099;
		public static final int conviva_brand = 0x7f07009a;
		public static final int current_schedule = 0x7f07009b;
		public static final int customer_centre = 0x7f07009c;
		public static final int customer_centre_ID = 0x7f07009d;
		public static final int customer_centre_ID_phone_hint = 0x7f07009e;
		public static final int default_time = 0x7f07009f;
		/**
		 * Outside the run at 0x002c, although the name sorts between default_time at 0x009f and
		 * done at 0x00a0.
		 */
		public static final int detailShowTitleFontFamily = 0x7f07002c;
		public static final int done = 0x7f0700a0;
		public static final int drawerItemFontFamily = 0x7f0700a1;
		/**
		 * Blank final assigned 0x7f0700a2, after drawerItemFontFamily at 0x00a1.
		 */
		public static final int drawer_close;
		/**
		 * Blank final assigned 0x7f0700a3, before drm_auth_title at 0x00a4.
		 */
		public static final int drawer_open;
		public static final int drm_auth_title = 0x7f0700a4;
		public static final int drm_choose_authoken_file = 0x7f0700a5;
		public static final int drm_choose_license_file = 0x7f0700a6;
		public static final int drm_confirm_clear_cached_licenses = 0x7f0700a7;
		public static final int drm_error_ok = 0x7f0700a8;
		public static final int drm_error_text = 0x7f0700a9;
		public static final int drm_error_title = 0x7f0700aa;
		public static final int drm_message_3301 = 0x7f0700ab;
		public static final int drm_message_3303 = 0x7f0700ac;
		public static final int drm_message_3304 = 0x7f0700ad;
		public static final int drm_message_3305 = 0x7f0700ae;
		public static final int drm_message_3306 = 0x7f0700af;
		public static final int drm_message_3310 = 0x7f0700b0;
		public static final int drm_message_3313 = 0x7f0700b1;
		public static final int drm_message_3327 = 0x7f0700b2;
		public static final int drm_message_3331 = 0x7f0700b3;
		public static final int drm_message_3333 = 0x7f0700b4;
		public static final int drm_message_3335 = 0x7f0700b5;
		public static final int drm_message_3336 = 0x7f0700b6;
		public static final int drm_message_3337 = 0x7f0700b7;
		public static final int drm_message_3339 = 0x7f0700b8;
		public static final int drm_message_3340 = 0x7f0700b9;
		public static final int drm_message_3341 = 0x7f0700ba;
		public static final int drm_message_3342 = 0x7f0700bb;
		public static final int drm_message_3347 = 0x7f0700bc;
		public static final int drm_message_3354 = 0x7f0700bd;
		public static final int drm_message_3355 = 0x7f0700be;
		public static final int drm_message_3358 = 0x7f0700bf;
		public static final int drm_message_3359 = 0x7f0700c0;
		public static final int drm_message_3365 = 0x7f0700c1;
		public static final int drm_message_default = 0x7f0700c2;
		public static final int drm_message_retry = 0x7f0700c3;
		public static final int drm_name_authtoken_file = 0x7f0700c4;
		public static final int drm_name_license_file = 0x7f0700c5;
		public static final int drminitialize = 0x7f0700c6;
		public static final int drmmetadata = 0x7f0700c7;
		public static final int drmmetadatafile = 0x7f0700c8;
		/**
		 * Blank final assigned 0x7f0700c9; IdRes.duration is the literal 0x7f0d00e6.
		 */
		public static final int duration;
		public static final int email_address = 0x7f0700ca;
		public static final int email_address_phone_hint = 0x7f0700cb;
		public static final int enter_password = 0x7f0700cc;
		/**
		 * Blank final assigned 0x7f0700cd, after enter_password at 0x00cc.
		 */
		public static final int episode;
		/**
		 * Blank final assigned 0x7f0700ce, before error_location_not_canada at 0x00cf.
		 */
		public static final int episode_being_loaded;
		public static final int error_location_not_canada = 0x7f0700cf;
		public static final int error_location_service_button_Cancel = 0x7f0700d0;
		public static final int error_location_service_button_Settings = 0x7f0700d1;
		public static final int error_location_service_message = 0x7f0700d2;
		public static final int error_location_service_required = 0x7f0700d3;
		public static final int error_location_service_title = 0x7f0700d4;
		public static final int error_password = 0x7f0700d5;
		public static final int error_restriction_message = 0x7f0700d6;
		public static final int error_restriction_title = 0x7f0700d7;
		public static final int error_server_response = 0x7f0700d8;
		/**
		 * Blank final assigned 0x7f0700d9, after error_server_response at 0x00d8.
		 */
		public static final int error_wifi_service_message;
		/**
		 * Blank final assigned 0x7f0700da.
		 */
		public static final int error_wifi_service_title;
		/**
		 * Blank final assigned 0x7f0700db, before facebook at 0x00dc.
		 */
		public static final int exit_text;
		public static final int facebook = 0x7f0700dc;
		/**
		 * Blank final assigned 0x7f0700dd, between facebook and feedback_cancel at 0x00de.
		 */
		public static final int faq_title;
		public static final int feedback_cancel = 0x7f0700de;
		public static final int feedback_send = 0x7f0700df;
		public static final int feedback_title = 0x7f0700e0;
		public static final int feedback_title_short = 0x7f0700e1;
		public static final int feedback_url_brand = 0x7f0700e2;
		public static final int fetching_bdus = 0x7f0700e3;
		/**
		 * Blank final assigned 0x7f0700e4, between fetching_bdus at 0x00e3 and fetching_feeds at
		 * 0x00e5.
		 */
		public static final int fetching_categories;
		public static final int fetching_feeds = 0x7f0700e5;
		/**
		 * Blank final assigned 0x7f0700e6.
		 */
		public static final int fetching_live_streams;
		/**
		 * Blank final assigned 0x7f0700e7, before forgot_pin at 0x00e8.
		 */
		public static final int fetching_releases;
		public static final int forgot_pin = 0x7f0700e8;
		public static final int forgot_pin_line2 = 0x7f0700e9;
		public static final int generic_authorize_error = 0x7f0700ea;
		public static final int generic_network_error = 0x7f0700eb;
		public static final int generic_token_error = 0x7f0700ec;
		public static final int generic_user_entitlement_description = 0x7f0700ed;
		public static final int geo_block_description = 0x7f0700ee;
		public static final int geo_block_title = 0x7f0700ef;
		public static final int getting_configuration = 0x7f0700f0;
		public static final int gmail = 0x7f0700f1;
		public static final int google_plus = 0x7f0700f2;
		public static final int google_ps_error_base_error = 0x7f0700f3;
		public static final int google_ps_error_not_installed = 0x7f0700f4;
		public static final int hello_world = 0x7f0700f5;
		public static final int history_title = 0x7f0700f6;
		public static final int i_am_watching = 0x7f0700f7;
		public static final int incorrect_password = 0x7f0700f8;
		public static final int info = 0x7f0700f9;
		public static final int info_about_done = 0x7f0700fa;
		public static final int info_about_section_title = 0x7f0700fb;
		public static final int info_find_more_apps = 0x7f0700fc;
		public static final int info_license_agreement_section_title = 0x7f0700fd;
		public static final int info_rate_this_app = 0x7f0700fe;
		public static final int live_station_fetch_failed = 0x7f0700ff;
		public static final int loaddrmmetadata = 0x7f070100;
		public static final int loading = 0x7f070101;
		public static final int loading_configuration = 0x7f070102;
		/**
		 * Blank final assigned 0x7f070103, between loading_configuration at 0x0102 and locating at
		 * 0x0104.
		 */
		public static final int loading_show_info;
		public static final int locating = 0x7f070104;
		public static final int location_denied_warning = 0x7f070105;
		public static final int location_permission_message = 0x7f070106;
		public static final int location_permission_title = 0x7f070107;
		public static final int location_services_disabled_description = 0x7f070108;
		public static final int location_services_disabled_title = 0x7f070109;
		public static final int location_services_title = 0x7f07010a;
		/**
		 * Blank final assigned 0x7f07010b, before login at 0x010c.
		 */
		public static final int logged_in;
		public static final int login = 0x7f07010c;
		public static final int loginError = 0x7f07010d;
		public static final int loginValidCutomerCenter = 0x7f07010e;
		public static final int loginValidEmail = 0x7f07010f;
		public static final int loginValidShawDirect = 0x7f070110;
		public static final int login_back = 0x7f070111;
		public static final int login_dialog_description2 = 0x7f070113;
		public static final int login_dialog_more_provider = 0x7f070114;
		public static final int login_dialog_select_provider = 0x7f070115;
		public static final int login_dialog_select_provider_tablet = 0x7f070116;
		public static final int login_dialog_title_1 = 0x7f070117;
		public static final int login_dialog_title_2 = 0x7f070118;
		public static final int login_dialog_title_coming_soon = 0x7f070119;
		public static final int login_dialog_why_link = 0x7f07011a;
		public static final int login_failed = 0x7f07011b;
		public static final int login_hint = 0x7f07011c;
		public static final int logo = 0x7f07011d;
		/**
		 * Blank final assigned 0x7f07011e; the three logout_confirmation_ strings take 0x011e to
		 * 0x0120.
		 */
		public static final int logout_confirmation_description;
		/**
		 * Blank final assigned 0x7f07011f.
		 */
		public static final int logout_confirmation_ok;
		/**
		 * Blank final assigned 0x7f070120, before logout_failed at 0x0121.
		 */
		public static final int logout_confirmation_title;
		/**
		 * Differs from Logout_failed (0x7f07003d) only in the case of its first letter; each is
		 * its own field, and picking the wrong one compiles without complaint.
		 */
		public static final int logout_failed = 0x7f070121;
		public static final int logout_inactivity = 0x7f070122;
		public static final int menu_about = 0x7f070123;
		public static final int menu_bdu = 0x7f070124;
		public static final int menu_feedback = 0x7f070125;
		public static final int menu_history = 0x7f070126;
		public static final int menu_live = 0x7f070127;
		public static final int menu_loggedinwith = 0x7f070128;
		/**
		 * Blank final assigned 0x7f070129, after menu_loggedinwith at 0x0128.
		 */
		public static final int menu_login;
		/**
		 * Blank final assigned 0x7f07012a, before menu_search at 0x012b.
		 */
		public static final int menu_logout;
		public static final int menu_search = 0x7f07012b;
		public static final int menu_settings = 0x7f07012c;
		/**
		 * Blank final assigned 0x7f07012d, after menu_settings at 0x012c.
		 */
		public static final int message_internet_required;
		/**
		 * Blank final assigned 0x7f07012e.
		 */
		public static final int message_loading_error;
		/**
		 * Outside the run at 0x0022, directly after the common_google_ block.
		 */
		public static final int messenger_send_button_text = 0x7f070022;
		public static final int movie_ratings = 0x7f07012f;
		public static final int new_pin = 0x7f070130;
		public static final int next = 0x7f070131;
		/**
		 * Blank final assigned 0x7f070132, between next at 0x0131 and no_pin_match at 0x0133.
		 */
		public static final int no_live_videos;
		public static final int no_pin_match = 0x7f070133;
		/**
		 * Blank final assigned 0x7f070134, before number0 at 0x0135.
		 */
		public static final int no_videos;
		/**
		 * number0 to number9 take the consecutive 0x0135 to 0x013e in digit order, so number n
		 * equals number0 plus n; for 7 that is 0x0135 plus 7, 0x013c. IdRes.numpad_0 does not
		 * follow this pattern.
		 */
		public static final int number0 = 0x7f070135;
		public static final int number1 = 0x7f070136;
		public static final int number2 = 0x7f070137;
		public static final int number3 = 0x7f070138;
		public static final int number4 = 0x7f070139;
		public static final int number5 = 0x7f07013a;
		public static final int number6 = 0x7f07013b;
		public static final int number7 = 0x7f07013c;
		public static final int number8 = 0x7f07013d;
		public static final int number9 = 0x7f07013e;
		/**
		 * Low half 0x013f, right after number9; OK, with a capital K, is the separate field
		 * 0x7f07003f.
		 */
		public static final int ok = 0x7f07013f;
		public static final int parental_controls = 0x7f070140;
		public static final int password = 0x7f070141;
		public static final int passwordValidText = 0x7f070142;
		public static final int password_hint = 0x7f070143;
		public static final int pin_has_reset = 0x7f070144;
		public static final int pin_incorrect = 0x7f070145;
		public static final int pin_not_saved = 0x7f070146;
		public static final int pin_rating_not_saved = 0x7f070147;
		public static final int pin_required = 0x7f070148;
		public static final int pin_saved = 0x7f070149;
		public static final int play_video = 0x7f07014a;
		public static final int playerAdLearnMore = 0x7f07014b;
		public static final int player_controller_not_playable_description = 0x7f07014c;
		public static final int player_controller_not_playable_reason = 0x7f07014d;
		public static final int please_wait = 0x7f07014e;
		public static final int provider_name = 0x7f07014f;
		public static final int providers = 0x7f070150;
		public static final int rating_c = 0x7f070151;
		public static final int rating_c8 = 0x7f070152;
		public static final int rating_g = 0x7f070153;
		public static final int rating_hint_14 = 0x7f070154;
		public static final int rating_hint_14a = 0x7f070155;
		public static final int rating_hint_18 = 0x7f070156;
		public static final int rating_hint_18a = 0x7f070157;
		public static final int rating_hint_c = 0x7f070158;
		public static final int rating_hint_c8 = 0x7f070159;
		public static final int rating_hint_g = 0x7f07015a;
		public static final int rating_hint_pg = 0x7f07015b;
		public static final int rating_hint_r = 0x7f07015c;
		public static final int rating_not_saved = 0x7f07015d;
		public static final int rating_pg = 0x7f07015e;
		public static final int rating_saved = 0x7f07015f;
		public static final int ratings_that_require_pin = 0x7f070160;
		public static final int s1 = 0x7f070023;
		public static final int s2 = 0x7f070024;
		public static final int s3 = 0x7f070025;
		public static final int s4 = 0x7f070026;
		public static final int s5 = 0x7f070027;
		public static final int s6 = 0x7f070028;
		public static final int save = 0x7f070161;
		/**
		 * Blank final assigned 0x7f070162, after save at 0x0161.
		 */
		public static final int scheduleLoading;
		/**
		 * Blank final assigned 0x7f070163, before search_hint at 0x0164.
		 */
		public static final int scheduleLoadingFailed;
		public static final int search_hint = 0x7f070164;
		public static final int search_provider = 0x7f070165;
		/**
		 * Blank final assigned 0x7f070166, between search_provider at 0x0165 and search_title_font
		 * at 0x0167.
		 */
		public static final int search_shows_header;
		public static final int search_title_font = 0x7f070167;
		/**
		 * Blank final assigned 0x7f070168.
		 */
		public static final int search_videos_header;
		/**
		 * Blank final assigned 0x7f070169; IdRes.season is the literal 0x7f0d00e4.
		 */
		public static final int season;
		/**
		 * Blank final assigned 0x7f07016a; the six section_ strings take 0x016a to 0x016f in
		 * declaration order.
		 */
		public static final int section_details;
		/**
		 * Blank final assigned 0x7f07016b.
		 */
		public static final int section_livetv;
		/**
		 * Blank final assigned 0x7f07016c.
		 */
		public static final int section_main;
		/**
		 * Blank final assigned 0x7f07016d.
		 */
		public static final int section_schedule;
		/**
		 * Blank final assigned 0x7f07016e.
		 */
		public static final int section_search;
		/**
		 * Blank final assigned 0x7f07016f, before series_number at 0x0170.
		 */
		public static final int section_shows;
		public static final int series_number = 0x7f070170;
		/**
		 * Blank final assigned 0x7f070171, between series_number and settings_about_category at
		 * 0x0172.
		 */
		public static final int setting_region_unused;
		public static final int settings_about_category = 0x7f070172;
		public static final int settings_about_item = 0x7f070173;
		public static final int settings_appletv_code = 0x7f070174;
		public static final int settings_appletv_code_usage = 0x7f070175;
		public static final int settings_appletv_error_retrieve_code = 0x7f070176;
		public static final int settings_appletv_generate_btn_txt = 0x7f070177;
		public static final int settings_appletv_generate_code = 0x7f070178;
		public static final int settings_appletv_generate_hint = 0x7f070179;
		public static final int settings_appletv_generating_code = 0x7f07017a;
		public static final int settings_appletv_signin_tocontinue = 0x7f07017b;
		public static final int settings_appletv_title = 0x7f07017c;
		public static final int settings_appletv_your_code = 0x7f07017d;
		/**
		 * Blank final assigned 0x7f07017e, between settings_appletv_your_code at 0x017d and
		 * settings_enable_sounds at 0x017f.
		 */
		public static final int settings_default_regions;
		public static final int settings_enable_sounds = 0x7f07017f;
		public static final int settings_feedback_category = 0x7f070180;
		public static final int settings_feedback_item = 0x7f070181;
		public static final int settings_globalaccess_newsletter = 0x7f070182;
		public static final int settings_globalaccess_signup = 0x7f070183;
		public static final int settings_globalaccess_title = 0x7f070184;
		public static final int settings_help_category = 0x7f070185;
		public static final int settings_help_faq = 0x7f070186;
		public static final int settings_help_faq_short = 0x7f070187;
		public static final int settings_legal_ad_choices = 0x7f070188;
		public static final int settings_legal_ad_terms = 0x7f070189;
		public static final int settings_legal_copyrights = 0x7f07018a;
		public static final int settings_legal_privacy = 0x7f07018b;
		public static final int settings_legal_reserved = 0x7f07018c;
		public static final int settings_legal_terms = 0x7f07018d;
		public static final int settings_live_stream_category = 0x7f07018e;
		public static final int settings_live_stream_dialog_title = 0x7f07018f;
		public static final int settings_live_stream_selected = 0x7f070190;
		public static final int settings_login_category = 0x7f070191;
		/**
		 * Blank final assigned 0x7f070192; the three settings_login_logout and settings_logout
		 * strings take 0x0192 to 0x0194.
		 */
		public static final int settings_login_logout;
		/**
		 * Blank final assigned 0x7f070193.
		 */
		public static final int settings_logout;
		/**
		 * Blank final assigned 0x7f070194, before settings_network_category at 0x0195.
		 */
		public static final int settings_logout_from;
		public static final int settings_network_category = 0x7f070195;
		/**
		 * Blank final assigned 0x7f070196.
		 */
		public static final int settings_network_cellular_alert;
		public static final int settings_network_cellular_playback = 0x7f070197;
		public static final int settings_network_need_login = 0x7f070198;
		public static final int settings_network_wifi_only = 0x7f070199;
		public static final int settings_rate_category = 0x7f07019a;
		public static final int settings_rate_in_play_store = 0x7f07019b;
		public static final int settings_region_category = 0x7f07019c;
		/**
		 * Blank final assigned 0x7f07019d, between settings_region_category at 0x019c and
		 * settings_region_selected at 0x019e.
		 */
		public static final int settings_region_dialog_title;
		public static final int settings_region_selected = 0x7f07019e;
		public static final int settings_sound_category = 0x7f07019f;
		public static final int settings_title = 0x7f0701a0;
		public static final int share = 0x7f0701a1;
		public static final int share_this = 0x7f0701a2;
		public static final int shaw_direct = 0x7f0701a3;
		public static final int shaw_email = 0x7f0701a4;
		public static final int show_info_loading_failed = 0x7f0701a5;
		public static final int sp_url_production = 0x7f0701a6;
		public static final int sp_url_staging = 0x7f0701a7;
		public static final int sp_url_uat1 = 0x7f0701a8;
		public static final int start_over = 0x7f0701a9;
		/**
		 * Outside the run at 0x0029, although its name sorts between start_over at 0x01a9 and
		 * status_dayleft at 0x01aa.
		 */
		public static final int status_bar_notification_info_overflow = 0x7f070029;
		public static final int status_dayleft = 0x7f0701aa;
		public static final int status_daysleft = 0x7f0701ab;
		public static final int status_new = 0x7f0701ac;
		public static final int step1of2 = 0x7f0701ad;
		public static final int step1of3 = 0x7f0701ae;
		public static final int step2of2 = 0x7f0701af;
		public static final int step2of3 = 0x7f0701b0;
		public static final int step3 = 0x7f0701b1;
		public static final int storage_permission_message = 0x7f0701b2;
		public static final int storage_permission_title = 0x7f0701b3;
		public static final int submit = 0x7f0701b4;
		public static final int subtitleFontFamily = 0x7f0701b5;
		/**
		 * Literal 0x7f0701b6, unlike the blank finals of the same name in IdRes and LayoutRes.
		 */
		public static final int thumbnail = 0x7f0701b6;
		public static final int thumbnail_play = 0x7f0701b7;
		public static final int tile_expandable_subtitle_font = 0x7f0701b8;
		public static final int tile_expandable_title_font = 0x7f0701b9;
		public static final int titleFontFamily = 0x7f0701ba;
		public static final int title_empty = 0x7f0701bb;
		public static final int title_internet_required = 0x7f0701bc;
		/**
		 * Blank final assigned 0x7f0701bd, before toast_logout_complete at 0x01be.
		 */
		public static final int title_loading_error;
		public static final int toast_logout_complete = 0x7f0701be;
		public static final int toast_logout_failed = 0x7f0701bf;
		public static final int tv_ratings = 0x7f0701c0;
		public static final int twitter = 0x7f0701c1;
		public static final int user_entitlement_description = 0x7f0701c2;
		public static final int user_entitlement_title = 0x7f0701c3;
		public static final int username_hint_prefix = 0x7f0701c4;
		/**
		 * Literal 0x7f0701c5; IdRes.verify_pin is 0x7f0d018c.
		 */
		public static final int verify_pin = 0x7f0701c5;
		public static final int video_cc_active = 0x7f0701c6;
		/**
		 * Blank final assigned 0x7f0701c7; the three cellular_data strings take 0x01c7 to 0x01c9.
		 */
		public static final int video_error_cellular_data_alert_title;
		/**
		 * Blank final assigned 0x7f0701c8.
		 */
		public static final int video_error_cellular_data_not_allowed;
		/**
		 * Blank final assigned 0x7f0701c9.
		 */
		public static final int video_error_cellular_data_warning;
		public static final int video_error_concurrency_limit_exceed = 0x7f0701ca;
		public static final int video_error_file_not_found = 0x7f0701cb;
		public static final int video_error_io = 0x7f0701cc;
		public static final int video_error_malformed = 0x7f0701cd;
		public static final int video_error_not_valid_for_progressive_playback = 0x7f0701ce;
		/**
		 * Blank final assigned 0x7f0701cf, between video_error_not_valid_for_progressive_playback
		 * at 0x01ce and video_error_platform_not_found at 0x01d0.
		 */
		public static final int video_error_platform_general;
		public static final int video_error_platform_not_found = 0x7f0701d0;
		public static final int video_error_server_died = 0x7f0701d1;
		public static final int video_error_timed_out = 0x7f0701d2;
		public static final int video_error_unknown = 0x7f0701d3;
		public static final int video_error_unsupported = 0x7f0701d4;
		public static final int video_info_bad_interleaving = 0x7f0701d5;
		public static final int video_info_buffering_end = 0x7f0701d6;
		public static final int video_info_buffering_start = 0x7f0701d7;
		public static final int video_info_metadata_update = 0x7f0701d8;
		public static final int video_info_not_seekable = 0x7f0701d9;
		public static final int video_info_unknown = 0x7f0701da;
		public static final int video_info_video_rendering_start = 0x7f0701db;
		public static final int video_info_video_track_lagging = 0x7f0701dc;
		/**
		 * Blank final assigned 0x7f0701dd, after video_info_video_track_lagging at 0x01dc.
		 */
		public static final int warning_cancel;
		/**
		 * Blank final assigned 0x7f0701de, before warning_logout at 0x01df.
		 */
		public static final int warning_continue;
		public static final int warning_logout = 0x7f0701df;
		public static final int warning_ok = 0x7f0701e0;
		public static final int warning_update = 0x7f0701e1;
		/**
		 * Highest string value, 0x01e2, closing the ascending run.
		 */
		public static final int webview_load_fail = 0x7f0701e2;
		
		static {
			// Runs once when StringRes is first initialized; the literal-initialized strings are
			// already set, and each blank final gets its single value here.
			OK = 0x7f07003f;
			about_title = 0x7f07004b;
			ad_sz = 0x7f07002b;
			ad_unit_id = 0x7f070052;
			adms_cellular_warning_disabled = 0x7f070056;
			adms_cellular_warning_enabled = 0x7f070057;
			adms_login_authenticated = 0x7f07005d;
			adms_login_not_authenticated = 0x7f070062;
			adms_login_page = 0x7f070063;
			adms_wifi_only_disabled = 0x7f07007f;
			adms_wifi_only_enabled = 0x7f070080;
			airDate = 0x7f070082;
			cancel = 0x7f070091;
			catch_all = 0x7f070094;
			drawer_close = 0x7f0700a2;
			drawer_open = 0x7f0700a3;
			duration = 0x7f0700c9;
			episode = 0x7f0700cd;
			episode_being_loaded = 0x7f0700ce;
			error_wifi_service_message = 0x7f0700d9;
			error_wifi_service_title = 0x7f0700da;
			exit_text = 0x7f0700db;
			faq_title = 0x7f0700dd;
			fetching_categories = 0x7f0700e4;
			fetching_live_streams = 0x7f0700e6;
			fetching_releases = 0x7f0700e7;
			loading_show_info = 0x7f070103;
			logged_in = 0x7f07010b;
			logout_confirmation_description = 0x7f07011e;
			logout_confirmation_ok = 0x7f07011f;
			logout_confirmation_title = 0x7f070120;
			menu_login = 0x7f070129;
			menu_logout = 0x7f07012a;
			message_internet_required = 0x7f07012d;
			message_loading_error = 0x7f07012e;
			no_live_videos = 0x7f070132;
			no_videos = 0x7f070134;
			scheduleLoading = 0x7f070162;
			scheduleLoadingFailed = 0x7f070163;
			search_shows_header = 0x7f070166;
			search_videos_header = 0x7f070168;
			season = 0x7f070169;
			section_details = 0x7f07016a;
			section_livetv = 0x7f07016b;
			section_main = 0x7f07016c;
			section_schedule = 0x7f07016d;
			section_search = 0x7f07016e;
			section_shows = 0x7f07016f;
			setting_region_unused = 0x7f070171;
			settings_default_regions = 0x7f07017e;
			settings_login_logout = 0x7f070192;
			settings_logout = 0x7f070193;
			settings_logout_from = 0x7f070194;
			settings_network_cellular_alert = 0x7f070196;
			settings_region_dialog_title = 0x7f07019d;
			title_loading_error = 0x7f0701bd;
			video_error_cellular_data_alert_title = 0x7f0701c7;
			video_error_cellular_data_not_allowed = 0x7f0701c8;
			video_error_cellular_data_warning = 0x7f0701c9;
			video_error_platform_general = 0x7f0701cf;
			warning_cancel = 0x7f0701dd;
			warning_continue = 0x7f0701de;
		}
	}
	
	/**
	 * Every value here has the upper half 0x7f0a, but the low halves do not follow declaration
	 * order: DialogSpinner holds 0x0000, CardView 0x0017 sits among entries in the 0x0020s, and
	 * the Mvpd styles take 0x0001 to 0x0006.
	 */
	public static final class StyleRes {
		public static final int AboutDialogStyle = 0x7f0a0018;
		public static final int ActivityPlayer = 0x7f0a001b;
		public static final int AppBaseTheme = 0x7f0a000a;
		public static final int AppGlobalBaseTheme = 0x7f0a001c;
		/**
		 * Blank final assigned 0x7f0a001d, between AppGlobalBaseTheme at 0x001c and AppGlobalTheme
		 * at 0x001e.
		 */
		public static final int AppGlobalSplashTheme;
		public static final int AppGlobalTheme = 0x7f0a001e;
		public static final int AppTheme = 0x7f0a001f;
		public static final int Base_CardView = 0x7f0a0020;
		public static final int BrowseContentTheme = 0x7f0a0021;
		public static final int BufferingSpinner = 0x7f0a0022;
		public static final int Button = 0x7f0a0023;
		public static final int Button_blue = 0x7f0a0024;
		public static final int Button_grey = 0x7f0a0025;
		public static final int Button_white = 0x7f0a0026;
		/**
		 * Out of order at 0x0017, below Base_CardView at 0x0020 even though it is declared after
		 * Button_white at 0x0026.
		 */
		public static final int CardView = 0x7f0a0017;
		public static final int CardView_Dark = 0x7f0a0027;
		public static final int CardView_Light = 0x7f0a0028;
		/**
		 * Lowest style value, 0x0000.
		 */
		public static final int DialogSpinner = 0x7f0a0000;
		public static final int MessengerButton = 0x7f0a002c;
		/**
		 * Low half 0x0033: the MessengerButtonText styles are declared before MessengerButton_Blue
		 * but numbered after it, 0x0033 to 0x0039 against 0x002d to 0x0032.
		 */
		public static final int MessengerButtonText = 0x7f0a0033;
		public static final int MessengerButtonText_Blue = 0x7f0a0034;
		public static final int MessengerButtonText_Blue_Large = 0x7f0a0035;
		public static final int MessengerButtonText_Blue_Small = 0x7f0a0036;
		public static final int MessengerButtonText_White = 0x7f0a0037;
		public static final int MessengerButtonText_White_Large = 0x7f0a0038;
		public static final int MessengerButtonText_White_Small = 0x7f0a0039;
		/**
		 * Low half 0x002d, one above MessengerButton at 0x002c, though declared seven lines later.
		 */
		public static final int MessengerButton_Blue = 0x7f0a002d;
		public static final int MessengerButton_Blue_Large = 0x7f0a002e;
		public static final int MessengerButton_Blue_Small = 0x7f0a002f;
		public static final int MessengerButton_White = 0x7f0a0030;
		public static final int MessengerButton_White_Large = 0x7f0a0031;
		public static final int MessengerButton_White_Small = 0x7f0a0032;
		/**
		 * Opens the Mvpd block 0x0001 to 0x0006, directly above DialogSpinner's 0x0000.
		 */
		public static final int MvpdListItemContainer = 0x7f0a0001;
		public static final int MvpdListItemIcon = 0x7f0a0002;
		public static final int MvpdListItemName = 0x7f0a0003;
		public static final int MvpdPickerBackground = 0x7f0a0004;
		public static final int MvpdSpinnerItem = 0x7f0a0005;
		public static final int MvpdTextAppearanceSpinnerItem = 0x7f0a0006;
		public static final int ParentalControlsDialogStyle = 0x7f0a003a;
		public static final int PinButtonStyle = 0x7f0a003b;
		public static final int PlayerAdInfo = 0x7f0a003c;
		public static final int PlayerControlBar = 0x7f0a003d;
		/**
		 * Low half 0x0041, above the three PlayerControlBar_ styles at 0x003e to 0x0040 that are
		 * declared after it.
		 */
		public static final int PlayerControlBarButton = 0x7f0a0041;
		public static final int PlayerControlBarFragment = 0x7f0a0042;
		public static final int PlayerControlBarSeekBar = 0x7f0a0043;
		/**
		 * Low half 0x003e, directly after PlayerControlBar at 0x003d; the underscore variants
		 * precede PlayerControlBarButton numerically.
		 */
		public static final int PlayerControlBar_ClosedCaptions = 0x7f0a003e;
		public static final int PlayerControlBar_Text = 0x7f0a003f;
		public static final int PlayerControlBar_Text_Grey = 0x7f0a0040;
		public static final int PlayerControlsFragment = 0x7f0a0044;
		public static final int PlayerFrame = 0x7f0a0045;
		public static final int PlayerQos = 0x7f0a0046;
		public static final int PubOverlay = 0x7f0a0047;
		public static final int PubOverlayIcon = 0x7f0a0048;
		public static final int PubOverlayText = 0x7f0a0049;
		/**
		 * Blank final assigned 0x7f0a004a, between PubOverlayText at 0x0049 and
		 * ScheduleItemBackground at 0x004b.
		 */
		public static final int ResizableDialog;
		public static final int ScheduleItemBackground = 0x7f0a004b;
		public static final int ScheduleItemDefaultImage = 0x7f0a004c;
		public static final int ScheduleTimeblockBackground = 0x7f0a004d;
		public static final int SearchTitleStyle = 0x7f0a004e;
		public static final int SeekBarFragment = 0x7f0a004f;
		public static final int SettingsTheme = 0x7f0a0050;
		public static final int ShowDetailsBackground = 0x7f0a0051;
		public static final int ShowDetailsTextColor = 0x7f0a0007;
		public static final int ShowTitles = 0x7f0a0052;
		public static final int TabAppTheme = 0x7f0a000b;
		public static final int Text = 0x7f0a0053;
		/**
		 * Opens the TextAppearance_Compat_Notification block at 0x000d to 0x0014, interrupted by
		 * the two Line2 styles at 0x0057 and 0x0058.
		 */
		public static final int TextAppearance_Compat_Notification = 0x7f0a000d;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f0a000e;
		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0a000f;
		/**
		 * Out of order at 0x0057, after Text_withoutFont at 0x0056, while its siblings hold 0x000d
		 * to 0x0014.
		 */
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0a0057;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0a0058;
		public static final int TextAppearance_Compat_Notification_Media = 0x7f0a0010;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f0a0011;
		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0a0012;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f0a0013;
		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0a0014;
		public static final int Text_bold = 0x7f0a0054;
		public static final int Text_bold_withoutFont = 0x7f0a0055;
		public static final int Text_withoutFont = 0x7f0a0056;
		public static final int Theme_AppInvite_Preview = 0x7f0a0059;
		public static final int Theme_AppInvite_Preview_Base = 0x7f0a000c;
		public static final int Theme_IAPTheme = 0x7f0a005a;
		public static final int TileDescriptionBackground = 0x7f0a005b;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f0a0015;
		public static final int Widget_Compat_NotificationActionText = 0x7f0a0016;
		public static final int activity_error_Layout = 0x7f0a005c;
		public static final int activity_login_findaccountnumber = 0x7f0a005d;
		public static final int activity_login_forgotpassword = 0x7f0a005e;
		public static final int activity_login_layout = 0x7f0a005f;
		public static final int activity_login_registernow = 0x7f0a0060;
		public static final int activity_search_Layout = 0x7f0a0061;
		/**
		 * Low half 0x0008, with activity_splash_LayoutSplash at 0x0009; both sit far below the
		 * other activity_ styles at 0x005c to 0x0061.
		 */
		public static final int activity_splash_ImageViewSplash = 0x7f0a0008;
		public static final int activity_splash_LayoutSplash = 0x7f0a0009;
		public static final int com_facebook_auth_dialog = 0x7f0a0062;
		public static final int com_facebook_button = 0x7f0a0063;
		public static final int com_facebook_button_like = 0x7f0a0064;
		public static final int com_facebook_button_send = 0x7f0a0065;
		public static final int com_facebook_button_share = 0x7f0a0066;
		public static final int com_facebook_loginview_default_style = 0x7f0a0067;
		public static final int com_facebook_loginview_silver_style = 0x7f0a0068;
		public static final int dialog_border = 0x7f0a0069;
		public static final int dialog_button = 0x7f0a006a;
		public static final int dialog_message = 0x7f0a006b;
		public static final int dialog_style = 0x7f0a006c;
		public static final int dialog_title = 0x7f0a006d;
		public static final int dialog_title_border = 0x7f0a006e;
		public static final int error_dialog_layout = 0x7f0a006f;
		public static final int showDetailsSeperatorBackground = 0x7f0a0070;
		/**
		 * Highest style value, 0x0072.
		 */
		public static final int tooltip_bubble_text = 0x7f0a0072;
		
		static {
			// The two assignments StyleRes needs; they run once, when StyleRes is first
			// initialized.
			AppGlobalSplashTheme = 0x7f0a001d;
			ResizableDialog = 0x7f0a004a;
		}
	}
	
	/**
	 * Each group of index constants belongs to the int array of the same prefix declared below,
	 * and each index is the position of one entry in that array. The indices are plain ints with
	 * no link to the arrays, so reordering an array's entries without updating its indices makes
	 * every lookup through them read the wrong entry.
	 */
	public static final class StyleableRes {
		/**
		 * Index 0 into AdsAttrs, which holds 0x7f010002 there; adSizes at 1 reads 0x7f010003 and
		 * adUnitId at 2 reads 0x7f010004.
		 */
		public static final int AdsAttrs_adSize = 0x00000000;
		public static final int AdsAttrs_adSizes = 0x00000001;
		public static final int AdsAttrs_adUnitId = 0x00000002;
	
		/**
		 * Index 1 into CardView, reading 0x01010140, while minWidth at index 0 reads 0x0101013f.
		 * The index follows the array's ascending order of values, not the alphabetical order of
		 * these declarations.
		 */
		public static final int CardView_android_minHeight = 0x00000001;
		/**
		 * Index 0, the first of CardView's thirteen entries, reading 0x0101013f.
		 */
		public static final int CardView_android_minWidth = 0x00000000;
		public static final int CardView_cardBackgroundColor = 0x00000002;
		public static final int CardView_cardCornerRadius = 0x00000003;
		public static final int CardView_cardElevation = 0x00000004;
		public static final int CardView_cardMaxElevation = 0x00000005;
		/**
		 * Index 7, reading 0x7f01000a, while cardUseCompatPadding declared below it has index 6
		 * and reads 0x7f010009.
		 */
		public static final int CardView_cardPreventCornerOverlap = 0x00000007;
		/**
		 * Index 6, one below cardPreventCornerOverlap even though it is declared after it.
		 */
		public static final int CardView_cardUseCompatPadding = 0x00000006;
		public static final int CardView_contentPadding = 0x00000008;
		/**
		 * Index 12, the last valid position in the thirteen-entry CardView array, reading
		 * 0x7f01000f; an index of 13 would be out of bounds.
		 */
		public static final int CardView_contentPaddingBottom = 0x0000000c;
		/**
		 * Index 9, reading 0x7f01000c; Right at 10 and Top at 11 read 0x7f01000d and 0x7f01000e.
		 */
		public static final int CardView_contentPaddingLeft = 0x00000009;
		public static final int CardView_contentPaddingRight = 0x0000000a;
		public static final int CardView_contentPaddingTop = 0x0000000b;
	
		/**
		 * Index 5 into CustomSlidingDrawer, reading 0x7f010014.
		 */
		public static final int CustomSlidingDrawer_allowSingleTap = 0x00000005;
		public static final int CustomSlidingDrawer_animateOnClick = 0x00000006;
		public static final int CustomSlidingDrawer_bottomOffset = 0x00000003;
		/**
		 * Index 2, reading 0x7f010011.
		 */
		public static final int CustomSlidingDrawer_content = 0x00000002;
		public static final int CustomSlidingDrawer_handle = 0x00000001;
		/**
		 * Index 0, reading 0x7f010001, the one entry of CustomSlidingDrawer outside the 0x7f010010
		 * to 0x7f010015 run that fills indices 1 to 6.
		 */
		public static final int CustomSlidingDrawer_orientation = 0x00000000;
		public static final int CustomSlidingDrawer_topOffset = 0x00000004;
	
		/**
		 * Index 1 into FontFamilyFont, reading 0x7f01001d; fontStyle at 0 reads 0x7f01001c and
		 * fontWeight at 2 reads 0x7f01001e.
		 */
		public static final int FontFamilyFont_font = 0x00000001;
		public static final int FontFamilyFont_fontStyle = 0x00000000;
		public static final int FontFamilyFont_fontWeight = 0x00000002;
	
		/**
		 * Index 0 into FontFamily, reading 0x7f010016; the six FontFamily indices 0 to 5 map to
		 * 0x7f010016 through 0x7f01001b in order.
		 */
		public static final int FontFamily_fontProviderAuthority = 0x00000000;
		/**
		 * Index 3, reading 0x7f010019, while Package and Query at 1 and 2 read 0x7f010017 and
		 * 0x7f010018.
		 */
		public static final int FontFamily_fontProviderCerts = 0x00000003;
		public static final int FontFamily_fontProviderFetchStrategy = 0x00000004;
		/**
		 * Index 5, the last FontFamily position, reading 0x7f01001b.
		 */
		public static final int FontFamily_fontProviderFetchTimeout = 0x00000005;
		public static final int FontFamily_fontProviderPackage = 0x00000001;
		public static final int FontFamily_fontProviderQuery = 0x00000002;
	
		/**
		 * Blank final that the static block sets to 0, the only position in the one-entry
		 * FontHelper array, which holds 0x7f01001f.
		 */
		public static final int FontHelper_fontFamily;
	
		/**
		 * Index 7 into HorizontalListView, reading 0x7f010027.
		 */
		public static final int HorizontalListView_behave_center_lock_mode = 0x00000007;
		/**
		 * Index 4, reading 0x7f010024; the layout_item indices 0 to 3 come before it in the array.
		 */
		public static final int HorizontalListView_behave_circularbuffer = 0x00000004;
		public static final int HorizontalListView_behave_snapbetweenitems = 0x00000005;
		public static final int HorizontalListView_behave_snaptotoucheditem = 0x00000006;
		public static final int HorizontalListView_effect_3d = 0x00000009;
		public static final int HorizontalListView_effect_focal = 0x00000008;
		/**
		 * Index 10, reading 0x7f01002a; magnify_offset at 11 reads 0x7f01002b, the last of twelve
		 * entries.
		 */
		public static final int HorizontalListView_effect_magnify_factor = 0x0000000a;
		public static final int HorizontalListView_effect_magnify_offset = 0x0000000b;
		public static final int HorizontalListView_layout_item_align_top = 0x00000003;
		public static final int HorizontalListView_layout_item_scalefactor = 0x00000002;
		/**
		 * Index 0, reading 0x7f010020, the first of HorizontalListView's twelve entries.
		 */
		public static final int HorizontalListView_layout_item_xdistance = 0x00000000;
		public static final int HorizontalListView_layout_item_ydistance = 0x00000001;
	
		/**
		 * Index 0 into ImageViewEx, reading 0x7f01002c; huge_image_src at 1 reads 0x7f01002d.
		 */
		public static final int ImageViewEx_adjustSize_max = 0x00000000;
		public static final int ImageViewEx_huge_image_src = 0x00000001;
	
		/**
		 * Index 2 into LoadingImageView, reading 0x7f010030.
		 */
		public static final int LoadingImageView_circleCrop = 0x00000002;
		public static final int LoadingImageView_imageAspectRatio = 0x00000001;
		/**
		 * Index 0, reading 0x7f01002e, while imageAspectRatio at 1 reads 0x7f01002f.
		 */
		public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
	
		/**
		 * Index 2 into SMWebViewPreference, reading 0x7f010033; url at 1 reads 0x7f010032 and
		 * webtitle at 0 reads 0x7f010031.
		 */
		public static final int SMWebViewPreference_key = 0x00000002;
		public static final int SMWebViewPreference_url = 0x00000001;
		public static final int SMWebViewPreference_webtitle = 0x00000000;
	
		/**
		 * Written in decimal where its neighbours use hex, with the same effect: indices 0, 1 and
		 * 2 read 0x7f010034, 0x7f010035 and 0x7f010036 from SignInButton.
		 */
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	
		/**
		 * Index 1 into SlideLayout, reading 0x7f010038; slide_panel at 0 reads 0x7f010037 and
		 * progress_panel at 2 reads 0x7f010039.
		 */
		public static final int SlideLayout_content_panel = 0x00000001;
		public static final int SlideLayout_progress_panel = 0x00000002;
		public static final int SlideLayout_slide_panel = 0x00000000;
	
		/**
		 * Index 1 into TextViewEx, reading 0x7f01003b; typeface_asset at 0 reads 0x7f01003a.
		 */
		public static final int TextViewEx_galaxy_s3_font_size_name = 0x00000001;
		public static final int TextViewEx_typeface_asset = 0x00000000;
	
		/**
		 * Index 0 into ThumbnailView, reading 0x01010119, the one entry of that array without the
		 * 0x7f01 prefix.
		 */
		public static final int ThumbnailView_android_src = 0x00000000;
		/**
		 * Blank final set to 2 in the static block, reading 0x7f01003d.
		 */
		public static final int ThumbnailView_defaultImage;
		/**
		 * Blank final set to 1, reading 0x7f01003c, although it is declared after defaultImage.
		 */
		public static final int ThumbnailView_overlay;
		/**
		 * Blank final set to 3, the last of ThumbnailView's four positions, reading 0x7f01003e.
		 */
		public static final int ThumbnailView_refSizeImage;
	
		/**
		 * Index 0 into TriangleLayout, reading 0x7f010000, the lowest 0x7f0100 value in any of
		 * these arrays.
		 */
		public static final int TriangleLayout_direction = 0x00000000;
		/**
		 * Index 5, the last TriangleLayout position, reading 0x7f010043.
		 */
		public static final int TriangleLayout_layoutcolor = 0x00000005;
		/**
		 * Index 4, reading 0x7f010042.
		 */
		public static final int TriangleLayout_layoutheight = 0x00000004;
		/**
		 * Index 1, reading 0x7f01003f; offset_y at 2 reads 0x7f010040.
		 */
		public static final int TriangleLayout_offset_x = 0x00000001;
		public static final int TriangleLayout_offset_y = 0x00000002;
		/**
		 * Index 3, reading 0x7f010041, although it is declared last.
		 */
		public static final int TriangleLayout_width = 0x00000003;
	
		/**
		 * Index 4 into com_facebook_like_view, reading 0x7f010048; the six like-view indices 0 to
		 * 5 cover 0x7f010044 to 0x7f010049.
		 */
		public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 0x00000004;
		/**
		 * Index 0, reading 0x7f010044.
		 */
		public static final int com_facebook_like_view_com_facebook_foreground_color = 0x00000000;
		public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 0x00000005;
		public static final int com_facebook_like_view_com_facebook_object_id = 0x00000001;
		public static final int com_facebook_like_view_com_facebook_object_type = 0x00000002;
		public static final int com_facebook_like_view_com_facebook_style = 0x00000003;
		/**
		 * Index 0 into com_facebook_login_view, reading 0x7f01004a; its four indices 0 to 3 cover
		 * 0x7f01004a to 0x7f01004d.
		 */
		public static final int com_facebook_login_view_com_facebook_confirm_logout = 0x00000000;
		public static final int com_facebook_login_view_com_facebook_login_text = 0x00000001;
		public static final int com_facebook_login_view_com_facebook_logout_text = 0x00000002;
		public static final int com_facebook_login_view_com_facebook_tooltip_mode = 0x00000003;
		/**
		 * Index 1 into com_facebook_profile_picture_view, reading 0x7f01004f; preset_size at 0
		 * reads 0x7f01004e.
		 */
		public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 0x00000001;
		public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0x00000000;
	
		/**
		 * Eighteen blank final arrays, each created once in the static block below. final fixes
		 * only the reference, so every reader that gets one of these fields sees the same array
		 * object.
		 */
		public static final int[] AdsAttrs;
		public static final int[] CardView;
		public static final int[] CustomSlidingDrawer;
		public static final int[] FontFamily;
		public static final int[] FontFamilyFont;
		public static final int[] FontHelper;
		public static final int[] HorizontalListView;
		public static final int[] ImageViewEx;
		public static final int[] LoadingImageView;
		public static final int[] SMWebViewPreference;
		public static final int[] SignInButton;
		public static final int[] SlideLayout;
		public static final int[] TextViewEx;
		public static final int[] ThumbnailView;
		public static final int[] TriangleLayout;
		public static final int[] com_facebook_like_view;
		public static final int[] com_facebook_login_view;
		public static final int[] com_facebook_profile_picture_view;
	
		static {
			// The only blank final index outside ThumbnailView; position 0 of FontHelper.
			FontHelper_fontFamily = 0;
			// The three ThumbnailView indices set here, 1, 2 and 3, together with android_src at
			// 0, cover all four entries of that array exactly once.
			ThumbnailView_defaultImage = 2;
			ThumbnailView_overlay = 1;
			ThumbnailView_refSizeImage = 3;
			// Entries ascend within this array and in every array below. Across all eighteen
			// arrays, each value from 0x7f010000 to 0x7f01004f appears exactly once, so no two
			// arrays share an entry with that prefix.
			AdsAttrs = new int[] {
				0x7f010002, 0x7f010003, 0x7f010004
			};
			// Thirteen entries, so CardView indices must stay within 0 to 12; the two 0x0101
			// values come first because they are the smallest.
			CardView = new int[] {
				0x0101013f, 0x01010140, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
				0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
			};
			// Seven entries; 0x7f010001 comes first as the smallest, and the run 0x7f010010 to
			// 0x7f010015 fills positions 1 to 6.
			CustomSlidingDrawer = new int[] {
					0x7f010001, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
			};
			// Six entries, 0x7f010016 to 0x7f01001b, for the FontFamily indices 0 to 5.
			FontFamily = new int[] {
					0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
			};
			// Three entries, 0x7f01001c to 0x7f01001e, for indices 0 to 2.
			FontFamilyFont = new int[] {
					0x7f01001c, 0x7f01001d, 0x7f01001e
			};
			// A single entry; FontHelper_fontFamily, set to 0 above, is its only valid index.
			FontHelper = new int[] {
					0x7f01001f
			};
			// Twelve entries, 0x7f010020 to 0x7f01002b, matching indices 0 to 11.
			HorizontalListView = new int[] {
					0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
					0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b
			};
			// Two entries for ImageViewEx indices 0 and 1.
			ImageViewEx = new int[] {
					0x7f01002c, 0x7f01002d
			};
			// Three entries for LoadingImageView indices 0 to 2.
			LoadingImageView = new int[] {
					0x7f01002e, 0x7f01002f, 0x7f010030
			};
			// Three entries for SMWebViewPreference indices 0 to 2.
			SMWebViewPreference = new int[] {
					0x7f010031, 0x7f010032, 0x7f010033
			};
			// Three entries for the decimal indices 0 to 2 of SignInButton.
			SignInButton = new int[] {
					0x7f010034, 0x7f010035, 0x7f010036
			};
			// Three entries for SlideLayout indices 0 to 2.
			SlideLayout = new int[] {
					0x7f010037, 0x7f010038, 0x7f010039
			};
			// Two entries for TextViewEx indices 0 and 1.
			TextViewEx = new int[] {
					0x7f01003a, 0x7f01003b
			};
			// Four entries; 0x01010119 comes first as the smallest, and the three 0x7f01003c to
			// 0x7f01003e values match the indices set to 1, 2 and 3 above.
			ThumbnailView = new int[] {
				0x01010119, 0x7f01003c, 0x7f01003d, 0x7f01003e
			};
			// Six entries; 0x7f010000 leads as the smallest, followed by 0x7f01003f to 0x7f010043
			// at positions 1 to 5.
			TriangleLayout = new int[] {
					0x7f010000, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042,
					0x7f010043
			};
			// Six entries, 0x7f010044 to 0x7f010049, for like-view indices 0 to 5.
			com_facebook_like_view = new int[] {
				0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049
			};
			// Four entries, 0x7f01004a to 0x7f01004d, for login-view indices 0 to 3.
			com_facebook_login_view = new int[] {
				0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d
			};
			// Two entries, 0x7f01004e and 0x7f01004f, the highest values in StyleableRes, for
			// profile-picture indices 0 and 1.
			com_facebook_profile_picture_view = new int[] {
				0x7f01004e, 0x7f01004f
			};
		}
	}
	
}
