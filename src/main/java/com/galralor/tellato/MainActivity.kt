/*
 * Hosts the main screen: a bottom tab bar driving a NavHostFragment, the login flows, update and
 * notification dialogs, and a floating "continue watching" view. initData attaches observers to
 * UserAuthViewModel, starts the version, URL-config and notification requests, and registers the
 * two activity-result launchers. initView picks a navigation graph and links CustomBottomTabView
 * to the hidden bottomNavigation. Each tab switch posts a delayed refresh that finds the current
 * fragment again and sets its focus flags. Cached fragment references are shared by key handling,
 * EventBus forwarding and that refresh, and EventBus delivery only works between onCreate and
 * onDestroy.
 */
package com.galralor.tellato

import app.ads.AdManager
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import backdoor.OpenBackdoorDialog
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.entity.PlayTellaToInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.AppUpdate
import com.galralor.tellato.common.vo.DevicesVo
import com.galralor.tellato.common.vo.LoginQrCodeVo
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.common.vo.WxSignVo
import com.galralor.tellato.drama.DramaMainActivity
import com.galralor.tellato.drama.home.HomePageFragment
import com.galralor.tellato.drama.view.FloatingMagnetInstaller
import com.galralor.tellato.navigator.KeepAliveFragmentNavigator
import com.galralor.tellato.network.activity.LoginActivity
import com.galralor.tellato.network.dialog.LoginQrDialog
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.galralor.tellato.player.activity.BaseAdsActivity
import com.galralor.tellato.player.activity.TellaToPlayActivity
import com.galralor.tellato.player.fragment.RecommendFragment
import com.galralor.tellato.user.fragment.CollectFragment
import com.galralor.tellato.user.fragment.MineFragment
import com.galralor.tellato.user.fragment.MineFreeFragment
import com.galralor.tellato.utils.LogUploadWorker
import com.galralor.tellato.view.CustomBottomTabView
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.tencent.mmkv.MMKV
import app.binding3.ActivityMainBinding
import app.dialog.AppUpdateDialog
import app.dialog.ImageDialogFragment
import app.dialog.NotificationDialog
import app.flag.PlayHistoryFloatEvent
import app.flag.CollectStateEvent
import magnet.FloatingMagnetManager
import app.logging.AppLogger
import app.logging.FileLogWriter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import theme.ThemeManager
import util.ToastHelper
import app.util.ApkUtils
import utils.ClickUtils
import app.util.QrCodeGenerator
import app.util.TouchScaleUtils

class MainActivity : BaseAdsActivity<ActivityMainBinding>() {
    /**
     * Readable from outside but set only in startWxAuth. One instance is reused across login
     * attempts, and the previous session is stopped before a new one starts.
     */
    var wxAuth: IDiffDevOAuth? = null
        private set
    /**
     * Created the first time a QR image arrives and reused after that. Its dismiss callback is
     * replaced on every QR delivery.
     */
    private var wxQrDialog: ImageDialogFragment? = null
    /**
     * Reused across update notices. The download-complete callback is attached only when the
     * dialog is first created.
     */
    private var appUpdateDialog: AppUpdateDialog? = null
    /**
     * These five references are filled by onKeyDown and updateTabFragmentRefs. They may still be
     * null, or point at an older instance, until the tab has been visited and refreshed.
     */
    private var homePageFragment: HomePageFragment? = null
    private var recommendFragment: RecommendFragment? = null

    private var collectFragment: CollectFragment? = null
    private var mineFragment: MineFragment? = null
    private var mineFreeFragment: MineFreeFragment? = null

    /**
     * Set once the user taps the float's close button, after which showPlayHistoryFloat returns at
     * once. Nothing in this class sets it back to false.
     */
    private var floatDismissed = false    // 用于标记浮窗是否被关闭

    /**
     * The result is handled by handleInstallResult once the unknown-sources settings screen
     * returns.
     */
    private lateinit var installPermissionLauncher: ActivityResultLauncher<Intent>
    private var accountViewModel: UserAuthViewModel? = null

