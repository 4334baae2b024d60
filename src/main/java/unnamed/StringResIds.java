/*
 * Holds a table of named int identifiers. Most are compile-time constants, while the srl group is
 * assigned in a static initializer. Callers get the same values either way, but only the first
 * kind can be used where Java requires a constant expression.
 */
package unnamed;

public final class StringResIds {

    /**
     * A static final int with a constant initializer is a constant expression, so javac copies the
     * value into every class that reads it. Changing it here takes effect only after those callers
     * are recompiled.
     */
    public static final int abc_action_bar_home_description = 2131755031;

    public static final int abc_action_bar_up_description = 2131755032;

    public static final int abc_action_menu_overflow_description = 2131755033;

    public static final int abc_action_mode_done = 2131755034;

    public static final int abc_activity_chooser_view_see_all = 2131755035;

    public static final int abc_activitychooserview_choose_application = 2131755036;

    public static final int abc_capital_off = 2131755037;

    public static final int abc_capital_on = 2131755038;

    public static final int abc_font_family_body_1_material = 2131755039;

    public static final int abc_font_family_body_2_material = 2131755040;

    public static final int abc_font_family_button_material = 2131755041;

    public static final int abc_font_family_caption_material = 2131755042;

    public static final int abc_font_family_display_1_material = 2131755043;

    public static final int abc_font_family_display_2_material = 2131755044;

    public static final int abc_font_family_display_3_material = 2131755045;

    public static final int abc_font_family_display_4_material = 2131755046;

    public static final int abc_font_family_headline_material = 2131755047;

    public static final int abc_font_family_menu_material = 2131755048;

    public static final int abc_font_family_subhead_material = 2131755049;

    public static final int abc_font_family_title_material = 2131755050;

    public static final int abc_menu_alt_shortcut_label = 2131755051;

    public static final int abc_menu_ctrl_shortcut_label = 2131755052;

    public static final int abc_menu_delete_shortcut_label = 2131755053;

    public static final int abc_menu_enter_shortcut_label = 2131755054;

    public static final int abc_menu_function_shortcut_label = 2131755055;

    public static final int abc_menu_meta_shortcut_label = 2131755056;

    public static final int abc_menu_shift_shortcut_label = 2131755057;

    public static final int abc_menu_space_shortcut_label = 2131755058;

    public static final int abc_menu_sym_shortcut_label = 2131755059;

    public static final int abc_prepend_shortcut_label = 2131755060;

    public static final int abc_search_hint = 2131755061;

    public static final int abc_searchview_description_clear = 2131755062;

    public static final int abc_searchview_description_query = 2131755063;

    public static final int abc_searchview_description_search = 2131755064;

    public static final int abc_searchview_description_submit = 2131755065;

    public static final int abc_searchview_description_voice = 2131755066;

    public static final int abc_shareactionprovider_share_with = 2131755067;

    public static final int abc_shareactionprovider_share_with_application = 2131755068;

    public static final int abc_toolbar_collapse_description = 2131755069;

    public static final int appbar_scrolling_view_behavior = 2131755117;

    public static final int bottom_sheet_behavior = 2131755131;

    public static final int character_counter_content_description = 2131755143;

    public static final int character_counter_pattern = 2131755144;

    public static final int fab_transformation_scrim_behavior = 2131755278;

    public static final int fab_transformation_sheet_behavior = 2131755279;

    public static final int hide_bottom_view_on_scroll_behavior = 2131755361;



    public static final int mtrl_chip_close_icon_content_description = 2131755449;



    public static final int password_toggle_content_description = 2131755495;

    public static final int path_password_eye = 2131755498;

    public static final int path_password_eye_mask_strike_through = 2131755499;

    public static final int path_password_eye_mask_visible = 2131755500;

    public static final int path_password_strike_through = 2131755501;



    public static final int search_menu_title = 2131755603;




    public static final int status_bar_notification_info_overflow = 2131755720;




    /**
     * These blank finals are not constant expressions. They are read from this class at runtime,
     * and they cannot serve as switch case labels or annotation values.
     */
    public static final int srl_component_falsify;
    public static final int srl_content_empty;

    /**
     * The footer values run without gaps from 2131755699 to 2131755705, and the header values from
     * 2131755706 to 2131755713.
     */
    public static final int srl_footer_failed;
    public static final int srl_footer_finish;
    public static final int srl_footer_loading;
    public static final int srl_footer_nothing;
    public static final int srl_footer_pulling;
    public static final int srl_footer_refreshing;
    public static final int srl_footer_release;


    public static final int srl_header_failed;
    public static final int srl_header_finish;
    public static final int srl_header_loading;
    public static final int srl_header_pulling;
    public static final int srl_header_refreshing;
    public static final int srl_header_release;
    public static final int srl_header_secondary;
    public static final int srl_header_update;

    static {
        // Each blank final must be assigned exactly once in this block, or the class does not
        // compile. The block runs when the class is initialized.
        srl_component_falsify = 2131755697;
        srl_content_empty = 2131755698;
        srl_footer_failed = 2131755699;
        srl_footer_finish = 2131755700;
        srl_footer_loading = 2131755701;
        srl_footer_nothing = 2131755702;
        srl_footer_pulling = 2131755703;
        srl_footer_refreshing = 2131755704;
        srl_footer_release = 2131755705;
        srl_header_failed = 2131755706;
        srl_header_finish = 2131755707;
        srl_header_loading = 2131755708;
        srl_header_pulling = 2131755709;
        srl_header_refreshing = 2131755710;
        srl_header_release = 2131755711;
        srl_header_secondary = 2131755712;
        srl_header_update = 2131755713;
    }

}
