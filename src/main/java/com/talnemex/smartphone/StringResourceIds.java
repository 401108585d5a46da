/*
 * Gives each piece of text the program uses a fixed int ID under a readable name, so callers name
 * an entry by constant instead of by raw number. Every member is a public static final int set
 * from a literal, which makes it a compile-time constant: javac copies the number into each class
 * that reads it, so a class built against an older copy keeps the older number until it is
 * recompiled. There are no methods and no mutable state, so no call order applies and concurrent
 * reads need no locking. Numbers rise down the list in step with the names' sorted order, with
 * holes between some neighbours, so one ID cannot be reached from another by adding an offset.
 */
package com.talnemex.smartphone;

/**
 * Being final, the class cannot be subclassed to add or hide entries, and because each initializer
 * is a constant expression any member may serve as a case label in a switch over an int;
 * 2131820544, given to the first name, is the lowest number in the list.
 */
public final class StringResourceIds { public static final int abc_action_bar_home_description = 2131820544;

  /**
   * The abc_ names form an unbroken run, 2131820544 through 2131820570 for 27 constants, but that
   * run comes only from how the names sort, so code should name each constant rather than count
   * forward from the first one.
   */
  public static final int abc_action_bar_up_description = 2131820545;

  public static final int abc_action_menu_overflow_description = 2131820546;

  public static final int abc_action_mode_done = 2131820547;

  public static final int abc_activity_chooser_view_see_all = 2131820548;

  public static final int abc_activitychooserview_choose_application = 2131820549;

  /**
   * abc_capital_on is abc_capital_off + 1 (2131820551 = 2131820550 + 1) only because off sorts
   * just before on; a toggle that flips between the two by adding or subtracting 1 would rest on
   * that sort order, so it should name both constants.
   */
  public static final int abc_capital_off = 2131820550;

  public static final int abc_capital_on = 2131820551;

  /**
   * The shortcut labels run alt, ctrl, delete, enter, function, meta, shift, space, sym at
   * 2131820552 through 2131820560, an order set by spelling and not by any key layout, so code
   * mapping a key to its label needs an explicit table and cannot index from this entry.
   */
  public static final int abc_menu_alt_shortcut_label = 2131820552;

  public static final int abc_menu_ctrl_shortcut_label = 2131820553;

  public static final int abc_menu_delete_shortcut_label = 2131820554;

  public static final int abc_menu_enter_shortcut_label = 2131820555;

  public static final int abc_menu_function_shortcut_label = 2131820556;

  public static final int abc_menu_meta_shortcut_label = 2131820557;

  public static final int abc_menu_shift_shortcut_label = 2131820558;

  public static final int abc_menu_space_shortcut_label = 2131820559;

  public static final int abc_menu_sym_shortcut_label = 2131820560;

  public static final int abc_prepend_shortcut_label = 2131820561;

  /**
   * abc_search_hint (2131820562) and search_hint_market (2131821685) are different numbers, so
   * they address separate entries; changing the text behind one leaves the other as it was.
   */
  public static final int abc_search_hint = 2131820562;

  public static final int abc_searchview_description_clear = 2131820563;

  public static final int abc_searchview_description_query = 2131820564;

  public static final int abc_searchview_description_search = 2131820565;

  public static final int abc_searchview_description_submit = 2131820566;

  public static final int abc_searchview_description_voice = 2131820567;

  public static final int abc_shareactionprovider_share_with = 2131820568;

  public static final int abc_shareactionprovider_share_with_application = 2131820569;

  public static final int abc_toolbar_collapse_description = 2131820570;

  public static final int about = 2131820571;

  public static final int accept = 2131820572;

  public static final int access_period = 2131820573;

  public static final int account = 2131820574;

  public static final int account_change_confirmation = 2131820575;

  public static final int account_without_saving_message = 2131820576;

  /**
   * The numbering jumps from 2131820576 to 2131820579, so no constant in this class holds
   * 2131820577 or 2131820578; an int in that hole, passed where a text ID is expected, matches
   * none of these names.
   */
  public static final int activate = 2131820579;

  public static final int actors = 2131820580;

  public static final int actors_label = 2131820581;

  public static final int ad_advertisement_label = 2131820582;

  public static final int ad_counter = 2131820583;

  public static final int ad_disable_ads = 2131820584;

  public static final int ad_link = 2131820585;

  public static final int ad_platform = 2131820586;

  /**
   * ad_skip, ad_skip_label and ad_skip_with_timer (2131820587, 2131820588, 2131820589), plus
   * skip_adv far below at 2131821765, are four independent entries; nothing here ties their texts
   * together, so a wording change has to be made in each entry that should change.
   */
  public static final int ad_skip = 2131820587;

  public static final int ad_skip_label = 2131820588;

  /**
   * Whatever placeholders the text behind this ID holds, the int carries no sign of them, so the
   * compiler cannot check that a caller passes the matching number or kind of format arguments; a
   * mismatch can only surface when the text is formatted at run time.
   */
  public static final int ad_skip_with_timer = 2131820589;

  public static final int ad_space = 2131820590;

  public static final int ad_timer = 2131820591;

  public static final int add_profile = 2131820592;

  public static final int added_shortcut = 2131820593;

  /**
   * 2131820594 sits between added_shortcut (2131820593) and this constant and is held by no name
   * in this class.
   */
  public static final int ads_disable_product_id = 2131820595;

  public static final int adult_limitation_video_message = 2131820596;

  public static final int adult_limitation_video_question = 2131820597;

  public static final int adult_restriction = 2131820598;

  public static final int advertisement = 2131820599;

  public static final int age_restricted_content = 2131820600;

  public static final int age_restrictions = 2131820601;

  public static final int agree_to_notifications = 2131820602;

  public static final int all = 2131820603;

  public static final int all_day = 2131820604;

  public static final int androidx_startup = 2131820605;

  public static final int any_date = 2131820606;

  /**
   * Like the other _template and _format names here (feedback_url_template,
   * one_link_sentence_template, the share_template_ group), this field is only a number; the
   * pieces substituted into the text are supplied by the caller, and nothing in this class records
   * what they are or in what order.
   */
  public static final int apk_download_url_template = 2131820607;

  public static final int app_core_version = 2131820608;

  /**
   * app_name and app_name_short are 2131820609 and 2131820610, two separate entries; the short
   * form is not produced from the long one by anything here, so both must be kept in agreement by
   * hand.
   */
  public static final int app_name = 2131820609;

  public static final int app_name_short = 2131820610;

  public static final int app_will_be_restarted = 2131820611;

  public static final int appbar_scrolling_view_behavior = 2131820612;

  public static final int application_id = 2131820613;

  public static final int application_id_analytics_suffix = 2131820614;

  public static final int apply = 2131820615;

  public static final int asb_switch_off = 2131820616;

  public static final int asb_switch_on = 2131820617;

  public static final int ask_for_support = 2131820618;

  /**
   * The three sun options sort as at_sunrise (2131820619), at_sunrise_and_sunset (2131820620),
   * at_sunset (2131820621), so the combined choice lands in the middle purely by spelling; code
   * that maps a three-way setting onto them must list each pairing, not compute an offset.
   */
  public static final int at_sunrise = 2131820619;

  public static final int at_sunrise_and_sunset = 2131820620;

  public static final int at_sunset = 2131820621;

  public static final int audio = 2131820622;

  public static final int audio_processing = 2131820623;

  public static final int audio_track = 2131820624;

  public static final int audioshow = 2131820625;

  /**
   * audioshow_duration_format (2131820626) and audioshow_minutes_only_duration_format (2131820627)
   * are alternatives; this class has no logic, so whoever formats a duration decides which of the
   * two applies.
   */
  public static final int audioshow_duration_format = 2131820626;

  public static final int audioshow_minutes_only_duration_format = 2131820627;

  public static final int author_label = 2131820628;

  public static final int authorize_social = 2131820629;

  public static final int authorize_to_watch = 2131820630;

  public static final int auto = 2131820631;

  public static final int available_content = 2131820632;

  public static final int available_records = 2131820633;

  public static final int available_subscriptions = 2131820634;

  public static final int available_system_update = 2131820635;

  public static final int available_trigger_elements = 2131820636;

  public static final int available_update_for = 2131820637;

  public static final int back = 2131820638;

  public static final int background_playing = 2131820639;

  public static final int background_playing_summary = 2131820640;

  public static final int bandwidth = 2131820641;

  public static final int banner_title_font = 2131820642;

  /**
   * begin follows banner_title_font (2131820642) at 2131820644, leaving 2131820643 without a name
   * in this class.
   */
  public static final int begin = 2131820644;

  public static final int best_moments = 2131820645;

  public static final int birth_year = 2131820646;

  public static final int bitrate_format = 2131820647;

  public static final int bottom_sheet_behavior = 2131820648;

  public static final int brightness = 2131820649;

  /**
   * build_only is 2131820650 while only_build is 2131821456; the swapped word order gives two
   * unrelated entries, so editing the text behind one never changes the other, and the same holds
   * for version_only against only_version.
   */
  public static final int build_only = 2131820650;

  public static final int built_at = 2131820651;

  public static final int buy = 2131820652;

  public static final int by_seasons = 2131820653;

  public static final int by_subscription = 2131820654;

  public static final int calendar_excuses = 2131820655;

  public static final int call = 2131820656;

  /**
   * The four call_confirm_ names (completed 2131820657, description 2131820658, in_progress
   * 2131820659, server_error 2131820660) are numbered by spelling, so their numeric order says
   * nothing about any sequence of states; a caller turning a state into a message needs its own
   * mapping.
   */
  public static final int call_confirm_completed = 2131820657;

  public static final int call_confirm_description = 2131820658;

  public static final int call_confirm_in_progress = 2131820659;

  public static final int call_confirm_server_error = 2131820660;

  public static final int call_number_to_confirm = 2131820661;

  public static final int can_not_send_confirmation_code = 2131820662;

  public static final int cancel = 2131820663;

