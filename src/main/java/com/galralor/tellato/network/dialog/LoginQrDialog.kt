/*
 * Shows a QR code built from the login info passed in beforehand, then asks the auth view model
 * for the login state every three seconds until a user with a token arrives. That user is saved as
 * JSON in MMKV, handed to the success listener, and the dialog closes, which stops polling through
 * onDestroyView. setQrCodeInfo must be called before the view is created; otherwise the image gets
 * a null url and every poll returns early.
 */
package com.galralor.tellato.network.dialog

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.binding.LoginQrDialogBinding
import com.google.gson.Gson
import com.galralor.tellato.common.vo.LoginQrCodeVo
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.tencent.mmkv.MMKV
import app.util.QrCodeGenerator
import app.util.TouchScaleUtils
import app.res.ids.StyleRes
import util.ToastHelper

/**
 * 扫码登录弹窗
 */
class LoginQrDialog : DialogFragment() {
    private var binding: LoginQrDialogBinding? = null

    var onLoginSuccess: ((UserInfoVo) -> Unit)? = null

    /**
     * The JVM name keeps this method from clashing with the generated setter of onLoginSuccess,
     * which has the same name and parameter type.
     */
    @JvmName("onLoginSuccessListener")
    fun setOnLoginSuccess(listener: (UserInfoVo) -> Unit) {
        onLoginSuccess = listener
    }

    private var qrCodeInfo: LoginQrCodeVo? = null
    private var viewModel: UserAuthViewModel? = null

    private var handler: Handler? = null
    private var pollTask: Runnable? = null
    /**
     * Set by stopPolling; a run that fires afterwards sees it and neither queries nor reschedules.
     */
    private var cancelled = false

    override fun getTheme(): Int {
        return StyleRes.CustomDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LoginQrDialogBinding.inflate(inflater)
        setupViews()
        return binding?.root
    }

    override fun onDestroyView() {
        stopPolling()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            // Drawn with size 600 from the url given through setQrCodeInfo.
            val bitmap = QrCodeGenerator.generate(qrCodeInfo?.url, 600)
            it.loginQrImageIv.setImageBitmap(bitmap)
        }
        bindViewModel()
    }

    /**
     * 绑定ViewModel实例
     */
    private fun bindViewModel() {
        viewModel = ViewModelProvider(this).get(UserAuthViewModel::class.java)
        // 登录检测结果
        viewModel?.qrLoginUser?.observe(this) {
            // Results that are null or lack a token are ignored, and polling carries on.
            if (it == null || it.token.isNullOrEmpty()) {
                return@observe
            }

            val json = Gson().toJson(it)
            // Stored under the same key the VIP dialog writes, so both dialogs keep one saved
            // user.
            MMKV.defaultMMKV().encode("kv_user_info", json)
            ToastHelper.showToast("登录成功")

            onLoginSuccess?.invoke(it)
            // Dismissing tears down the view, and onDestroyView then stops polling.
            dismiss()
        }
        // Started after the observer is attached, because each poll's answer arrives through
        // qrLoginUser.
        startPolling()
    }

    private fun setupViews() {
        val binding = binding ?: return
        TouchScaleUtils.addScaleEffect(binding.loginCloseIv)
        // 单击“关闭”
        binding.loginCloseIv.setOnClickListener { dismiss() }

        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * 设置登录二维码相关信息
     */
    fun setQrCodeInfo(qrCodeInfo: LoginQrCodeVo) {
        this.qrCodeInfo = qrCodeInfo
    }

    /**
     * 开始轮询查询登录状态
     */
    fun startPolling() {
        // The first run is posted at once and each run schedules the next after 3000 ms, so polls
        // go out at 0, 3, 6 s and so on until cancelled.
        handler = Handler()
        pollTask = object : Runnable {
            override fun run() {
                if (cancelled) return
                queryLoginState()
                handler?.postDelayed(this, 3000)
            }
        }
        handler?.post(pollTask!!)
    }

    /**
     * 停止轮询查询登录状态
     */
    fun stopPolling() {
        cancelled = true
        // Removes any queued run so no further query is posted.
        handler?.removeCallbacks(pollTask!!)
    }

    /**
     * 查询二维码登录状态
     */
    private fun queryLoginState() {
        // Without a state in the QR info the poll asks nothing but still reschedules.
        val state = qrCodeInfo?.state ?: return
        viewModel?.loginByState(state)
    }
}
