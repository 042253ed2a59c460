/*
 * Maps layout names to ints read statically. Names sort by character code and values rise strictly
 * with them, from 2131558438 to 2131558612, above every view value and below every string value
 * beside them. Fields are public and not final, so readers see any reassignment.
 */
package app.res.ids;

public abstract class LayoutRes {
    public static int activity_webview = 2131558438;
    public static int dialog_app_update = 2131558458;
    public static int dialog_custom_service = 2131558459;
    public static int dialog_exit_ad = 2131558461;
    public static int dialog_images_ad = 2131558462;
    public static int dialog_login_qrcode = 2131558464;
    public static int dialog_notification = 2131558465;
    public static int dialog_text_ad = 2131558470;
    public static int fliptab = 2131558484;
    public static int fragment_exit_ads = 2131558486;
    public static int fragment_image = 2131558488;
    public static int item_country_code_dropdown = 2131558500;
    public static int item_country_code_selected = 2131558501;
    public static int item_keyboard_letter = 2131558502;
    public static int item_open_vip_view = 2131558503;
    public static int item_tab_view = 2131558510;
    /**
     * The four layout_customer_ fields run consecutively, 2131558512 to 2131558515, and the three
     * view_default_ fields run 2131558610 to 2131558612. The dialog_ values skip numbers, so no
     * offset links them.
     */
    public static int layout_customer_empty = 2131558512;
    public static int layout_customer_error = 2131558513;
    public static int layout_customer_loading = 2131558514;
    public static int layout_customer_login = 2131558515;
    public static int layout_login_input_view = 2131558519;
    public static int layout_no_vip_view = 2131558520;
    public static int layout_open_vip_view = 2131558521;
    public static int layout_show_vip_view = 2131558524;
    public static int pop_confirm_cancel = 2131558594;
    public static int view_default_empty = 2131558610;
    public static int view_default_error = 2131558611;
    public static int view_default_ing = 2131558612;
}