  public static final int cancel_registration_message = 2131820664;

  public static final int cannot_raise_volume_above_safe = 2131820665;

  public static final int cant_change_pin_error = 2131820666;

  public static final int carbon_dioxide = 2131820667;

  /**
   * carbon_dioxide ends at 2131820667 and cast starts at 2131820669, so 2131820668 carries no name
   * here.
   */
  public static final int cast = 2131820669;

  public static final int cast_ad_label = 2131820670;

  public static final int cast_button = 2131820671;

  public static final int cast_casting_to_device = 2131820672;

  public static final int cast_closed_captions = 2131820673;

  public static final int cast_closed_captions_unavailable = 2131820674;

  public static final int cast_connecting_to_device = 2131820675;

  public static final int cast_disconnect = 2131820676;

  public static final int cast_expanded_controller_ad_image_description = 2131820677;

  public static final int cast_expanded_controller_ad_in_progress = 2131820678;

  public static final int cast_expanded_controller_background_image = 2131820679;

  public static final int cast_expanded_controller_live_head_description = 2131820680;

  public static final int cast_expanded_controller_live_stream_indicator = 2131820681;

  public static final int cast_expanded_controller_loading = 2131820682;

  public static final int cast_expanded_controller_skip_ad_label = 2131820683;

  public static final int cast_expanded_controller_skip_ad_text = 2131820684;

  public static final int cast_forward = 2131820685;

  /**
   * The 10 and 30 belong to the names only: cast_forward_10 is 2131820686 and cast_forward_30 is
   * 2131820687, and nothing in this class links either number to a seek step, so code that seeks
   * must keep its own step and choose the matching constant; cast_rewind_10 and cast_rewind_30
   * work the same way.
   */
  public static final int cast_forward_10 = 2131820686;

  public static final int cast_forward_30 = 2131820687;

  public static final int cast_intro_overlay_button_text = 2131820688;

  public static final int cast_invalid_stream_duration_text = 2131820689;

  public static final int cast_invalid_stream_position_text = 2131820690;

  public static final int cast_live_label = 2131820691;

  public static final int cast_mute = 2131820692;

  public static final int cast_notification_connected_message = 2131820693;

  public static final int cast_notification_connecting_message = 2131820694;

  public static final int cast_notification_default_channel_name = 2131820695;

  public static final int cast_notification_disconnect = 2131820696;

  public static final int cast_pause = 2131820697;

  public static final int cast_play = 2131820698;

  public static final int cast_rewind = 2131820699;

  public static final int cast_rewind_10 = 2131820700;

  public static final int cast_rewind_30 = 2131820701;

  public static final int cast_seek_bar = 2131820702;

  public static final int cast_skip_next = 2131820703;

  public static final int cast_skip_prev = 2131820704;

  public static final int cast_stop = 2131820705;

  public static final int cast_stop_live_stream = 2131820706;

  public static final int cast_tracks_chooser_dialog_audio = 2131820707;

  public static final int cast_tracks_chooser_dialog_cancel = 2131820708;

  public static final int cast_tracks_chooser_dialog_closed_captions = 2131820709;

  public static final int cast_tracks_chooser_dialog_default_track_name = 2131820710;

  /**
   * After cast_tracks_chooser_dialog_default_track_name at 2131820710 the next value is
   * 2131820713, so 2131820711 and 2131820712 have no constant here.
   */
  public static final int cast_tracks_chooser_dialog_none = 2131820713;

  public static final int cast_tracks_chooser_dialog_ok = 2131820714;

  public static final int cast_tracks_chooser_dialog_subtitles = 2131820715;

  public static final int cast_unmute = 2131820716;

  /**
   * casting_to_device (2131820717) and cast_casting_to_device (2131820672) are distinct entries
   * despite the shared words; a caller gets whichever text it names, and the two are not kept in
   * step by this class.
   */
  public static final int casting_to_device = 2131820717;

  public static final int catchup_aired_on = 2131820718;

  public static final int catchup_available_until = 2131820719;

  /**
   * ch2o jumps to 2131820771 from catchup_available_until at 2131820719, a difference of 52, so
   * the 51 numbers 2131820720 through 2131820770 are not named anywhere in this class.
   */
  public static final int ch2o = 2131820771;

  public static final int change = 2131820772;

  public static final int change_avatar = 2131820773;

  public static final int change_confirmation = 2131820774;

  public static final int change_password = 2131820775;

  public static final int change_pin_code = 2131820776;

  public static final int change_pin_with_password_text = 2131820777;

  public static final int change_video_quality = 2131820778;

  public static final int channel = 2131820779;

  public static final int channel_with_name = 2131820780;

  public static final int channels = 2131820781;

  public static final int character_counter_content_description = 2131820782;

  public static final int character_counter_pattern = 2131820783;

  public static final int check_for_updates = 2131820784;

  /**
   * check_for_updates is 2131820784 and this name 2131820786, leaving 2131820785 unnamed; its
   * meaning also overlaps no_connection_to_internet_check_network, no_internet and
   * no_internet_connection (2131821429, 2131821432, 2131821433), all separate entries a caller
   * must choose between.
   */
  public static final int check_your_internet_connection = 2131820786;

  public static final int choose = 2131820787;

  public static final int choose_avatar = 2131820788;

  public static final int choose_language = 2131820789;

  public static final int choose_package = 2131820790;

  public static final int choose_payment_method = 2131820791;

  public static final int choose_tariff = 2131820792;

  public static final int chromecast_app_id = 2131820793;

  public static final int clean = 2131820794;

  public static final int clean_selection = 2131820795;

  public static final int clear_history = 2131820796;

  public static final int clear_history_confirm = 2131820797;

  public static final int clear_history_summary = 2131820798;

  public static final int clear_watch_history = 2131820799;

  public static final int client_id = 2131820800;

  public static final int client_secret = 2131820801;

  public static final int close = 2131820802;

  public static final int close_without_save = 2131820803;

  public static final int collapse = 2131820804;

  public static final int color = 2131820805;

  /**
   * command is 2131820807, one past the unnamed 2131820806 that follows color at 2131820805.
   */
  public static final int command = 2131820807;

  public static final int common_google_play_services_enable_button = 2131820808;

  public static final int common_google_play_services_enable_text = 2131820809;

  public static final int common_google_play_services_enable_title = 2131820810;

  public static final int common_google_play_services_install_button = 2131820811;

  public static final int common_google_play_services_install_text = 2131820812;

  public static final int common_google_play_services_install_title = 2131820813;

  public static final int common_google_play_services_notification_channel_name = 2131820814;

  public static final int common_google_play_services_notification_ticker = 2131820815;

  public static final int common_google_play_services_unknown_issue = 2131820816;

  public static final int common_google_play_services_unsupported_text = 2131820817;

  public static final int common_google_play_services_update_button = 2131820818;

  public static final int common_google_play_services_update_text = 2131820819;

  public static final int common_google_play_services_update_title = 2131820820;

  public static final int common_google_play_services_updating_text = 2131820821;

  public static final int common_google_play_services_wear_update_text = 2131820822;

  public static final int common_open_on_phone = 2131820823;

  public static final int common_signin_button_text = 2131820824;

  public static final int common_signin_button_text_long = 2131820825;

  /**
   * completed at 2131820827 leaves 2131820826 unnamed after common_signin_button_text_long.
   */
  public static final int completed = 2131820827;

  public static final int concurrent_views_limit_reached = 2131820828;

  public static final int conditional_price = 2131820829;

  public static final int config_platform = 2131820830;

  public static final int config_storefront = 2131820831;

  public static final int configure_wifi = 2131820832;

  public static final int confirm_pin_code = 2131820833;

  public static final int confirm_you_phone_to_continue = 2131820834;

  public static final int conflict_subscription_warning = 2131820836;

  public static final int connect_rcu = 2131820837;

  /**
   * connectivity_check_url, connectivity_check_url_host and connectivity_check_url_path are
   * 2131820839, 2131820840 and 2131820841, and connect_rcu before them is 2131820837, so
   * 2131820838 is unnamed; because the host and path are their own entries and nothing here
   * derives them from the full value, keeping the three consistent means editing all three.
   */
  public static final int connectivity_check_url = 2131820839;

  public static final int connectivity_check_url_host = 2131820840;

  public static final int connectivity_check_url_path = 2131820841;

  public static final int content_available_on = 2131820842;

  /**
   * content_available_on is 2131820842 and this 2131820844, so 2131820843 has no name;
   * content_rented below likewise follows a hole at 2131820846.
   */
  public static final int content_must_be_watched_within = 2131820844;

  public static final int content_provided_by = 2131820845;

  public static final int content_rented = 2131820847;

  public static final int content_unavailable = 2131820848;

  public static final int content_unavailable_retry = 2131820849;

  public static final int content_unlimited_rent_message_template = 2131820850;

  public static final int continue_watching = 2131820851;

  public static final int continue_watching_short = 2131820852;

  public static final int copyright = 2131820853;

  public static final int copyright_vendor = 2131820854;

  public static final int copyright_vendor_beeline = 2131820855;

  public static final int copyright_vendor_talnemex = 2131820856;

  public static final int corrupted_build_message = 2131820857;

  public static final int countries = 2131820858;

  public static final int country = 2131820859;

  public static final int create = 2131820860;

  public static final int create_password = 2131820861;

  public static final int create_pin_code = 2131820862;

  public static final int creating_transaction = 2131820863;

  public static final int curl_log_preference = 2131820864;

  public static final int current_password = 2131820865;

  public static final int current_program_date_and_time = 2131820866;

  public static final int current_temperature = 2131820867;

  public static final int danfoss_need_click_button = 2131820868;

  public static final int danfoss_temperature = 2131820869;

  public static final int data_may_be_lost_if_you_exit_now = 2131820870;

  public static final int date = 2131820871;

  public static final int date_order_error = 2131820872;

