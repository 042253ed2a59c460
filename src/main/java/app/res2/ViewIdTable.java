/*
 * Keeps view resource ids as static int fields, one per named view, in case-sensitive alphabetical
 * order with values that rise as the names do; for example, itemTellaToPayMoney sorts before
 * itemTellaToPaymentMethod. The fields are not final, so any code can overwrite a value and every
 * later reader sees the change. The class is abstract and holds no instance state, so the fields
 * are its only use.
 */
package app.res2;

public abstract class ViewIdTable {

    public static int aboutAppNameTv = 2131361813;

    public static int aboutCloseIv = 2131361814;

    public static int aboutLogoIv = 2131361815;

    public static int aboutUpdateBtn = 2131361816;

    public static int aboutVersionNameTv = 2131361817;

    /**
     * The jump from aboutVersionNameTv to this value shows the ids do not form one block. Some
     * name groups do run consecutively, such as the mine entries from mineAboutContainer to
     * mineUserId.
     */
    public static int collectFragmentContainer = 2131361957;

    public static int collectFragmentRoot = 2131361958;

    public static int collectTab = 2131361959;

    public static int itemTellaToBuyEpisode = 2131362183;

    public static int itemTellaToCollectBtn = 2131362184;

    /**
     * 2131362185 is skipped between itemTellaToCollectBtn and this entry. Ids ascend with the
     * names but need not be contiguous.
     */
    public static int itemTellaToCover = 2131362186;

    public static int itemTellaToEpisodes = 2131362187;

    public static int itemTellaToEpisodesCount = 2131362188;

    public static int itemTellaToName = 2131362189;

    public static int itemTellaToOrderNo = 2131362190;

    public static int itemTellaToOrderState = 2131362191;

    public static int itemTellaToOrderValidityDate = 2131362192;

    public static int itemTellaToPayMoney = 2131362193;

    public static int itemTellaToPayTime = 2131362194;

    public static int itemTellaToPaymentMethod = 2131362195;

    public static int mineAboutContainer = 2131362311;

    public static int mineAboutIv = 2131362312;

    public static int mineAboutTv = 2131362313;

    public static int mineCustomerServiceContainer = 2131362314;

    public static int mineCustomerServiceIv = 2131362315;

    public static int mineCustomerServiceTv = 2131362316;

    public static int mineFragmentRoot = 2131362317;

    public static int mineHistoryCenterView = 2131362318;

    public static int mineHistoryContainer = 2131362319;

    public static int mineHistoryIv = 2131362320;

    public static int mineHistoryTv = 2131362321;

    public static int mineLoginOutIv = 2131362322;

    public static int mineLoginOutLL = 2131362323;

    public static int mineLoginOutTv = 2131362324;

    public static int mineNickName = 2131362325;

    public static int mineOrderContainer = 2131362326;

    public static int mineOrderIv = 2131362327;

    public static int mineOrderTv = 2131362328;

    public static int minePageState = 2131362329;

    public static int mineUserContainer = 2131362330;

    public static int mineUserHeadIv = 2131362331;

    public static int mineUserId = 2131362332;

    /**
     * mineUserId is 2131362332 and this is 2131362334, with 2131362333 absent. mineVipHeadBg and
     * mineVipView leave wider gaps after it.
     */
    public static int mineVipContainer = 2131362334;

    public static int mineVipHeadBg = 2131362336;

    public static int mineVipView = 2131362341;

    public static int tellaToOrderBack = 2131362530;

    public static int tellaToOrderFragmentContainer = 2131362531;

    public static int tellaToOrderTab = 2131362532;

    public static int tellaToOrderTitle = 2131362533;

    /**
     * The user entries from here to userOrderRv run without a gap, 2131362681 through 2131362692,
     * including userMainFragment between the history and order groups.
     */
    public static int userCollectFragmentRoot = 2131362681;

    public static int userCollectPageStaView = 2131362682;

    public static int userCollectRefreshLayout = 2131362683;

    public static int userCollectRv = 2131362684;

    public static int userHistoryFragmentRoot = 2131362685;

    public static int userHistoryPageStaView = 2131362686;

    public static int userHistoryRefreshLayout = 2131362687;

    public static int userHistoryRv = 2131362688;

    public static int userMainFragment = 2131362689;

    public static int userOrderPageStaView = 2131362690;

    public static int userOrderRefreshLayout = 2131362691;

    public static int userOrderRv = 2131362692;
}
