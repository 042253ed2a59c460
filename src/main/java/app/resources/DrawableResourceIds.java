/*
 * Maps drawable names to int identifiers through one public static field each, and declares no
 * methods, so callers get a value only by naming its field. The values increase strictly from each
 * field to the next, which means no two fields share a value. Unlike a dense table, they leave
 * gaps: long runs that step by one are broken where numbers in between have no field. The class is
 * abstract and holds only statics, so it cannot be instantiated directly and its fields are its
 * whole use.
 */
package app.resources;

/**
 * The fields are static and not final, so callers do not get inlined copies; every use reads the
 * field at run time, and a reassignment changes what all later readers see. Each value is its own
 * literal, so reordering or inserting lines leaves existing values unchanged, and the ascending
 * order holds only because the literals are written that way.
 */
public abstract class DrawableResourceIds {
    /**
     * First of a dense run: the 79 fields from here through abc_vector_test take 2131230760 to
     * 2131230838, one apart, so a field's value is 2131230760 plus its zero-based position in the
     * run. For example, abc_btn_check_material sits at position 3 and so holds 2131230763.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230760;
    public static int abc_action_bar_item_background_material = 2131230761;
    public static int abc_btn_borderless_material = 2131230762;
    public static int abc_btn_check_material = 2131230763;
    public static int abc_btn_check_material_anim = 2131230764;
    /**
     * The 000 and 015 suffixes belong to the names only; the two values still differ by just one,
     * 2131230765 and 2131230766.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 2131230765;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230766;
    public static int abc_btn_colored_material = 2131230767;
    public static int abc_btn_default_mtrl_shape = 2131230768;
    public static int abc_btn_radio_material = 2131230769;
    public static int abc_btn_radio_material_anim = 2131230770;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230771;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230772;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230773;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230774;
    public static int abc_cab_background_internal_bg = 2131230775;
    public static int abc_cab_background_top_material = 2131230776;
    public static int abc_cab_background_top_mtrl_alpha = 2131230777;
    public static int abc_control_background_material = 2131230778;
    public static int abc_dialog_material_background = 2131230779;
    public static int abc_edit_text_material = 2131230780;
    public static int abc_ic_ab_back_material = 2131230781;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230782;
    public static int abc_ic_clear_material = 2131230783;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230784;
    public static int abc_ic_go_search_api_material = 2131230785;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230786;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230787;
    public static int abc_ic_menu_overflow_material = 2131230788;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230789;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230790;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230791;
    public static int abc_ic_search_api_material = 2131230792;
    public static int abc_ic_voice_search_api_material = 2131230793;
    public static int abc_item_background_holo_dark = 2131230794;
    public static int abc_item_background_holo_light = 2131230795;
    public static int abc_list_divider_material = 2131230796;
    public static int abc_list_divider_mtrl_alpha = 2131230797;
    public static int abc_list_focused_holo = 2131230798;
    public static int abc_list_longpressed_holo = 2131230799;
    public static int abc_list_pressed_holo_dark = 2131230800;
    public static int abc_list_pressed_holo_light = 2131230801;
    public static int abc_list_selector_background_transition_holo_dark = 2131230802;
    public static int abc_list_selector_background_transition_holo_light = 2131230803;
    public static int abc_list_selector_disabled_holo_dark = 2131230804;
    public static int abc_list_selector_disabled_holo_light = 2131230805;
    public static int abc_list_selector_holo_dark = 2131230806;
    public static int abc_list_selector_holo_light = 2131230807;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230808;
    public static int abc_popup_background_mtrl_mult = 2131230809;
    public static int abc_ratingbar_indicator_material = 2131230810;
    public static int abc_ratingbar_material = 2131230811;
    public static int abc_ratingbar_small_material = 2131230812;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230813;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230814;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230815;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230816;
    public static int abc_scrubber_track_mtrl_alpha = 2131230817;
    public static int abc_seekbar_thumb_material = 2131230818;
    public static int abc_seekbar_tick_mark_material = 2131230819;
    public static int abc_seekbar_track_material = 2131230820;
    public static int abc_spinner_mtrl_am_alpha = 2131230821;
    public static int abc_spinner_textfield_background_material = 2131230822;
    public static int abc_star_black_48dp = 2131230823;
    public static int abc_star_half_black_48dp = 2131230824;
    public static int abc_switch_thumb_material = 2131230825;
    public static int abc_switch_track_mtrl_alpha = 2131230826;
    public static int abc_tab_indicator_material = 2131230827;
    public static int abc_tab_indicator_mtrl_alpha = 2131230828;
    public static int abc_text_cursor_material = 2131230829;
    public static int abc_text_select_handle_left_mtrl = 2131230830;
    public static int abc_text_select_handle_middle_mtrl = 2131230831;
    public static int abc_text_select_handle_right_mtrl = 2131230832;
    public static int abc_textfield_activated_mtrl_alpha = 2131230833;
    public static int abc_textfield_default_mtrl_alpha = 2131230834;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230835;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230836;
    public static int abc_textfield_search_material = 2131230837;
    /**
     * Last of the first run; the next value, 2131230843, skips 2131230839 to 2131230842, so
     * arithmetic that assumes a step of one must not cross this boundary.
     */
    public static int abc_vector_test = 2131230838;
    /**
     * These two password fields are consecutive with each other; 2131230845 and 2131230846 then
     * have no field before the checkbox group.
     */
    public static int avd_hide_password = 2131230843;
    public static int avd_show_password = 2131230844;
    /**
     * The four checkbox fields take 2131230847 to 2131230850; 2131230851 is skipped, so the radio
     * group starts at 2131230852.
     */
    public static int btn_checkbox_checked_mtrl = 2131230847;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230848;
    public static int btn_checkbox_unchecked_mtrl = 2131230849;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230850;
    public static int btn_radio_off_mtrl = 2131230852;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230853;
    public static int btn_radio_on_mtrl = 2131230854;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230855;
    /**
     * After the radio group ends at 2131230855 the table jumps by eight to 2131230863, and the
     * five design_ fields then run consecutively up to 2131230867.
     */
    public static int design_fab_background = 2131230863;
    public static int design_ic_visibility = 2131230864;
    public static int design_ic_visibility_off = 2131230865;
    public static int design_password_eye = 2131230866;
    public static int design_snackbar_background = 2131230867;
    /**
     * From here the ic_ fields are sparse, taking 2131230948, then 2131230964 and 2131230965
     * together, then 2131230981, so adjacent lines no longer imply adjacent values.
     */
    public static int ic_arrow_back_black_24 = 2131230948;
    public static int ic_clear_black_24 = 2131230964;
    public static int ic_clock_black_24dp = 2131230965;
    public static int ic_keyboard_black_24dp = 2131230981;
    /**
     * The seven chip and checked-circle icons form an unbroken run from 2131230989 to 2131230995.
     */
    public static int ic_m3_chip_check = 2131230989;
    public static int ic_m3_chip_checked_circle = 2131230990;
    public static int ic_m3_chip_close = 2131230991;
    public static int ic_mtrl_checked_circle = 2131230992;
    public static int ic_mtrl_chip_checked_black = 2131230993;
    public static int ic_mtrl_chip_checked_circle = 2131230994;
    public static int ic_mtrl_chip_close_circle = 2131230995;
    /**
     * Stands alone at 2131231011, 32 below m3_appbar_background on the next line.
     */
    public static int ic_search_black_24 = 2131231011;
    /**
     * The twelve m3_ fields run consecutively from 2131231043 to 2131231054.
     */
    public static int m3_appbar_background = 2131231043;
    public static int m3_avd_hide_password = 2131231044;
    public static int m3_avd_show_password = 2131231045;
    public static int m3_bottom_sheet_drag_handle = 2131231046;
    public static int m3_password_eye = 2131231047;
    public static int m3_popupmenu_background_overlay = 2131231048;
    public static int m3_radiobutton_ripple = 2131231049;
    public static int m3_selection_control_ripple = 2131231050;
    public static int m3_tabs_background = 2131231051;
    public static int m3_tabs_line_indicator = 2131231052;
    public static int m3_tabs_rounded_line_indicator = 2131231053;
    public static int m3_tabs_transparent_background = 2131231054;
    /**
     * A second long run starts here: from 2131231058 through notify_panel_notification_icon_bg at
     * 2131231117 every step is one, 60 fields in all, preceded by a gap of three unassigned values
     * after 2131231054.
     */
    public static int material_cursor_drawable = 2131231058;
    public static int material_ic_calendar_black_24dp = 2131231059;
    public static int material_ic_clear_black_24dp = 2131231060;
    public static int material_ic_edit_black_24dp = 2131231061;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231062;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231063;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231064;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231065;
    public static int material_ic_menu_arrow_down_black_24dp = 2131231066;
    public static int material_ic_menu_arrow_up_black_24dp = 2131231067;
    public static int mtrl_bottomsheet_drag_handle = 2131231068;
    /**
     * The checkbox button entries take ten consecutive values, 2131231069 to 2131231078, in the
     * order written, so a field's place in the list, not the state words in its name, fixes its
     * value.
     */
    public static int mtrl_checkbox_button = 2131231069;
    public static int mtrl_checkbox_button_checked_unchecked = 2131231070;
    public static int mtrl_checkbox_button_icon = 2131231071;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231072;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231073;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231074;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231075;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231076;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231077;
    public static int mtrl_checkbox_button_unchecked_checked = 2131231078;
    public static int mtrl_dialog_background = 2131231079;
    public static int mtrl_dropdown_arrow = 2131231080;
    public static int mtrl_ic_arrow_drop_down = 2131231081;
    public static int mtrl_ic_arrow_drop_up = 2131231082;
    public static int mtrl_ic_cancel = 2131231083;
    public static int mtrl_ic_check_mark = 2131231084;
    public static int mtrl_ic_checkbox_checked = 2131231085;
    public static int mtrl_ic_checkbox_unchecked = 2131231086;
    public static int mtrl_ic_error = 2131231087;
    public static int mtrl_ic_indeterminate = 2131231088;
    public static int mtrl_navigation_bar_item_background = 2131231089;
    public static int mtrl_popupmenu_background = 2131231090;
    public static int mtrl_popupmenu_background_overlay = 2131231091;
    /**
     * mtrl_switch_thumb and its nine state variants occupy 2131231092 to 2131231101, one step
     * apart.
     */
    public static int mtrl_switch_thumb = 2131231092;
    public static int mtrl_switch_thumb_checked = 2131231093;
    public static int mtrl_switch_thumb_checked_pressed = 2131231094;
    public static int mtrl_switch_thumb_checked_unchecked = 2131231095;
    public static int mtrl_switch_thumb_pressed = 2131231096;
    public static int mtrl_switch_thumb_pressed_checked = 2131231097;
    public static int mtrl_switch_thumb_pressed_unchecked = 2131231098;
    public static int mtrl_switch_thumb_unchecked = 2131231099;
    public static int mtrl_switch_thumb_unchecked_checked = 2131231100;
    public static int mtrl_switch_thumb_unchecked_pressed = 2131231101;
    public static int mtrl_switch_track = 2131231102;
    public static int mtrl_switch_track_decoration = 2131231103;
    public static int mtrl_tabs_default_indicator = 2131231104;
    public static int navigation_empty_icon = 2131231105;
    /**
     * The twelve notification fields, from 2131231106 to 2131231117, close the second run.
     */
    public static int notification_action_background = 2131231106;
    public static int notification_bg = 2131231107;
    public static int notification_bg_low = 2131231108;
    public static int notification_bg_low_normal = 2131231109;
    public static int notification_bg_low_pressed = 2131231110;
    public static int notification_bg_normal = 2131231111;
    public static int notification_bg_normal_pressed = 2131231112;
    public static int notification_icon_background = 2131231113;
    public static int notification_template_icon_bg = 2131231114;
    public static int notification_template_icon_low_bg = 2131231115;
    public static int notification_tile_bg = 2131231116;
    public static int notify_panel_notification_icon_bg = 2131231117;
    /**
     * Jumps to 2131231227, 110 above the previous field.
     */
    public static int test_level_drawable = 2131231227;
    /**
     * The final two fields, 2131231231 and 2131231232, are consecutive with each other but start
     * four above test_level_drawable, and 2131231232 is the largest value in the table.
     */
    public static int tooltip_frame_dark = 2131231231;
    public static int tooltip_frame_light = 2131231232;
}
