/*
 * Holds two reassignable int style ids, the highest values among these tables.
 */
package app.res.ids;

public abstract class StyleRes {
    public static int CustomDialogTheme = 2132082981;
    public static int Theme_TellaTo = 2132083356;
}
