/*
 * Holds integer constants for the card background and shadow color names, as reassignable static
 * fields.
 */
package cardview;

public abstract class Color {
    public static int cardview_dark_background = 2131099724;
    public static int cardview_light_background = 2131099725;
    public static int cardview_shadow_end_color = 2131099726;
    public static int cardview_shadow_start_color = 2131099727;
}
