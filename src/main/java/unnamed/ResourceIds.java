/*
 * Maps layout element names to fixed int identifiers, one public constant per name, with no
 * methods or state. The constants are listed in name order, and their values strictly increase
 * down the list, with gaps between some neighbours. Each one is a static final int with a literal
 * value, so the compiler copies the value into every class that uses it. A changed value therefore
 * takes effect in a calling class only after that class is recompiled.
 */
package unnamed;

/**
 * Declared final but with no explicit constructor, so Java supplies a public no-argument one.
 * Instances hold nothing, and all access goes through the class name.
 */
public final class ResourceIds {
  /**
   * Every value in the list is distinct, which lets callers use any of these constants as case
   * labels in one switch. Two equal values would stop such a switch from compiling.
   */
  public static final int action_bar = 2131296367;

  public static final int action_bar_activity_content = 2131296368;

  public static final int action_bar_container = 2131296369;

  public static final int action_bar_root = 2131296370;

  public static final int action_bar_spinner = 2131296371;

  public static final int action_bar_subtitle = 2131296372;

  public static final int action_bar_title = 2131296373;

  public static final int action_container = 2131296374;

  public static final int action_context_bar = 2131296375;

  public static final int action_divider = 2131296376;

  public static final int action_image = 2131296377;

  public static final int action_menu_divider = 2131296378;

  public static final int action_menu_presenter = 2131296379;

  public static final int action_mode_bar = 2131296380;

  public static final int action_mode_bar_stub = 2131296381;

  public static final int action_mode_close_button = 2131296382;

  /**
   * The values jump here from 2131296382 to 2131296384, so they are not contiguous. Compare ids
   * only for equality; one id cannot be derived from another by adding an offset.
   */
  public static final int action_text = 2131296384;

  public static final int actions = 2131296385;

  public static final int activity_chooser_view_content = 2131296386;

  public static final int add = 2131296389;

  /**
   * A larger gap, from 2131296389 to 2131296492, shows the same thing: names that are next to each
   * other do not have values that are next to each other.
   */
  public static final int alertTitle = 2131296492;

  public static final int async = 2131296620;

  public static final int auto = 2131296626;

  public static final int back = 2131296647;

  public static final int blocking = 2131296655;

  public static final int bottom = 2131296657;

  public static final int buttonPanel = 2131296665;

  public static final int checkbox = 2131296730;

  public static final int chronometer = 2131296731;

  public static final int content = 2131296782;

  public static final int contentPanel = 2131296783;

  public static final int custom = 2131296811;

  public static final int customPanel = 2131296812;

  public static final int decor_content_parent = 2131296818;

  public static final int default_activity_button = 2131296819;

  public static final int edit_query = 2131296881;

  public static final int end = 2131296886;

  public static final int expand_activities_button = 2131296894;

  public static final int expanded_menu = 2131296895;

  public static final int forever = 2131296928;

  public static final int front = 2131296936;

  public static final int group_divider = 2131296942;

  public static final int home = 2131296954;

  public static final int icon = 2131296970;

  public static final int icon_group = 2131296971;

  public static final int image = 2131297025;

  public static final int info = 2131297051;

  public static final int italic = 2131297096;

  public static final int left = 2131297115;

  public static final int line1 = 2131297121;

  /**
   * line1 and line3 have consecutive values even though no line2 exists here, so each value has to
   * be treated as opaque and not inferred from the name.
   */
  public static final int line3 = 2131297122;

  public static final int listMode = 2131297129;

  public static final int list_item = 2131297130;

  public static final int message = 2131297143;

  public static final int multiply = 2131297160;

  public static final int none = 2131297208;

  public static final int normal = 2131297209;

  public static final int notification_background = 2131297210;

  public static final int notification_main_column = 2131297211;

  public static final int notification_main_column_container = 2131297212;

  public static final int off = 2131297214;

  public static final int on = 2131297215;

  public static final int parentPanel = 2131297240;

  public static final int progress_circular = 2131297269;

  public static final int progress_horizontal = 2131297270;

  public static final int radio = 2131297288;

  public static final int redEye = 2131297309;

  public static final int right = 2131297349;

  public static final int right_icon = 2131297351;

  public static final int right_side = 2131297353;

  public static final int screen = 2131297362;

  public static final int scrollIndicatorDown = 2131297364;

  public static final int scrollIndicatorUp = 2131297365;

  public static final int scrollView = 2131297366;

  public static final int search_badge = 2131297369;

  public static final int search_bar = 2131297370;

  public static final int search_button = 2131297371;

  public static final int search_close_btn = 2131297372;

  public static final int search_edit_frame = 2131297373;

  public static final int search_go_btn = 2131297374;

  public static final int search_mag_icon = 2131297376;

  public static final int search_plate = 2131297379;

  public static final int search_src_text = 2131297381;

  public static final int search_voice_btn = 2131297382;

  public static final int select_dialog_listview = 2131297387;

  public static final int shortcut = 2131297399;

  public static final int spacer = 2131297416;

  public static final int split_action_bar = 2131297419;

  public static final int src_atop = 2131297424;

  public static final int src_in = 2131297425;

  public static final int src_over = 2131297426;

  /**
   * start and end are separate, unrelated constants; their values do not mark a range that other
   * ids fall inside.
   */
  public static final int start = 2131297428;

  public static final int submenuarrow = 2131297436;

  public static final int submit_area = 2131297437;

  public static final int surface_view = 2131297439;

  public static final int tabMode = 2131297445;

  public static final int tag_transition_group = 2131297448;

  public static final int tag_unhandled_key_event_manager = 2131297449;

  public static final int tag_unhandled_key_listeners = 2131297450;

  public static final int text = 2131297472;

  public static final int text2 = 2131297473;

  public static final int textSpacerNoButtons = 2131297474;

  public static final int textSpacerNoTitle = 2131297475;

  public static final int texture_view = 2131297491;

  public static final int time = 2131297497;

  public static final int title = 2131297500;

  public static final int titleDividerNoCustom = 2131297501;

  public static final int title_template = 2131297502;

  public static final int top = 2131297506;

  public static final int topPanel = 2131297507;

  public static final int torch = 2131297511;

  public static final int uniform = 2131297559;

  public static final int up = 2131297562;

  /**
   * This is the last and largest value. A name added anywhere in the list needs its own distinct
   * literal to keep the switch-label property described above.
   */
  public static final int wrap_content = 2131297649;
}
