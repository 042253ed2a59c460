package app.res.ids;

/**
 * Animation resource ids, in in/out pairs for each edge. The fields are not final.
 */
public abstract class AnimIds {
    public static int bottom_in = 2130771980;
    public static int bottom_out=2130771981;
    public static int left_in=2130771999;
    public static int left_out=2130772000;
    public static int loading=2130772005;
    public static int right_in=2130772021;
    public static int right_out=2130772022;
    public static int top_in=2130772023;
    public static int top_out=2130772024;
}
