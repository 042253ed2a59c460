/*
 * Pairs an attribute id array with index fields that give each entry's position in it. The first
 * three entries are platform attributes, and the other nine come from AttrIds.
 */
package app.ui.recycler;

public abstract class StyleableIds {
    /**
     * Each RecyclerView_ index field must equal the position of its attribute in this array; for
     * example, reverseLayout sits at 9 and stackFromEnd at 11.
     */
    public static int[] RecyclerView = new int[]{android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, AttrIds.fastScrollEnabled, AttrIds.fastScrollHorizontalThumbDrawable, AttrIds.fastScrollHorizontalTrackDrawable, AttrIds.fastScrollVerticalThumbDrawable, AttrIds.fastScrollVerticalTrackDrawable, AttrIds.layoutManager, AttrIds.reverseLayout, AttrIds.spanCount, AttrIds.stackFromEnd};
    /**
     * The index fields are sorted by name, not by position: clipToPadding is 1, while orientation,
     * listed after it, is 0.
     */
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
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
