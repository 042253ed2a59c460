/*
 * Takes a fetched play address and writes it onto each recommendation row whose episode id
 * matches, so later page binds reuse it without a new request. It starts playback through
 * RecommendFragment only when the matched row is the page currently shown, setting
 * fragment.playUrlVo before calling playCurrent.
 */
package com.galralor.tellato.player.fragment

import android.util.Log
import android.view.View
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.PlayUrlVo
import com.galralor.tellato.player.viewmodel.RecommendViewModel

/**
 * URL 获取结果观察者。
 *
 * 当成功获取播放地址后：
 *   1. 将播放 URL 写入列表中所有匹配的剧集（用于后续滑动复用）
 *   2. 仅当匹配的位置就是当前位置时才进行播放
 */
class PlayUrlObserver(private val viewModel: RecommendViewModel, private val fragment: RecommendFragment) :
    Function1<PlayUrlVo, Unit> {
    override fun invoke(info: PlayUrlVo) {
        // 写入 URL 到列表数据，下次滑动时直接使用
        var index = -1
        viewModel.recommendList.value?.rows?.forEachIndexed { i, row ->
            if (row.tellaToEpisodeId == info.tellaToEpisodeId) {
                row.playUrl = info
                // If several rows share the episode id, index ends at the last one. With no match
                // it stays -1, which never equals currentPosition because that is only set to
                // checked, non-negative indexes.
                index = i
            }
        }

        // 仅当匹配的位置与当前显示的位置一致时才开始播放
        if (index == fragment.currentPosition) {
            fragment.updatePageState(PageStateLayoutView.PageState.ING)
            fragment.playOrPauseBtn?.visibility = View.INVISIBLE
            Log.i(fragment.logTag, "position:" + fragment.currentPosition + ", playUrl:" + info)
            fragment.playUrlVo = info
            fragment.playCurrent()
        }
    }
}
