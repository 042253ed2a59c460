/*
 * Loads the user's collected items page by page and publishes each result through LiveData for an
 * observing view. loadFirstPage always asks for page 1. On failure it moves pageState to a login
 * prompt when the code is unauthorized, or else to an error page carrying the message.
 * loadMorePage takes its page number from the caller and on failure only shows a toast, so what is
 * already displayed stays. Both requests run through the inherited launchUI.
 */
package com.galralor.tellato.user.viewmodel

import androidx.lifecycle.MutableLiveData
import app.error.ErrorCode
import app.logging.AppLogger
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.UserCollectVo
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.galralor.tellato.user.repository.UserCollectRepository
import util.ToastHelper

/**
 * 【收藏】ViewModel
 *
 */
class CollectViewModel : UserAuthViewModel() {

    /**
     * Built on first access, so no repository is created until a load runs.
     */
    private val repository by lazy {
        UserCollectRepository()
    }

    val firstPageData = MutableLiveData<UserCollectVo?>()

    val moreData = MutableLiveData<UserCollectVo?>()


    /**
     * @功能描述 首页加载
     */
    fun loadFirstPage() {
        launchUI(
            block = {
                firstPageData.setValue(repository.getCollectPage( 1))
            },
            error = { errorCode, errorMsg ->
                AppLogger.error("getFirstPageUserCollectList  -> errorCode:$errorCode")
                ToastHelper.showToast(errorMsg)
                if (errorCode == ErrorCode.UNAUTHORIZED.code) {
                    // On an unauthorized code the token is set to null before the login prompt is
                    // shown.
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
                moreData.setValue(repository.getCollectPage(pageNum))
            },
            error = { errorCode, errorMsg ->
                ToastHelper.showToast(errorMsg)
            }
        )
    }



}
