/*
 * Maps view names to ints read statically. Names sort by character code, so uppercase letters come
 * before the underscore and both come before lowercase. Values rise strictly with them from
 * 2131361876 to 2131362735, between the drawable and layout ranges. Fields are public and not
 * final, so they are not constants and cannot label switch cases.
 */
package app.res.ids;

public abstract class ViewRes {
    public static int agreeAgreementCb = 2131361876;
    public static int appUpdateBg = 2131361887;
    public static int appUpdateBtn = 2131361888;
    public static int appUpdateContentTv = 2131361889;
    public static int appUpdateTitle = 2131361890;
    public static int appUpdateUpdateCancelBtn = 2131361891;
    public static int appUpdateUpdateNowBtn = 2131361892;
    public static int appUpdateVersionTv = 2131361893;
    public static int base_fliptab_container = 2131361912;
    /**
     * bold, bold_italic, italic, normal, left, right, clamp, mirror and repeat share the numeric
     * range of the other entries, so an int from this table does not by itself tell which kind of
     * name it came from.
     */
    public static int bold = 2131361918;
    public static int bold_italic = 2131361919;
    public static int clamp = 2131361950;
    public static int customerServiceCloseIv = 2131361976;
    public static int customerServiceQrCodeIv = 2131361977;
    public static int customerServiceTitle = 2131361978;
    public static int dialogAdOpenVip = 2131362004;
    public static int dialogAdTextContentTv = 2131362006;
    public static int dialogExitAdsIv = 2131362007;
    public static int dialogExitAdsMenuLL = 2131362008;
    public static int dialogExitAdsRoot = 2131362009;
    public static int dialogExitAdsTv = 2131362010;
    public static int dialogExitAdsVp2 = 2131362011;
    public static int dialogExitCancelBtn = 2131362012;
    public static int dialogExitConfirmBtn = 2131362013;
    public static int dialogExitDetailsBtn = 2131362014;
    public static int dialogImageAdCloseCountdownTv = 2131362015;
    public static int dialogImageAdCountdownTv = 2131362016;
    public static int dialogImageAdVp2 = 2131362017;
    public static int dialogNotificationCloseIv = 2131362019;
    public static int dialogNotificationConfirmBtn = 2131362020;
    public static int dialogNotificationContentTv = 2131362021;
    public static int dialogNotificationIv = 2131362022;
    public static int dialogNotificationTitleTv = 2131362023;
    /**
     * imageView (2131362166) precedes image_loading (2131362167) because the letter V has a lower
     * character code than the underscore.
     */
    public static int imageView = 2131362166;
    public static int image_loading = 2131362167;
    public static int italic = 2131362175;
    public static int itemKeyboardLetter = 2131362179;
    public static int itemTabViewTv = 2131362199;
    public static int itemVipGiveTime = 2131362201;
    public static int itemVipIv = 2131362202;
    public static int itemVipName = 2131362203;
    public static int itemVipOriginalPrice = 2131362204;
    public static int itemVipPrice = 2131362205;
    public static int itemVipTag = 2131362206;
    /**
     * The four lav_status_ fields are consecutive, 2131362218 to 2131362221, in the alphabetical
     * order empty, exception, loading, login.
     */
    public static int lav_status_empty = 2131362218;
    public static int lav_status_exception = 2131362219;
    public static int lav_status_loading = 2131362220;
    public static int lav_status_login = 2131362221;
    public static int left = 2131362223;
    public static int loginCheckPhoneRight = 2131362232;
    public static int loginCloseIv = 2131362233;
    public static int loginCountrySelectSpinner = 2131362234;
    public static int loginDialogTitle = 2131362235;
    public static int loginEt = 2131362236;
    public static int loginQrCodeIv = 2131362247;
    public static int loginRv = 2131362249;
    public static int loginVerificationCodeLL = 2131362256;
    public static int mineVipAbility = 2131362333;
    public static int mineVipExpirationDataTv = 2131362335;
    public static int mineVipIv = 2131362337;
    public static int mineVipOpenTip = 2131362338;
    public static int mineVipRenewalIv = 2131362339;
    public static int mineVipTip = 2131362340;
    public static int mirror = 2131362343;
    public static int normal = 2131362395;
    public static int openVipBack = 2131362409;
    public static int openVipPayLl = 2131362411;
    public static int openVipRv = 2131362412;
    public static int openVipTabLayout = 2131362413;
    public static int openVipViewSelectAliPay = 2131362414;
    public static int openVipViewSelectWeChatPay = 2131362415;
    public static int popConfirmCancelRoot = 2131362458;
    public static int repeat = 2131362468;
    public static int right = 2131362473;
    public static int spread_loading_text = 2131362572;
    public static int tab_left = 2131362604;
    public static int tab_right = 2131362605;
    public static int tab_selected = 2131362606;
    public static int tab_selected_container = 2131362607;
    public static int text_empty_hint = 2131362628;
    public static int text_error_hit = 2131362629;
    public static int text_loading_hit = 2131362633;
    /**
     * The six text_status_layout_ fields are consecutive, 2131362634 to 2131362639. Each refresh
     * id is one below its tv id for the empty and exception states, and login is one below
     * login_tv.
     */
    public static int text_status_layout_empty_refresh = 2131362634;
    public static int text_status_layout_empty_tv = 2131362635;
    public static int text_status_layout_exception_refresh = 2131362636;
    public static int text_status_layout_exception_tv = 2131362637;
    public static int text_status_layout_login = 2131362638;
    public static int text_status_layout_login_tv = 2131362639;
    public static int tvCode = 2131362664;
    public static int tvConfirmCancel = 2131362665;
    public static int tvConfirmContent = 2131362666;
    public static int tvConfirmEnsure = 2131362667;
    public static int tvFlag = 2131362668;
    public static int tvName = 2131362669;
    public static int tvSelectedCode = 2131362670;
    /**
     * The four code boxes are consecutive, so verificationCode1 + i for i from 0 to 3 gives
     * 2131362693 to 2131362696. i = 4 gives 2131362697, which no field holds. The sum is right
     * only while none of the four has been reassigned.
     */
    public static int verificationCode1 = 2131362693;
    public static int verificationCode2 = 2131362694;
    public static int verificationCode3 = 2131362695;
    public static int verificationCode4 = 2131362696;
    public static int videoPlay = 2131362708;
    public static int videoPreviewIv = 2131362711;
    public static int view2 = 2131362720;
    public static int view3 = 2131362721;
    public static int vipAgreementContainer = 2131362728;
    public static int vipViewAgreement = 2131362729;
    public static int vipViewPrivacyAgreement = 2131362730;
    /**
     * webView, webViewBackIv and webViewProgress close the table at 2131362733 to 2131362735, the
     * highest view value.
     */
    public static int webView = 2131362733;
    public static int webViewBackIv = 2131362734;
    public static int webViewProgress = 2131362735;
}
