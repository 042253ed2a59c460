/*
 * Backs the short-drama player screen: each public call starts a request through the inherited
 * launchUI helper and publishes the result to one of the LiveData fields the screen observes.
 * Errors reach a per-call lambda that usually shows a toast. Two page states act as re-entry
 * guards. The inherited pageState blocks overlapping episode-list loads, and playPageStateLiveData
 * blocks overlapping play-URL requests. currentEpisodeId remembers the last requested episode, so
 * playEpisode can be called again without an argument.
 */
package com.galralor.tellato.player.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.db.table.TablePlayRecord
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.vo.Episode
import com.galralor.tellato.common.vo.PlayUrlVo
import com.galralor.tellato.common.vo.TellaToPriceVo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.galralor.tellato.player.repository.PlayerRepository
import app.error.ErrorCode
import kotlinx.coroutines.launch
import app.logging.AppLogger
import util.ToastHelper

class TellaToPlayViewModel : UserAuthViewModel() {

    /**
     * Created on first use, so the repository is only built when one of the load methods runs.
     */
    private val repository by lazy { PlayerRepository() }

    // 短剧剧集数据列表
    val episodeListLiveData = MutableLiveData<ArrayList<Episode>?>()

    // 剧集视频播放地址
    val playUrlLiveData = MutableLiveData<PlayUrlVo?>()

    /**
     * Holds whatever checkTellaToIds returns for the toggled id.
     */
    val collectStateLiveData = MutableLiveData<Int?>()

    // 单个剧集详情
    val episodeDetailLiveData = MutableLiveData<TellaToPriceVo?>()

    // 历史播放
    val historyLiveData = MutableLiveData<Any?>()

    // 播放页面状态数据
    val playPageStateLiveData = MutableLiveData<PageStateInfo?>()

    // 本地播放记录
    val playRecordLiveData = MutableLiveData<TablePlayRecord?>()

    /**
     *  获取本地播放记录
     */
    fun loadPlayRecord(tellaToId: String) {
        launchUI(error = { errorCode, errorMsg ->
            ToastHelper.showToast(errorMsg)
        }) {
            val response = repository.getPlayRecord(tellaToId)
            playRecordLiveData.value = response
        }
    }

    /**
     * 获取单个剧集详情
     */
    fun loadEpisodeDetail(episodeId: String) {
        launchUI(error = { _, errorMsg ->
            ToastHelper.showToast(errorMsg)
        }) {
            episodeDetailLiveData.value = repository.getEpisodePrice(episodeId)
        }
    }

    /**
     * 获取剧集列表
     */
    fun loadShortEpisodeList(tellaToId: String) {
        // A load that is still in progress blocks further calls. The guard clears only when
        // something moves pageState out of ING, for example the error branch below setting ERROR.
        if (pageState.value?.pageState == PageState.ING) return
        pageState.value = PageStateInfo(PageState.ING)
        viewModelScope.launch {
            launchUI(error = { errorCode, errorMsg ->
                ToastHelper.showToast(errorMsg)
                pageState.value = PageStateInfo(PageState.ERROR)
                AppLogger.error("getShortEpisodeList -> tellaToId:$tellaToId -> errorCode:$errorCode")
            }) {
                // If getEpisodes returns null, observers receive null rather than an empty list.
                episodeListLiveData.value = repository.getEpisodes(tellaToId)?.rows
            }
        }
    }

    /**
     * 获取剧集播放地址，未传剧集id时使用 currentEpisodeId
     */
    var currentEpisodeId = 0L
    /**
     * Returns false without starting anything while a URL request is in flight, and true once a
     * new one is launched. The default is read at call time, so playEpisode() repeats the last
     * episode.
     */
    fun playEpisode(episodeId: Long = currentEpisodeId): Boolean {
        // 先检查 ，如果不是正在加载的状态，再继续
        if (playPageStateLiveData.value?.pageState == PageState.ING) {
            return false
        }
        // 标记为加载中
        playPageStateLiveData.value = PageStateInfo(PageState.ING)
        // This is stored before the request, so a retry with no argument targets this episode even
        // if the request fails.
        currentEpisodeId = episodeId
        viewModelScope.launch {
            // The ERROR state carries the message and also releases the ING guard, so the user can
            // retry.
            launchUI(error = { errorCode, errorMsg ->
                AppLogger.error("getShortPlayUrl errorCode:$errorCode ")
                ToastHelper.showToast(errorMsg)
                playPageStateLiveData.value = PageStateInfo(PageState.ERROR, errorMsg)
            }) {
                val playUrl = repository.getPlayUrl(episodeId)
                // CONTENT is posted before the URL, so the guard is already released when
                // observers react to the new URL.
                playPageStateLiveData.value = PageStateInfo(PageState.CONTENT)
                playUrlLiveData.value = playUrl
            }
        }
        return true
    }

    /**
     * 保存播放记录
     */
    fun saveWatchRecord(tablePlayRecord: TablePlayRecord) {
        launchUI(error = { _, errorMsg ->
            ToastHelper.showToast(errorMsg)
        }) {
            repository.savePlayRecord(tablePlayRecord)
        }
    }

    /**
     * The value returned by checkTellaToIds is published as the collect state. On UNAUTHORIZED,
     * the stored login is cleared and the page is switched to the LOGIN state.
     */
    fun toggleCollect(tellaToId: Long) {
        launchUI(error = { errorCode, errorMsg ->
            AppLogger.error("setUserCollect errorCode:$errorCode ")
            ToastHelper.showToast(errorMsg)
            if (errorCode == ErrorCode.UNAUTHORIZED.code) {
                BaseApplication.clearLoginInfo(null)
                pageState.value = PageStateInfo(PageState.LOGIN)
            }
        }) {
            collectStateLiveData.value = repository.checkTellaToIds(tellaToId)
        }
    }

    /**
     *  上报播放进度
     */
    fun uploadPlayHistory(tellaToEpisodeId: String, playSecond: String) {
        // Progress reports fail silently apart from a log line; no toast is shown.
        launchUI(error = { errorCode, errorMsg ->
            AppLogger.error("uploadPlayHistory errorCode:$errorCode ")
        }) {
            repository.reportPlayProgress(tellaToEpisodeId, playSecond)
        }
    }

    override fun onCleared() {
        AppLogger.debug("内存释放  TellaToPlayViewModel -> onCleared")

        // Fields are nulled before super.onCleared() so observers do not keep holding the loaded
        // data.
        episodeListLiveData.value = null
        playUrlLiveData.value = null
        collectStateLiveData.value = null
        episodeDetailLiveData.value = null
        historyLiveData.value = null
        playPageStateLiveData.value = null
        super.onCleared()
    }
}
