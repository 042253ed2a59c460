/*
 * Holds dimension ids as public static int literals whose values rise with name order. The fields
 * are not final, so any code can reassign them.
 */
package app.ui.recycler;

public abstract class DimenIds {
    public static int fastscroll_default_thickness=2131165367;
    public static int fastscroll_margin=2131165368;
    public static int fastscroll_minimum_range=2131165369;
    public static int item_touch_helper_max_drag_scroll_per_frame=2131165377;
    public static int item_touch_helper_swipe_escape_max_velocity=2131165378;
    public static int item_touch_helper_swipe_escape_velocity=2131165379;
}
