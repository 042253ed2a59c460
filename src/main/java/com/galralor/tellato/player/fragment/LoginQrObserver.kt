package com.galralor.tellato.player.fragment

import com.google.gson.Gson
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.LoginQrCodeVo
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.network.dialog.LoginQrDialog
import com.galralor.tellato.player.viewmodel.RecommendViewModel
import com.tencent.mmkv.MMKV

/**
 * 登录二维码结果观察者。
 *
 * 当获取到扫码登录二维码信息后：
 *   1. 更新页面状态为 CONTENT
 *   2. 弹出 [LoginQrDialog] 展示二维码
 *   3. 登录成功后保存数据，否则沿用之前的 Token
 */
class LoginQrObserver(private val viewModel: RecommendViewModel, private val fragment: RecommendFragment) :
    Function1<LoginQrCodeVo?, Unit> {
    override fun invoke(info: LoginQrCodeVo?) {
        // A null result is ignored.
        info ?: return
        // Clears the list's loading state before the QR dialog opens.
        viewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
        // 显示登录二维码dialog
        val loginDialog = LoginQrDialog()
        loginDialog.setQrCodeInfo(info)
        loginDialog.onLoginSuccess = LoginInfoCallback(info)
        loginDialog.show(fragment.requireActivity().supportFragmentManager, "")
    }

    /**
     * 登录成功回调。
     *
     * @param loginQr 原始二维码信息
     */
    class LoginInfoCallback(private val loginQr: LoginQrCodeVo) :
        Function1<UserInfoVo, Unit> {
        override fun invoke(loginInfo: UserInfoVo) {
            // 登录成功保存数据
            val token = loginInfo.token
            // An empty token takes the stored token; nothing is persisted if there is none.
            if (token == null || token.isEmpty()) {
                // 沿用之前的token
                loginInfo.token = BaseApplication.userInfo?.token
            }
            if (!loginInfo.token.isNullOrEmpty()) {
                // Stores the user under kv_user_info, then saves the user info through
                // BaseApplication.
                MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(loginInfo))
                BaseApplication.saveUserInfo(loginInfo)
            }
        }
    }

}
