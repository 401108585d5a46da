/*
 * Holds a flat table of named int constants, one per field, which callers read by name. Most
 * fields get their value in the declaration, which makes them compile-time constants. Nineteen
 * blank finals are instead set in the static block, so their values are fixed only when the class
 * initializes. The fields are listed in ASCII order of their names, and their values rise strictly
 * down that list, so no two fields share a value.
 */
package com.talnemex.pininput;

public final class PinInputIds {
  /**
   * All values share the upper half 0x7f0a and differ in the lower 16 bits; this first one has
   * 0x0007 there, and the list ends at 0x03d0 with wrap_content.
   */
  public static final int accessibility_action_clickable_span = 0x7f0a0007;
  /**
   * The numbered custom actions fill 32 consecutive values, 0x7f0a0008 to 0x7f0a0027, but they are
   * ordered by name as text, not by number.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0008;
  public static final int accessibility_custom_action_1 = 0x7f0a0009;
  public static final int accessibility_custom_action_10 = 0x7f0a000a;
  public static final int accessibility_custom_action_11 = 0x7f0a000b;
  public static final int accessibility_custom_action_12 = 0x7f0a000c;
  public static final int accessibility_custom_action_13 = 0x7f0a000d;
  public static final int accessibility_custom_action_14 = 0x7f0a000e;
  public static final int accessibility_custom_action_15 = 0x7f0a000f;
  public static final int accessibility_custom_action_16 = 0x7f0a0010;
  public static final int accessibility_custom_action_17 = 0x7f0a0011;
  public static final int accessibility_custom_action_18 = 0x7f0a0012;
  public static final int accessibility_custom_action_19 = 0x7f0a0013;
  /**
   * Because names sort as strings, custom_action_2 follows custom_action_19, and its value
   * 0x7f0a0014 is one more than custom_action_19's 0x7f0a0013, so the suffix number does not
   * predict the value.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a0014;
  public static final int accessibility_custom_action_20 = 0x7f0a0015;
  public static final int accessibility_custom_action_21 = 0x7f0a0016;
  public static final int accessibility_custom_action_22 = 0x7f0a0017;
  public static final int accessibility_custom_action_23 = 0x7f0a0018;
  public static final int accessibility_custom_action_24 = 0x7f0a0019;
  public static final int accessibility_custom_action_25 = 0x7f0a001a;
  public static final int accessibility_custom_action_26 = 0x7f0a001b;
  public static final int accessibility_custom_action_27 = 0x7f0a001c;
  public static final int accessibility_custom_action_28 = 0x7f0a001d;
  public static final int accessibility_custom_action_29 = 0x7f0a001e;
  public static final int accessibility_custom_action_3 = 0x7f0a001f;
  public static final int accessibility_custom_action_30 = 0x7f0a0020;
  public static final int accessibility_custom_action_31 = 0x7f0a0021;
  public static final int accessibility_custom_action_4 = 0x7f0a0022;
  public static final int accessibility_custom_action_5 = 0x7f0a0023;
  public static final int accessibility_custom_action_6 = 0x7f0a0024;
  public static final int accessibility_custom_action_7 = 0x7f0a0025;
  public static final int accessibility_custom_action_8 = 0x7f0a0026;
  public static final int accessibility_custom_action_9 = 0x7f0a0027;
  /**
   * Values are not contiguous across the list: action_bar is 0x7f0a0029, skipping 0x7f0a0028 after
   * custom_action_9's 0x7f0a0027, so one id cannot be derived from another by offset outside a run
   * known to be consecutive.
   */
  public static final int action_bar = 0x7f0a0029;
  public static final int action_bar_activity_content = 0x7f0a002a;
  public static final int action_bar_container = 0x7f0a002b;
  public static final int action_bar_root = 0x7f0a002c;
  public static final int action_bar_spinner = 0x7f0a002d;
  public static final int action_bar_subtitle = 0x7f0a002e;
  public static final int action_bar_title = 0x7f0a002f;
  public static final int action_container = 0x7f0a0031;
  public static final int action_context_bar = 0x7f0a0032;
  public static final int action_divider = 0x7f0a0033;
  public static final int action_image = 0x7f0a0034;
  public static final int action_menu_divider = 0x7f0a0035;
  public static final int action_menu_presenter = 0x7f0a0036;
  public static final int action_mode_bar = 0x7f0a0037;
  public static final int action_mode_bar_stub = 0x7f0a0038;
  public static final int action_mode_close_button = 0x7f0a0039;
  public static final int action_text = 0x7f0a003b;
  public static final int actions = 0x7f0a003e;
  public static final int activity_chooser_view_content = 0x7f0a0043;
  public static final int add = 0x7f0a0057;
  public static final int alertTitle = 0x7f0a0060;
  public static final int async = 0x7f0a0068;
  public static final int blocking = 0x7f0a008d;
  public static final int bottom = 0x7f0a0097;
  public static final int bottom_to_top = 0x7f0a0099;
  public static final int buttonPanel = 0x7f0a00a7;
  public static final int checkbox = 0x7f0a00d1;
  public static final int checked = 0x7f0a00d2;
  public static final int chronometer = 0x7f0a00d8;
  /**
   * codeContainer is a blank final, declared without a value and assigned once in the static
   * block. Unlike its initialized neighbours it is not a constant expression, so it cannot appear
   * as a switch case label, and every read goes through the field at run time.
   */
  public static final int codeContainer;
  public static final int comment;
  public static final int content = 0x7f0a00f3;
  public static final int contentPanel = 0x7f0a00f5;
  public static final int custom = 0x7f0a0108;
  public static final int customPanel = 0x7f0a0109;
  public static final int decor_content_parent = 0x7f0a0111;
  public static final int default_activity_button = 0x7f0a0114;
  /**
   * delete, like every blank final here, must be assigned exactly once in the static block; the
   * compiler rejects the class if that assignment is missing or repeated.
   */
  public static final int delete;
  public static final int dialog_button = 0x7f0a0124;
  /**
   * dot sits between dialog_button (0x7f0a0124) and edit_query (0x7f0a0146) in name order, and its
   * static value 0x7f0a012b keeps the rising order intact.
   */
  public static final int dot;
  public static final int edit_query = 0x7f0a0146;
  public static final int end = 0x7f0a014f;
  public static final int error;
  public static final int expand_activities_button = 0x7f0a0162;
  public static final int expanded_menu = 0x7f0a0164;
  /**
   * Reading fingerprintAvailableLabel or any other blank final from another class triggers
   * initialization of this class. Reading an initialized constant does not, because the compiler
   * copies that value into the reading class.
   */
  public static final int fingerprintAvailableLabel;
  public static final int forever = 0x7f0a0181;
  public static final int forgotPinCode;
  public static final int glide_custom_view_target_tag = 0x7f0a0193;
  public static final int gone = 0x7f0a0199;
  public static final int group_divider = 0x7f0a019b;
  public static final int home = 0x7f0a01a2;
  public static final int icon = 0x7f0a01a7;
  public static final int icon_group = 0x7f0a01aa;
  public static final int image = 0x7f0a01af;
  public static final int info = 0x7f0a01ba;
  public static final int invisible = 0x7f0a01c4;
  public static final int italic = 0x7f0a01c6;
  public static final int item_touch_helper_previous_elevation = 0x7f0a01c7;
  public static final int left = 0x7f0a01d1;
  public static final int left_to_right = 0x7f0a01d2;
  public static final int line1 = 0x7f0a01d4;
  public static final int line3 = 0x7f0a01d5;
  public static final int listMode = 0x7f0a01d8;
  public static final int list_item = 0x7f0a01d9;
  /**
   * loadingIndicator (0x7f0a01e2) and message (0x7f0a01fb) are adjacent fields whose values lie
   * far apart, so the table has gaps even between neighbours.
   */
  public static final int loadingIndicator;
  public static final int message;
  public static final int multiply = 0x7f0a0233;
  public static final int none = 0x7f0a024d;
  public static final int normal = 0x7f0a024e;
  public static final int notification_background = 0x7f0a024f;
  public static final int notification_main_column = 0x7f0a0250;
  public static final int notification_main_column_container = 0x7f0a0251;
  /**
   * num0 through num9 take ten consecutive values, 0x7f0a0252 to 0x7f0a025b, so num0 + d equals
   * the field for digit d when d is 0 to 9; num9 + 1, 0x7f0a025c, is held by no field here.
   */
  public static final int num0;
  public static final int num1;
  public static final int num2;
  public static final int num3;
  public static final int num4;
  public static final int num5;
  public static final int num6;
  public static final int num7;
  public static final int num8;
  public static final int num9;
  public static final int off = 0x7f0a025d;
  public static final int on = 0x7f0a0263;
  public static final int packed = 0x7f0a0270;
  public static final int parent = 0x7f0a0278;
  public static final int parentPanel = 0x7f0a0279;
  public static final int percent = 0x7f0a028a;
  public static final int progress_circular = 0x7f0a02b7;
  public static final int progress_horizontal = 0x7f0a02b8;
  public static final int radio = 0x7f0a02c8;
  public static final int right = 0x7f0a02e5;
  public static final int right_icon = 0x7f0a02e6;
  public static final int right_side = 0x7f0a02e7;
  public static final int right_to_left = 0x7f0a02e8;
  public static final int screen = 0x7f0a02f6;
  public static final int scrollIndicatorDown = 0x7f0a02f8;
  public static final int scrollIndicatorUp = 0x7f0a02f9;
  public static final int scrollView = 0x7f0a02fa;
  public static final int search_badge = 0x7f0a0300;
  public static final int search_bar = 0x7f0a0301;
  public static final int search_button = 0x7f0a0302;
  public static final int search_close_btn = 0x7f0a0304;
  public static final int search_edit_frame = 0x7f0a0305;
  public static final int search_go_btn = 0x7f0a0306;
  public static final int search_mag_icon = 0x7f0a0308;
  public static final int search_plate = 0x7f0a0309;
  public static final int search_src_text = 0x7f0a030a;
  public static final int search_voice_btn = 0x7f0a030b;
  public static final int select_dialog_listview = 0x7f0a0319;
  public static final int shortcut = 0x7f0a032f;
  public static final int spacer = 0x7f0a033d;
  public static final int split_action_bar = 0x7f0a033e;
  public static final int spread = 0x7f0a033f;
  public static final int spread_inside = 0x7f0a0340;
  public static final int src_atop = 0x7f0a0341;
  public static final int src_in = 0x7f0a0342;
  public static final int src_over = 0x7f0a0343;
  public static final int start = 0x7f0a0347;
  public static final int submenuarrow = 0x7f0a0355;
  public static final int submit_area = 0x7f0a0356;
  public static final int tabMode = 0x7f0a0365;
  /**
   * The tag_ fields cover 0x7f0a036a to 0x7f0a0371 without gaps, eight fields in name order.
   */
  public static final int tag_accessibility_actions = 0x7f0a036a;
  public static final int tag_accessibility_clickable_spans = 0x7f0a036b;
  public static final int tag_accessibility_heading = 0x7f0a036c;
  public static final int tag_accessibility_pane_title = 0x7f0a036d;
  public static final int tag_screen_reader_focusable = 0x7f0a036e;
  public static final int tag_transition_group = 0x7f0a036f;
  public static final int tag_unhandled_key_event_manager = 0x7f0a0370;
  public static final int tag_unhandled_key_listeners = 0x7f0a0371;
  public static final int text = 0x7f0a0372;
  public static final int text2 = 0x7f0a0374;
  public static final int textSpacerNoButtons = 0x7f0a0375;
  public static final int textSpacerNoTitle = 0x7f0a0376;
  public static final int time = 0x7f0a0380;
  public static final int title = 0x7f0a0384;
  public static final int titleDividerNoCustom = 0x7f0a0386;
  public static final int title_template = 0x7f0a0387;
  public static final int top = 0x7f0a0391;
  public static final int topPanel = 0x7f0a0392;
  public static final int top_to_bottom = 0x7f0a0393;
  public static final int transitionName = 0x7f0a039b;
  public static final int unchecked = 0x7f0a03a7;
  public static final int uniform = 0x7f0a03a8;
  public static final int up = 0x7f0a03ac;
  /**
   * wrap and wrap_content end the list in name order; wrap_content holds the largest value in the
   * class, 0x7f0a03d0.
   */
  public static final int wrap = 0x7f0a03cf;
  public static final int wrap_content = 0x7f0a03d0;
  static {
    // Each value here fits between its declared neighbours: codeContainer 0x7f0a00e1 lies between
    // chronometer 0x7f0a00d8 and content 0x7f0a00f3, and comment 0x7f0a00e9 follows it.
    codeContainer = 0x7f0a00e1;
    comment = 0x7f0a00e9;
    delete = 0x7f0a0115;
    dot = 0x7f0a012b;
    error = 0x7f0a015a;
    fingerprintAvailableLabel = 0x7f0a0178;
    forgotPinCode = 0x7f0a0182;
    loadingIndicator = 0x7f0a01e2;
    message = 0x7f0a01fb;
    // The digit fields are assigned as one run, each value one more than the last.
    num0 = 0x7f0a0252;
    num1 = 0x7f0a0253;
    num2 = 0x7f0a0254;
    num3 = 0x7f0a0255;
    num4 = 0x7f0a0256;
    num5 = 0x7f0a0257;
    num6 = 0x7f0a0258;
    num7 = 0x7f0a0259;
    num8 = 0x7f0a025a;
    num9 = 0x7f0a025b;
  }
}
