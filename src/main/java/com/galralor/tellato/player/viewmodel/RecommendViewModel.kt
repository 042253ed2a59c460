/*
 * Drives a recommendation screen: it loads a recommended list, fetches an episode play URL,
 * toggles collection and opens the player. Results leave through LiveData: loadRecommendList
 * writes recommendList and the inherited pageState, requestPlayUrl writes playUrlResult (or
 * playUrlState on error), and toggleCollect writes collectState. Network calls go through the
 * repository inside launchUI, whose error callback gets an error code and message. startPlay runs
 * synchronously and passes data both through members set on TellaToPlayActivity and through an
 * intent extra.
 */
package com.galralor.tellato.player.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.error.ErrorCode
import app.logging.AppLogger
import app.res.ids.StringRes
import com.google.gson.Gson
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.entity.PlayTellaToInfo
import com.galralor.tellato.common.vo.PlayUrlVo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.common.vo.RecommendTellaTo
import com.galralor.tellato.common.vo.RecommendTellaToVo
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.galralor.tellato.player.activity.TellaToPlayActivity
import com.galralor.tellato.player.repository.TellaToRepository
import kotlinx.coroutines.launch
import util.ToastHelper

class RecommendViewModel : UserAuthViewModel() {

    /**
     * Built on first use, so a ViewModel that never hits the network never creates a repository.
     */
    private val repository: TellaToRepository by lazy { TellaToRepository() }

    // 播放地址请求状态
    val playUrlState = MutableLiveData<PageStateInfo>()
    // 剧情列表
    val recommendList = MutableLiveData<RecommendTellaToVo>()
    // 播放地址结果
    val playUrlResult = MutableLiveData<PlayUrlVo>()
    // 收藏状态结果
    val collectState = MutableLiveData<Boolean>()

    fun loadRecommendList() {
        // While a load is in progress (state ING), further calls return at once, so repeated taps
        // cannot start overlapping requests; any other state, or no state yet, lets the load
        // proceed.
        pageState.value?.also {
            when (it.pageState) {
                PageState.ING -> {
                    return
                }
                else -> {}
            }
        }
        pageState.value = PageStateInfo(PageState.ING)
        // Both error branches end in ERROR, which re-enables loading; only the message differs.
        launchUI(error = { errorCode, msg ->
            AppLogger.error("getRecommendTellaToList --> errorCode:${errorCode}")
            if (errorCode != ErrorCode.TIMEOUT_ERROR.code) {
                pageState.value = PageStateInfo(
                    pageState = PageState.ERROR,
                    pageMsg = msg
                )
                ToastHelper.showToast(msg)
            } else {
                // A timeout shows the app's localized timeout text instead of the server or
                // exception message.
                pageState.value = PageStateInfo(
                    pageState = PageState.ERROR,
                    pageMsg = BaseApplication.getAppContext().resources.getString(StringRes.net_time_out)
                )
                ToastHelper.showToast(BaseApplication.getAppContext().resources.getString(StringRes.net_time_out))
            }
        }, {
            // The list is published before pageState changes, so observers reacting to CONTENT or
            // EMPTY already see the new list.
            recommendList.value = repository.fetchRecommendList()
            // Null rows and an empty list both count as EMPTY; a null response also lands here.
            if (recommendList.value?.rows.isNullOrEmpty()) {
                pageState.value = PageStateInfo(
                    pageState = PageState.EMPTY
                )
            } else {
                pageState.value = PageStateInfo(
                    pageState = PageState.CONTENT
                )
            }
        })
    }

    fun requestPlayUrl(tellaToEpisodeId: String) {
        // On success only playUrlResult changes; playUrlState is written only on failure, so
        // observers cannot see success through it.
        viewModelScope.launch {
            launchUI(error = { errorCode, msg ->
                AppLogger.error("getShortPlayUrl --> errorCode:${errorCode}")
                ToastHelper.showToast(msg)
                playUrlState.value = PageStateInfo(pageState = PageState.ERROR, pageMsg = msg)
            }, {
                playUrlResult.value = repository.fetchPlayUrl(tellaToEpisodeId)
            })
        }
    }

    fun startPlay(
        context: Context, authStatus: Boolean, tellaTo: RecommendTellaTo,
        playPosition: Long
    ) {
        // Prices default to "0" for the drama and 1 for each single-pay field when the item leaves
        // them null.
        val intent = Intent(context, TellaToPlayActivity::class.java)
        // Prices go into TellaToPlayActivity's own members rather than the intent. They must be
        // set before startActivity, and each call overwrites them.
        TellaToPlayActivity.run {
            dramaPrice = tellaTo.price ?: "0"
            singlePrice = tellaTo.singlePay ?: 1
            singleEpisodePrice = tellaTo.singleEpisodePay ?: 1
            // A missing id or episode id becomes "0", and authStatus starts at episode index 1
            // (the next one) instead of 0. playPosition comes in milliseconds and travels in seconds.
            val info = PlayTellaToInfo(
                tellaTo.id ?: "0",
                tellaToCoverUrl = tellaTo.coverUrl ?: "",
                tellaToName = tellaTo.title ?: "",
                tellaToIntroduction = tellaTo.introduction ?: "无",
                tellaToEpisodeId = tellaTo.tellaToEpisodeId ?: "0",
                tellaToPlatform = tellaTo.platform ?: 0,
                tellaToEpisodePosition = if (authStatus) 1 else 0,
                isFromRecommend = true,
                playPosition = playPosition / 1000,
                isCollect = tellaTo.isCollection
            )
            // The info travels as a Gson JSON string under this key. The receiver must read the
            // same key and parse it as PlayTellaToInfo.
            intent.putExtra("intent_short_drama_play_info", Gson().toJson(info))
            // For example, a playPosition of 90500 ms arrives as 90, because the division
            // truncates.
            context.startActivity(intent)
        }
    }

    /**
     * On failure only a toast appears and collectState keeps its previous value; on success it
     * holds whatever Boolean the repository returns.
     */
    fun toggleCollect(tellaToId: Long) {
        launchUI(error = { errorCode, msg ->
            AppLogger.error("setUserCollect --> errorCode:${errorCode}")
            ToastHelper.showToast(msg)
        }, {
            collectState.value = repository.toggleCollect(tellaToId)
        })
    }

    override fun onCleared() {
        // Logs the release before handing cleanup to the parent class.
        AppLogger.debug("内存释放： RecommendViewModel -> onCleared")
        super.onCleared()
    }
}
