/*
 * Observes the episode list: null is ignored, empty sets the empty page state, and a non-empty
 * list fills the episode menu, installs a selection handler and applies the play record. The
 * handler stores the chosen price and id in static fields of TellaToPlayActivity before deciding
 * what to play.
 */
package com.galralor.tellato.player.activity

import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.Episode
import com.galralor.tellato.player.viewmodel.TellaToPlayViewModel
import app.res.ids.StringRes
import util.ToastHelper
import com.galralor.tellato.common.app.BaseApplication

/** 剧集列表观察者：填充选集菜单并处理选集 */
class EpisodeListCallback(
    private val viewModel: TellaToPlayViewModel,
    private val activity: TellaToPlayActivity,
) : (ArrayList<Episode>?) -> Unit {
    override fun invoke(it: ArrayList<Episode>?) {
        if (it == null) return

        if (it.isEmpty()) {
            viewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.EMPTY)
        } else {
            viewModel.pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
            // 展示菜单
            activity.binding?.tellaToMenu?.setData(it, activity.playInfo?.tellaToName ?: "", activity.playInfo?.tellaToIntroduction ?: "无")
            // Assigned on every non-empty list, so a later list replaces the earlier handler; a
            // null selection stores price and id as "0".
            activity.binding?.tellaToMenu?.onMenuSelectionsListener = { category, selection ->
                viewModel.playPageStateLiveData.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
                TellaToPlayActivity.episodePrice = selection?.price ?: "0"
                TellaToPlayActivity.currentEpisodeId = selection?.id ?: "0"
                activity.selectedIndex = category
                activity.playInfo?.playPosition = 0
                if (selection != null && selection.isLock == 1) {
                    // Only isLock == 1 takes the direct play path; any other value, or a null
                    // selection, stops the player first.
                    activity.playViewModel?.playEpisode(selection.id.toLong())
                } else {
                    activity.binding?.videoContainer?.setPlayButtonVisible(true)
                    activity.binding?.videoContainer?.player?.stop()
                    // With no logged-in user, login scene 2 is set before the login dialog is
                    // triggered.
                    if (BaseApplication.userInfo == null) {
                        activity.setLoginScene(2)
                        activity.triggerShowLoginDialog()
                    } else if (TellaToPlayActivity.singlePrice == 1 || TellaToPlayActivity.singleEpisodePrice == 1) {
                        selection?.id?.let { activity.playViewModel?.loadEpisodeDetail(it) }
                    } else {
                        ToastHelper.showToast(activity.resources.getString(StringRes.short_drama_can_not_buy))
                    }
                }
            }
            // Runs after the menu and its handler are set up, and only for a non-empty list.
            activity.applyPlayRecord(it)
        }
    }
}
