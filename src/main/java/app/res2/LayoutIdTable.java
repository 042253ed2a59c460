/*
 * Holds layout resource ids as static int fields, listed alphabetically with values rising in the
 * same order. The fields are not final, so a value can be reassigned at run time. The class is
 * abstract, so it cannot be instantiated directly.
 */
package app.res2;

public abstract class LayoutIdTable {

    public static int activity_short_drama_order = 2131558433;

    public static int activity_user_main = 2131558437;

    public static int dialog_about = 2131558456;

    public static int fragment_collect = 2131558485;

    public static int fragment_mine = 2131558491;

    public static int fragment_mine_free = 2131558492;

    public static int fragment_user_collect = 2131558495;

    public static int fragment_user_history = 2131558496;

    public static int fragment_user_order = 2131558497;

    public static int item_collect_short_drama = 2131558499;

    public static int item_play_history = 2131558504;

    public static int item_short_drama_order = 2131558508;
}
