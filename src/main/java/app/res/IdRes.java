package app.res;

import com.galralor.tellato.R;

/**
 * Each field copies an R.id value when the class initializes. The fields are not final, as in
 * DrawableRes. Every right-hand side must name an id that some resource still declares; if it does
 * not, this class stops compiling. findViewById returns null when the inflated view tree lacks the
 * id, so an id from here only resolves inside a layout that declares it.
 */
public abstract class IdRes {
    public static int agreeDramaAgreementCb = R.id.agreeDramaAgreementCb;
    public static int bottomContainer = R.id.bottomContainer;
    public static int buyTellaToBack = R.id.buyTellaToBack;
    public static int buyTellaToPageState = R.id.buyTellaToPageState;
    public static int buyTellaToRv = R.id.buyTellaToRv;
    public static int buyTellaToTip = R.id.buyTellaToTip;
    public static int buyTellaToTitle = R.id.buyTellaToTitle;
    public static int dialogAdCloseCountdownTv = R.id.dialogAdCloseCountdownTv;
    public static int dialogAdCountdownTv = R.id.dialogAdCountdownTv;
    public static int dialogAdOpenVip = R.id.dialogAdOpenVip;
    public static int dialogImagesAdVp2 = R.id.dialogImagesAdVp2;
    public static int dialogVideoAdCloseCountdownTv = R.id.dialogVideoAdCloseCountdownTv;
    public static int dialogVideoAdCountdownTv = R.id.dialogVideoAdCountdownTv;
    public static int dialogVideoPlayerView = R.id.dialogVideoPlayerView;
    public static int dramAgreementContainer = R.id.dramAgreementContainer;
    public static int dramViewAgreement = R.id.dramViewAgreement;
    public static int episodesNumberTv = R.id.episodesNumberTv;
    public static int episodesPlayLav = R.id.episodesPlayLav;
    public static int itemBuyGuide = R.id.itemBuyGuide;
    public static int itemBuyVipGuide = R.id.itemBuyVipGuide;
    public static int itemBuyVipIcon = R.id.itemBuyVipIcon;
    public static int itemOriginalPrice = R.id.itemOriginalPrice;
    public static int itemPresentPrice = R.id.itemPresentPrice;
    public static int itemShortDramTipTv = R.id.itemShortDramTipTv;
    public static int itemTellaToContainer = R.id.itemTellaToContainer;
    public static int itemTellaToPlayListRoot = R.id.itemTellaToPlayListRoot;
    public static int itemVipIv = R.id.itemVipIv;
    public static int itemVipName = R.id.itemVipName;
    public static int itemVipTag = R.id.itemVipTag;
    public static int left = R.id.left;
    public static int menuContainer = R.id.menuContainer;
    public static int playerGestureProgress = R.id.playerGestureProgress;
    public static int playerStateLayout = R.id.playerStateLayout;
    public static int playerVideoProgressLayout = R.id.playerVideoProgressLayout;
    public static int recommendFragmentRoot = R.id.recommendFragmentRoot;
    public static int right = R.id.right;
    public static int rightContainer = R.id.rightContainer;
    public static int tellaToIntroduction = R.id.tellaToIntroduction;
    public static int tellaToMenu = R.id.tellaToMenu;
    public static int tellaToMenuRoot = R.id.tellaToMenuRoot;
    public static int tellaToMenuTab = R.id.tellaToMenuTab;
    public static int tellaToMenuVp = R.id.tellaToMenuVp;
    public static int tellaToName = R.id.tellaToName;
    public static int tellaToPlayBackgroundIv = R.id.tellaToPlayBackgroundIv;
    public static int tellaToPlayPageStateView = R.id.tellaToPlayPageStateView;
    public static int tellaToPlayerFocusView = R.id.tellaToPlayerFocusView;
    public static int shortSelectionsRv = R.id.shortSelectionsRv;
    public static int shortVideoBackground = R.id.shortVideoBackground;
    public static int shortVideoCollectIv = R.id.shortVideoCollectIv;
    public static int shortVideoCollectTv = R.id.shortVideoCollectTv;
    public static int shortVideoCompleteWorks = R.id.shortVideoCompleteWorks;
    public static int shortVideoContainer = R.id.shortVideoContainer;
    public static int shortVideoCover = R.id.shortVideoCover;
    public static int shortVideoExpand = R.id.shortVideoExpand;
    public static int shortVideoIntroduction = R.id.shortVideoIntroduction;
    public static int shortVideoName = R.id.shortVideoName;
    public static int shortVideoPageState = R.id.shortVideoPageState;
    public static int shortVideoPlayOrPauseBtn = R.id.shortVideoPlayOrPauseBtn;
    public static int shortVideoRv = R.id.shortVideoRv;
    public static int shortVideoSeekBar = R.id.shortVideoSeekBar;
    public static int superplayer_iv_center = R.id.superplayer_iv_center;
    public static int superplayer_iv_progress_thumbnail = R.id.superplayer_iv_progress_thumbnail;
    public static int superplayer_ll_progress_head = R.id.superplayer_ll_progress_head;
    public static int superplayer_pb_progress_bar = R.id.superplayer_pb_progress_bar;
    public static int superplayer_tv_progress_time = R.id.superplayer_tv_progress_time;
    public static int top_container = R.id.top_container;
    public static int unLockOpenVipLL = R.id.unLockOpenVipLL;
    public static int unLockOpenVipView = R.id.unLockOpenVipView;
    public static int unlockPayLL = R.id.unlockPayLL;
    public static int unlockSelectAliPayLL = R.id.unlockSelectAliPayLL;
    public static int unlockSelectWeChatPayLL = R.id.unlockSelectWeChatPayLL;
    public static int videoBack = R.id.videoBack;
    public static int videoBlankAdClose = R.id.videoBlankAdClose;
    public static int videoBlankAdIv = R.id.videoBlankAdIv;
    public static int videoCollectIv = R.id.videoCollectIv;
    public static int videoCollectTv = R.id.videoCollectTv;
    public static int videoContainer = R.id.videoContainer;
    public static int videoCover = R.id.videoCover;
    public static int videoCurrentTime = R.id.videoCurrentTime;
    public static int videoLeftBlankAdVs = R.id.videoLeftBlankAdVs;
    public static int videoNext = R.id.videoNext;
    public static int videoPlay = R.id.videoPlay;
    public static int videoPlayOrPause = R.id.videoPlayOrPause;
    public static int videoPlayOrPauseBtn = R.id.videoPlayOrPauseBtn;
    public static int videoPreviewIv = R.id.videoPreviewIv;
    public static int videoRightBlankAdVs = R.id.videoRightBlankAdVs;
    public static int videoSeekBar = R.id.videoSeekBar;
    public static int videoSelectEpisode = R.id.videoSelectEpisode;
    public static int videoSelectEpisodeIv = R.id.videoSelectEpisodeIv;
    public static int videoSelectEpisodeTv = R.id.videoSelectEpisodeTv;
    public static int videoTitle = R.id.videoTitle;
    public static int videoTotalTime = R.id.videoTotalTime;
}
