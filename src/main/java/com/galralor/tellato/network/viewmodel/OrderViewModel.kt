/*
 * Runs the VIP purchase flow for the UI: loading VIP types, creating an order and checking payment
 * state, with each result published through its own LiveData. createOrder and loadVipTypes share
 * the inherited pageState as a busy flag, so while either one is loading, both return early. Both
 * set pageState back to CONTENT on success and on error.
 */
package com.galralor.tellato.network.viewmodel

import androidx.lifecycle.MutableLiveData
import app.logging.AppLogger
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.vo.CreateOrderVo
import com.galralor.tellato.common.vo.PayState
import com.galralor.tellato.common.vo.VIPTypeVo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.network.repository.VipOrderRepository
import util.ToastHelper

open class OrderViewModel : UserAuthViewModel() {

    private val tag = "OrderViewModel"

    private val orderRepository by lazy {
        VipOrderRepository()
    }

    val createOrderResult = MutableLiveData<CreateOrderVo?>()
    val queryOrderResult = MutableLiveData<PayState>()
    // 定义VIP类型列表LiveData
    val vipTypesResult = MutableLiveData<ArrayList<VIPTypeVo>?>()


    var orderType: Int = 0
    var planId: String = ""

    var paymentMethod: Int = 0

    // Omitted arguments fall back to the values of the previous call
    fun createOrder(
        orderType: Int = this.orderType,
        planId: String = this.planId,
        paymentMethod: Int = this.paymentMethod
    ) {
        // These values are saved before the busy check, so a call rejected while loading still
        // changes what a later call with no arguments will send.
        this@OrderViewModel.orderType = orderType
        this@OrderViewModel.planId = planId
        this@OrderViewModel.paymentMethod = paymentMethod
        if (pageState.value?.pageState == PageState.ING) return
        pageState.value = PageStateInfo(PageState.ING)
        launchUI(
            { error, errorMsg ->
                // 处理全局错误
                ToastHelper.showToast(errorMsg)
                // Without this reset on failure, pageState would stay ING and every later
                // createOrder or loadVipTypes call would return early.
                pageState.value = PageStateInfo(PageState.CONTENT)
            }
        ) {
            createOrderResult.value = orderRepository.createOrder(orderType, planId, paymentMethod)
            pageState.value = PageStateInfo(PageState.CONTENT)
        }
    }

    fun loadVipTypes() {
        // The same busy flag as createOrder, so an order being created also blocks this load.
        if (pageState.value?.pageState == PageState.ING) return
        pageState.value = PageStateInfo(PageState.ING)
        launchUI(
            { error, errorMsg ->
                // 处理全局错误
                ToastHelper.showToast(errorMsg)
                pageState.value = PageStateInfo(PageState.CONTENT)
            }
        ) {
            vipTypesResult.value = orderRepository.getVipTypes()
            pageState.value = PageStateInfo(PageState.CONTENT)
        }
    }

    fun queryOrder(
        orderType: Int,
        orderId: Long,
    ) {
        // There is no busy check, so no call is skipped and each success overwrites
        // queryOrderResult. A failure is only logged and leaves pageState and the last result
        // unchanged.
        launchUI(
            { errorCode, errorMsg ->
                AppLogger.errorWithTag(tag, "getIsLoginByQrCode: errorCOde:$errorCode")
            }
        ) {
            queryOrderResult.value = orderRepository.getPayState(orderType, orderId)
        }
    }
}
