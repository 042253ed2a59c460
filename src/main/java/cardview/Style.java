/*
 * Holds integer constants for the card's base, default, dark and light styles.
 */
package cardview;

public abstract class Style {
    public static int Base_CardView = 2132082706;
    public static int CardView = 2132082978;
    public static int CardView_Dark = 2132082979;
    public static int CardView_Light = 2132082980;
}