  /**
   * The day_ plural forms are numbered by spelling, not by grammatical category: day_few
   * 2131820873, day_many 2131820875, day_one 2131820878, day_other 2131820880, each followed by
   * its _genitive twin, with day_night_mode 2131820877 sitting between many and one. Code choosing
   * a form must map each category to its constant by name, since day_one + 1 gives
   * day_one_genitive, not another count form.
   */
  public static final int day_few = 2131820873;

  public static final int day_few_genitive = 2131820874;

  public static final int day_many = 2131820875;

  public static final int day_many_genitive = 2131820876;

  public static final int day_night_mode = 2131820877;

  public static final int day_one = 2131820878;

  public static final int day_one_genitive = 2131820879;

  public static final int day_other = 2131820880;

  public static final int day_other_genitive = 2131820881;

  public static final int days = 2131820882;

  public static final int days_left = 2131820883;

  public static final int debug_tools_deprecated_console_command_message = 2131820884;

  public static final int debug_tools_deprecated_console_command_title = 2131820885;

  public static final int decline = 2131820886;

  public static final int deeplink_camera = 2131820887;

  public static final int deeplink_scheme = 2131820888;

  public static final int deeplink_web_host = 2131820889;

  public static final int deeplink_web_scheme = 2131820890;

  /**
   * default_content_locale, default_lang and default_locale are three entries at 2131820891,
   * 2131820892 and 2131820893; no method here relates them, so callers reading one get no check
   * that it agrees with the others.
   */
  public static final int default_content_locale = 2131820891;

  public static final int default_lang = 2131820892;

  public static final int default_locale = 2131820893;

  /**
   * degrees below is 2131820896, so 2131820895 goes unnamed after this constant at 2131820894.
   */
  public static final int default_ntp_server = 2131820894;

  public static final int degrees = 2131820896;

  public static final int delete = 2131820897;

  public static final int delete_all = 2131820898;

  public static final int delete_card_question = 2131820899;

  public static final int delete_confirmation_title = 2131820900;

  public static final int delete_download = 2131820901;

  public static final int delete_download_message = 2131820902;

  public static final int delete_item_message = 2131820903;

  public static final int description = 2131820904;

  /**
   * The dev_menu_ group is another unbroken run, 23 constants from 2131820905 to 2131820927, which
   * again follows from sorting and gives no licence to iterate it by arithmetic.
   */
  public static final int dev_menu_ad = 2131820905;

  public static final int dev_menu_ad_email = 2131820906;

  public static final int dev_menu_ad_server = 2131820907;

  public static final int dev_menu_app_version = 2131820908;

  public static final int dev_menu_device = 2131820909;

  public static final int dev_menu_device_id = 2131820910;

  public static final int dev_menu_general = 2131820911;

  public static final int dev_menu_is_hi_end_device = 2131820912;

  public static final int dev_menu_label = 2131820913;

  public static final int dev_menu_log = 2131820914;

  public static final int dev_menu_log_enabled = 2131820915;

  public static final int dev_menu_manufacturer = 2131820916;

  public static final int dev_menu_model = 2131820917;

  public static final int dev_menu_player = 2131820918;

  public static final int dev_menu_player_info_enabled = 2131820919;

  public static final int dev_menu_player_renderer = 2131820920;

  public static final int dev_menu_player_type = 2131820921;

  public static final int dev_menu_player_volume_boost = 2131820922;

  public static final int dev_menu_run_player_test = 2131820923;

  public static final int dev_menu_server_url_label = 2131820924;

  public static final int dev_menu_timezone = 2131820925;

  public static final int dev_menu_vcas = 2131820926;

  public static final int dev_menu_window_label = 2131820927;

  public static final int device = 2131820928;

  public static final int devices = 2131820929;

  public static final int dial_app_id = 2131820930;

  public static final int director = 2131820931;

  public static final int disable = 2131820932;

  public static final int disable_cc = 2131820933;

  public static final int disabled = 2131820934;

  public static final int dislike = 2131820935;

  public static final int do_you_like_app_question = 2131820936;

  public static final int done = 2131820937;

  public static final int download = 2131820938;

  public static final int download_all = 2131820939;

  public static final int download_apk = 2131820940;

  public static final int download_completed_label = 2131820941;

  public static final int download_error = 2131820942;

  public static final int download_failed = 2131820943;

  public static final int download_only_through_wifi = 2131820944;

  public static final int download_paused = 2131820945;

  public static final int download_progress_percent = 2131820946;

  public static final int downloaded = 2131820947;

  /**
   * The expired-content texts come as three message variants and a title, 2131820948 through
   * 2131820951; selecting between the plain, no_connection and renewable variants is left entirely
   * to the caller.
   */
  public static final int downloaded_content_expired_message = 2131820948;

  public static final int downloaded_content_expired_message_no_connection = 2131820949;

  public static final int downloaded_content_expired_message_renewable = 2131820950;

  public static final int downloaded_content_expired_title = 2131820951;

  public static final int downloaded_item_size_quality_and_status = 2131820952;

  public static final int downloaded_number_of_parts = 2131820953;

  public static final int downloaded_number_or_episodes = 2131820954;

  public static final int downloaded_percent = 2131820955;

  public static final int downloaded_size_from_total = 2131820956;

  public static final int downloading = 2131820957;

  public static final int downloads = 2131820958;

  /**
   * draws_short leaves 2131820959 unnamed after downloads at 2131820958. The short sport labels
   * draws_short, games_short, losses_short, score_short and wins_short sit at 2131820960,
   * 2131821074, 2131821293, 2131821673 and 2131821902, so a table header needs them listed in its
   * own column order.
   */
  public static final int draws_short = 2131820960;

  public static final int drop_pin_code = 2131820961;

  public static final int drop_pin_with_password_text = 2131820962;

  public static final int dsv_ex_msg_adapter_wrong_recycler = 2131820963;

  public static final int dsv_ex_msg_dont_set_lm = 2131820964;

  public static final int duration = 2131820965;

  public static final int duration_label = 2131820966;

  public static final int dust = 2131820967;

  public static final int edit = 2131820968;

  public static final int edit_profile = 2131820969;

  public static final int editors_pick = 2131820970;

  /**
   * electric_power (2131820971) and electricity_power (2131820972) are neighbours with
   * near-identical names but distinct numbers, and a caller that picks the wrong one still
   * compiles because both are plain ints.
   */
  public static final int electric_power = 2131820971;

  public static final int electricity_power = 2131820972;

  public static final int ellipsis = 2131820973;

  public static final int email = 2131820974;

  public static final int email_already_registered = 2131820975;

  /**
   * email_already_registered ends at 2131820975, so 2131820976 is unnamed before this entry at
   * 2131820977.
   */
  public static final int empty = 2131820977;

  public static final int empty_events_widget_description = 2131820978;

  public static final int empty_events_widget_header = 2131820979;

  public static final int empty_password_error = 2131820980;

  public static final int empty_string = 2131820981;

  public static final int enable = 2131820982;

  public static final int enable_parental_control_suggestion_message = 2131820983;

  public static final int enabled = 2131820984;

  public static final int end = 2131820985;

  public static final int english = 2131820986;

  public static final int enter_current_password = 2131820987;

  public static final int enter_new_password = 2131820988;

  public static final int enter_new_password_for_sign_in = 2131820989;

  public static final int enter_new_pin = 2131820990;

  public static final int enter_pin_code = 2131820991;

  public static final int enter_scenario_name = 2131820992;

  public static final int enter_security_code = 2131820993;

  /**
   * enter_security_code is 2131820993 and this 2131820995, leaving 2131820994 without a name here.
   */
  public static final int enter_valid_confirmation_code = 2131820995;

  public static final int enter_verification_code_that_was_sent = 2131820996;

  public static final int enter_verification_code_that_was_sent_email = 2131820997;

  public static final int enter_verification_code_that_was_sent_phone = 2131820998;

  /**
   * enter_verification_code_that_was_sent_phone ends at 2131820998, so 2131820999 and 2131821000
   * are unnamed before 2131821001.
   */
  public static final int enter_your_name = 2131821001;

  /**
   * A second two-number hole, 2131821002 and 2131821003, separates enter_your_name from
   * episode_number at 2131821004.
   */
  public static final int episode_number = 2131821004;

  public static final int equal = 2131821005;

  public static final int error = 2131821006;

  public static final int error_sending_password = 2131821007;

  /**
   * error_sending_password is 2131821007 and this 2131821009; 2131821008 has no constant here.
   */
  public static final int events_of_competition = 2131821009;

  public static final int exit = 2131821010;

  public static final int expired = 2131821011;

  public static final int expired_number_or_episodes = 2131821012;

  public static final int expires_in = 2131821013;

  public static final int external_storage = 2131821014;

  public static final int extras = 2131821015;

  public static final int fab_transformation_scrim_behavior = 2131821016;

  public static final int fab_transformation_sheet_behavior = 2131821017;

  public static final int failed_to_connect = 2131821018;

  public static final int failed_to_play_media = 2131821019;

  public static final int faq_android = 2131821020;

  public static final int faq_android_tv = 2131821021;

  public static final int faq_apple_tv = 2131821022;

  public static final int faq_contacts = 2131821023;

  public static final int faq_content = 2131821024;

  public static final int faq_desktop = 2131821025;

  public static final int faq_general = 2131821026;

  public static final int faq_ios = 2131821027;

  public static final int faq_main = 2131821028;

  public static final int faq_payments = 2131821029;

  public static final int faq_smart_tv = 2131821030;

  public static final int faq_windows_phone = 2131821031;

  public static final int favorites_add = 2131821032;

  public static final int favorites_remove = 2131821033;

  /**
   * favorites_remove is 2131821033, so 2131821034 is unnamed before feedback at 2131821035;
   * feedback_url_template right after it is a separate entry with the same caveats as the other
   * templates.
   */
  public static final int feedback = 2131821035;

  public static final int feedback_url_template = 2131821036;

  public static final int female = 2131821037;

  public static final int filters = 2131821038;

  public static final int find_my_account = 2131821039;

