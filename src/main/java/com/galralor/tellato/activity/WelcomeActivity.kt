package com.galralor.tellato.activity

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.binding3.ActivityWelcomeBinding
import app.res.ids.DrawableRes
import app.res.ids.StringRes
import com.google.gson.Gson
import com.galralor.tellato.MainActivity
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.common.vo.DevicesVo
import com.galralor.tellato.player.activity.BaseAdsActivity
import com.galralor.tellato.viewmodel.WelcomeViewModel
import com.tencent.mmkv.MMKV
import app.dialog.AppUpdateDialog
import dialog.DeviceInfoDialog
import app.ads.AdManager
import app.logging.AppLogger
import app.util.ApkUtils
import app.util.TouchScaleUtils
import app.ads.AppInfoProvider
import theme.ThemeManager
import kotlin.system.exitProcess

class WelcomeActivity : BaseAdsActivity<ActivityWelcomeBinding>(), View.OnFocusChangeListener {

    private var welcomeViewModel: WelcomeViewModel? = null

    private var updateDialog: AppUpdateDialog? = null

    private var timeoutFired = false

    // 最低版本号
    private var minVersion: Int = 0


    private val handler = Handler()
    private val timeoutRunnable = Runnable {
        onTimeout()
    }

    private val prefsName = "ScorePreferences"
    private val firstLaunchKey = "isFirstLaunch"

    // 权限请求码
    private val REQUEST_CODE_READ_PHONE_STATE = 100886

    // 注册安装权限请求
    private lateinit var installPermissionLauncher: ActivityResultLauncher<Intent>

