/*
 * Handles a user info result after login: the page state becomes content, and a non-empty token
 * saves the user to MMKV and BaseApplication, shows a toast, marks the view model logged in and
 * reloads the episode list.
 */
package com.galralor.tellato.player.activity

import com.google.gson.Gson
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.player.viewmodel.TellaToPlayViewModel
import com.tencent.mmkv.MMKV
import app.res.ids.StringRes
import util.ToastHelper

class UserInfoCallback(
    private val viewModel: TellaToPlayViewModel,
    private val activity: TellaToPlayActivity,
) : (UserInfoVo?) -> Unit {
    override fun invoke(userInfoVo: UserInfoVo?) {
        if (userInfoVo == null) return

        viewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
        // A user without a token is not stored, but the VIP check below still runs against
        // whatever user BaseApplication already holds.
        if (!userInfoVo.token.isNullOrEmpty()) {
            MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(userInfoVo))
            BaseApplication.userInfo = userInfoVo
            ToastHelper.showToast(activity.resources.getString(StringRes.login_success))
            viewModel.isLoggedIn.value = true
            activity.playViewModel?.loadShortEpisodeList(TellaToPlayActivity.tellaToId)
        }
        BaseApplication.userInfo?.vip?.let { vip ->
            if (vip.memberSubsVo?.status == 0) {
                // Subscription status 0 dismisses pending ad dialogs and hides the player's ad
                // views.
                activity.dismissAdDialogs()
                activity.binding?.videoContainer?.hideAdViews()
            }
        }

    }
}