  public static final int find_my_remote = 2131821040;

  public static final int find_my_remote_button = 2131821041;

  public static final int find_my_remote_message = 2131821042;

  public static final int find_your_account_in_app = 2131821043;

  public static final int fingerprint = 2131821044;

  public static final int fingerprint_error = 2131821045;

  public static final int fixline_info_sign_up = 2131821047;

  public static final int fixline_info_sign_up_in_sentence_link = 2131821048;

  public static final int fixline_registration_link = 2131821049;

  public static final int font_family_light = 2131821050;

  public static final int font_family_thin = 2131821051;

  public static final int for_watching_buy = 2131821052;

  public static final int for_watching_subscribe = 2131821053;

  public static final int forever = 2131821054;

  public static final int forgot_pin_code = 2131821055;

  public static final int forgot_your_password_question = 2131821056;

  /**
   * In each quality pair the _short form is the long form + 1 (four_k 2131821057/2131821058,
   * full_hd 2131821069/2131821070, hd 2131821105/2131821106, low 2131821295/2131821296, sd
   * 2131821675/2131821676, ultra_hd 2131821851/2131821852), but the pairs are scattered by
   * spelling, so walking a quality scale from low to four_k cannot be done by number.
   */
  public static final int four_k_quality = 2131821057;

  public static final int four_k_quality_short = 2131821058;

  public static final int free = 2131821059;

  public static final int free_but = 2131821060;

  public static final int free_but_note_message = 2131821061;

  public static final int free_but_note_message_extended = 2131821062;

  public static final int free_trial_then = 2131821063;

  /**
   * The weekday abbreviations land at friday_abbr 2131821064, moday_abbr 2131821342, saturday_abbr
   * 2131821653, sunday_abbr 2131821801, thursday_abbr 2131821826, tuesday_abbr 2131821847 and
   * wednesday_abbr 2131821897, which is alphabetical order; a calendar row must list them
   * explicitly in week order, and callers must use moday_abbr as it is spelled.
   */
  public static final int friday_abbr = 2131821064;

  public static final int from = 2131821065;

  public static final int from_colon = 2131821066;

  public static final int from_date = 2131821067;

  public static final int from_price = 2131821068;

  public static final int full_hd_quality = 2131821069;

  public static final int full_hd_quality_short = 2131821070;

  public static final int full_wide = 2131821071;

  public static final int fullscreen = 2131821072;

  public static final int future_event_on_air = 2131821073;

  public static final int games_short = 2131821074;

  public static final int gb = 2131821075;

  public static final int gb_formatted = 2131821076;

  /**
   * gender at 2131821078 follows a hole at 2131821077 after gb_formatted.
   */
  public static final int gender = 2131821078;

  public static final int general = 2131821079;

  public static final int general_info = 2131821080;

  public static final int genre = 2131821081;

  public static final int genres = 2131821082;

  public static final int get_password_after = 2131821083;

  public static final int get_password_by_email = 2131821084;

  public static final int get_password_by_sms = 2131821085;

  /**
   * get_password_by_sms is 2131821085 and this 2131821087, so 2131821086 has no name; the combined
   * sms_or_email text is its own entry, not assembled from the two single ones.
   */
  public static final int get_password_by_sms_or_email = 2131821087;

  public static final int gigabytes = 2131821088;

  public static final int go_to_profile = 2131821089;

  public static final int go_to_subscriptions = 2131821090;

  public static final int go_to_web_version = 2131821091;

  public static final int google_play = 2131821095;

  public static final int google_play_link = 2131821096;

  public static final int got_it = 2131821097;

  public static final int guidedactions_overlay_width_weight = 2131821098;

  public static final int has_different_prices_note = 2131821099;

  public static final int has_errors = 2131821100;

  public static final int has_latest_updates = 2131821101;

  public static final int has_new_update = 2131821102;

  public static final int has_new_updates = 2131821103;

  public static final int have_already_started_watching = 2131821104;

  public static final int hd_quality = 2131821105;

  public static final int hd_quality_short = 2131821106;

  public static final int hide_bottom_view_on_scroll_behavior = 2131821107;

  public static final int history_cleared = 2131821108;

  public static final int hold_subscription_label = 2131821110;

  /**
   * The hour_ family has one, few, many and other, each with a _genitive twin, at 2131821111
   * through 2131821118; unlike the minute_ family it has no _accusative forms, so a reference to
   * hour_one_accusative would not compile.
   */
  public static final int hour_few = 2131821111;

  public static final int hour_few_genitive = 2131821112;

  public static final int hour_many = 2131821113;

  public static final int hour_many_genitive = 2131821114;

  public static final int hour_one = 2131821115;

  public static final int hour_one_genitive = 2131821116;

  public static final int hour_other = 2131821117;

  public static final int hour_other_genitive = 2131821118;

  /**
   * hour_other_genitive is 2131821118, so 2131821119 is unnamed before
   * hours_and_minutes_duration_format at 2131821120.
   */
  public static final int hours_and_minutes_duration_format = 2131821120;

  public static final int hours_duration_format = 2131821121;

  public static final int hours_left = 2131821122;

  public static final int how_can_we_call_you = 2131821123;

  public static final int hud = 2131821124;

  public static final int hud_permission_message = 2131821125;

  public static final int humidity = 2131821126;

  public static final int imdb = 2131821127;

  public static final int in = 2131821128;

  public static final int in_text = 2131821129;

  public static final int inbox = 2131821130;

  public static final int info = 2131821131;

  public static final int input_security_code = 2131821132;

  public static final int install_update = 2131821133;

  public static final int internal_storage = 2131821134;

  public static final int international_version = 2131821135;

  public static final int interval_of_time = 2131821136;

  public static final int interview = 2131821137;

  public static final int invalid_api_parameter_message = 2131821138;

  public static final int invalid_code = 2131821139;

  public static final int invalid_confirmation_code = 2131821140;

  /**
   * invalid_email_format (2131821142) and invalid_email_format_error (2131821143) are separate
   * entries, and 2131821141 before them is unnamed; the same split into plain and _error forms
   * recurs for the phone and phone_or_email names.
   */
  public static final int invalid_email_format = 2131821142;

  public static final int invalid_email_format_error = 2131821143;

  public static final int invalid_email_or_password_error = 2131821144;

  public static final int invalid_password_error = 2131821146;

  /**
   * invalid_password_error ends at 2131821146, so 2131821147 goes unnamed;
   * invalid_phone_or_email_format further on likewise follows an unnamed 2131821150.
   */
  public static final int invalid_phone_format = 2131821148;

  public static final int invalid_phone_format_error = 2131821149;

  public static final int invalid_phone_or_email_format = 2131821151;

  public static final int invalid_phone_or_email_format_error = 2131821152;

  public static final int invalid_phone_or_password_error = 2131821153;

  public static final int invalid_username_or_password_error = 2131821154;

  /**
   * The iot_ names span 2131821155 to 2131821243, 89 numbers holding 87 constants; the two unnamed
   * ones are 2131821176 and 2131821199, so the group is not a dense range indexed from iot_action.
   */
  public static final int iot_action = 2131821155;

  public static final int iot_action_description_template = 2131821156;

  public static final int iot_action_timeout_text = 2131821157;

  public static final int iot_active_time = 2131821158;

  public static final int iot_add_action = 2131821159;

  public static final int iot_add_action_timeout = 2131821160;

  public static final int iot_add_condition = 2131821161;

  public static final int iot_add_device = 2131821162;

  public static final int iot_add_scenario = 2131821163;

  public static final int iot_add_schedule = 2131821164;

  public static final int iot_add_schedule_promt = 2131821165;

  public static final int iot_associated_scenarios = 2131821166;

  public static final int iot_battery = 2131821167;

  public static final int iot_choose_action_for_scenario = 2131821168;

  public static final int iot_choose_action_item_description = 2131821169;

  public static final int iot_choose_condition_item_description = 2131821170;

  public static final int iot_choose_scenario = 2131821171;

  public static final int iot_choose_thing_hint = 2131821172;

  public static final int iot_clean_config = 2131821173;

  public static final int iot_condition = 2131821174;

  public static final int iot_connected_device = 2131821175;

  public static final int iot_create_scenario = 2131821177;

  public static final int iot_custom_schedule = 2131821178;

  public static final int iot_default_device_name = 2131821179;

  public static final int iot_delete_associated_scenarios = 2131821180;

  public static final int iot_detach_case = 2131821181;

  public static final int iot_device = 2131821182;

  public static final int iot_device_name = 2131821183;

  public static final int iot_device_not_connected = 2131821184;

  public static final int iot_device_state = 2131821185;

  public static final int iot_device_status = 2131821186;

  public static final int iot_devices = 2131821187;

  public static final int iot_disable_device = 2131821188;

  public static final int iot_discover_things = 2131821189;

  public static final int iot_discovered_device_events = 2131821190;

  public static final int iot_discovered_devices = 2131821191;

  /**
   * iot_from (2131821192) and iot_to (2131821239) are separate from from_colon and from_date
   * (2131821066, 2131821067) and from to_colon (2131821836); which wording appears depends only on
   * which constant the caller passes.
   */
  public static final int iot_from = 2131821192;

  public static final int iot_hardware_id = 2131821193;

  public static final int iot_ignore_device = 2131821194;

  public static final int iot_ignore_device_confirmation = 2131821195;

  public static final int iot_ignore_device_confirmation_with_associated_scenarios = 2131821196;

  public static final int iot_invalid_scenario = 2131821197;

  public static final int iot_invalid_scenario_close_suggest = 2131821198;

  /**
   * iot_low_battery_level at 2131821200 and iot_normal_battery_level at 2131821209 are a pair
   * chosen between by the caller; no threshold lives in this class.
   */
  public static final int iot_low_battery_level = 2131821200;

  public static final int iot_make_group_with = 2131821201;

  public static final int iot_model = 2131821202;

  public static final int iot_more_action = 2131821203;

  public static final int iot_more_condition = 2131821204;

