/*
 * Maps each drawable name to a fixed int, read statically, e.g. DrawableRes.ic_close. Fields are
 * declared in character-code order of their names, and the values rise strictly along that order
 * from 2131230839 to 2131231239, so no two fields share a value. That whole span lies below every
 * value in the view, layout, string and style tables beside it, so a drawable id never equals one
 * of theirs.
 */
package app.res.ids;

/**
 * Being abstract only stops direct construction; a subclass could still be declared, but every
 * member is static, so no instance is needed to read any of them.
 */
public abstract class DrawableRes {
    /**
     * Fields are public static but not final: any code can reassign them at run time, and they are
     * not constant expressions, so they cannot be case labels in a switch. Compare them with
     * if/else instead. This trio shows the themed naming pattern: base, then _concise and _dark at
     * the next two values, 2131230839, 2131230840 and 2131230841.
     */
    public static int app_default_bg = 2131230839;
    public static int app_default_bg_concise = 2131230840;
    public static int app_default_bg_dark = 2131230841;
    public static int app_icon = 2131230842;
    /**
     * Values are not consecutive. app_icon is 2131230842 but this field is 2131230845, a step of
     * 3. default_head_img3 (2131230862) to ic_app_update (2131230947) is a step of 85. So one id
     * cannot be derived from a neighbour by adding an offset.
     */
    public static int bg_def_btn_oval_shadow = 2131230845;
    public static int btn_bg = 2131230846;
    public static int btn_grey_bg = 2131230851;
    public static int common_bg_debug_view = 2131230857;
    public static int custom_cursor = 2131230858;
    public static int default_focus_selector = 2131230859;
    /**
     * These three head images are consecutive, 2131230860 to 2131230862, so default_head_img + n
     * for n from 0 to 2 gives their values, but only while none of them has been reassigned.
     */
    public static int default_head_img = 2131230860;
    public static int default_head_img2 = 2131230861;
    public static int default_head_img3 = 2131230862;
    public static int ic_app_update = 2131230947;
    /**
     * Several icons here have a _dark twin but no _concise one. For example, ic_back_black is
     * 2131230949 and ic_back_black_dark is 2131230950. A theme that looks for a _concise name
     * finds no field for these.
     */
    public static int ic_back_black = 2131230949;
    public static int ic_back_black_dark = 2131230950;
    public static int ic_back_white = 2131230951;
    public static int ic_back_white_dark = 2131230952;
    public static int ic_back_white_normal = 2131230953;
    public static int ic_check_right = 2131230960;
    public static int ic_checkbox_checked = 2131230961;
    public static int ic_checkbox_uncheck = 2131230962;
    public static int ic_close = 2131230966;
    public static int ic_close2 = 2131230967;
    public static int ic_close_black = 2131230968;
    public static int ic_close_focus = 2131230969;
    public static int ic_customer_service = 2131230972;
    public static int ic_customer_service_dark = 2131230973;
    public static int ic_delete = 2131230974;
    public static int ic_delete_dark = 2131230975;
    public static int ic_empty = 2131230976;
    public static int ic_error = 2131230977;
    public static int ic_history = 2131230979;
    public static int ic_history_dark = 2131230980;
    public static int ic_loading = 2131230984;
    public static int ic_lock = 2131230985;
    public static int ic_lock_dark = 2131230986;
    public static int ic_login_out = 2131230987;
    public static int ic_login_out_dark = 2131230988;
    public static int ic_mute = 2131230996;
    public static int ic_order = 2131231002;
    public static int ic_order_dark = 2131231003;
    public static int ic_player_play = 2131231008;
    public static int ic_renewal = 2131231010;
    /**
     * ic_search_box has a _concise twin (2131231013) but no _dark one, while ic_theme below has
     * all three forms, 2131231016 to 2131231018, so which variants exist must be checked name by
     * name.
     */
    public static int ic_search_box = 2131231012;
    public static int ic_search_box_concise = 2131231013;
    public static int ic_speaker = 2131231015;
    public static int ic_theme = 2131231016;
    public static int ic_theme_concise = 2131231017;
    public static int ic_theme_dark = 2131231018;
    /**
     * The digits 2 and 3 sort before the underscore by character code, which is why ic_vip2
     * (2131231020) precedes ic_vip_gray (2131231022). icon_search follows ic_zfb because the
     * underscore sorts below the letter o.
     */
    public static int ic_vip2 = 2131231020;
    public static int ic_vip3 = 2131231021;
    public static int ic_vip_gray = 2131231022;
    public static int ic_vip_none = 2131231023;
    public static int ic_wx = 2131231024;
    public static int ic_zfb = 2131231025;
    public static int icon_search = 2131231026;
    public static int icon_search_dark = 2131231027;
    /**
     * keyboard_bg, keyboard_focus_bg, keyboard_focus_selector and keyboard_select_bg each have a
     * _dark twin one value higher. keyboard_select_focus_bg, keyboard_unselect_focus_bg and
     * keyboard_unuse_focus_selector have none.
     */
    public static int keyboard_bg = 2131231032;
    public static int keyboard_bg_dark = 2131231033;
    public static int keyboard_focus_bg = 2131231034;
    public static int keyboard_focus_bg_dark = 2131231035;
    public static int keyboard_focus_selector = 2131231036;
    public static int keyboard_focus_selector_dark = 2131231037;
    public static int keyboard_select_bg = 2131231038;
    public static int keyboard_select_bg_dark = 2131231039;
    public static int keyboard_select_focus_bg = 2131231040;
    public static int keyboard_unselect_focus_bg = 2131231041;
    public static int keyboard_unuse_focus_selector = 2131231042;
    public static int main_bottom_bg = 2131231055;
    public static int main_bottom_bg_concise = 2131231056;
    public static int main_bottom_bg_dark = 2131231057;
    public static int pic_load_error = 2131231118;
    public static int pic_loading = 2131231119;
    public static int qr_code_customer_service = 2131231120;
    public static int rounded_shadow_button = 2131231121;
    public static int search_short_drama_bg = 2131231122;
    public static int select_checkbox_btn = 2131231123;
    public static int select_countdown_btn_bg = 2131231124;
    public static int select_item_circle_focus_bg = 2131231125;
    public static int select_item_focus_bg = 2131231126;
    public static int selector_btn_bg = 2131231127;
    public static int shader_page_state_btn_bg = 2131231130;
    public static int shader_page_state_btn_bg_selector = 2131231131;
    public static int shader_page_state_btn_focus_bg = 2131231132;
    public static int shape_ad_select_bg = 2131231133;
    public static int shape_ad_text_bg = 2131231134;
    public static int shape_app_update_btn_bg = 2131231135;
    public static int shape_app_update_btn_bg_focus = 2131231136;
    public static int shape_app_update_dialog_bg = 2131231137;
    public static int shape_collect_bg = 2131231138;
    public static int shape_collect_bg_focus = 2131231139;
    public static int shape_collected_bg = 2131231140;
    public static int shape_confirm_cancel_dialog_bg = 2131231141;
    public static int shape_confirm_cancel_dialog_bg_dark = 2131231142;
    public static int shape_confirm_cancel_dialog_bg_gray = 2131231143;
    public static int shape_countdown_bg = 2131231144;
    public static int shape_countdown_bg_focused = 2131231145;
    public static int shape_head_img_box_bg = 2131231146;
    public static int shape_login_bg = 2131231147;
    public static int shape_login_item_bg = 2131231148;
    public static int shape_login_item_bg_focus = 2131231149;
    public static int shape_login_item_bg_selector = 2131231150;
    public static int shape_login_item_check_bg = 2131231151;
    public static int shape_login_item_check_bg_focus = 2131231152;
    /**
     * The tabview, mine and order item backgrounds each come as six fields: base, _concise, _dark,
     * then _focus, _focus_concise, _focus_dark. For tabview these run 2131231153 to 2131231158, so
     * each focused form sits three above its unfocused form, e.g. 2131231154 + 3 = 2131231157 for
     * _focus_concise.
     */
    public static int shape_main_tabview_item_bg = 2131231153;
    public static int shape_main_tabview_item_bg_concise = 2131231154;
    public static int shape_main_tabview_item_bg_dark = 2131231155;
    public static int shape_main_tabview_item_bg_focus = 2131231156;
    public static int shape_main_tabview_item_bg_focus_concise = 2131231157;
    public static int shape_main_tabview_item_bg_focus_dark = 2131231158;
    public static int shape_mine_item_bg = 2131231159;
    public static int shape_mine_item_bg_concise = 2131231160;
    public static int shape_mine_item_bg_dark = 2131231161;
    public static int shape_mine_item_bg_focus = 2131231162;
    public static int shape_mine_item_bg_focus_concise = 2131231163;
    public static int shape_mine_item_bg_focus_dark = 2131231164;
    public static int shape_open_vip_bg = 2131231165;
    public static int shape_order_item_bg = 2131231166;
    public static int shape_order_item_bg_concise = 2131231167;
    public static int shape_order_item_bg_dark = 2131231168;
    public static int shape_order_item_bg_focus = 2131231169;
    public static int shape_order_item_bg_focus_concise = 2131231170;
    public static int shape_order_item_bg_focus_dark = 2131231171;
    public static int shape_renew_btn_bg = 2131231172;
    public static int shape_search_history_bg = 2131231173;
    public static int shape_search_history_focus_bg = 2131231174;
    public static int shape_select_pay_bg = 2131231175;
    public static int shape_select_pay_bg_concise = 2131231176;
    public static int shape_select_pay_bg_dark = 2131231177;
    public static int shape_select_pay_bg_focus = 2131231178;
    public static int shape_short_drama_menu_bg = 2131231179;
    public static int shape_short_drama_menu_bg_dark = 2131231180;
    public static int shape_short_drama_play_list_dialog_bg = 2131231181;
    public static int shape_short_drama_play_list_dialog_bg_dark = 2131231182;
    /**
     * The tab backgrounds break the six-field pattern. shape_tab_bg has base, _concise, _dark and
     * a lone _focus. shape_tab_select_bg has _concise and focus forms but no _dark, so a dark
     * selected tab has no field of its own.
     */
    public static int shape_tab_bg = 2131231183;
    public static int shape_tab_bg_concise = 2131231184;
    public static int shape_tab_bg_dark = 2131231185;
    public static int shape_tab_bg_focus = 2131231186;
    public static int shape_tab_select_bg = 2131231187;
    public static int shape_tab_select_bg_concise = 2131231188;
    public static int shape_tab_select_bg_focus = 2131231189;
    public static int shape_tab_select_bg_focus_concise = 2131231190;
    /**
     * The unselected unlock item has base, _concise, _dark and one _focus (2131231191 to
     * 2131231194), while the selected unlock item has all six forms (2131231195 to 2131231200).
     */
    public static int shape_unlock_item_bg = 2131231191;
    public static int shape_unlock_item_bg_concise = 2131231192;
    public static int shape_unlock_item_bg_dark = 2131231193;
    public static int shape_unlock_item_bg_focus = 2131231194;
    public static int shape_unlock_item_select_bg = 2131231195;
    public static int shape_unlock_item_select_bg_concise = 2131231196;
    public static int shape_unlock_item_select_bg_dark = 2131231197;
    public static int shape_unlock_item_select_bg_focus = 2131231198;
    public static int shape_unlock_item_select_bg_focus_concise = 2131231199;
    public static int shape_unlock_item_select_bg_focus_dark = 2131231200;
    public static int shape_unlock_short_drama_bg = 2131231201;
    public static int shape_vip_default_bg = 2131231203;
    public static int shape_vip_tg_bg = 2131231204;
    public static int shape_wx_pay_dialog_bg = 2131231205;
    public static int shape_zfb_pay_dialog_bg = 2131231206;
    public static int short_drama_episodes_bg = 2131231207;
    public static int superplayer_ic_light_max = 2131231217;
    public static int superplayer_ic_volume_max = 2131231218;
    public static int tab_left_selected = 2131231221;
    public static int tab_left_unselected = 2131231222;
    public static int tab_right_selected = 2131231223;
    public static int tab_right_unselected = 2131231224;
    /**
     * table_background_focus_selector1 is a separate field, not an alias: 2131231226 against
     * 2131231225 for the unsuffixed name.
     */
    public static int table_background_focus_selector = 2131231225;
    public static int table_background_focus_selector1 = 2131231226;
    public static int theme_select_btn_bg = 2131231228;
    public static int theme_select_btn_bg_concise = 2131231229;
    public static int theme_select_btn_bg_dark = 2131231230;
    /**
     * From update_app_bg to the end the values are consecutive, 2131231233 to 2131231239, and
     * 2131231239 is the highest in the table.
     */
    public static int update_app_bg = 2131231233;
    public static int update_bg = 2131231234;
    public static int verification_code_bg = 2131231235;
    public static int verification_code_input_bg = 2131231236;
    public static int verification_code_selector = 2131231237;
    public static int vip_item_bg = 2131231238;
    public static int wx_scan_code_bg_box = 2131231239;
}
