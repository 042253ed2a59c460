/*
 * Holds one integer constant per card attribute name, covering background color, corner radius,
 * elevation, overlap, compat padding, style and content padding.
 */
package cardview;

/**
 * The fields are public static but not final, so any code can reassign them.
 */
public abstract class Attr {
    public static int cardBackgroundColor = 2130968742;
    public static int cardCornerRadius = 2130968743;
    public static int cardElevation = 2130968744;
    public static int cardMaxElevation = 2130968746;
    public static int cardPreventCornerOverlap = 2130968747;
    public static int cardUseCompatPadding = 2130968748;
    public static int cardViewStyle = 2130968749;
    public static int contentPadding = 2130968909;
    public static int contentPaddingBottom = 2130968910;
    public static int contentPaddingLeft = 2130968912;
    public static int contentPaddingRight = 2130968913;
    public static int contentPaddingTop = 2130968915;
}
