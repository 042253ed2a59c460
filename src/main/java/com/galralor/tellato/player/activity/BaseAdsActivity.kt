/*
 * Adds a video-ad dialog, an interstitial-ad dialog and a login flow to any activity built on a
 * view binding. Subclasses react through the open hooks. initData must run first, because it
 * creates the AdViewModel and registers the login launcher. Skipping a video ad as a guest opens
 * the login tip, which routes to one of three login paths. Each path ends by writing to the
 * userInfo LiveData, whose observer caches the user, closes the ad dialogs and calls
 * onAdCompleted. Ad watches are reported to the view model with event code 1 and clicks with code
 * 2.
 */
package com.galralor.tellato.player.activity

import android.content.Intent
import android.content.res.Configuration
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.ads.AdManager
import androidx.viewbinding.ViewBinding as LayoutBinding
import com.google.gson.Gson
import com.galralor.tellato.common.activity.BaseActivity
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.AdvertisementVo
import com.galralor.tellato.network.activity.LoginActivity
import com.galralor.tellato.network.dialog.AdDialog
import com.galralor.tellato.network.dialog.LoginQrDialog
import com.galralor.tellato.network.dialog.OpenVipDialog
import com.galralor.tellato.network.viewmodel.AdViewModel
import com.tencent.mmkv.MMKV
import app.dialog.ConfirmDialog
import app.dialog.ExitAdDialog
import app.fragment.image.ExitAdsFragment
import app.fragment.image.ImageFragment
import app.res.ids.StringRes
import app.res.ids.StyleRes
import util.ToastHelper

