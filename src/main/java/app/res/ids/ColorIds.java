/*
 * Keeps a table of color ids as public static int fields holding integer literals, sorted by name
 * with values rising in the same order. Most colors come in families that share a base name and
 * differ by a suffix such as _dark, _normal or _concise. The fields are not final, so any code can
 * reassign them, and a reader sees the value current at the time of the read.
 */
package app.res.ids;

/**
 * Declared abstract so it cannot be instantiated directly; every member is a static field.
 */
public abstract class ColorIds {
    /**
     * From here to backdoor_text_color each value rises by one. The next field, base_button, skips
     * ahead by five, so values are not dense across the table.
     */
    public static int app_color_1=2131099677;
    public static int app_color_2=2131099678;
    public static int app_color_3=2131099679;
    public static int app_default_color=2131099680;
    public static int app_focus_frame_color=2131099681;
    public static int app_update_progress_color=2131099682;
    public static int backdoor_text_color=2131099683;
    public static int base_button=2131099688;
    public static int base_focused=2131099689;
    public static int base_pressed=2131099690;
    /**
     * The black family gives each numeric step from 20 to 90 a plain field plus _dark and _normal
     * variants, except black_30, which has neither variant; there is no 70 step.
     */
    public static int black=2131099691;
    public static int black_20=2131099692;
    public static int black_20_dark=2131099693;
    public static int black_20_normal=2131099694;
    public static int black_30=2131099695;
    public static int black_40=2131099696;
    public static int black_40_dark=2131099697;
    public static int black_40_normal=2131099698;
    public static int black_50=2131099699;
    public static int black_50_dark=2131099700;
    public static int black_50_normal=2131099701;
    public static int black_60=2131099702;
    public static int black_60_dark=2131099703;
    public static int black_60_normal=2131099704;
    public static int black_80=2131099705;
    public static int black_80_dark=2131099706;
    public static int black_80_normal=2131099707;
    public static int black_90=2131099708;
    public static int black_90_dark=2131099709;
    public static int black_90_normal=2131099710;
    public static int black_dark=2131099711;
    public static int black_normal=2131099712;
    public static int btn_color=2131099719;
    public static int category_indicator_shadow=2131099728;
    public static int dark_bg_color=2131099729;
    public static int dark_btn_color=2131099730;
    public static int dark_icon_color=2131099731;
    public static int default_color_bg_concise=2131099732;
    public static int default_color_bg_dark=2131099733;
    public static int default_purple=2131099734;
    public static int dialog_bg_color=2131099773;
    public static int dialog_bg_color_dark=2131099774;
    public static int divider_color=2131099779;
    public static int divider_color_concise=2131099780;
    public static int divider_color_dark=2131099781;
    public static int episodes_color=2131099782;
    public static int episodes_color_dark=2131099783;
    public static int history_collect_btn_color=2131099798;
    public static int history_search_box=2131099799;
    /**
     * From here, the homepage_top_view, keyboard_item, main_bottom and main_tab groups give each
     * color a plain field, a _concise field and a _dark field.
     */
    public static int homepage_top_view_bg_color=2131099800;
    public static int homepage_top_view_bg_color_concise=2131099801;
    public static int homepage_top_view_bg_color_dark=2131099802;
    public static int homepage_top_view_selected_color=2131099803;
    public static int homepage_top_view_selected_color_concise=2131099804;
    public static int homepage_top_view_selected_color_dark=2131099805;
    public static int homepage_top_view_unselect_color=2131099806;
    public static int homepage_top_view_unselect_color_concise=2131099807;
    public static int homepage_top_view_unselect_color_dark=2131099808;
    public static int icon_color_dark=2131099809;
    public static int keyboard_item_bg_color=2131099810;
    public static int keyboard_item_bg_color_concise=2131099811;
    public static int keyboard_item_bg_color_dark=2131099812;
    /**
     * The values jump here from 2131099812 to 2131100226, so an id cannot be found from a neighbor
     * by adding an offset across families.
     */
    public static int main_bottom_bg=2131100226;
    public static int main_bottom_bg_concise=2131100227;
    public static int main_bottom_bg_dark=2131100228;
    public static int main_bottom_debug_bg=2131100229;
    public static int main_tab_selected_color=2131100230;
    public static int main_tab_selected_color_concise=2131100231;
    public static int main_tab_selected_color_dark=2131100232;
    public static int main_tab_unselect_color=2131100233;
    public static int main_tab_unselect_color_concise=2131100234;
    public static int main_tab_unselect_color_dark=2131100235;
    /**
     * The concise variants of the mine text colors use a shortened tx suffix instead of
     * text_color, so a base name plus _concise does not find them.
     */
    public static int mine_primary_text_color=2131100392;
    public static int mine_primary_text_color_dark=2131100393;
    public static int mine_primary_tx_concise=2131100394;
    public static int mine_secondary_text_color=2131100395;
    public static int mine_secondary_text_color_dark=2131100396;
    public static int mine_secondary_tx_concise=2131100397;
    public static int page_state_text_color=2131100456;
    public static int page_state_text_color_concise=2131100457;
    public static int page_state_text_color_dark=2131100458;
    public static int page_title_color=2131100459;
    public static int page_title_color_dark=2131100460;
    /**
     * The purple and teal fields use numeric grades rather than the _dark, _normal or _concise
     * suffixes.
     */
    public static int purple_200=2131100469;
    public static int purple_500=2131100470;
    public static int purple_700=2131100471;
    public static int select_color=2131100478;
    public static int selector_tab_color=2131100479;
    public static int superplayer_biz_audio_progress_first=2131100480;
    public static int superplayer_biz_audio_progress_second=2131100481;
    public static int superplayer_black=2131100482;
    public static int superplayer_white=2131100483;
    public static int tab_view_selected_color=2131100490;
    public static int teal_200=2131100491;
    public static int teal_700=2131100492;
    public static int transparent=2131100495;
    public static int ttt_color=2131100496;
    public static int ttt_color_concise=2131100497;
    public static int ttt_color_dark=2131100498;
    /**
     * The white family mirrors the black one, with steps 20 to 90 each carrying _dark and _normal
     * variants, plus white_dark and white_normal, but it has no white_30 step.
     */
    public static int white=2131100499;
    public static int white_20=2131100500;
    public static int white_20_dark=2131100501;
    public static int white_20_normal=2131100502;
    public static int white_40=2131100503;
    public static int white_40_dark=2131100504;
    public static int white_40_normal=2131100505;
    public static int white_50=2131100506;
    public static int white_50_dark=2131100507;
    public static int white_50_normal=2131100508;
    public static int white_60=2131100509;
    public static int white_60_dark=2131100510;
    public static int white_60_normal=2131100511;
    public static int white_80=2131100512;
    public static int white_80_dark=2131100513;
    public static int white_80_normal=2131100514;
    public static int white_90=2131100515;
    public static int white_90_dark=2131100516;
    public static int white_90_normal=2131100517;
    public static int white_dark=2131100518;
    public static int white_normal=2131100519;
    /**
     * The last two fields close the table, and zfb_color holds its largest value, 2131100521.
     */
    public static int wx_color=2131100520;
    public static int zfb_color=2131100521;
}
