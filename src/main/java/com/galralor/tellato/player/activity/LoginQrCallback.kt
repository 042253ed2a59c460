/*
 * Shows a QR login dialog when a QR code arrives, after setting the page to content. On login
 * success the returned user info is saved to MMKV and BaseApplication only if it carries a token,
 * and content then reloads.
 */
package com.galralor.tellato.player.activity

import com.google.gson.Gson
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.LoginQrCodeVo
import com.galralor.tellato.network.dialog.LoginQrDialog
import com.galralor.tellato.player.viewmodel.TellaToPlayViewModel
import com.tencent.mmkv.MMKV

/** 登录二维码观察者：展示扫码登录弹窗并处理登录结果 */
class LoginQrCallback(
    private val viewModel: TellaToPlayViewModel,
    private val activity: TellaToPlayActivity,
) : (LoginQrCodeVo?) -> Unit {
    override fun invoke(vo: LoginQrCodeVo?) {
        if (vo == null) return
        viewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
        val dialog = LoginQrDialog()
        dialog.setQrCodeInfo(vo)
        // Runs on each success callback; a missing token is filled from the current user before
        // the check below.
        dialog.onLoginSuccess = { userInfoVo ->
            if (userInfoVo.token.isNullOrEmpty()) {
                userInfoVo.token = BaseApplication.userInfo?.token // token 为空时沿用当前登录用户的 token
            }
            if (!userInfoVo.token.isNullOrEmpty()) {
                MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(userInfoVo))
                BaseApplication.userInfo = userInfoVo
                activity.loadContent()
            }

            BaseApplication.userInfo?.vip?.let { vip ->
                if (vip.memberSubsVo?.status == 0) {
                    // The status is read from BaseApplication.userInfo, so it is checked even when
                    // the new info had no token and was not saved.
                    activity.binding?.videoContainer?.hideAdViews()
                }
            }
        }
        dialog.show(activity.supportFragmentManager, "")
    }
}
