/*
 * Maps string names to ints read statically. Names sort by character code and values rise strictly
 * with them, from 2132017179 to 2132017542, all above the drawable, view and layout values and
 * below the two style values, so a number here never collides with one there. The fields are
 * public and not final, so any code may change them, and none is a compile-time constant.
 */
package app.res.ids;

public abstract class StringRes {
    public static int agree_agreement = 2132017179;
    /**
     * ali_pay and alipay are two distinct fields with adjacent values, 2132017180 and 2132017181,
     * not aliases, so an id equal to one never equals the other. The same holds for wechat and
     * wechat_pay, 2132017534 and 2132017535.
     */
    public static int ali_pay = 2132017180;
    public static int alipay = 2132017181;
    public static int app_about = 2132017183;
    public static int app_name = 2132017184;
    public static int app_update = 2132017185;
    public static int app_version = 2132017186;
    /**
     * c_usb2_0_alias (2132017196) sorts before c_usb2_alias (2132017197) because the digit 0 has a
     * lower character code than the letter a.
     */
    public static int c_sata_alias = 2132017194;
    public static int c_usb1_alias = 2132017195;
    public static int c_usb2_0_alias = 2132017196;
    public static int c_usb2_alias = 2132017197;
    public static int c_usb3_0_alias = 2132017198;
    public static int cancel = 2132017206;
    public static int clear = 2132017210;
    public static int click_login = 2132017212;
    public static int close_virtual_keyboard = 2132017213;
    public static int code_expire = 2132017214;
    public static int collect = 2132017215;
    public static int collect_later = 2132017216;
    public static int collect_success = 2132017217;
    public static int collected = 2132017218;
    public static int confirm = 2132017219;
    public static int confirm_login_out = 2132017220;
    public static int contact_customer_service = 2132017221;
    public static int continue_play = 2132017222;
    public static int copyright = 2132017223;
    public static int customer_service = 2132017224;
    public static int data_empty = 2132017225;
    public static int delete = 2132017226;
    public static int device_is_frozen = 2132017227;
    /**
     * The eight devices_ fields are consecutive, 2132017228 to 2132017235, so stepping from
     * devices_app_version_info by 0 to 7 reaches each, but only while none has been reassigned.
     */
    public static int devices_app_version_info = 2132017228;
    public static int devices_firmware_info = 2132017229;
    public static int devices_info = 2132017230;
    public static int devices_mac_info = 2132017231;
    public static int devices_model_info = 2132017232;
    public static int devices_resolution_info = 2132017233;
    public static int devices_sn_info = 2132017234;
    public static int devices_storage_info = 2132017235;
    public static int download_complete = 2132017236;
    public static int drama_agreement = 2132017237;
    public static int expand = 2132017294;
    public static int expand_virtual_keyboard = 2132017295;
    public static int file_damage_retry_download = 2132017299;
    public static int find_new_version = 2132017300;
    public static int free = 2132017301;
    public static int get_play_url_failed = 2132017302;
    public static int get_verification_code = 2132017303;
    public static int guide_by_short_drama = 2132017304;
    public static int guide_open_vip = 2132017305;
    public static int guide_open_vip_free = 2132017306;
    public static int know = 2132017310;
    public static int last_login_account = 2132017311;
    public static int letter = 2132017312;
    public static int login = 2132017313;
    public static int login_for_collect = 2132017314;
    public static int login_for_look_episode = 2132017315;
    public static int login_later = 2132017316;
    public static int login_out = 2132017317;
    public static int login_success = 2132017318;
    public static int login_tip = 2132017319;
    public static int look_complete_works = 2132017320;
    public static int look_history = 2132017321;
    public static int look_schedule = 2132017322;
    /**
     * module_drama is 2132017361 and module_player 2132017363. No field holds 2132017362, so a
     * value read from elsewhere can fall in such a gap and match no name.
     */
    public static int module_drama = 2132017361;
    public static int module_player = 2132017363;
    public static int module_user = 2132017364;
    public static int net_time_out = 2132017429;
    public static int next_reminder = 2132017430;
    public static int no_next_video = 2132017431;
    public static int no_previous_video = 2132017432;
    public static int not_install_app_mark = 2132017433;
    public static int not_install_browser_app = 2132017434;
    public static int number = 2132017435;
    public static int one_key_login = 2132017436;
    public static int open_vip = 2132017437;
    public static int open_vip_benefit = 2132017438;
    public static int open_vip_give_month = 2132017439;
    public static int open_vip_give_time = 2132017440;
    public static int open_vip_give_year = 2132017441;
    public static int open_vip_success = 2132017442;
    public static int order_drama_validity_date = 2132017443;
    public static int order_episode_validity_date = 2132017444;
    public static int order_order_no = 2132017445;
    /**
     * The five order states are consecutive, so state n equals order_order_state_0 + n; state 3
     * gives 2132017446 + 3 = 2132017449. An n outside 0 to 4 lands on some other field, e.g. 5
     * gives 2132017451, which is order_pay_money.
     */
    public static int order_order_state_0 = 2132017446;
    public static int order_order_state_1 = 2132017447;
    public static int order_order_state_2 = 2132017448;
    public static int order_order_state_3 = 2132017449;
    public static int order_order_state_4 = 2132017450;
    public static int order_pay_money = 2132017451;
    public static int order_pay_time = 2132017452;
    public static int order_payment_method = 2132017453;
    public static int order_short_name = 2132017454;
    public static int order_unlock_episode = 2132017455;
    public static int out_app_tip = 2132017456;
    public static int pay_drama_expire_time = 2132017462;
    public static int pay_success = 2132017463;
    public static int pay_vip_expire_time = 2132017464;
    public static int please_input_phone_number = 2132017465;
    public static int please_login = 2132017466;
    public static int privacy_agreement = 2132017467;
    public static int retract = 2132017468;
    public static int search = 2132017469;