  public static final int iot_new_room = 2131821205;

  public static final int iot_new_scenario = 2131821206;

  public static final int iot_new_scenario_name = 2131821207;

  public static final int iot_none = 2131821208;

  public static final int iot_normal_battery_level = 2131821209;

  public static final int iot_not_configured = 2131821210;

  public static final int iot_remove_action_timeout = 2131821211;

  public static final int iot_remove_case = 2131821212;

  public static final int iot_remove_device = 2131821213;

  public static final int iot_remove_scenario = 2131821214;

  public static final int iot_remove_scenario_confirmation = 2131821215;

  public static final int iot_remove_schedule = 2131821216;

  public static final int iot_room = 2131821217;

  public static final int iot_room_choice = 2131821218;

  public static final int iot_save_changes = 2131821219;

  public static final int iot_save_new_scenario = 2131821220;

  public static final int iot_scenario = 2131821221;

  public static final int iot_scenario_actions = 2131821222;

  public static final int iot_scenario_as_group_name = 2131821223;

  public static final int iot_scenario_common_actions = 2131821224;

  public static final int iot_scenario_conditions = 2131821225;

  public static final int iot_scenario_required_parts_hint = 2131821226;

  public static final int iot_schedule = 2131821227;

  public static final int iot_sensor = 2131821228;

  public static final int iot_sensors = 2131821229;

  public static final int iot_set_actions_promt = 2131821230;

  public static final int iot_set_conditions_promt = 2131821231;

  public static final int iot_settings_device = 2131821232;

  public static final int iot_settings_hub = 2131821233;

  public static final int iot_settings_user = 2131821234;

  public static final int iot_settings_wifi = 2131821235;

  public static final int iot_things = 2131821236;

  public static final int iot_things_found_hint = 2131821237;

  public static final int iot_timeout = 2131821238;

  public static final int iot_to = 2131821239;

  public static final int iot_uneditable_scenario_message = 2131821240;

  public static final int iot_uninited_device = 2131821241;

  public static final int iot_update_case = 2131821242;

  public static final int iot_update_scenario = 2131821243;

  public static final int join_three = 2131821244;

  public static final int just_now = 2131821245;

  public static final int kb = 2131821246;

  public static final int kb_formatted = 2131821247;

  public static final int kg = 2131821248;

  public static final int kid_s_profile = 2131821249;

  public static final int kinopoisk = 2131821250;

  public static final int kwatt = 2131821251;

  public static final int kwhour = 2131821252;

  public static final int label_continue = 2131821253;

  public static final int label_final = 2131821254;

  public static final int label_fingerprint_available = 2131821255;

  public static final int language = 2131821256;

  public static final int languages = 2131821257;

  public static final int later = 2131821258;

  /**
   * later is 2131821258, so 2131821259 is unnamed before left_few. The left_ forms (2131821260 to
   * 2131821263) and left_two_lines_ forms (2131821264 to 2131821267) are two parallel plural sets;
   * a caller picks the set by layout and the form by count.
   */
  public static final int left_few = 2131821260;

  public static final int left_many = 2131821261;

  public static final int left_one = 2131821262;

  public static final int left_other = 2131821263;

  public static final int left_two_lines_few = 2131821264;

  public static final int left_two_lines_many = 2131821265;

  public static final int left_two_lines_one = 2131821266;

  public static final int left_two_lines_other = 2131821267;

  public static final int legal = 2131821268;

  public static final int legal_terms = 2131821269;

  /**
   * Comparison labels are spread by spelling: equal 2131821005, less 2131821270, less_equal
   * 2131821271, less_operator 2131821272, more 2131821347, more_equal 2131821348, more_operator
   * 2131821349 and not_equal 2131821439, so turning an operator into its label needs a lookup
   * written out by hand.
   */
  public static final int less = 2131821270;

  public static final int less_equal = 2131821271;

  public static final int less_operator = 2131821272;

  /**
   * The license_links_ names split into three in_sentence_ entries (2131821273 to 2131821275) and
   * three sign_in_v3 / sign_up_v3 entries (2131821276 to 2131821278); the v3 is just part of each
   * name.
   */
  public static final int license_links_in_sentence_legal_terms = 2131821273;

  public static final int license_links_in_sentence_privacy_policy = 2131821274;

  public static final int license_links_in_sentence_user_agreement = 2131821275;

  public static final int license_links_sign_in_v3 = 2131821276;

  public static final int license_links_sign_up_v3 = 2131821277;

  public static final int license_links_sign_up_v3_with_fixline = 2131821278;

  public static final int license_privacy = 2131821279;

  public static final int license_terms = 2131821280;

  public static final int like = 2131821281;

  public static final int limit_playback_quality_gsm = 2131821282;

  public static final int limit_playback_quality_wifi = 2131821283;

  public static final int list = 2131821284;

  public static final int little_kids_restriction = 2131821285;

  public static final int live = 2131821286;

  public static final int loading_data = 2131821287;

  public static final int lock = 2131821288;

  public static final int lock_screen = 2131821289;

  /**
   * lock_screen is 2131821289, so 2131821290 is unnamed before logout at 2131821291, and
   * losses_short at 2131821293 follows another unnamed number, 2131821292.
   */
  public static final int logout = 2131821291;

  public static final int losses_short = 2131821293;

  public static final int low_connection = 2131821294;

  public static final int low_quality = 2131821295;

  public static final int low_quality_short = 2131821296;

  /**
   * Unit labels such as degrees, humidity, luminosity, lux, kwatt, kwhour, mmhg and watt are plain
   * text IDs; no conversion or unit logic exists in this class, so whatever value is shown beside
   * them comes from elsewhere.
   */
  public static final int luminosity = 2131821297;

  public static final int lux = 2131821298;

  /**
   * lux is 2131821298 and make_active 2131821300, leaving 2131821299 unnamed.
   */
  public static final int make_active = 2131821300;

  public static final int male = 2131821301;

  public static final int manage_account = 2131821302;

  /**
   * The six marker_ names are consecutive, 2131821303 to 2131821308, again only because of how
   * they sort.
   */
  public static final int marker_featured = 2131821303;

  public static final int marker_free = 2131821304;

  public static final int marker_new = 2131821305;

  public static final int marker_popular = 2131821306;

  public static final int marker_soon = 2131821307;

  public static final int marker_subscription = 2131821308;

  public static final int match_date_and_time = 2131821309;

  public static final int matches = 2131821310;

  public static final int matches_calendar = 2131821311;

  public static final int maximum_length_exceeded = 2131821312;

  public static final int mb = 2131821313;

  public static final int mb_formatted = 2131821314;

  public static final int media_content_not_found = 2131821315;

  public static final int media_route_menu_title = 2131821316;

  public static final int media_unmounted = 2131821317;

  public static final int mediafile = 2131821318;

  public static final int mediaplayer_send_report = 2131821319;

  public static final int megabytes = 2131821320;

  public static final int menu_share = 2131821321;

  /**
   * menu_share ends at 2131821321, so 2131821322 is unnamed. The minute_ family is the fullest
   * here: one, few, many and other, each with _accusative and _genitive twins, twelve constants
   * from 2131821323 to 2131821334 ordered by spelling.
   */
  public static final int minute_few = 2131821323;

  public static final int minute_few_accusative = 2131821324;

  public static final int minute_few_genitive = 2131821325;

  public static final int minute_many = 2131821326;

  public static final int minute_many_accusative = 2131821327;

  public static final int minute_many_genitive = 2131821328;

  public static final int minute_one = 2131821329;

  public static final int minute_one_accusative = 2131821330;

  public static final int minute_one_genitive = 2131821331;

  public static final int minute_other = 2131821332;

  public static final int minute_other_accusative = 2131821333;

  public static final int minute_other_genitive = 2131821334;

  public static final int minutes_duration_format = 2131821335;

  public static final int minutes_left = 2131821336;

  public static final int mmhg = 2131821337;

  public static final int mobile_phone_number = 2131821338;

  public static final int mobile_phone_number_or_email = 2131821339;

  /**
   * mobile_phone_number_or_email is 2131821339, so 2131821340 and 2131821341 have no name before
   * moday_abbr at 2131821342.
   */
  public static final int moday_abbr = 2131821342;

  /**
   * The month_ family has only the four plain forms, 2131821343 to 2131821346, with no case
   * variants, so code written against the richer minute_ pattern cannot be reused by swapping the
   * prefix.
   */
  public static final int month_few = 2131821343;

  public static final int month_many = 2131821344;

  public static final int month_one = 2131821345;

  public static final int month_other = 2131821346;

  public static final int more = 2131821347;

  public static final int more_equal = 2131821348;

  public static final int more_operator = 2131821349;

  public static final int movie = 2131821350;

  public static final int movie_with_name = 2131821351;

  public static final int movies = 2131821352;

  /**
   * The mr_ names run without holes through 24 constants, 2131821353 to 2131821376, a by-product
   * of their shared prefix sorting together.
   */
  public static final int mr_button_content_description = 2131821353;

  public static final int mr_cast_button_connected = 2131821354;

  public static final int mr_cast_button_connecting = 2131821355;

  public static final int mr_cast_button_disconnected = 2131821356;

  public static final int mr_cast_dialog_title_view_placeholder = 2131821357;

  public static final int mr_chooser_searching = 2131821358;

  public static final int mr_chooser_title = 2131821359;

  public static final int mr_controller_album_art = 2131821360;

  public static final int mr_controller_casting_screen = 2131821361;

  public static final int mr_controller_close_description = 2131821362;

  public static final int mr_controller_collapse_group = 2131821363;

  public static final int mr_controller_disconnect = 2131821364;

  public static final int mr_controller_expand_group = 2131821365;

  public static final int mr_controller_no_info_available = 2131821366;

  public static final int mr_controller_no_media_selected = 2131821367;

  public static final int mr_controller_pause = 2131821368;

  public static final int mr_controller_play = 2131821369;

  public static final int mr_controller_stop = 2131821370;

