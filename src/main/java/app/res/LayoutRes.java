/*
 * Copies generated layout resource IDs from R.layout into public static int fields that keep the
 * generated names. The values are set when the class is first initialized, and the class is
 * abstract, so it is only ever used through its static fields.
 */
package app.res;

import com.galralor.tellato.R;

public abstract class LayoutRes {
    /**
     * The values are plain ints, so passing one where a drawable or style ID is expected compiles
     * without complaint; the fields aren't final, so any code can reassign them.
     */
    public static int activity_drama_main = R.layout.activity_drama_main;
    public static int activity_login = R.layout.activity_login;
    public static int activity_search_short_drama = R.layout.activity_search_short_drama;
    public static int activity_short_drama_play = R.layout.activity_short_drama_play;
    public static int activity_short_video = R.layout.activity_short_video;
    public static int activity_unlock_short_drama = R.layout.activity_unlock_short_drama;
    /**
     * The fields keep the alphabetical order of their generated names, so an entry added in the
     * same order lands next to the others with the same prefix.
     */
    public static int dialog_ad = R.layout.dialog_ad;
    public static int dialog_devices_info = R.layout.dialog_devices_info;
    public static int dialog_open_door = R.layout.dialog_open_door;
    public static int dialog_open_vip = R.layout.dialog_open_vip;
    public static int dialog_pay_scan_qrcode = R.layout.dialog_pay_scan_qrcode;
    public static int dialog_play_list = R.layout.dialog_play_list;
    public static int dialog_video_ad = R.layout.dialog_video_ad;
    public static int dialog_video_images_ad = R.layout.dialog_video_images_ad;
    public static int fragment_homepage = R.layout.fragment_homepage;
    public static int fragment_introduction = R.layout.fragment_introduction;
    public static int fragment_keyboard = R.layout.fragment_keyboard;
    public static int fragment_recommend = R.layout.fragment_recommend;
    public static int fragment_selections = R.layout.fragment_selections;
    public static int item_buy_short_drama = R.layout.item_buy_short_drama;
    public static int item_search_history_view = R.layout.item_search_history_view;
    public static int item_short_drama = R.layout.item_short_drama;
    public static int item_short_drama_episodes = R.layout.item_short_drama_episodes;
    public static int item_short_video = R.layout.item_short_video;
    public static int layout_bottom_tab_view = R.layout.layout_bottom_tab_view;
    public static int layout_images_ad = R.layout.layout_images_ad;
    public static int layout_keyboard = R.layout.layout_keyboard;
    public static int layout_short_drama_menu = R.layout.layout_short_drama_menu;
    public static int layout_short_drama_video_player_control = R.layout.layout_short_drama_video_player_control;
    public static int layout_tx_cloud_player_control = R.layout.layout_tx_cloud_player_control;
    public static int layout_video_ad = R.layout.layout_video_ad;
    public static int layout_video_blank_ad = R.layout.layout_video_blank_ad;
    /**
     * Each right-hand side must name an existing R.layout entry, so removing a layout resource
     * breaks compilation here.
     */
    public static int superplayer_video_progress_layout = R.layout.superplayer_video_progress_layout;
    public static int superplayer_video_volume_brightness_progress_layout = R.layout.superplayer_video_volume_brightness_progress_layout;
}
