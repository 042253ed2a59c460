/*
 * Holds custom attribute ids as mutable public static int fields. StyleableIds copies their values
 * into its array when it initializes, so a value reassigned after that point does not reach the
 * array.
 */
package app.ui.recycler;

/**
 * Attribute resource ids. StyleableIds.RecyclerView is built from these fields, all but
 * recyclerViewStyle.
 */
public abstract class AttrIds {
    public static int fastScrollEnabled=2130969066;
    public static int fastScrollHorizontalThumbDrawable=2130969067;
    public static int fastScrollHorizontalTrackDrawable=2130969068;
    public static int fastScrollVerticalThumbDrawable=2130969069;
    public static int fastScrollVerticalTrackDrawable=2130969070;
    public static int layoutManager=2130969230;
    public static int recyclerViewStyle=2130969564;
    public static int reverseLayout=2130969573;
    public static int spanCount=2130969672;
    public static int stackFromEnd=2130969745;
}