  public static final int mr_controller_stop_casting = 2131821371;

  public static final int mr_controller_volume_slider = 2131821372;

  public static final int mr_dialog_device_header = 2131821373;

  public static final int mr_dialog_route_header = 2131821374;

  public static final int mr_system_route_name = 2131821375;

  public static final int mr_user_route_category_name = 2131821376;

  public static final int mtrl_chip_close_icon_content_description = 2131821377;

  /**
   * mtrl_chip_close_icon_content_description is 2131821377, so 2131821378 is unnamed before
   * my_cards.
   */
  public static final int my_cards = 2131821379;

  public static final int my_channels = 2131821380;

  public static final int my_purchases = 2131821381;

  public static final int my_subscriptions = 2131821382;

  /**
   * The nav_menu_ names are the gappiest group: applications through feedback are 2131821384 to
   * 2131821392 with 2131821387 unnamed, then holes follow at 2131821393 to 2131821395, 2131821397
   * to 2131821406 and 2131821410 to 2131821412.
   */
  public static final int nav_menu_about = 2131821383;

  public static final int nav_menu_applications = 2131821384;

  public static final int nav_menu_archive = 2131821385;

  public static final int nav_menu_automation = 2131821386;

  public static final int nav_menu_climate = 2131821388;

  public static final int nav_menu_devices = 2131821389;

  public static final int nav_menu_eco_system = 2131821390;

  public static final int nav_menu_faq = 2131821391;

  public static final int nav_menu_feedback = 2131821392;

  /**
   * nav_menu_multimedia at 2131821396 follows nav_menu_feedback at 2131821392, a difference of 4,
   * so three numbers between them carry no name here.
   */
  public static final int nav_menu_multimedia = 2131821396;

  /**
   * From 2131821396 to 2131821407 is a step of 11, leaving the ten numbers 2131821397 to
   * 2131821406 unnamed in this class.
   */
  public static final int nav_menu_settings = 2131821407;

  public static final int nav_menu_smart_devices = 2131821408;

  public static final int nav_menu_smart_home = 2131821409;

  /**
   * nav_menu_smart_home is 2131821409 and this 2131821413, so 2131821410 to 2131821412 are
   * unnamed.
   */
  public static final int nav_menu_updates = 2131821413;

  public static final int need_headphones = 2131821414;

  public static final int need_to_download = 2131821415;

  public static final int network_is_not_configured = 2131821416;

  public static final int new_card_error = 2131821417;

  public static final int new_card_payment = 2131821418;

  public static final int new_card_payment_charge_details = 2131821419;

  public static final int new_card_payment_charge_details_for_trial = 2131821420;

  public static final int new_password = 2131821421;

  public static final int new_password_with_n_symbols = 2131821422;

  public static final int new_profile = 2131821423;

  public static final int next = 2131821424;

  public static final int next_air = 2131821425;

  public static final int next_billing = 2131821426;

  public static final int no = 2131821427;

  public static final int no_bound_cards_message = 2131821428;

  public static final int no_connection_to_internet_check_network = 2131821429;

  public static final int no_discovered_devices = 2131821430;

  public static final int no_errors = 2131821431;

  public static final int no_internet = 2131821432;

  public static final int no_internet_connection = 2131821433;

  public static final int no_name = 2131821434;

  public static final int no_purchases = 2131821435;

  public static final int no_subscriptions = 2131821436;

  public static final int not_all_fields_filled = 2131821437;

  public static final int not_enough_space = 2131821438;

  public static final int not_equal = 2131821439;

  public static final int not_found = 2131821440;

  public static final int not_now = 2131821441;

  public static final int number_of_seasons = 2131821442;

  public static final int oauth_path = 2131821443;

  public static final int obsolete_client_message = 2131821444;

  public static final int obsolete_client_title = 2131821445;

  public static final int off_indication = 2131821446;

  public static final int offline = 2131821447;

  public static final int ok = 2131821448;

  public static final int older_kids_restriction = 2131821449;

  public static final int on_air = 2131821450;

  public static final int on_indication = 2131821451;

  public static final int one_hour = 2131821452;

  /**
   * One more template entry; the caller supplies whatever is substituted into its text, and
   * nothing here checks that.
   */
  public static final int one_link_sentence_template = 2131821453;

  public static final int one_time = 2131821454;

  public static final int online = 2131821455;

  /**
   * only_build (2131821456) and only_version (2131821457) are separate from build_only
   * (2131820650) and version_only (2131821878); the word order picks the entry, so a caller must
   * use exactly the name it means.
   */
  public static final int only_build = 2131821456;

  public static final int only_version = 2131821457;

  public static final int open_link = 2131821458;

  public static final int operator_payment_charge_details = 2131821459;

  public static final int or = 2131821460;

  /**
   * or is 2131821460, leaving 2131821461 unnamed before original at 2131821462.
   */
  public static final int original = 2131821462;

  public static final int original_name = 2131821463;

  public static final int other_programs = 2131821464;

  public static final int overlay_all_windows = 2131821465;

  public static final int package_contains = 2131821466;

  public static final int package_content = 2131821467;

  public static final int package_name = 2131821468;

  public static final int page_with_channels_view = 2131821469;

  /**
   * page_with_channels_view ends at 2131821469, so the six numbers 2131821470 to 2131821475 have
   * no name before parameters at 2131821476.
   */
  public static final int parameters = 2131821476;

  public static final int parental_control = 2131821477;

  public static final int parental_control_description = 2131821478;

  public static final int part_number = 2131821479;

  public static final int password = 2131821480;

  public static final int password_changed = 2131821481;

  public static final int password_reset = 2131821482;

  public static final int password_reset_call_confirm_in_progress = 2131821483;

  public static final int password_reset_call_description = 2131821484;

  public static final int password_reset_call_number_to_confirm = 2131821485;

  public static final int password_reset_exit_question = 2131821486;

  /**
   * password_reset_exit_question is 2131821486, so 2131821487 goes unnamed; the three login hint
   * variants that follow (email, phone, phone_or_email at 2131821488 to 2131821490) are chosen
   * between by the caller.
   */
  public static final int password_reset_login_text_hint_email = 2131821488;

  public static final int password_reset_login_text_hint_phone = 2131821489;

  public static final int password_reset_login_text_hint_phone_or_email = 2131821490;

  public static final int password_should_contains_n_symbols = 2131821491;

  public static final int password_toggle_content_description = 2131821492;

  public static final int password_with_n_symbols = 2131821493;

  public static final int path_password_eye = 2131821494;

  public static final int path_password_eye_mask_strike_through = 2131821495;

  public static final int path_password_eye_mask_visible = 2131821496;

  public static final int path_password_strike_through = 2131821497;

  public static final int pause_all = 2131821498;

  public static final int pause_download = 2131821499;

  public static final int paused = 2131821500;

  public static final int paused_download = 2131821501;

  public static final int pay = 2131821502;

  public static final int pay_note = 2131821503;

  /**
   * pay_note is 2131821503, leaving 2131821504 and 2131821505 unnamed before payment_cash at
   * 2131821506.
   */
  public static final int payment_cash = 2131821506;

  public static final int payment_complete = 2131821507;

  public static final int payment_error = 2131821508;

  public static final int payment_error_forbidden_msisdn = 2131821509;

  public static final int payment_error_insufficient_funds = 2131821510;

  public static final int payment_error_invalid_msisdn = 2131821511;

  public static final int payment_error_operation_forbidden = 2131821512;

  public static final int payment_existing_card = 2131821513;

  public static final int payment_existing_card_title = 2131821514;

  public static final int payment_external = 2131821515;

  public static final int payment_in_app = 2131821516;

  public static final int payment_in_progress_error = 2131821517;

  public static final int payment_message_external_browser = 2131821518;

  /**
   * payment_message_external_browser is 2131821518, so 2131821519 has no name here.
   */
  public static final int payment_methods = 2131821520;

  public static final int payment_new_card = 2131821521;

  public static final int payment_operator = 2131821522;

  public static final int payment_options = 2131821523;

  public static final int payment_promo = 2131821524;

  public static final int percent = 2131821525;

  public static final int percent_watched = 2131821526;

  public static final int period = 2131821527;

  public static final int phone_already_registered = 2131821528;

  public static final int phone_country_code = 2131821529;

  public static final int phone_for_password_recovery_description = 2131821530;

  public static final int phone_or_email_already_registered = 2131821531;

  public static final int picture_in_picture = 2131821532;

  public static final int pin_code = 2131821533;

  public static final int pin_code_description = 2131821534;

  public static final int pin_code_verification_error = 2131821535;

  public static final int pin_creation_error = 2131821536;

  public static final int plan_conflict_message = 2131821537;

  public static final int play_offline = 2131821538;

  public static final int play_online = 2131821539;

  public static final int playback_error = 2131821540;

  public static final int player_eula_license_links_v2 = 2131821541;

  public static final int player_filters_url = 2131821542;

  public static final int player_tutorial = 2131821543;

  public static final int player_tutorial_text = 2131821544;

  public static final int please_configure_wifi_network = 2131821545;

  public static final int please_fill_your_full_name = 2131821546;

  public static final int please_wait = 2131821547;

  public static final int policy_legal_link = 2131821548;

  public static final int position_slash_duration = 2131821549;

  /**
   * position_slash_duration is 2131821549, leaving 2131821550 unnamed before preferences.
   */
  public static final int preferences = 2131821551;

  public static final int preferences_decoders = 2131821552;

  public static final int preparing_data_authorization = 2131821553;

  public static final int preparing_report = 2131821554;

  public static final int price_for_period = 2131821555;

  public static final int price_may_be_different = 2131821556;

  public static final int price_only = 2131821557;

  public static final int privacy_policy = 2131821558;

  public static final int product_name_with_price = 2131821559;

  public static final int profile = 2131821560;

  public static final int profile_delete_error = 2131821561;

  /**
   * profile_delete_error is 2131821561 and this 2131821565, so 2131821562 to 2131821564 are
   * unnamed.
   */
  public static final int profile_save_error = 2131821565;

