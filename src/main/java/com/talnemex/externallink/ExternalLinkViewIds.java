/*
 * Declares a flat set of int view ids as public static final fields, with no methods or state
 * beyond them. Most fields are compile-time constants, so their values are copied into any code
 * that reads them when that code is compiled; changing one here leaves already compiled readers
 * with the old number until they are rebuilt. Three fields, progressView, toolbar and webView, are
 * blank finals filled by the static block at the end. They are read at run time, and the first
 * access to any of them initializes the class. The declaration order follows neither name nor
 * value.
 */
package com.talnemex.externallink;

public final class ExternalLinkViewIds {
    /**
     * This first block rises in value from 2131361799 to 2131362732, but ids from later blocks
     * fall in between; for example, action_bar_title is 2131361839 and action_container, declared
     * far below, is 2131361841.
     */
    public static final int accessibility_action_clickable_span = 2131361799;
    public static final int action_bar = 2131361833;
    public static final int action_bar_activity_content = 2131361834;
    public static final int action_bar_container = 2131361835;
    public static final int action_bar_root = 2131361836;
    public static final int action_bar_spinner = 2131361837;
    public static final int action_bar_subtitle = 2131361838;
    public static final int action_bar_title = 2131361839;
    public static final int action_context_bar = 2131361842;
    public static final int action_divider = 2131361843;
    public static final int action_menu_divider = 2131361845;
    public static final int action_menu_presenter = 2131361846;
    public static final int action_mode_bar = 2131361847;
    public static final int action_mode_bar_stub = 2131361848;
    public static final int action_mode_close_button = 2131361849;
    public static final int activity_chooser_view_content = 2131361859;
    public static final int alertTitle = 2131361888;
    public static final int blocking = 2131361933;
    public static final int browser_actions_header_text = 2131361951;
    public static final int browser_actions_menu_item_icon = 2131361952;
    public static final int browser_actions_menu_item_text = 2131361953;
    public static final int browser_actions_menu_items = 2131361954;
    public static final int browser_actions_menu_view = 2131361955;
    public static final int buttonPanel = 2131361959;
    public static final int chronometer = 2131362008;
    public static final int contentPanel = 2131362037;
    public static final int customPanel = 2131362057;
    public static final int decor_content_parent = 2131362065;
    public static final int dialog_button = 2131362084;
    public static final int edit_query = 2131362118;
    public static final int expand_activities_button = 2131362146;
    public static final int item_touch_helper_previous_elevation = 2131362247;
    public static final int notification_background = 2131362383;
    public static final int notification_main_column_container = 2131362385;
    public static final int parentPanel = 2131362425;
    public static final int progress_horizontal = 2131362488;
    public static final int scrollIndicatorDown = 2131362552;
    public static final int scrollIndicatorUp = 2131362553;
    public static final int scrollView = 2131362554;
    public static final int search_badge = 2131362560;
    public static final int search_bar = 2131362561;
    public static final int search_close_btn = 2131362564;
    public static final int search_go_btn = 2131362566;
    public static final int search_plate = 2131362569;
    public static final int search_src_text = 2131362570;
    public static final int search_voice_btn = 2131362571;
    public static final int select_dialog_listview = 2131362585;
    public static final int split_action_bar = 2131362622;
    public static final int submit_area = 2131362646;
    public static final int tag_accessibility_actions = 2131362666;
    public static final int tag_accessibility_clickable_spans = 2131362667;
    public static final int tag_screen_reader_focusable = 2131362670;
    public static final int tag_unhandled_key_listeners = 2131362673;
    public static final int textSpacerNoButtons = 2131362677;
    public static final int titleDividerNoCustom = 2131362694;
    public static final int topPanel = 2131362706;
    public static final int transitionName = 2131362715;
    public static final int up = 2131362732;
    /**
     * The custom action ids are not in numeric order of their suffix: their values follow the text
     * order of the names, that is 0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, then 4 to 9. So the nth
     * id cannot be found by adding n to accessibility_custom_action_0; for n = 2 that gives
     * 2131361802, which is accessibility_custom_action_10, while _2 is 2131361812.
     */
    public static final int accessibility_custom_action_0 = 2131361800;
    public static final int accessibility_custom_action_1 = 2131361801;
    public static final int accessibility_custom_action_2 = 2131361812;
    public static final int accessibility_custom_action_3 = 2131361823;
    /**
     * From _4 on, the values continue from 2131361826 to 2131361831, so the 32 ids together fill
     * the unbroken range 2131361800 to 2131361831.
     */
    public static final int accessibility_custom_action_4 = 2131361826;
    public static final int accessibility_custom_action_5 = 2131361827;
    public static final int accessibility_custom_action_6 = 2131361828;
    public static final int accessibility_custom_action_7 = 2131361829;
    public static final int accessibility_custom_action_8 = 2131361830;
    public static final int accessibility_custom_action_9 = 2131361831;
    /**
     * Suffixes 10 to 19 take the ten values 2131361802 to 2131361811 right after _1, which pushes
     * _2 up to 2131361812.
     */
    public static final int accessibility_custom_action_10 = 2131361802;
    public static final int accessibility_custom_action_11 = 2131361803;
    public static final int accessibility_custom_action_12 = 2131361804;
    public static final int accessibility_custom_action_13 = 2131361805;
    public static final int accessibility_custom_action_14 = 2131361806;
    public static final int accessibility_custom_action_15 = 2131361807;
    public static final int accessibility_custom_action_16 = 2131361808;
    public static final int accessibility_custom_action_17 = 2131361809;
    public static final int accessibility_custom_action_18 = 2131361810;
    public static final int accessibility_custom_action_19 = 2131361811;
    public static final int accessibility_custom_action_20 = 2131361813;
    public static final int accessibility_custom_action_21 = 2131361814;
    public static final int accessibility_custom_action_22 = 2131361815;
    public static final int accessibility_custom_action_23 = 2131361816;
    public static final int accessibility_custom_action_24 = 2131361817;
    public static final int accessibility_custom_action_25 = 2131361818;
    public static final int accessibility_custom_action_26 = 2131361819;
    public static final int accessibility_custom_action_27 = 2131361820;
    public static final int accessibility_custom_action_28 = 2131361821;
    public static final int accessibility_custom_action_29 = 2131361822;
    public static final int accessibility_custom_action_30 = 2131361824;
    public static final int accessibility_custom_action_31 = 2131361825;
    /**
     * In this block the constants rise from 2131361841 to 2131362768 and interleave with the first
     * block's range. The blank finals progressView and toolbar break that order, because their
     * static values sit below the neighbours progress_circular and top.
     */
    public static final int action_container = 2131361841;
    public static final int action_image = 2131361844;
    public static final int action_text = 2131361851;
    public static final int actions = 2131361854;
    public static final int add = 2131361879;
    public static final int async = 2131361896;
    public static final int bottom = 2131361943;
    public static final int checkbox = 2131362001;
    public static final int checked = 2131362002;
    public static final int content = 2131362035;
    public static final int custom = 2131362056;
    public static final int end = 2131362127;
    public static final int forever = 2131362177;
    public static final int gone = 2131362201;
    public static final int group_divider = 2131362203;
    public static final int home = 2131362210;
    public static final int icon = 2131362215;
    public static final int icon_group = 2131362218;
    public static final int image = 2131362223;
    public static final int info = 2131362234;
    public static final int invisible = 2131362244;
    public static final int italic = 2131362246;
    public static final int left = 2131362257;
    public static final int line1 = 2131362260;
    public static final int line3 = 2131362261;
    public static final int listMode = 2131362264;
    public static final int list_item = 2131362265;
    public static final int message = 2131362299;
    public static final int multiply = 2131362355;
    public static final int none = 2131362381;
    public static final int normal = 2131362382;
    public static final int notification_main_column = 2131362384;
    public static final int off = 2131362397;
    public static final int on = 2131362403;
    public static final int packed = 2131362416;
    public static final int parent = 2131362424;
    public static final int percent = 2131362442;
    public static final int progress_circular = 2131362487;
    /**
     * This is a blank final: it gets its value in the static block, not here. It is therefore not
     * a constant expression and, unlike the fields around it, cannot serve as a case label in a
     * switch.
     */
    public static final int progressView;
    public static final int radio = 2131362504;
    public static final int right = 2131362533;
    public static final int right_icon = 2131362534;
    public static final int right_side = 2131362535;
    public static final int screen = 2131362550;
    public static final int search_button = 2131362562;
    public static final int search_edit_frame = 2131362565;
    public static final int search_mag_icon = 2131362568;
    public static final int shortcut = 2131362607;
    public static final int spacer = 2131362621;
    public static final int spread = 2131362623;
    public static final int spread_inside = 2131362624;
    public static final int src_atop = 2131362625;
    public static final int src_in = 2131362626;
    public static final int src_over = 2131362627;
    public static final int start = 2131362631;
    public static final int submenuarrow = 2131362645;
    public static final int tabMode = 2131362661;
    public static final int tag_accessibility_pane_title = 2131362669;
    public static final int tag_transition_group = 2131362671;
    public static final int tag_unhandled_key_event_manager = 2131362672;
    public static final int text = 2131362674;
    public static final int text2 = 2131362676;
    public static final int textSpacerNoTitle = 2131362678;
    public static final int time = 2131362688;
    public static final int title = 2131362692;
    public static final int title_template = 2131362695;
    public static final int top = 2131362705;
    /**
     * Also assigned in the static block; its value 2131362697 lies between title_template and top,
     * although it is declared after top.
     */
    public static final int toolbar;
    public static final int unchecked = 2131362727;
    public static final int uniform = 2131362728;
    /**
     * As with progressView and toolbar, readers get this value from the class at run time instead
     * of having it inlined at compile time.
     */
    public static final int webView;
    public static final int wrap = 2131362767;
    public static final int wrap_content = 2131362768;
    /**
     * These three constants stand apart from both runs of rising values; for example,
     * default_activity_button at 2131362068 sits between decor_content_parent and dialog_button.
     */
    public static final int default_activity_button = 2131362068;
    public static final int expanded_menu = 2131362148;
    public static final int tag_accessibility_heading = 2131362668;

    static {
        // 2131362486 is one below progress_circular, although progressView is declared after it.
        progressView = 2131362486;
        toolbar = 2131362697;
        webView = 2131362757;
    }
}