    private fun onInstallResult(result: ActivityResult) {
        // 检查安装权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                // 已获得权限，启动安装
                val downloadDirPath = externalCacheDir?.absolutePath ?: filesDir.absolutePath
                ApkUtils.installApk(this, "$downloadDirPath/shrotdrama.apk")
            } else {
                // 用户拒绝了权限
                val downloadDirPath = externalCacheDir?.absolutePath ?: filesDir.absolutePath
                ApkUtils.installApk(this, "$downloadDirPath/shrotdrama.apk")
            }
        }
    }

    /**
     * Sets the flag that the deviceInfo observer reads, so the ad flow starts on whichever comes
     * second: this timeout or the device data.
     */
    private fun onTimeout() {
        timeoutFired = true // 标记超时时间已触发，供后续 observe 使用

        // 如果数据已经拉取到，则开启广告流程
        if (welcomeViewModel?.deviceInfo?.value != null) {
            welcomeViewModel?.loadAdvertisements()
        } else if (binding?.let { it.pageStateView.pageState != PageState.ERROR } == true) {
            // 如果没数据且页面没有被 Error 锁死，才展示 Logo 动画
            showWelcomeContent()
        }
    }

    /**
     * 检查手机号权限
     */
    private fun checkPhonePermission() {
        // 如果没有权限，请求权限
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_PHONE_STATE),
                REQUEST_CODE_READ_PHONE_STATE
            )
        } else {
            // 如果有权限，优先执行跳转到主页的逻辑
            skipToHome()
        }
    }

    /**
     * 应用设备数据并跳转主页
     */
    private fun applyDevices(devicesVo: DevicesVo) {
        // The login type is applied before any check, so it is set even for a frozen device.
        BaseApplication.loginType = devicesVo.appLoginType


        // 1. 设备冻结检查
        if (devicesVo.workMode == 2) {
            // 设置 ViewModel 状态触发全局 UI，然后 return 挡住逻辑
            welcomeViewModel?.pageState?.value = PageStateInfo(PageState.ERROR, getString(StringRes.device_is_frozen))
            return
        }

        // 2. 调试模式
        if (devicesVo.workMode == 1) {
            AppLogger.setFileLogEnabled(true)
            AppLogger.setVerbose(true)
            AppLogger.d("打开日志记录")
        } else {
            AppLogger.setFileLogEnabled(false)
        }

        // 3. 版本过低检查
        minVersion = devicesVo.minVersion ?: 0
        if (minVersion > AppInfoProvider.getVersionCode(this)) {
            showVersionTooLow()
            return
        }

        // 4. 保存设备信息并跳往主页
        val defaultMMKV = MMKV.defaultMMKV()
        // The device info is stored only after the freeze and version checks have passed.
        defaultMMKV.encode("kv_device_info", Gson().toJson(devicesVo))
        startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
        finish()
    }

    /**
     *跳转到首页
     */
    private fun skipToHome() {
        welcomeViewModel?.registerDevice()
        showWelcomeContent()
    }

    private fun showVersionTooLow() {
        welcomeViewModel?.checkAppUpdate()
    }

    /**
     * 展示logo与productname
     */
    private fun showWelcomeContent() {

        // Clears the flag because a new animation cycle starts here. Its end posts timeoutRunnable
        // again, 1000 ms later.
        timeoutFired = false
        binding?.apply {
            logoImageView.visibility = View.VISIBLE
            welcomeTextView.visibility = View.VISIBLE
            welcomeTextView.startAnimation()
        }
    }


    override fun initData() {
        super.initData()

        welcomeViewModel = ViewModelProvider(this).get(WelcomeViewModel::class)

        // On ERROR the logo and text are hidden and the animation is stopped. onTimeout checks the
        // same state before replaying the animation.
        welcomeViewModel?.pageState?.observe(this) { state ->
            binding?.pageStateView?.showState(state.pageState, state.pageMsg)

            // 如果是错误状态，清理 UI 残留痕迹
            if (state.pageState == PageState.ERROR) {
                binding?.logoImageView?.visibility = View.INVISIBLE // 隐藏 Logo
                binding?.welcomeTextView?.stopAnimation()          // 停止品牌文字动画
                binding?.welcomeTextView?.visibility = View.INVISIBLE
            }
        }

        welcomeViewModel?.deviceInfo?.observe(this) {
            BaseApplication.chargeMode = it.chargeMode ?: 0
            BaseApplication.loginType = it.appLoginType

            // 装置信息回来时，如果已经超时则开启广告流程
             if (timeoutFired) {
                welcomeViewModel?.loadAdvertisements()
            }
        }

        // One dialog instance is reused for every emission, so the download-complete callback is
        // registered only once.
        welcomeViewModel?.appUpdate?.observe(this) { appUpdate ->
            if (updateDialog == null) {
                // 创建弹窗实例
                updateDialog = AppUpdateDialog()
                updateDialog?.setOnDownloadComplete {
                    // 回调中申请安装权限
                    requestInstallPermission()
                }
            }
            updateDialog?.setUpdateInfo(appUpdate, true)
            updateDialog?.show(supportFragmentManager, "updateDialog")

        }

        welcomeViewModel?.adList?.observe(this) { adLists ->
            // 设置广告数据
            AdManager.setAdList(adLists)

            val openScreenAd = AdManager.findAdByType1()
            // 检查是否需要显示广告
            if (openScreenAd == null || (!BaseApplication.isVipExpired() && openScreenAd.isForcedDisplay != 1)) {
                // Nothing happens here if deviceInfo has no value yet.
                welcomeViewModel?.deviceInfo?.value?.apply {
                    applyDevices(this)
                }
                return@observe
            }

            // 安全判断广告是否加载完成
            if ((openScreenAd.adVideoVos?.isNotEmpty() == true) ||
                (openScreenAd.adImageVos?.isNotEmpty() == true)
            ) {
                // 显示有广告的流程
                showVideoAd(openScreenAd)
            } else {

                // 需要显示广告但没有可用广告，跳转主页
                welcomeViewModel?.deviceInfo?.value?.apply {
                    applyDevices(this)
                }
            }
        }

        // 初始化安装权限请求
        installPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onInstallResult(result)
        }
    }


    /**
     * 申请安装权限
     */
    private fun requestInstallPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 检查安装权限
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                    data = Uri.parse("package:$packageName")
                }
                // The result returns through onInstallResult. installPermissionLauncher is
                // lateinit and is only assigned in initData.
                installPermissionLauncher.launch(intent)
            } else {
                // Android 7.1 及以下版本直接安装
                val downloadDirPath = externalCacheDir?.absolutePath ?: filesDir.absolutePath
                ApkUtils.installApk(this, "$downloadDirPath/shrotdrama.apk")
            }
        } catch (e: Exception) {
            AppLogger.d("安装权限申请异常，尝试直接安装")
            val downloadDirPath = externalCacheDir?.absolutePath ?: filesDir.absolutePath
            ApkUtils.installApk(this, "$downloadDirPath/shrotdrama.apk")
        }
    }

    private fun stopTextAnimation() {
        binding?.welcomeTextView?.stopAnimation()
    }

    override fun initView() {
        binding?.apply {

            TouchScaleUtils.addScaleEffect(welcomeRestoreTheme)
            TouchScaleUtils.addScaleEffect(welcomeConciseTheme)
            TouchScaleUtils.addScaleEffect(welcomeDarkTheme)

            welcomeRestoreTheme.onFocusChangeListener = this@WelcomeActivity
            welcomeConciseTheme.onFocusChangeListener = this@WelcomeActivity
            welcomeDarkTheme.onFocusChangeListener = this@WelcomeActivity

            val sp = getSharedPreferences(prefsName, MODE_PRIVATE)

            // The default of true covers a missing key. The first launch forces the concise theme
            // and then stores false.
            val isFirst = sp.getBoolean(firstLaunchKey, true)
            AppLogger.d("当前皮肤：${ThemeManager.getInstance().currentTheme()}")
            if (isFirst) {
                ThemeManager.getInstance().saveTheme("concise",1)
                welcomeConciseTheme.setBackgroundResource(DrawableRes.theme_select_btn_bg)

                sp.edit().putBoolean(firstLaunchKey, false).apply()
            } else {
                when(ThemeManager.getInstance().currentTheme()){
                    "concise" ->{
                        welcomeConciseTheme.setBackgroundResource(DrawableRes.theme_select_btn_bg)
                    }
                    "dark" ->{
                        welcomeDarkTheme.setBackgroundResource(DrawableRes.theme_select_btn_bg)
                    }
                    else ->{
                        welcomeRestoreTheme.setBackgroundResource(DrawableRes.theme_select_btn_bg)
                    }
                }
            }

            // 换肤按钮

            welcomeRestoreTheme.setOnClickListener {
                ThemeManager.getInstance().resetTheme()
                AppLogger.d("恢复皮肤***********************")

                welcomeRestoreTheme.setBackgroundResource(DrawableRes.theme_select_btn_bg)
                welcomeConciseTheme.setBackgroundResource(0)
                welcomeDarkTheme.setBackgroundResource(0)
            }

            welcomeConciseTheme.setOnClickListener {
                ThemeManager.getInstance().saveTheme("concise",1)

                welcomeRestoreTheme.setBackgroundResource(0)
                welcomeConciseTheme.setBackgroundResource(DrawableRes.theme_select_btn_bg)
                welcomeDarkTheme.setBackgroundResource(0)

                AppLogger.d("执行换肤*********************** concise")
            }

            welcomeDarkTheme.setOnClickListener {
                ThemeManager.getInstance().saveTheme("dark", 1)

                welcomeRestoreTheme.setBackgroundResource(0)
                welcomeConciseTheme.setBackgroundResource(0)
                welcomeDarkTheme.setBackgroundResource(DrawableRes.theme_select_btn_bg)

                AppLogger.d("执行换肤*********************** dark")
            }


            TouchScaleUtils.addScaleEffect(welcomeDevicesInfoTv)
            welcomeDevicesInfoTv.setOnClickListener {

                val dialog = DeviceInfoDialog(this@WelcomeActivity)
                dialog.setOnDismiss(
                    callback = {
                        showWelcomeContent()
                    }
                )
                stopTextAnimation()
                // Cancels any pending timeout and clears the flag while the device-info dialog is
                // open. Device data arriving now will not start ads. Dismissing the dialog
                // restarts the animation cycle.
                handler.removeCallbacks(timeoutRunnable)
                timeoutFired = false
                dialog.show()
            }

            pageStateView.setErrorStateRetryListener {
                // Retry reloads dramas and restarts the animation cycle, which again ends in a
                // timeout check.
                skipToHome()
            }

            welcomeTextView.setOnAnimatorEndListener {
                // Waits 1 s after the text animation ends before checking for data. With no data
                // yet and no error state, onTimeout replays the animation, so this repeats until
                // data arrives.
                handler.postDelayed(timeoutRunnable, 1000)
            }
        }

        // 获取ActivityManager以访问系统内存信息
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 创建MemoryInfo对象来存储内存信息
        val memInfo = ActivityManager.MemoryInfo()
        // 从ActivityManager获取内存信息
        activityManager.getMemoryInfo(memInfo)

        // 获取总内存大小
        val totalMemory = memInfo.totalMem
        // 获取可用内存
        val availableMemory = memInfo.availMem
        // 获取可供应用使用的最大堆内存
        val maxMemory = Runtime.getRuntime().maxMemory()

        // 将内存从字节转换为兆字节（MB）
        val totalMemoryMB = totalMemory / (1024 * 1024)
        // Integer division by 1,048,576 truncates, e.g. 3,221,225,472 bytes gives 3072 MB.
        val availableMemoryMB = availableMemory / (1024 * 1024)
        val maxAppMemoryMB = maxMemory / (1024 * 1024)

        AppLogger.i("MemoryInfo", "Total Memory: $totalMemoryMB MB")
        AppLogger.i("MemoryInfo", "Available Memory: $availableMemoryMB MB")
        AppLogger.i("MemoryInfo", "Can Use Max Memory: $maxAppMemoryMB MB")
    }

    override fun loadContent() {
        checkPhonePermission()
    }

    override fun finish() {
        // Stops the text animation before the activity closes, including after navigating to
        // MainActivity.
        stopTextAnimation()
        super.finish()
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        // onBackPressed ends the whole process, so dismissing the ad exits the app instead of
        // going on to the main page.
        onBackPressed()
    }

    override fun onAdCompleted() {
        super.onAdCompleted()
        // 广告播放完成，跳转到主页
        welcomeViewModel?.deviceInfo?.value?.apply {
          applyDevices(this)
        }
    }

    override fun onAdDialogsDismissed() {
        super.onAdDialogsDismissed()
        // 跳转到主页
        welcomeViewModel?.deviceInfo?.value?.apply {
            applyDevices(this)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Kills the process after the normal back handling, not just this activity.
        exitProcess(0)
    }

    override fun onDestroy() {
        // Drops a pending timeout so onTimeout cannot run after destroy.
        handler.removeCallbacks(timeoutRunnable)
        super.onDestroy()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if(hasFocus){
            v?.setBackgroundResource(DrawableRes.select_item_focus_bg)
        }else{
            // Losing focus clears the background, except the chosen skin's marker.
            val chosen = when (ThemeManager.getInstance().currentTheme()) {
                "concise" -> binding?.welcomeConciseTheme
                "dark" -> binding?.welcomeDarkTheme
                else -> binding?.welcomeRestoreTheme
            }
            v?.setBackgroundResource(if (v == chosen) DrawableRes.theme_select_btn_bg else 0)
        }
    }

    // 实现手机号权限请求结果回调
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only results carrying REQUEST_CODE_READ_PHONE_STATE, as sent by checkPhonePermission,
        // are handled.
        if (requestCode == REQUEST_CODE_READ_PHONE_STATE) {
            // 权限请求结果处理
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                skipToHome()
            } else {
                skipToHome()
            }
        }
    }
}