    /**
     * The result of LoginActivity is handled by handleLoginResult.
     */
    private lateinit var loginLauncher: ActivityResultLauncher<Intent>

    /**
     * Read by the QR dialog's dismiss callback and published as isLoggedIn. It is false while the
     * QR is on screen, so closing the dialog by hand reports not logged in. onAuthFinish sets it
     * to true before dismissing, so its own dismissal does not count as a cancel.
     */
    private var wxLoading: Boolean = false

    /**
     * Passed to auth() in startWxAuth. The dismiss callback below stops the session and removes
     * listeners, so nothing more arrives once the dialog closes.
     */
    private val wxAuthListener = object : OAuthListener {
        override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
            AppLogger.info("微信登录onAuthFinish： errCode：" + errCode)
            // Must be set before dismiss() so the dismiss callback sees true. An empty code is
            // then corrected to false on the next lines.
            wxLoading = true
            wxQrDialog?.dismiss()
            // A null or empty code ends the attempt as not logged in. Otherwise the code is handed
            // to loginByAuthCode.
            if (authCode.isNullOrEmpty()) {
                accountViewModel?.isLoggedIn?.value = false
            } else {
                accountViewModel?.loginByAuthCode(authCode)
            }
        }

        override fun onAuthGotQrcode(qrCode: String?, qrImg: ByteArray?) {
            // Clears the ING loading state that loginClickHandler set before the sign was
            // requested.
            accountViewModel?.pageState?.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
            val bitmap = QrCodeGenerator.generate(qrImg)
            if (wxQrDialog == null) {
                wxQrDialog = ImageDialogFragment()
            }
            // Re-registered on each QR delivery. Closing the dialog publishes wxLoading and
            // detaches the SDK session, so a new login needs a fresh startWxAuth.
            wxQrDialog?.setOnDismissCallback {
                accountViewModel?.isLoggedIn?.value = wxLoading
                wxAuth?.stopAuth()
                wxAuth?.removeAllListeners()
            }
            wxQrDialog?.setImage(bitmap)
            wxQrDialog?.show(supportFragmentManager, "WeChatLoginQrCodeDialog")
            // Reset after show, so any dismissal before onAuthFinish reports false.
            wxLoading = false
        }

