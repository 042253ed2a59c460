/*
 * Loads a user's orders page by page from the repository and publishes them through LiveData for a
 * screen to observe. The first page goes to orderLiveData and drives pageStateLiveData (loading,
 * error or login-required). Later pages go to moreOrderLiveData and report failures only by log
 * and toast. isEpisode chooses getOrderPage over getOrderList for the same page number.
 */
package com.galralor.tellato.user.viewmodel

import androidx.lifecycle.MutableLiveData
import app.error.ErrorCode
import app.logging.AppLogger
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.UserOrderVo
import com.galralor.tellato.network.viewmodel.BaseViewModel
import com.galralor.tellato.user.repository.UserOrderRepository
import util.ToastHelper

class UserOrderViewModel: BaseViewModel() {
    private val repository by lazy { UserOrderRepository() }
    val pageStateLiveData = MutableLiveData<PageStateInfo?>()
    val orderLiveData = MutableLiveData<UserOrderVo?>()
    val moreOrderLiveData = MutableLiveData<UserOrderVo?>()
    
    fun loadFirstPageOrders(isEpisode: Boolean = false) {
        // 如果正在获取数据，就不重复设置pageStateLiveData
        val pageStateInfo = pageStateLiveData.value
        // A load already marked ING returns here, so repeated taps during a first-page load launch
        // no second request.
        if (pageStateInfo?.pageState == PageStateLayoutView.PageState.ING) {
            return
        }
        
        val orderVo = orderLiveData.value
        // The full-page loading state is set only when no rows are shown yet; a refresh over an
        // existing list leaves the list visible and sets no ING state.
        if (orderVo?.rows.isNullOrEmpty()) {
            pageStateLiveData.value = PageStateInfo(pageState = PageStateLayoutView.PageState.ING)
        }
        
        launchUI(error = { errorCode, errorMsg ->
            AppLogger.error("getFirstPageUserOrderList  --> errorCode:$errorCode")
            ToastHelper.showToast(errorMsg)
            if (errorCode != ErrorCode.UNAUTHORIZED.code) {
                pageStateLiveData.value = PageStateInfo(PageStateLayoutView.PageState.ERROR, errorMsg)
            } else {
                // An unauthorized response clears the stored token and switches to the LOGIN state
                // instead of ERROR.
                BaseApplication.updateToken(null)
                pageStateLiveData.value = PageStateInfo(PageStateLayoutView.PageState.LOGIN)
            }
        }, block = { orderLiveData.value = if (isEpisode) repository.getOrderPage(1) else repository.getOrderList(1) })
    }
    
    /**
     * The caller tracks pageNum. Failures here leave pageStateLiveData untouched, so the rows
     * already loaded stay on screen.
     */
    fun loadMoreOrders(isEpisode: Boolean = false, pageNum: Int) {
        launchUI(error = { errorCode, errorMsg ->
            AppLogger.error("getMoreOrderList  --> errorCode:$errorCode")
            ToastHelper.showToast(errorMsg)
        }, block = { moreOrderLiveData.value = if (isEpisode) repository.getOrderPage(pageNum) else repository.getOrderList(pageNum) })
    }
}
