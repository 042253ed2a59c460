/*
 * Runs a search page request in a coroutine and publishes the outcome on two LiveData streams. A
 * success goes to resultLiveData. When launchUI reports an error code, pageStateLiveData gets an
 * ERROR page state and a toast is shown. A timeout shows the localized timeout message, and any
 * other code shows the message that came with it.
 */
package com.galralor.tellato.drama.searchpage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.error.ErrorCode
import app.res.ids.StringRes
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.TellaToVo
import com.galralor.tellato.network.viewmodel.BaseViewModel
import kotlinx.coroutines.launch
import util.ToastHelper

class SearchViewModel : BaseViewModel() {
    /**
     * Created on first access and then reused for later searches.
     */
    val repository: SearchRepository by lazy {
        SearchRepository()
    }

    val pageStateLiveData = MutableLiveData<PageStateInfo>()
    val resultLiveData = MutableLiveData<TellaToVo?>()

    /**
     * 搜索
     */
    fun search(pageNum: Int, searchStr: String) {
        viewModelScope.launch {
                launchUI(error = { code, msg ->
                    when (code) {
                        // 网络超时
                        ErrorCode.TIMEOUT_ERROR.code -> {
                            // The timeout text is looked up in the app resources rather than taken
                            // from msg, so the page state and the toast show the same text.
                            pageStateLiveData.setValue(PageStateInfo(
                                PageStateLayoutView.PageState.ERROR,
                                BaseApplication.getAppContext().resources.getString(
                                    StringRes.net_time_out)))
                            ToastHelper.showToast(
                                BaseApplication.getAppContext().resources.getString(
                                    StringRes.net_time_out))
                        }
                        else ->{
                            pageStateLiveData.setValue(PageStateInfo(PageStateLayoutView.PageState.ERROR, msg))
                            ToastHelper.showToast(msg)
                        }
                    }
                }) {
                    // setValue must run on the main thread, and a null result from the repository
                    // is still posted to observers.
                    resultLiveData.setValue(repository.requestSearchPage(pageNum, searchStr))
                }
        }
    }
}
