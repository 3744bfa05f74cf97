/*
 * Integer identifiers for string and boolean resources, in two nested holders: ResourceIds for
 * strings and BoolIds for booleans. AppContext passes geo_block_title, geo_block_description and
 * ad_device_type to getString, and sw600 and sw720 to getBoolean. Most fields are initialised
 * where they are declared and so are compile-time constants, which the compiler copies into the
 * code that reads them. The blank finals set in the static block are not compile-time constants:
 * they are read from the class when it is initialised and cannot be used as switch case labels.
 */
package com.lorvozo.core2;

public final class AppResources {
    /**
     * String resource ids; each value is passed to getString or similar resource lookups.
     */
    public static final class ResourceIds {

        public static final int LocationFailed = 2131165238;

        public static final int LocationInProgress = 2131165239;

        public static final int LocationPermissionNeeded = 2131165240;

        /**
         * Blank final; its value comes from the static block below.
         */
        public static final int OK;

        public static final int s1 = 2131165219;

        public static final int s2 = 2131165220;

        public static final int s3 = 2131165221;

        public static final int s4 = 2131165222;

        public static final int s5 = 2131165223;

        public static final int s6 = 2131165224;

        /**
         * Also a blank final, assigned in the static block.
         */
        public static final int UPDATE_JSON_URL;

        /**
         * Ids whose names carry the prefixes of bundled libraries, kept next to the app's own
         * string ids.
         */
        public static final int com_facebook_device_auth_instructions = 2131165184;

        public static final int com_facebook_image_download_unknown_error = 2131165185;

        public static final int com_facebook_internet_permission_error_message = 2131165186;

        public static final int com_facebook_internet_permission_error_title = 2131165187;

        public static final int com_facebook_like_button_liked = 2131165188;

        public static final int com_facebook_like_button_not_liked = 2131165189;

        public static final int com_facebook_loading = 2131165190;

        public static final int com_facebook_loginview_cancel_action = 2131165191;

        public static final int com_facebook_loginview_log_in_button = 2131165192;

        public static final int com_facebook_loginview_log_in_button_long = 2131165193;

        public static final int com_facebook_loginview_log_out_action = 2131165194;

        public static final int com_facebook_loginview_log_out_button = 2131165195;

        public static final int com_facebook_loginview_logged_in_as = 2131165196;

        public static final int com_facebook_loginview_logged_in_using_facebook = 2131165197;

        public static final int com_facebook_send_button_text = 2131165198;

        public static final int com_facebook_share_button_text = 2131165199;

        public static final int com_facebook_tooltip_default = 2131165200;

        public static final int common_google_play_services_enable_button = 2131165201;

        public static final int common_google_play_services_enable_text = 2131165202;

        public static final int common_google_play_services_enable_title = 2131165203;

        public static final int common_google_play_services_install_button = 2131165204;

        public static final int common_google_play_services_install_text = 2131165205;

        public static final int common_google_play_services_install_title = 2131165206;

        public static final int common_google_play_services_notification_ticker = 2131165207;

        public static final int common_google_play_services_unknown_issue = 2131165208;

        public static final int common_google_play_services_unsupported_text = 2131165209;

        public static final int common_google_play_services_update_button = 2131165210;

        public static final int common_google_play_services_update_text = 2131165211;

        public static final int common_google_play_services_update_title = 2131165212;

        public static final int common_google_play_services_updating_text = 2131165213;

        public static final int common_google_play_services_wear_update_text = 2131165214;

        public static final int common_open_on_phone = 2131165215;

        public static final int common_signin_button_text = 2131165216;

        public static final int common_signin_button_text_long = 2131165217;

        public static final int conviva_brand = 2131165338;

        public static final int error_location_service_button_Cancel = 2131165392;

        public static final int error_location_service_button_Settings = 2131165393;

        public static final int error_location_service_message = 2131165394;

        public static final int error_location_service_title = 2131165396;

        public static final int error_password = 2131165397;

        /**
         * This and the other fields with no initialiser here are set in the static block.
         */
        public static final int error_server_response;

        public static final int feedback_url_brand;

        public static final int generic_authorize_error = 2131165418;

        public static final int generic_network_error = 2131165419;

        public static final int generic_token_error;

        /**
         * Read together with geo_block_title by showGeoBlockedDialog to build the alert.
         */
        public static final int geo_block_description;

        public static final int geo_block_title;

        public static final int google_ps_error_base_error = 2131165427;

        public static final int google_ps_error_not_installed = 2131165428;

        public static final int live_station_fetch_failed = 2131165439;

        public static final int location_denied_warning = 2131165445;

        public static final int location_permission_message;

        public static final int location_permission_title;

        public static final int location_services_disabled_description = 2131165448;

        public static final int location_services_disabled_title = 2131165449;

        public static final int location_services_title = 2131165450;

        public static final int logout_inactivity;

        public static final int messenger_send_button_text = 2131165218;

        /**
         * One id per rating hint name, looked up like any other string id.
         */
        public static final int rating_hint_14 = 2131165524;

        public static final int rating_hint_14a = 2131165525;

        public static final int rating_hint_18 = 2131165526;

        public static final int rating_hint_18a = 2131165527;

        public static final int rating_hint_c = 2131165528;

        public static final int rating_hint_c8 = 2131165529;