  /**
   * From 2131821565 to 2131821568 is a step of 3, leaving 2131821566 and 2131821567 unnamed.
   */
  public static final int profiles_management = 2131821568;

  public static final int program_screenshots = 2131821569;

  public static final int program_title_for_no_information = 2131821570;

  public static final int program_title_for_no_schedule = 2131821571;

  /**
   * program_title_for_no_schedule ends at 2131821571, so 2131821572 is unnamed; promo below
   * follows a similar hole at 2131821575.
   */
  public static final int program_type = 2131821573;

  public static final int progress_download = 2131821574;

  public static final int promo = 2131821576;

  public static final int promo_activate = 2131821577;

  public static final int promo_discount_info = 2131821578;

  public static final int promo_enter_code = 2131821579;

  public static final int promo_free_access_info = 2131821580;

  public static final int promo_invalid = 2131821581;

  public static final int promo_not_applicable = 2131821582;

  public static final int promo_note_message_with_evergreen_price = 2131821583;

  public static final int promo_price_note_message = 2131821584;

  public static final int promo_price_with_note = 2131821585;

  public static final int promo_product_price = 2131821586;

  /**
   * promo_product_price is 2131821586, so 2131821587 has no name before purchase.
   */
  public static final int purchase = 2131821588;

  public static final int purchase_completed = 2131821589;

  public static final int purchase_question = 2131821590;

  public static final int purchased_content_must_be_watched_within = 2131821591;

  public static final int push_notification_title = 2131821592;

  /**
   * push_notification_title is 2131821592, leaving 2131821593 unnamed before quality.
   */
  public static final int quality = 2131821594;

  public static final int quarter_finals = 2131821595;

  public static final int radio_station = 2131821596;

  /**
   * radio_station is 2131821596, so 2131821597 is unnamed; rate_us_on_google_play follows at
   * 2131821600, leaving 2131821599 unnamed too.
   */
  public static final int rate_now = 2131821598;

  public static final int rate_us_on_google_play = 2131821600;

  public static final int rating = 2131821601;

  public static final int rating_with_colon = 2131821602;

  public static final int rcu_battery_level = 2131821603;

  /**
   * rcu_battery_level is 2131821603, so 2131821604 has no name before this 2131821605.
   */
  public static final int rcu_firmware_version = 2131821605;

  public static final int rcu_searching = 2131821606;

  /**
   * rcu_searching ends at 2131821606, so 2131821607 and 2131821608 are unnamed before 2131821609.
   */
  public static final int read_license_before_watch = 2131821609;

  public static final int read_more = 2131821610;

  public static final int read_sms_for_code_rationale_message = 2131821611;

  public static final int receive_call_again = 2131821612;

  public static final int receive_code_again = 2131821613;

  public static final int recommend_switch_to_auto = 2131821614;

  public static final int recommended = 2131821615;

  public static final int recommended_to_you = 2131821616;

  public static final int record_label = 2131821617;

  public static final int refresh_expiration_dates = 2131821618;

  public static final int release_date = 2131821619;

  public static final int reminder_action_error = 2131821620;

  public static final int reminder_add = 2131821621;

  public static final int reminder_delete = 2131821622;

  public static final int reminder_removed = 2131821623;

  public static final int reminder_saved = 2131821624;

  public static final int remote_control = 2131821625;

  public static final int remove = 2131821626;

  public static final int removed = 2131821627;

  public static final int renew_download = 2131821628;

  public static final int renew_in = 2131821629;

  public static final int renew_later = 2131821630;

  public static final int rent = 2131821631;

  public static final int rent_plan_duration_info_message = 2131821632;

  public static final int report_problem = 2131821633;

  public static final int resend_security_code = 2131821634;

  public static final int resend_security_code_after = 2131821635;

  public static final int restriction_subtitle = 2131821637;

  public static final int restriction_subtitle_any = 2131821638;

  public static final int restriction_subtitle_international = 2131821639;

  public static final int restriction_subtitle_talnemex_russia = 2131821640;

  /**
   * restriction_title and its variants (2131821641 to 2131821647) are siblings of the
   * restriction_subtitle set just above; nothing in this class pairs a title with a subtitle, so
   * the caller must pick both.
   */
  public static final int restriction_title = 2131821641;

  public static final int restriction_title_any = 2131821642;

  public static final int restriction_title_belarus = 2131821643;

  public static final int restriction_title_iran = 2131821644;

  public static final int restriction_title_kazakhstan = 2131821645;

  public static final int restriction_title_russia = 2131821646;

  public static final int restriction_title_uzbekistan = 2131821647;

  public static final int resume_all = 2131821648;

  public static final int resume_download = 2131821649;

  public static final int retry = 2131821650;

  /**
   * Tournament stage names sit at quarter_finals 2131821595, round_of_16 2131821651, semi_finals
   * 2131821725 and third_place_match 2131821824; the 16 is part of a name, not a value, and the
   * stage order must be written out by the caller.
   */
  public static final int round_of_16 = 2131821651;

  public static final int russian = 2131821652;

  public static final int saturday_abbr = 2131821653;

  public static final int save = 2131821654;

  public static final int saving_in_progress = 2131821655;

  public static final int scale = 2131821656;

  public static final int scanning_channels = 2131821657;

  public static final int scanning_devices = 2131821658;

  public static final int scenario_name = 2131821659;

  public static final int scenario_state = 2131821660;

  /**
   * The schedule_ names cover 2131821661 to 2131821672 except 2131821670, unnamed between
   * schedule_unavailable at 2131821669 and schedule_weekdays at 2131821671.
   */
  public static final int schedule_custom = 2131821661;

  public static final int schedule_everyday = 2131821662;

  public static final int schedule_offset = 2131821663;

  public static final int schedule_onetime = 2131821664;

  public static final int schedule_operator = 2131821665;

  public static final int schedule_scenario_execution_time = 2131821666;

  public static final int schedule_sun_operator = 2131821667;

  public static final int schedule_time = 2131821668;

  public static final int schedule_unavailable = 2131821669;

  public static final int schedule_weekdays = 2131821671;

  public static final int schedule_weekend = 2131821672;

  public static final int score_short = 2131821673;

  public static final int sd_card = 2131821674;

  public static final int sd_quality = 2131821675;

  public static final int sd_quality_short = 2131821676;

  public static final int search = 2131821677;

  public static final int search_by_date = 2131821678;

  public static final int search_header_audioshows = 2131821679;

  public static final int search_header_channels = 2131821680;

  public static final int search_header_movies = 2131821681;

  public static final int search_header_on_air = 2131821682;

  public static final int search_header_radio_stations = 2131821683;

  public static final int search_header_series = 2131821684;

  public static final int search_hint_market = 2131821685;

  public static final int search_menu_title = 2131821686;

  public static final int search_result_for = 2131821688;

  /**
   * search_result_for is 2131821688, so the nine numbers 2131821689 to 2131821697 have no name
   * before this 2131821698.
   */
  public static final int season_and_episode_format = 2131821698;

  public static final int season_number = 2131821699;

  public static final int season_purchased = 2131821700;

  public static final int season_rent_active_message = 2131821701;

  public static final int season_rent_message = 2131821702;

  /**
   * The seasons_ plural forms (2131821703 to 2131821706) are distinct from season_number and
   * number_of_seasons; nothing here formats a season count, so the caller picks a form.
   */
  public static final int seasons_few = 2131821703;

  public static final int seasons_many = 2131821704;

  public static final int seasons_one = 2131821705;

  public static final int seasons_other = 2131821706;

  /**
   * The seconds_ family has _accusative twins but no _genitive ones, 2131821707 to 2131821714;
   * reusing minute_ selection code by swapping prefixes would name fields that do not exist and
   * fail to compile.
   */
  public static final int seconds_few = 2131821707;

  public static final int seconds_few_accusative = 2131821708;

  public static final int seconds_many = 2131821709;

  public static final int seconds_many_accusative = 2131821710;

  public static final int seconds_one = 2131821711;

  public static final int seconds_one_accusative = 2131821712;

  public static final int seconds_other = 2131821713;

  public static final int seconds_other_accusative = 2131821714;

  public static final int security = 2131821715;

  public static final int security_code = 2131821716;

  /**
   * seek_to_next_event is 2131821717 and seek_to_previous_event 2131821719, so 2131821718 between
   * them is unnamed.
   */
  public static final int seek_to_next_event = 2131821717;

  public static final int seek_to_previous_event = 2131821719;

  public static final int select_language = 2131821720;

  public static final int select_search_date_with_format = 2131821721;

  public static final int select_storage = 2131821722;

  public static final int select_user = 2131821723;

  public static final int selected_to_delete = 2131821724;

  public static final int semi_finals = 2131821725;

  public static final int send_feedback = 2131821726;

  public static final int send_log = 2131821727;

  /**
   * send_log is 2131821727, so 2131821728 has no name before this entry.
   */
  public static final int send_to_stb = 2131821729;

  public static final int sensor_offline_header = 2131821730;

  public static final int sensor_offline_widget_description = 2131821731;

  public static final int serial_with_name = 2131821732;

  public static final int serie = 2131821733;

  public static final int series = 2131821734;

  /**
   * series is 2131821734, leaving 2131821735 unnamed before server_url.
   */
  public static final int server_url = 2131821736;

  public static final int service_temporarily_unavailable = 2131821737;

  public static final int set_pin_suggestion_message = 2131821738;

  public static final int set_pin_suggestion_title = 2131821739;

  public static final int set_rcu_in_pairing_mode = 2131821740;

  public static final int settings = 2131821741;

  public static final int shadow_dy = 2131821742;

  /**
   * The eight share_template_ names are consecutive, 2131821743 to 2131821750, one per kind of
   * shared item; each is a separate template whose substituted values the caller provides.
   */
  public static final int share_template_audioshow = 2131821743;

  public static final int share_template_catchup = 2131821744;

  public static final int share_template_channel = 2131821745;

