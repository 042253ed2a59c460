/*
 * Copies three generated style IDs from R.style into static int fields of the same names.
 */
package app.res;

import com.galralor.tellato.R;

public abstract class StyleRes {
    public static int AppTheme_BottomSheetDialog = R.style.AppTheme_BottomSheetDialog;
    public static int SuperPlayerAppProgressBarStyle = R.style.SuperPlayerAppProgressBarStyle;
    public static int Theme_TellaTo = R.style.Theme_TellaTo;
}
