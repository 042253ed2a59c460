/*
 * Loads the user's play history page by page and removes items from the collection, publishing
 * each result through LiveData for an observing view. loadFirstPage always asks for page 1. On
 * failure it moves pageState to a login prompt when the code is unauthorized, or to an error page
 * carrying the message. loadMorePage uses the caller's page number and on failure only logs and
 * shows a toast, leaving the page state as it is. collectTellaTo writes the value returned by
 * removeCollect into collectState. Every request runs inside the inherited launchUI.
 */
package com.galralor.tellato.user.viewmodel

import androidx.lifecycle.MutableLiveData
import app.error.ErrorCode
import app.logging.AppLogger
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.UserPlayHistoryVo
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.galralor.tellato.user.repository.UserHistoryRepository
import util.ToastHelper

/**
 * 【历史】ViewModel
 *
 */
class HistoryViewModel : UserAuthViewModel() {

    private val repository by lazy {
        UserHistoryRepository()
    }

    val firstPageData = MutableLiveData<UserPlayHistoryVo?>()

    /**
     * Kept apart from firstPageData so an observer can tell a later page from a fresh first page.
     */
    val moreData = MutableLiveData<UserPlayHistoryVo?>()

    val collectState = MutableLiveData<Boolean?>()


    /**
     * @功能描述 收藏/取消收藏短剧
     */
    fun collectTellaTo(tellaToId: String) {
        launchUI(
            block = {
                collectState.setValue(repository.removeCollect(tellaToId))
            },
            error = { errorCode, errorMsg ->
                AppLogger.error("collectTellaTo -> errorCode: $errorCode")
                ToastHelper.showToast(errorMsg)
            }
        )
    }

    /**
     * @功能描述 首页加载
     */
    fun loadFirstPage() {
        launchUI(
            block = {
                firstPageData.setValue(repository.getPlayHistoryPage(1))
            },
            error = { errorCode, errorMsg ->
                AppLogger.error("getFirstPageUserHistoryList errorCode:${errorCode}")
                ToastHelper.showToast(errorMsg)
                if (errorCode == ErrorCode.UNAUTHORIZED.code) {
                    // The token is passed as null before pageState switches to the login prompt.
                    BaseApplication.updateToken(null)

                    // 显示登录提示
                    pageState.setValue(
                        PageStateInfo(
                            PageStateLayoutView.PageState.LOGIN
                        )
                    )
                } else {
                    pageState.setValue(
                        PageStateInfo(
                            PageStateLayoutView.PageState.ERROR,
                            pageMsg = errorMsg
                        )
                    )
                }
            }
        )
    }

    /**
     * @功能描述 加载更多
     * @参数描述 [pageNum] 页码
     */
    fun loadMorePage(pageNum: Int) {
        launchUI(
            block = {
                moreData.setValue(repository.getPlayHistoryPage(pageNum))
            },
            error = { errorCode, errorMsg ->
                AppLogger.error("getMoreHistoryList -> errorCode: $errorCode")
                ToastHelper.showToast(errorMsg)
            }
        )
    }



}