    public static int search_clear_tip = 2132017470;
    public static int search_hint = 2132017471;
    public static int search_history = 2132017472;
    public static int search_result_empty = 2132017474;
    public static int short_drama_can_not_buy = 2132017478;
    public static int short_drama_order = 2132017479;
    public static int single_episode = 2132017482;
    /**
     * state_empty, state_error and state_ing (2132017500 to 2132017502) are separate from
     * statue_loading and statue_refresh (2132017503, 2132017504). The last two are spelled
     * statue_, so code naming state_loading will not compile against this table.
     */
    public static int state_empty = 2132017500;
    public static int state_error = 2132017501;
    public static int state_ing = 2132017502;
    public static int statue_loading = 2132017503;
    public static int statue_refresh = 2132017504;
    public static int system = 2132017506;
    /**
     * The tab_ titles run 2132017507 to 2132017511, so their numeric order is the alphabetical
     * order of the names: collect, history, home_page, mine, recommend.
     */
    public static int tab_collect = 2132017507;
    public static int tab_history = 2132017508;
    public static int tab_home_page = 2132017509;
    public static int tab_mine = 2132017510;
    public static int tab_recommend = 2132017511;
    public static int this_episode = 2132017512;
    public static int total_have_episode = 2132017513;
    public static int unlock_episode = 2132017514;
    public static int unlock_short_drama = 2132017515;
    public static int unlock_short_explain = 2132017516;
    public static int unlock_whole_episode = 2132017517;
    public static int update_content = 2132017518;
    public static int update_download_failed = 2132017519;
    public static int update_now = 2132017520;
    public static int update_progress = 2132017521;
    public static int update_url_error = 2132017522;
    public static int user_login = 2132017523;
    public static int version_update = 2132017524;
    public static int video_collect = 2132017525;
    public static int video_cover = 2132017526;
    public static int video_current_time = 2132017527;
    public static int video_introduction = 2132017528;
    public static int video_play = 2132017529;
    public static int video_select_episode = 2132017530;
    public static int video_total_time = 2132017531;
    public static int vip_agreement = 2132017532;
    public static int wait_page_refresh = 2132017533;
    public static int wechat = 2132017534;
    public static int wechat_pay = 2132017535;
    /**
     * The final run is consecutive, from whole_short_drama at 2132017536 to zfb_scan_code_pay at
     * 2132017542, the highest string value.
     */
    public static int whole_short_drama = 2132017536;
    public static int wx_scan_code_explain = 2132017537;
    public static int wx_scan_code_login = 2132017538;
    public static int wx_scan_code_pay = 2132017539;
    public static int wx_scan_contact_customer_service = 2132017540;
    public static int wx_scan_login = 2132017541;
    public static int zfb_scan_code_pay = 2132017542;
}
