package com.galralor.tellato.player.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.w_2
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.db.table.TablePlayRecord
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.galralor.tellato.player.repository.PlayerRepository
import app.error.ErrorCode
import kotlinx.coroutines.launch
import app.logging.AppLogger
import util.ToastHelper

class TellaToPlayViewModel : UserAuthViewModel() {

    /**
     * Created on first use.
     */
    private val repository by lazy { PlayerRepository() }

    // 短剧剧集数据列表
    val episodeListLiveData = w_2<Any?>()

    // 剧集视频播放地址
    val playUrlLiveData = w_2<String?>()

    val tellaToInfoLiveData = w_2<Int>()

    // 单个剧集详情
    val episodeDetailLiveData = w_2<Any?>()

    // 历史播放
    val historyLiveData = w_2<Any?>()

    // 播放页面状态数据
    val playPageStateLiveData = w_2<PageStateInfo?>()

    // 短剧信息
    val tellaToDetailLiveData = w_2<Any?>()

    /**
     *  获取短剧信息
     */
    fun loadTellaToDetail(tellaToId: String) {
        launchUI(onError = { errorCode, errorMsg ->
            ToastHelper.instance.showToast(errorMsg)
        }) {
            val response = repository.getPlayRecord(tellaToId)
            tellaToDetailLiveData.m(response)
        }
    }

    /**
     * 获取单个剧集详情
     */
    fun loadEpisodeDetail(episodeId: String) {
        launchUI(onError = { _, errorMsg ->
            ToastHelper.instance.showToast(errorMsg)
        }) {
            episodeDetailLiveData.m(repository.getEpisodePrice(episodeId))
        }
    }

    /**
     * 获取剧集列表
     */
    fun loadShortEpisodeList(tellaToId: String) {
        // Repeated calls while the list request is still marked ING return early, so only one list
        // request runs at a time; a failure moves the state to ERROR, which lets the next call
        // through.
        if ((pageState.e() as PageStateInfo?)?.pageState == PageState.ING) return
        pageState.m(PageStateInfo(PageState.ING))
        viewModelScope.launch {
            launchUI(onError = { errorCode, errorMsg ->
                ToastHelper.instance.showToast(errorMsg)
                pageState.m(PageStateInfo(PageState.ERROR))
                AppLogger.error("getShortEpisodeList -> tellaToId:$tellaToId -> errorCode:$errorCode")
            }) {
                episodeListLiveData.m(repository.getEpisodes(tellaToId))
            }
        }
    }

    /**
     * 获取剧集播放地址，未传剧集id时使用 currentEpisodeId
     */
    var currentEpisodeId = 0L
    /**
     * Returns false and starts nothing while a URL load is marked ING, and true once a request is
     * started. With no argument it requests currentEpisodeId again, so a retry needs no id.
     */
    fun playEpisode(episodeId: Long = currentEpisodeId): Boolean {
        // 先检查 ，如果不是正在加载的状态，再继续
        if (playPageStateLiveData.e()?.pageState == PageState.ING) {
            return false
        }
        // 标记为加载中
        playPageStateLiveData.m(PageStateInfo(PageState.ING))
        // Recorded before the request starts, so a later call with no argument retries this
        // episode even if this request fails.
        currentEpisodeId = episodeId
        viewModelScope.launch {
            // On failure the ERROR state carries the message and leaves ING, so playEpisode
            // accepts the next call.
            launchUI(onError = { errorCode, errorMsg ->
                AppLogger.error("getShortPlayUrl errorCode:$errorCode ")
                ToastHelper.instance.showToast(errorMsg)
                playPageStateLiveData.m(PageStateInfo(PageState.ERROR, errorMsg))
            }) {
                playUrlLiveData.m(repository.getPlayUrl(episodeId))
            }
        }
        return true
    }

    /**
     * 保存播放记录
     */
    fun saveWatchRecord(tablePlayRecord: TablePlayRecord) {
        launchUI(onError = { _, errorMsg ->
            ToastHelper.instance.showToast(errorMsg)
        }) {
            repository.savePlayRecord(tablePlayRecord)
        }
    }

    fun loadTellaToInfo(tellaToId: Long) {
        launchUI(onError = { errorCode, errorMsg ->
            AppLogger.error("setUserCollect errorCode:$errorCode ")
            ToastHelper.instance.showToast(errorMsg)
            if (errorCode == ErrorCode.UNAUTHORIZED.code) {
                BaseApplication.clearLoginInfo(null)
                pageState.m(PageStateInfo(PageState.LOGIN))
            }
        }) {
            tellaToInfoLiveData.m(repository.checkTellaToIds(tellaToId))
        }
    }

    /**
     *  上报播放进度
     */
    fun uploadPlayHistory(tellaToEpisodeId: String, playSecond: String) {
        // Unlike the other calls, a failed progress report is only logged and shows no toast.
        launchUI(onError = { errorCode, errorMsg ->
            AppLogger.error("uploadPlayHistory errorCode:$errorCode ")
        }) {
            repository.reportPlayProgress(tellaToEpisodeId, playSecond)
        }
    }

    override fun onCleared() {
        AppLogger.debug("内存释放  TellaToPlayViewModel -> onCleared")

        episodeListLiveData.m(null)
        playUrlLiveData.m(null)
        tellaToInfoLiveData.m(null)
        episodeDetailLiveData.m(null)
        historyLiveData.m(null)
        playPageStateLiveData.m(null)
        super.onCleared()
    }
}