  public static final int share_template_epg = 2131821746;

  public static final int share_template_match = 2131821747;

  public static final int share_template_movie = 2131821748;

  public static final int share_template_news = 2131821749;

  public static final int share_template_series = 2131821750;

  public static final int share_via = 2131821751;

  public static final int show_all = 2131821752;

  public static final int sign_in = 2131821753;

  public static final int sign_in_action = 2131821754;

  public static final int sign_in_to_watch = 2131821755;

  public static final int sign_in_using_gsm = 2131821756;

  public static final int sign_in_using_provider_message = 2131821757;

  public static final int sign_in_with_fb = 2131821758;

  public static final int sign_in_with_phone = 2131821759;

  public static final int sign_in_with_vk = 2131821760;

  public static final int sign_up = 2131821761;

  public static final int sign_up_action = 2131821762;

  public static final int sign_up_login_description = 2131821763;

  public static final int skip = 2131821764;

  public static final int skip_adv = 2131821765;

  public static final int sleep_timer = 2131821766;

  public static final int sleep_timer_canceled = 2131821767;

  public static final int small_screen = 2131821768;

  public static final int sms_code = 2131821769;

  public static final int something_wrong = 2131821770;

  /**
   * The spbtvmp_ names repeat ideas found elsewhere, such as spbtvmp_please_wait (2131821774)
   * against please_wait (2131821547) and spbtvmp_preparing_data_authorization (2131821775) against
   * preparing_data_authorization (2131821553); they are separate entries, so keeping their texts
   * aligned is done by hand.
   */
  public static final int spbtvmp_drm_offline_error = 2131821771;

  public static final int spbtvmp_drm_root_detected_message = 2131821772;

  public static final int spbtvmp_drm_title = 2131821773;

  public static final int spbtvmp_please_wait = 2131821774;

  public static final int spbtvmp_preparing_data_authorization = 2131821775;

  public static final int stadium_and_city = 2131821776;

  public static final int start = 2131821777;

  public static final int start_date_too_early = 2131821778;

  public static final int start_download = 2131821779;

  /**
   * start_download is 2131821779, so 2131821780 is unnamed before this 2131821781.
   */
  public static final int status_bar_notification_info_overflow = 2131821781;

  public static final int stb = 2131821782;

  public static final int stop_download = 2131821783;

  public static final int story = 2131821784;

  public static final int stream_audio_only = 2131821785;

  public static final int stream_audio_only_reason = 2131821786;

  public static final int stream_checker = 2131821787;

  public static final int stream_quality_selected = 2131821788;

  public static final int studios = 2131821789;

  public static final int subscribe = 2131821790;

  public static final int subscribe_for_free = 2131821791;

  public static final int subscribe_question = 2131821792;

  public static final int subscribed = 2131821793;

  public static final int subscription = 2131821794;

  public static final int subscription_expires = 2131821795;

  public static final int subscription_is_active = 2131821796;

  public static final int subscription_period = 2131821797;

  public static final int subscription_suspended = 2131821798;

  public static final int subscriptions = 2131821799;

  public static final int subtitles = 2131821800;

  public static final int sunday_abbr = 2131821801;

  /**
   * sunday_abbr is 2131821801, so 2131821802 to 2131821804 have no name before switch_language.
   */
  public static final int switch_language = 2131821805;

  public static final int switch_live_preview = 2131821806;

  public static final int switch_player = 2131821807;

  public static final int switch_profile_error = 2131821808;

  public static final int switch_text = 2131821809;

  public static final int switch_to_auto = 2131821810;

  public static final int switch_to_this_profile = 2131821811;

  /**
   * The symbol_ plural forms run 2131821812 to 2131821815 in spelling order few, many, one, other,
   * the same non-grammatical order as every other plural family here.
   */
  public static final int symbol_few = 2131821812;

  public static final int symbol_many = 2131821813;

  public static final int symbol_one = 2131821814;

  public static final int symbol_other = 2131821815;

  public static final int target_temperature = 2131821816;

  public static final int teaser = 2131821817;

  public static final int teens_restriction = 2131821818;

  public static final int tell_us_what_you_dont_like = 2131821819;

  public static final int temperature = 2131821820;

  public static final int test_failed = 2131821821;

  public static final int test_passed = 2131821822;

  public static final int the_download_will_be_started = 2131821823;

  public static final int third_place_match = 2131821824;

  /**
   * thirty_minute (2131821825), one_hour (2131821452) and two_hour (2131821850) carry their
   * durations only in their names; a sleep-timer choice must map each duration to its constant
   * itself.
   */
  public static final int thirty_minute = 2131821825;

  public static final int thursday_abbr = 2131821826;

  public static final int tile = 2131821827;

  public static final int time_ago = 2131821828;

  /**
   * time_ago is 2131821828, so 2131821829 is unnamed before this 2131821830.
   */
  public static final int time_left_before_expiration = 2131821830;

  public static final int time_specified = 2131821831;

  public static final int title_network = 2131821832;

  public static final int title_settings = 2131821833;

  public static final int title_setup = 2131821834;

  public static final int to = 2131821835;

  public static final int to_colon = 2131821836;

  public static final int to_home_screen = 2131821837;

  public static final int today = 2131821838;

  public static final int too_many_tries = 2131821839;

  public static final int tournament_table = 2131821840;

  public static final int trailer = 2131821841;

  public static final int trending_on_air = 2131821842;

  public static final int trial_period_comment = 2131821843;

  public static final int trial_period_is = 2131821844;

  public static final int trial_version_expires = 2131821845;

  public static final int try_again = 2131821846;

  public static final int tuesday_abbr = 2131821847;

  public static final int tv_turned_off = 2131821848;

  public static final int tv_will_turn_off = 2131821849;

  public static final int two_hour = 2131821850;

  public static final int ultra_hd_quality = 2131821851;

  public static final int ultra_hd_quality_short = 2131821852;

  public static final int unavailable_for_this_platform = 2131821853;

  public static final int unavailable_for_this_user_full = 2131821854;

  public static final int unavailable_for_this_user_short = 2131821855;

  public static final int unknown = 2131821856;

  public static final int unknown_player_error = 2131821857;

  public static final int unknown_server_error = 2131821858;

  public static final int unknown_server_error_confirmation = 2131821859;

  public static final int unlock = 2131821860;

  public static final int unlock_message = 2131821861;

  /**
   * unlock_message is 2131821861, leaving 2131821862 unnamed before this entry.
   */
  public static final int unsaved_changes_toggle_state = 2131821863;

  public static final int unsubscribe = 2131821864;

  public static final int unsubscribe_question = 2131821865;

  public static final int update_already_downloaded = 2131821866;

  /**
   * update_already_downloaded is 2131821866, so 2131821867 is unnamed;
   * user_not_found_create_acc_email below likewise follows an unnamed 2131821871.
   */
  public static final int user_agreement = 2131821868;

  public static final int user_not_confirmed = 2131821869;

  public static final int user_not_found = 2131821870;

  public static final int user_not_found_create_acc_email = 2131821872;

  public static final int user_not_found_create_acc_email_phone = 2131821873;

  public static final int user_not_found_create_acc_phone = 2131821874;

  public static final int username = 2131821875;

  public static final int verifying_transaction = 2131821876;

  public static final int version = 2131821877;

  public static final int version_only = 2131821878;

  public static final int video_is_currently_unavailable = 2131821879;

  public static final int video_player = 2131821880;

  public static final int video_quality = 2131821881;

  public static final int videoclip = 2131821882;

  public static final int volume = 2131821883;

  /**
   * volume is 2131821883, so 2131821884 and 2131821885 are unnamed before wait.
   */
  public static final int wait = 2131821886;

  public static final int waiting = 2131821887;

  public static final int waiting_download = 2131821888;

  public static final int waiting_for_payment = 2131821889;

  public static final int watch = 2131821890;

  public static final int watch_item = 2131821891;

  public static final int watch_later = 2131821892;

  public static final int watching_background_videos_disabled = 2131821893;

  public static final int watt = 2131821894;

  public static final int web_auth_url = 2131821895;

  public static final int web_url = 2131821896;

  public static final int wednesday_abbr = 2131821897;

  public static final int welcome_user = 2131821898;

  public static final int whole_series = 2131821899;

  public static final int why_reg_url = 2131821900;

  public static final int why_register_sign_in_v3 = 2131821901;

  public static final int wins_short = 2131821902;

  /**
   * wins_short is 2131821902, leaving 2131821903 without a name before this entry.
   */
  public static final int write_valid_password = 2131821904;

  public static final int wrong_password = 2131821905;

  public static final int wrong_pin_code = 2131821906;

  public static final int wrong_pin_code_confirmation = 2131821907;

  public static final int year = 2131821908;

  /**
   * The year_ plural forms sit at 2131821909, 2131821910, 2131821912 and 2131821913, with
   * year_not_valid (2131821911) sorted into the middle, so year_many + 1 is year_not_valid rather
   * than another count form.
   */
  public static final int year_few = 2131821909;

  public static final int year_many = 2131821910;

  public static final int year_not_valid = 2131821911;

  public static final int year_one = 2131821912;

  public static final int year_other = 2131821913;

  public static final int yes = 2131821914;

  public static final int you_don_t_have_downloaded_files = 2131821915;

  public static final int you_have_unsaved_changes = 2131821916;

  public static final int your_address = 2131821917;

  public static final int your_city = 2131821918;

  public static final int your_country = 2131821919;

  public static final int your_downloads = 2131821920;

  public static final int your_email = 2131821921;

  public static final int your_name = 2131821922;

  public static final int your_personal_data_used_for_authorize = 2131821923;

  public static final int your_phone_or_email = 2131821924;

  public static final int your_postcode = 2131821925;

  /**
   * 2131821926 is the highest value here; from 2131820544 it spans 1383 numbers, which hold 1217
   * constants, so 166 numbers in that range have no name in this class.
   */
  public static final int zoom = 2131821926;
}