        public static final int rating_hint_g = 2131165530;

        public static final int rating_hint_pg = 2131165531;

        public static final int rating_hint_r = 2131165532;

        /**
         * Legal text ids used by settings screens through the usual string lookup.
         */
        public static final int settings_legal_ad_choices = 2131165576;

        public static final int settings_legal_ad_terms = 2131165577;

        public static final int settings_legal_copyrights = 2131165578;

        public static final int settings_legal_privacy = 2131165579;

        public static final int settings_legal_reserved = 2131165580;

        public static final int settings_legal_terms = 2131165581;

        public static final int status_bar_notification_info_overflow = 2131165225;

        public static final int storage_permission_message = 2131165618;

        public static final int storage_permission_title = 2131165619;

        static  {
        	CONFIG_JSON_URL = 2131165233;

            CONFIG_TRUSTED_APP_PRIVILEGE = 2131165235;

        	UPDATE_JSON_URL = 2131165256;
        	
        	OK = 2131165247;

            adms_login_shaw_customer = 2131165284;

            geo_block_title = 2131165423;
            geo_block_description = 2131165422;
            error_server_response = 2131165400;
            logout_inactivity = 2131165474;
            generic_token_error = 2131165420;
            location_permission_title = 2131165447;
            location_permission_message = 2131165446;
            feedback_url_brand = 2131165410;
            // Read by AppContext.getDeviceType through getString.
            ad_device_type = 2131165226;
        }
        	
        /**
         * Declared after the static block, which gives it its value.
         */
        public static final int CONFIG_JSON_URL;
        public static final int CONFIG_TRUSTED_APP_ID = 2131165234;
        public static final int CONFIG_TRUSTED_APP_PRIVILEGE;
        /**
         * A run of adms_ prefixed ids, all initialised in place except the one assigned in the
         * static block.
         */
        public static final int adms_app_id = 2131165267;
        public static final int adms_app_tour_step = 2131165268;
        public static final int adms_browse_content_page = 2131165269;
        public static final int adms_cellular_warning_disabled = 2131165270;
        public static final int adms_cellular_warning_enabled = 2131165271;
        public static final int adms_currency = 2131165272;
        public static final int adms_entitled = 2131165273;
        public static final int adms_event_log1 = 2131165274;
        public static final int adms_event_log2 = 2131165275;
        public static final int adms_history_event = 2131165276;
        public static final int adms_login_authenticated = 2131165277;
        public static final int adms_login_mode_customer_centre_id = 2131165278;
        public static final int adms_login_mode_shaw_direct = 2131165279;
        public static final int adms_login_mode_shaw_email = 2131165280;
        public static final int adms_login_non_shaw_customer = 2131165281;
        public static final int adms_login_not_authenticated = 2131165282;
        public static final int adms_login_page = 2131165283;
        /**
         * Left blank here, unlike its neighbours, and assigned in the static block.
         */
        public static final int adms_login_shaw_customer;
        public static final int adms_menu_collapsed = 2131165285;
        public static final int adms_menu_expanded = 2131165286;
        public static final int adms_not_entitled = 2131165287;
        public static final int adms_rsid = 2131165288;
        public static final int adms_run_type_new = 2131165289;
        public static final int adms_run_type_repeat = 2131165290;
        public static final int adms_section = 2131165291;
        public static final int adms_section_dev = 2131165292;
        public static final int adms_section_live = 2131165293;
        public static final int adms_section_qa = 2131165294;
        public static final int adms_section_uat = 2131165295;
        public static final int adms_server = 2131165296;
        public static final int adms_settings_about_event = 2131165297;
        public static final int adms_settings_app_tour_event = 2131165298;
        public static final int adms_settings_event = 2131165299;
        public static final int adms_settings_faq_event = 2131165300;
        public static final int adms_settings_feedback_event = 2131165301;
        public static final int adms_settings_license_agreement_event = 2131165302;
        public static final int adms_settings_main_event = 2131165303;
        public static final int adms_start_page = 2131165304;
        public static final int adms_video_page_format = 2131165305;
        public static final int adms_video_player_name = 2131165306;
        public static final int adms_video_tracker_format = 2131165307;
        public static final int adms_video_type = 2131165308;
        public static final int adms_weekday = 2131165309;
        public static final int adms_weekend = 2131165310;
        public static final int adms_wifi_only_disabled = 2131165311;
        public static final int adms_wifi_only_enabled = 2131165312;
        /**
         * Blank final set in the static block and read by getDeviceType.
         */
        public static final int ad_device_type;
        public static final int app_name = 2131165317;
    }

    /**
     * Boolean resource ids; AppContext.onCreate reads sw600 and sw720 to decide isTablet.
     */
    public static final class BoolIds {
        public static final int DisplayTimeHours = 2131230724;
        public static final int ForceVideoInLandscape = 2131230725;
        public static final int ToggleVideoOnTouch = 2131230726;
        public static final int abc_action_bar_embed_tabs = 2131230720;
        public static final int activity_splash_display_text = 2131230727;
        public static final int activity_splash_fetchSeriesInsteadOfMovies = 2131230728;
        public static final int activity_splash_usespinner = 2131230721;
        public static final int sw600 = 2131230722;
        public static final int sw720 = 2131230723;
    }
}
