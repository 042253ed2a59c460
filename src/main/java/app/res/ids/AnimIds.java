/*
 * Mirrors the R.anim ids in public static int fields with the same names. The fields are not
 * final, so callers read them at run time and any code can reassign them.
 */
package app.res.ids;

import com.galralor.tellato.R;

public abstract class AnimIds {
    public static int bottom_in = R.anim.bottom_in;
    public static int bottom_out=R.anim.bottom_out;
    public static int left_in=R.anim.left_in;
    public static int left_out=R.anim.left_out;
    public static int loading=R.anim.loading;
    public static int right_in=R.anim.right_in;
    public static int right_out=R.anim.right_out;
    public static int top_in=R.anim.top_in;
    public static int top_out=R.anim.top_out;
}
