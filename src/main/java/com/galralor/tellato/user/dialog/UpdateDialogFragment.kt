/*
 * About-and-update dialog that shows the current version name and a check button. The button asks
 * UserAuthViewModel to check for a new version. The observed upgradeInfo either shows a "no new
 * version" toast when it is null or opens a reused AppUpdateDialog. When that dialog reports the
 * download as complete, installApk sends API 26+ devices to the unknown-sources settings screen
 * through installPermissionLauncher and installs directly on older ones; the launcher's callback
 * then installs. Views are built in onCreateView, and the view model and launcher are set up
 * afterwards in onViewCreated.
 */
package com.galralor.tellato.user.dialog

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.ads.AppInfoProvider
import app.dialog.AppUpdateDialog
import app.logging.AppLogger
import app.res.ids.StyleRes
import app.ui.binding.UpdateDialogBinding
import app.util.ApkUtils
import app.util.TouchScaleUtils
import com.galralor.tellato.common.vo.AppUpdate
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import util.ToastHelper

class UpdateDialogFragment : DialogFragment() {

    /**
     * Assigned in observeUpdate; the update button's listener reads it when clicked, not when the
     * listener is set.
     */
    private var viewModel: UserAuthViewModel? = null
    private var binding: UpdateDialogBinding? = null
    /**
     * Kept so later update results reuse one dialog, and its download callback is attached only
     * once.
     */
    private var updateDialog: AppUpdateDialog? = null
    /**
     * Set in registerInstallPermissionLauncher. If installApk runs before that, the uninitialized
     * access throws inside its try block and falls back to a direct install.
     */
    private lateinit var installPermissionLauncher: ActivityResultLauncher<Intent>

    override fun getTheme(): Int {
        return StyleRes.CustomDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = UpdateDialogBinding.inflate(layoutInflater)
        setupViews()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUpdate()
        registerInstallPermissionLauncher()
    }


    private fun observeUpdate() {
        // ViewModelProvider(this) scopes the view model to this fragment, not to the activity.
        viewModel = ViewModelProvider(this)[UserAuthViewModel::class.java]
        // A null value means the check found no newer version, so only a toast is shown.
        viewModel?.upgradeInfo?.observe(this, { update ->
            if (update == null) {
                ToastHelper.showToast("暂未发现新版本")
                return@observe
            }
            showUpdateDialog(update)
        })
    }

    private fun setupViews() {
        // 设置对话框背景透明
        context?.let { ctx ->
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(ctx, android.R.color.transparent)
                )
            )
            // By onCreateView, DialogFragment has already created its dialog, so the window and
            // outside-touch settings apply here.
            dialog?.setCanceledOnTouchOutside(false)
        }

        binding?.let { vb ->
            vb.aboutUpdateBtn.apply {
                TouchScaleUtils.addScaleEffect(this)
                setOnClickListener { viewModel?.checkNewVersion(false) }
            }
            vb.aboutCloseIv.apply {
                TouchScaleUtils.addScaleEffect(this)
                setOnClickListener { dismiss() }
            }
            vb.aboutVersionTv.text = AppInfoProvider.getVersionName(requireContext())
        }
    }

    /**
     * Every path installs the same file: externalCacheDir when available, otherwise filesDir,
     * followed by "/shrotdrama.apk". Any exception, such as no activity handling the settings
     * intent, falls back to installing directly.
     */
    private fun installApk() {
        try {
            // Android 8.0及以上版本跳转到安装未知来源应用的权限设置页
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                // The "package:" URI opens the unknown-sources switch for this app only, rather
                // than a list of all apps.
                intent.data = Uri.parse("package:${requireContext().packageName}")
                installPermissionLauncher.launch(intent)
            } else {
                // 对于Android 8.0以下版本，直接安装
                ApkUtils.installApk(
                    requireActivity(),
                    (requireContext().externalCacheDir?.absolutePath
                        ?: requireContext().filesDir.absolutePath) + "/shrotdrama.apk"
                )
            }
        } catch (e: Exception) {
            AppLogger.debug("安装权限申请异常，尝试直接安装")
            // 尝试直接安装
            ApkUtils.installApk(
                requireActivity(),
                (requireContext().externalCacheDir?.absolutePath
                    ?: requireContext().filesDir.absolutePath) + "/shrotdrama.apk"
            )
        }
    }

    /**
     * The dialog is created and its completion callback registered only on the first call; each
     * call refreshes the info and shows it under a fixed tag.
     */
    private fun showUpdateDialog(appVersionVo: AppUpdate) {
        if (updateDialog == null) {
            updateDialog = AppUpdateDialog()
            updateDialog?.setOnDownloadComplete {
                // 检查安装权限并安装
                installApk()
            }
        }
        updateDialog?.setUpdateInfo(appVersionVo, false)
        updateDialog?.show(
            requireActivity().supportFragmentManager,
            "AppUpdateDialog"
        )
    }


    /**
     * 注册安装权限结果监听
     */
    fun registerInstallPermissionLauncher() {
        // The callback ignores the result code and checks canRequestPackageInstalls again; below
        // API 26 it does nothing, since the launcher is only used on 26+.
        installPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            // 再次检查权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (requireContext().packageManager.canRequestPackageInstalls()) {
                    // 权限已授予，安装APK
                    ApkUtils.installApk(
                        requireActivity(),
                        (requireContext().externalCacheDir?.absolutePath
                            ?: requireContext().filesDir.absolutePath) + "/shrotdrama.apk"
                    )
                } else {
                    // 权限仍未授予，尝试安装
                    ApkUtils.installApk(
                        requireActivity(),
                        (requireContext().externalCacheDir?.absolutePath
                            ?: requireContext().filesDir.absolutePath) + "/shrotdrama.apk"
                    )
                }
            }
        }
    }
}