abstract class BaseAdsActivity<T: LayoutBinding> : BaseActivity<T>(),
    ImageFragment.OnImageClickListener,
    ExitAdsFragment.OnImageClickListener {

    /**
     * Stays null until initData runs, so every report call made before then is silently skipped by
     * the safe calls.
     */
    var viewModel: AdViewModel? = null

    private var videoAdDialog: AdDialog? = null
    private var interstitialAdDialog: ExitAdDialog? = null
    /**
     * Holds the ad last passed to showVideoAd; onImageClick resolves clicked images against it.
     */
    private var currentAd: AdvertisementVo? = null

    private var loginTipDialog: ConfirmDialog? = null

    /**
     * Registered in initData; launching it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginLauncher: ActivityResultLauncher<Intent>

    /**
     * Hooks default to no-ops. Back press calls onAdDismissed, a close reporting true or a
     * completed login calls onAdCompleted, dismissAdDialogs calls onAdDialogsDismissed, the close
     * button calls onAdCancelled, and an ad error or a payment without a cover calls onAdNoVideo.
     */
    open fun onAdDismissed() {}

    open fun onAdCompleted() {}

    open fun onAdDialogsDismissed() {}

    open fun onAdCancelled() {}

    open fun onAdNoVideo() {}

    override fun initData() {
        // Scoped to this activity, so the same view model survives configuration changes.
        viewModel = ViewModelProvider(this)[AdViewModel::class]

        viewModel?.apply {
            // Clears the loading state and shows the QR dialog; a login inside it feeds userInfo,
            // which reaches the observer below.
            loginQrCode.observe(this@BaseAdsActivity) { qrCode ->
                if (qrCode == null) return@observe
                pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
                val qrDialog = LoginQrDialog()
                qrDialog.setQrCodeInfo(qrCode)
                qrDialog.setOnLoginSuccess { loginInfo ->
                    viewModel?.userInfo?.value = loginInfo
                }
                qrDialog.show(supportFragmentManager, "")
            }
            userInfo.observe(this@BaseAdsActivity) { userInfo ->
                if (userInfo == null) return@observe
                // 隐藏loading
                pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
                // Only an update with a non-empty token counts as a fresh login: it is cached as
                // JSON under two keys, made the app-wide user and announced by a toast.
                if (!userInfo.token.isNullOrEmpty()) {
                    // 缓存登录成功信息
                    MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(userInfo))
                    MMKV.defaultMMKV().encode("kv_last_login_info", Gson().toJson(userInfo))
                    BaseApplication.userInfo = userInfo
                    ToastHelper.showToast(resources.getString(StringRes.login_success))
                    isLoggedIn.value = true
                }
                // Ad dialogs close whenever BaseApplication.isLoggedIn is true, even for an update
                // that carried no token.
                if (BaseApplication.isLoggedIn) {
                    // 关闭所有弹框
                    dismissAdDialogs()
                    onAdCompleted()
                }
            }
        }

        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleLoginResult(it)
        }
    }

    /**
     * 处理登录结果
     */
    private fun handleLoginResult(result: ActivityResult) {
        // A successful result re-emits the app-wide user through the userInfo observer, so the
        // same post-login steps run; any other result changes nothing.
        if (result.resultCode == RESULT_OK) {
            viewModel?.userInfo?.value = BaseApplication.userInfo
        }
    }

    private fun showLoginTipDialog() {
        // The dialog is built once and reused; if it is already showing it is dismissed, its texts
        // are reset and it is shown again, so repeated calls leave one dialog.
        if (loginTipDialog == null) {
            loginTipDialog = ConfirmDialog(this).apply {
                setOnConfirm {
                    loginTipDialog?.dismiss()
                    // "0" fetches login status, "2" opens LoginActivity with its result handled in
                    // handleLoginResult, and any other value loads the login QR code.
                    when (BaseApplication.loginType) {
                        "0" -> {
                            viewModel?.loadWxSign()
                        }
                        "2" -> {
                            loginLauncher.launch(Intent(this@BaseAdsActivity, LoginActivity::class.java))
                        }
                        else -> {
                            viewModel?.loadLoginQrCode()
                        }
                    }
                }
                setOnCancel {
                }
            }
        } else if (loginTipDialog?.isShowing == true) {
            loginTipDialog?.dismiss()
        }
        loginTipDialog?.setContent(resources.getText(StringRes.login_tip).toString())
        loginTipDialog?.setConfirmText(resources.getText(StringRes.login).toString())
        loginTipDialog?.setCancelText(resources.getText(StringRes.login_later).toString())
        if (loginTipDialog?.isShowing != true) {
            loginTipDialog?.show()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The interstitial is closed on every configuration change.
        interstitialAdDialog?.dismiss()
    }

    override fun onDestroy() {
        // Both ad dialogs are dismissed and released before super.onDestroy, so none outlives the
        // activity.
        videoAdDialog?.dismiss()
        videoAdDialog = null
        interstitialAdDialog?.dismiss()
        interstitialAdDialog = null
        super.onDestroy()
    }

    fun isVideoAdShowing(): Boolean {
        // Returns false when no video dialog has been created yet.
        return videoAdDialog?.isShowing == true
    }

    /**
     * 关闭广告弹框
     */
    fun dismissAdDialogs() {
        videoAdDialog?.dismiss()
        interstitialAdDialog?.dismiss()
        // The hook runs even when neither dialog was showing.
        onAdDialogsDismissed()
    }

    fun showInterstitialAd(adInfo: AdvertisementVo) {
        // Acts as a toggle: if an interstitial is visible, the call only dismisses it and ignores
        // adInfo; otherwise a fresh dialog is created for adInfo.
        if (interstitialAdDialog?.isShowing == true) {
            interstitialAdDialog?.dismiss()
        } else {
            interstitialAdDialog = ExitAdDialog(this, StyleRes.CustomDialogTheme)
            interstitialAdDialog?.showWithAd(this, adInfo)
            interstitialAdDialog?.setOnCountdownEnd {
                // 上报观看广告事件
                viewModel?.reportAdEvent(adInfo.id, 1)
            }
            interstitialAdDialog?.setOnAdClick {
                // 上报点击广告事件
                viewModel?.reportAdEvent(adInfo.id, 2)
            }
            interstitialAdDialog?.show()
        }
    }

    /**
     * 展示广告弹框
     */
    fun showVideoAd(adInfo: AdvertisementVo, videoCover: String? = null) {
        // Every call builds a new dialog and replaces the reference without dismissing the
        // previous one.
        currentAd = adInfo
        videoAdDialog = AdDialog(this, StyleRes.CustomDialogTheme)
        videoAdDialog?.showAd(this, adInfo, videoCover)
        // 强制广告隐藏“去开通vip”按钮
        if (currentAd?.isForcedDisplay == 1) {
            videoAdDialog?.hideOpenVipButton()
        }
        videoAdDialog?.setOnCountdownEnd {
            // 上报观看广告事件
            viewModel?.reportAdEvent(adInfo.id, 1)
        }
        videoAdDialog?.setOnClose {
            // The close callback passes a flag; only true counts as completion.
            if (it) {
                onAdCompleted()
            }
        }
        videoAdDialog?.setOnAdClick {
            // 上报点击广告事件
            viewModel?.reportAdEvent(adInfo.id, 2)
        }
        // A guest gets the login prompt, while a logged-in user gets the VIP purchase dialog;
        // after paying, all ad dialogs close and onAdNoVideo runs only when no cover was given.
        videoAdDialog?.setOnSkipClick {
            if (BaseApplication.userInfo == null) {
                // 提示登录
                showLoginTipDialog()
            } else {
                val openVipDialog = OpenVipDialog()
                openVipDialog.setOnPaid {
                    // 关闭所有弹框
                    dismissAdDialogs()
                    if (videoCover.isNullOrEmpty()) {
                        onAdNoVideo()
                    }
                    videoAdDialog?.dismiss()
                }
                openVipDialog.show(supportFragmentManager, "OpenVipDialog")
            }
        }
        videoAdDialog?.setOnAdError {
            onAdNoVideo()
        }
        videoAdDialog?.setOnCloseClick {
            onAdCancelled()
        }
        videoAdDialog?.setOnBackPressedCallback {
            onAdDismissed()
        }
        videoAdDialog?.show()
    }

    override fun onImageClick(position: Int) {
        // Does nothing unless showVideoAd has set currentAd. Otherwise it reports a click, then
        // uses position as an index into the ad's images; for example, position 0 selects the
        // first image, and its action URI is passed to AdManager.
        currentAd?.let { ad ->
            // 上报点击广告事件
            viewModel?.reportAdEvent(ad.id, 2)
            currentAd?.adImageVos?.get(position)?.let { adImage ->
                adImage.actionUri?.let { uri ->
                    AdManager.handleActionUri(uri, this)
                }
            }
        }
    }

}