        override fun onQrcodeScanned() {
            AppLogger.debug("用户扫描Wx登录码成功")
            ToastHelper.showToast("扫描成功，请授权")
        }

    }

    /**
     * Observers are attached before the three requests are fired, so their results reach the
     * handlers below.
     */
    override fun initData() {
        super.initData()
        val accountViewModel = ViewModelProvider(this)[UserAuthViewModel::class.java]
        this.accountViewModel = accountViewModel
        // Only a true value starts a login. False or null passes false, which loginClickHandler
        // ignores.
        accountViewModel.loginRequested.observe(this) {
            loginClickHandler(accountViewModel, it == true)
        }
        accountViewModel.loginQrCode.observe(this) {
            gzhLoginObserver(accountViewModel,it)
        }
        // Each non-null sign starts a new auth session, and startWxAuth stops any earlier one.
        accountViewModel.wxSign.observe(this) {
            if (it == null) {
                return@observe
            }
            startWxAuth(it)
        }
        accountViewModel.userInfo.observe(this) {
            wxLoginObserver(accountViewModel,it)
        }
        // Simulates a tap on the collect tab. The tab-3 branch of the select listener then sets
        // this back to false, which this observer ignores.
        accountViewModel.showCollectTab.observe(this) {
            if (it) {
                val tabView = binding?.bottomTabView
                if (tabView != null) {
                    tabView.onClick(tabView.findViewById(R.id.mainCollectLL))
                }
            }
        }
        accountViewModel.upgradeInfo.observe(this) { appVersion ->
            if (appVersion == null) {
                return@observe
            }
            showAppUpdateDialog(appVersion)
        }

        // False selects the debug bar background, while true or null keeps the normal one. The
        // logging checks run on every emission, so the log file is opened again each time file
        // logging is on.
        accountViewModel.usesDefaultServers.observe(this) { usesDefaultServers ->
            if (usesDefaultServers == false) {
                binding?.bottomTabView?.setBackgroundResource(R.color.main_bottom_debug_bg)
            } else {
                binding?.bottomTabView?.setBackgroundResource(R.drawable.main_bottom_bg)
            }
            // A stored backdoor flag turns on both verbose and file logging before the
            // file-logging check below.
            if (MMKV.defaultMMKV().decodeBool("kv_backdoor_save_log_config", false)) {
                AppLogger.setVerbose(true)
                AppLogger.setFileLogEnabled(true)
            }
            if (AppLogger.isFileLogEnabled()) {
                FileLogWriter.openLogFile(this)
            }
        }
        accountViewModel.notification.observe(this) {
            if (it == null) {
                return@observe
            }
            // The notification is skipped only when its updateTime equals the stored
            // "kv_notification_time". For example, a stored null with a non-null updateTime shows
            // the dialog. This class never writes that key.
            val updateTime = MMKV.defaultMMKV().decodeString("kv_notification_time")
            if (updateTime == it.updateTime) {
                return@observe
            }
            val dialog = NotificationDialog(this)
            dialog.showNotification(it)
            dialog.show()
        }

        this.accountViewModel?.checkNewVersion()
        this.accountViewModel?.checkUrlConfig()
        this.accountViewModel?.loadNotifications()
        // Both launchers are registered here, and the install flow and LoginActivity rely on them
        // being set.
        installPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleInstallResult(result)
        }
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleLoginResult(result)
        }
    }

    /**
     * Sets ING first. Each path later sets CONTENT: the sign path through onAuthGotQrcode, the
     * LoginActivity path through handleLoginResult, and the QR-code path through gzhLoginObserver.
     * A loginType of "0" uses the signed QR auth and "2" opens LoginActivity. Any other value,
     * null included, loads the login QR code.
     */
    private fun loginClickHandler(accountViewModel: UserAuthViewModel, loginRequested: Boolean) {
        if (loginRequested) {
            accountViewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.ING)
            when (BaseApplication.loginType) {
                "0" -> {
                    accountViewModel.loadWxSign()
                }
                "2" -> {
                    val intent = Intent(this, LoginActivity::class.java)
                    loginLauncher.launch(intent)
                }
                else -> {
                    accountViewModel.loadLoginQrCode()
                }
            }
        }
    }

    /**
     * Null values are ignored. A login reported by the dialog without a token borrows the token of
     * BaseApplication.userInfo. If it is still empty, nothing is saved. Otherwise the user is
     * saved to "kv_user_info" and the tabs are refreshed.
     */
    private fun gzhLoginObserver(accountViewModel: UserAuthViewModel, qrCode: LoginQrCodeVo?) {
        if (qrCode == null) {
            return
        }
        accountViewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)

        val dialog = LoginQrDialog()
        dialog.setQrCodeInfo(qrCode)
        dialog.setOnLoginSuccess { user ->
            if (user.token.isNullOrEmpty()) {
                val userInfo = BaseApplication.userInfo
                user.token = userInfo?.token
            }
            if (user.token.isNullOrEmpty()) return@setOnLoginSuccess
            MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(user))
            BaseApplication.userInfo = user
            loadContent()
        }
        dialog.show(supportFragmentManager, "GzhLoginQrCodeDialog")
    }

    /**
     * Also reached from handleLoginResult, which republishes BaseApplication.userInfo into
     * userInfo.
     */
    private fun wxLoginObserver(accountViewModel: UserAuthViewModel, user: UserInfoVo?) {
        if (user == null) {
            return
        }
        accountViewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)

        // Only a non-empty token saves the user to both MMKV keys, shows the success toast and
        // sets isLoggedIn to true.
        val token = user.token
        if (!token.isNullOrEmpty()) {
            MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(user))
            MMKV.defaultMMKV().encode("kv_last_login_info", Gson().toJson(user))
            BaseApplication.userInfo = user
            ToastHelper.showToast(resources.getString(R.string.login_success))
            accountViewModel.isLoggedIn.value = true
        }
        // The current Mine or MineFree fragment receives the user even when the token is empty.
        val currentFragment = findCurrentNavFragment()
        if (currentFragment is MineFragment) {
            currentFragment.showUserInfo(user)
        } else if (currentFragment is MineFreeFragment) {
            currentFragment.bindUserInfo(user)
        }
    }

    /**
     * The result code is not read. On API 26 and above, returning from the settings screen always
     * calls installApk with apkPath(). Below API 26 this does nothing, since the launcher is only
     * used there.
     */
    private fun handleInstallResult(result: ActivityResult) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                ApkUtils.installApk(this, apkPath())
            } else {
                ApkUtils.installApk(this, apkPath())
            }
        }
    }

    private fun handleLoginResult(result: ActivityResult) {
        // On success, republishing the global user lets wxLoginObserver save it and refresh the
        // Mine tab. On any other result, only the loading state is cleared.
        if (result.resultCode == Activity.RESULT_OK) {
            accountViewModel?.userInfo?.value = BaseApplication.userInfo
        } else {
            accountViewModel?.pageState?.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
        }
    }

    /**
     * Called when the update dialog finishes its download. Any exception, such as a missing
     * settings screen, falls back to installing directly.
     */
    private fun requestInstallPermission() {
        try {
            // Android 8.0 及以上需先申请安装未知来源应用的权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                // The "package:" URI opens the unknown-sources toggle for this app only.
                intent.data = "package:$packageName".toUri()
                installPermissionLauncher.launch(intent)
            } else {
                ApkUtils.installApk(this, apkPath())
            }
        } catch (e: Exception) {
            AppLogger.debug("安装权限申请异常，尝试直接安装")
            ApkUtils.installApk(this, apkPath())
        }
    }


    private fun apkPath(): String {
        // Uses the external cache when it is available and the internal files dir otherwise. For
        // example, with no external storage the path is "<filesDir>/shrotdrama.apk".
        val cacheDir = externalCacheDir?.absolutePath ?: filesDir.absolutePath
        return "$cacheDir/shrotdrama.apk"
    }


    /**
     * 上传日志
     */
    fun uploadLogs() {
        AppLogger.debug("后台上传日志")
        // Asks for expedited work but runs it as normal work when the expedited quota is used up.
        val workRequest = OneTimeWorkRequest.Builder(LogUploadWorker::class.java)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
        // Enqueued on applicationContext so the upload does not depend on this activity, which is
        // finishing when finish() calls it.
        WorkManager.getInstance(applicationContext).enqueue(workRequest)
    }


    override fun initView() {
        val themeName = ThemeManager.get().getCurrentTheme()
        AppLogger.debug("当前使用皮肤： $themeName ****************")
        binding?.divider?.setBackgroundResource(R.color.divider_color)
        val deviceInfoStr = MMKV.defaultMMKV().decodeString("kv_device_info")
        // Gson returns null for a null string, so a missing "kv_device_info" leads to the standard
        // graph below.
        val deviceInfo = Gson().fromJson(deviceInfoStr, DevicesVo::class.java)
        val bottomNavigation = binding?.bottomNavigation
        val navController = findNavController(R.id.mainNavHostFragment)
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        // Added to the provider before setGraph, because the graph's destinations are resolved
        // against the registered navigators when the graph is set.
        val fragmentNavigator = KeepAliveFragmentNavigator(this, navHostFragment.childFragmentManager, navHostFragment.id)
        navController.navigatorProvider.addNavigator(fragmentNavigator)
        // Only a chargeMode of 0 selects the free graph. Null device info or any other mode uses
        // mobile_navigation.
        if (deviceInfo != null && deviceInfo.chargeMode == 0) {
            navController.setGraph(R.xml.mobile_navigation_free)
        } else {
            navController.setGraph(R.xml.mobile_navigation)
        }
        bottomNavigation?.setupWithNavController(navController)

        val tabView = binding?.bottomTabView
        // Tab numbers 1 to 4 map to the hidden bottomNavigation items. Any other number changes
        // nothing but still posts a refresh.
        tabView?.setOnBottomTabSelectListener {
            when (it) {
                1 -> {
                    bottomNavigation?.selectedItemId = R.id.navi_home
                }
                2 -> {
                    bottomNavigation?.selectedItemId = R.id.navi_recommend
                }
                3 -> {
                    bottomNavigation?.selectedItemId = R.id.navi_collect
                    // Cleared so that a later showCollectTab emission is the only thing that
                    // clicks this tab again.
                    accountViewModel?.showCollectTab?.value = false
                }
                4 -> {
                    bottomNavigation?.selectedItemId = R.id.navi_mine
                }
            }
            // Delayed so the fragment references are looked up after the navigation transaction
            // has settled.
            postTabRefresh()
        }
        // 连续点击后打开后门设置
        binding?.backdoorView?.setOnClickListener {
            // The dialog opens only when ClickUtils.checkMultiClick reports a multi-tap.
            if (ClickUtils.checkMultiClick()) {
                OpenBackdoorDialog().show(supportFragmentManager, "OpenBackdoorDialog")
            }
        }
    }


    /**
     * The same dialog is reused, and its data is replaced by setUpdateInfo before every show.
     */
    private fun showAppUpdateDialog(appVersionVo: AppUpdate) {
        if (appUpdateDialog == null) {
            appUpdateDialog = AppUpdateDialog()
            appUpdateDialog?.setOnDownloadComplete {
                requestInstallPermission()
            }
        }
        appUpdateDialog?.setUpdateInfo(appVersionVo, false)
        appUpdateDialog?.show(supportFragmentManager, "AppUpdateDialog")
    }

    /**
     * Only refreshes the tab references and focus after a QR-code login.
     */
    override fun loadContent() {
        postTabRefresh()
    }

    /**
     * 展示播放历史浮层
     */
    fun showPlayHistoryFloat() {
        // Returns without installing when the float was closed by the user, no history is stored,
        // the JSON parses to null, or the cover URL is empty.
        if (floatDismissed) {
            return
        }
        val info = MMKV.defaultMMKV().decodeString("kv_play_history") ?: return
        val playInfo = Gson().fromJson(info, PlayTellaToInfo::class.java) ?: return
        if (playInfo.tellaToCoverUrl.isEmpty()) {
            return
        }
        // DramaMainActivity is blacklisted for the float, and the layout params pin it
        // bottom-start. The installer's onClick is a no-op because click handling is attached to
        // the inflated views below.
        FloatingMagnetInstaller.setContainerId(R.layout.layout_float_view)
            .addBlackList(mutableListOf<Class<*>>(DramaMainActivity::class.java))
            .setLayoutParams(createFloatLayoutParams())
            .setDraggable(true)
            .setAutoMoveToEdge(true)
            .setListeners(onClick = {})
            .install(this)
        // The inflated float is taken from the manager after install. If it is null, every step
        // below is skipped.
        val contentView = FloatingMagnetManager.getInstance().getView()
        val floatCover = contentView?.findViewById<ImageView>(R.id.floatDramaCover)
        if (floatCover != null) {
            Glide.with(this)
                .load(playInfo.tellaToCoverUrl)
                .into(floatCover)
        }
        // The continue button and the whole float both remove the float and open the player with
        // the same serialized history.
        val floatPlayCv = contentView?.findViewById<View>(R.id.continuePlayCv)
        if (floatPlayCv != null) {
            TouchScaleUtils.addScaleEffect(floatPlayCv, 0.99f)
            floatPlayCv.setOnClickListener {
                FloatingMagnetInstaller.uninstall(this)
                val intent = Intent(this, TellaToPlayActivity::class.java)
                intent.putExtra("intent_short_drama_play_info", Gson().toJson(playInfo))
                startActivity(intent)
            }
        }
        contentView?.let { clickedView ->
            TouchScaleUtils.addScaleEffect(clickedView, 0.99f)
            clickedView.setOnClickListener {
                FloatingMagnetInstaller.uninstall(this)
                val intent = Intent(this, TellaToPlayActivity::class.java)
                intent.putExtra("intent_short_drama_play_info", Gson().toJson(playInfo))
                startActivity(intent)
            }
        }
        // Closing removes the float and sets floatDismissed, so later PlayHistoryFloatEvent(true)
        // messages no longer show it.
        val floatClose = contentView?.findViewById<View>(R.id.floatClose)
        if (floatClose != null) {
            TouchScaleUtils.removeScaleEffect(floatClose)
            floatClose.setOnClickListener {
                FloatingMagnetInstaller.uninstall(this)
                floatDismissed = true
            }
        }
    }

    override fun finish() {
        // Logs are uploaded only on an explicit finish, not when the system destroys the activity
        // by other means.
        uploadLogs()
        super.finish()
    }

    /**
     * 调起微信登录
     */
    private fun startWxAuth(vo: WxSignVo) {
        // The first call creates the SDK object. Later calls stop the running session and drop its
        // listeners, so an earlier QR cannot deliver callbacks into this attempt.
        if (wxAuth == null) {
            wxAuth = DiffDevOAuthFactory.getDiffDevOAuth()
        } else {
            wxAuth?.stopAuth()
            wxAuth?.removeAllListeners()
        }
        // noncestr, timestamp and sign come from the server's WxSignVo. Results arrive on
        // wxAuthListener.
        wxAuth?.auth( "YOUR_WECHAT_APP_ID", "snsapi_userinfo",
            vo.noncestr,vo.timestamp,vo.sign,wxAuthListener)
    }

    override fun onBackPressed() {
        // When a back-press ad exists, it is shown and back is consumed if the user is logged out
        // or isForcedDisplay is 1.
        val adInfo = AdManager.getBackPressAd()
        if (adInfo != null) {
            if (!BaseApplication.isLoggedIn || adInfo.isForcedDisplay == 1) {
                showInterstitialAd(adInfo)
                return
            }
        }
        // A true result from isFastClick(2000L) runs the default back and resets ClickUtils.
        // Otherwise only the exit tip is shown.
        if (ClickUtils.isFastClick(2000L)) {
            super.onBackPressed()
            ClickUtils.reset(0L)
        } else {
            ToastHelper.showToast(resources.getString(R.string.out_app_tip))
        }
    }


    /**
     * eventBus 刷新 浮窗 展示
     */
    @Subscribe
    fun onMessageEvent(event: PlayHistoryFloatEvent) {
        // Delivered only while registered, between onCreate and onDestroy. true shows the float
        // and false removes it.
        AppLogger.debug("收到eventBus消息了22    " + event.enabled)
        if (event.enabled) {
            showPlayHistoryFloat()
        } else {
            dismissFloatView()
        }
    }

    private fun dismissFloatView() {
        FloatingMagnetInstaller.uninstall(this)
    }

    /**
     * Forwards collect-state changes to the cached home, recommend and collect fragments. A
     * fragment whose reference is still null does not receive the event.
     */
    @Subscribe
    fun onMessageReceived(info: CollectStateEvent) {
        val message = info.message
        AppLogger.debug("收到eventBus消息了    $message")
        homePageFragment?.onCollectionEvent(info)
        recommendFragment?.onEvent(info)
        collectFragment?.dispatchEvent(info)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so both subscriber methods are live only for
        // this span.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // dismissAllowingStateLoss avoids an exception when state has already been saved. Tracking
        // events are saved before the base class tears down.
        appUpdateDialog?.dismissAllowingStateLoss()
        EventHelper.getInstance().saveTrackEvent()
        super.onDestroy()
    }

    /**
     * Caches the current fragment's reference and forwards the key to it. Only RecommendFragment
     * can consume the key by returning true. Every other case falls through to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        AppLogger.debug("接收到 keyCode:$keyCode  ")
        val currentFragment: Fragment? = findCurrentNavFragment()
        if (currentFragment is HomePageFragment) {
            homePageFragment = currentFragment
            currentFragment.onKeyDown(keyCode)
        } else if (currentFragment is RecommendFragment) {
            recommendFragment = currentFragment
            AppLogger.debug("当前选中 RecommendFragment ")
            val consumed = currentFragment.onKeyDown(keyCode)
            if (consumed) {
                return true
            }
        } else if (currentFragment is CollectFragment) {
            collectFragment = currentFragment
            currentFragment.dispatchKeyCode(keyCode)
            AppLogger.debug("当前选中 CollectFragment ")
        } else if (currentFragment is MineFragment) {
            mineFragment = currentFragment
            AppLogger.debug("当前选中 MineFragment ")
        } else if (currentFragment is MineFreeFragment) {
            mineFreeFragment = currentFragment
            AppLogger.debug("当前选中 MineFreeFragment ")
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        EventHelper.getInstance().addTrackEvent(TrackEvent().pageEvent("page_ev", "show", "首页"))
    }

    /**
     * Looked up lazily on first use and kept for the activity's lifetime.
     */
    private var navHostFragment: NavHostFragment? = null

    private fun findCurrentNavFragment(): Fragment? {
        if (navHostFragment == null) {
            navHostFragment = supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment?
        }
        // Returns the primary navigation fragment of the host's child manager. It can be null, and
        // the callers then do nothing.
        return navHostFragment?.childFragmentManager?.primaryNavigationFragment
    }

    /**
     * 投递延迟刷新，确保 Fragment 切换完成后再查找引用
     */
    private fun postTabRefresh() {
        // Runs 500 ms later on the tab view's handler. With a null binding nothing is posted.
        binding?.bottomTabView?.postDelayed({
            updateTabFragmentRefs()
        }, 500)
    }

    /**
     * 每次进入 Tab 时重新查找 Fragment 引用，确保焦点设置到正确的实例上。
     */
    private fun updateTabFragmentRefs() {
        // Only the reference matching the current fragment's type is updated, and the others keep
        // their earlier instances.
        val fragment = findCurrentNavFragment()
        when (fragment) {
            is HomePageFragment -> homePageFragment = fragment
            is RecommendFragment -> recommendFragment = fragment
            is CollectFragment -> collectFragment = fragment
            is MineFragment -> mineFragment = fragment
            is MineFreeFragment -> mineFreeFragment = fragment
        }
        refreshTabStates()
    }

    private fun refreshTabStates() {
        // Each cached fragment gets (true, true) when its tab is selected and (false, false)
        // otherwise. For example, with tab 2 selected only recommendFragment gets true. Mine and
        // MineFree both follow tab 4.
        homePageFragment?.updateFocus(
            CustomBottomTabView.getSelectedTab() == 1,
            CustomBottomTabView.getSelectedTab() == 1
        )
        recommendFragment?.onFocusChanged(
            CustomBottomTabView.getSelectedTab() == 2,
            CustomBottomTabView.getSelectedTab() == 2
        )
        collectFragment?.updateFocus(
            CustomBottomTabView.getSelectedTab() == 3,
            CustomBottomTabView.getSelectedTab() == 3
        )
        mineFragment?.setItemsFocusable(
            CustomBottomTabView.getSelectedTab() == 4,
            CustomBottomTabView.getSelectedTab() == 4
        )
        mineFreeFragment?.setItemsFocusable(
            CustomBottomTabView.getSelectedTab() == 4,
            CustomBottomTabView.getSelectedTab() == 4
        )
    }

    private fun createFloatLayoutParams(): FrameLayout.LayoutParams {
        val flp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        flp.gravity = Gravity.START or Gravity.BOTTOM
        // Keeps the other margins and sets a 50 px bottom margin, since LayoutParams margins are
        // in pixels.
        flp.setMargins(flp.leftMargin, flp.topMargin, flp.rightMargin, 50)
        return flp
    }
}
