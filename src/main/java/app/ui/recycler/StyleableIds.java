package app.ui.recycler;

public abstract class StyleableIds {
    /**
     * The entries are in ascending order, as obtainStyledAttributes expects. Each RecyclerView_*
     * constant is an index into this array: for example, index 8 holds 2130969230, which is
     * AttrIds.layoutManager.
     */
    public static int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969230, 2130969573, 2130969672, 2130969745};
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
    /**
     * The indexes follow array order, so orientation is at 0 and clipToPadding is at 1.
     */
    public static int RecyclerView_android_orientation = 0;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;
}
