/*
 * Copies generated drawable resource IDs from R.drawable into public static int fields of the same
 * names, so other code can refer to drawables through this class. The values are read once, when
 * the class is initialized. Because the class is abstract, it can't be instantiated.
 */
package app.res;

import com.galralor.tellato.R;

public abstract class DrawableRes {
    /**
     * The fields aren't final, so assigning to one changes the ID that every later reader gets.
     */
    public static int ic_collect_start = R.drawable.ic_collect_start;
    public static int ic_collected_start = R.drawable.ic_collected_start;
    public static int ic_launcher_background = R.drawable.ic_launcher_background;
    public static int ic_next = R.drawable.ic_next;
    public static int ic_pause = R.drawable.ic_pause;
    public static int ic_play = R.drawable.ic_play;
    public static int ic_player_next = R.drawable.ic_player_next;
    public static int ic_player_pause = R.drawable.ic_player_pause;
    public static int ic_player_play = R.drawable.ic_player_play;
    public static int ic_player_pre = R.drawable.ic_player_pre;
    public static int ic_selections = R.drawable.ic_selections;
    public static int shape_video_player_control_bg = R.drawable.shape_video_player_control_bg;
    public static int short_drama_episodes_bg_focus = R.drawable.short_drama_episodes_bg_focus;
    public static int short_drama_episodes_select_bg = R.drawable.short_drama_episodes_select_bg;
    public static int short_drama_episodes_select_bg_focus = R.drawable.short_drama_episodes_select_bg_focus;
    public static int superplayer_layer_list_progress_bar = R.drawable.superplayer_layer_list_progress_bar;
    public static int superplayer_laylist_vod_video_progress = R.drawable.superplayer_laylist_vod_video_progress;
}
