/*
 * Shows a QR code for paying an order, polls the order's status every 3 seconds while the dialog
 * is shown, and reveals a refresh button once the order's expiry time passes. showOrder stores the
 * order and renders it right away only when the dialog is both attached and has a view; otherwise
 * onViewCreated renders the stored order later. Both timers share one Handler and the
 * countdownStopped flag, and stopTimers in onDestroyView cancels them. Poll results arrive through
 * the view model's LiveData, which observePayState subscribes to. A successful result invokes
 * paySuccessCallback and dismisses the dialog.
 */
package com.galralor.tellato.network.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.binding2.DialogPayScanQrcodeBinding
import app.res.ids.DrawableRes
import app.res.ids.StringRes
import app.res.ids.StyleRes
import app.util.QrCodeGenerator
import app.util.TouchScaleUtils
import com.galralor.tellato.common.vo.CreateOrderVo
import com.galralor.tellato.network.viewmodel.OrderViewModel
import util.ToastHelper

// 扫码弹窗
class PayQrDialog : DialogFragment() {
    /**
     * Null until onCreateView inflates the layout, so every view access goes through a safe call.
     */
    private var binding: DialogPayScanQrcodeBinding? = null
    private var viewModel: OrderViewModel? = null
    /**
     * Only ever invoked with true: either when a polled query reports success or when the order is
     * free.
     */
    var paySuccessCallback: ((Boolean) -> Unit)? = null
    var refreshCallback: (() -> Unit)? = null

    /**
     * The explicit JVM name avoids a clash with the setter generated for the public var, which
     * would have the same JVM signature.
     */
    @JvmName("paySuccessCallbackListener")
    fun setPaySuccessCallback(callback: (Boolean) -> Unit) {
        paySuccessCallback = callback
    }

    @JvmName("refreshCallbackListener")
    fun setRefreshCallback(callback: () -> Unit) {
        refreshCallback = callback
    }

    /**
     * attached and viewCreated together decide whether showOrder can render immediately or must
     * leave rendering to onViewCreated.
     */
    private var attached = false
    private var viewCreated = false
    /**
     * Checked at the start of each runnable, so a run that was already dispatched when stopTimers
     * was called does nothing.
     */
    private var countdownStopped = false
    private var handler = Handler()

    // 每隔3秒请求一次订单查询
    private val pollRunnable = object : Runnable {
        override fun run() {
            if (countdownStopped) return
            queryOrderStatus()
            // Reschedules itself, so queries repeat every 3000 ms until stopTimers removes it.
            handler.postDelayed(this, 3000)
        }
    }
    // 倒计时结束显示过期按钮
    private val expiryRunnable = object : Runnable {
        override fun run() {
            if (countdownStopped) return
            binding?.payQrCodeExpire?.visibility = View.VISIBLE
        }
    }

    /**
     * Kept so that an order given before the view exists can be rendered once it is created.
     */
    private var order: CreateOrderVo? = null
    private var orderType = 0
    private var paymentMethod = 0

    private fun queryOrderStatus() {
        // With no order stored, no query is sent.
        order?.let {
            viewModel?.queryOrder(orderType, it.orderId.toLong())
        }
    }

    // 侦听支付结果
    private fun observePayState() {
        viewModel = ViewModelProvider(this)[OrderViewModel::class.java]
        // Uses the fragment itself as the lifecycle owner, so results are delivered only while it
        // is active.
        viewModel?.queryOrderResult?.observe(this) {
            // Results without a success status are ignored and polling simply continues.
            if (it.status) {
                // 支付成功，关闭窗口
                ToastHelper.showToast(resources.getString(StringRes.pay_success))
                paySuccessCallback?.invoke(true)
                dismiss()
            }
        }
    }

    // 扫码付款过期，点击刷新
    private fun onRefreshClick(view: View) {
        refreshCallback?.invoke()
    }

    // 点击关闭按钮
    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun startTimers() {
        countdownStopped = false
        // Removing before posting keeps at most one pending copy of each runnable, so repeated
        // calls do not double the polling rate.
        handler.removeCallbacks(expiryRunnable)
        order?.let {
            // The delay is in milliseconds; for example, expireSeconds of 300 gives 300000 ms.
            handler.postDelayed(expiryRunnable, it.expireSeconds * 1000)
        }

        handler.removeCallbacks(pollRunnable)
        // The first query is sent 3 s after the start, not immediately.
        handler.postDelayed(pollRunnable, 3000)
    }

    private fun stopTimers() {
        countdownStopped = true
        handler.removeCallbacks(pollRunnable)
        handler.removeCallbacks(expiryRunnable)
    }

    // 重新加载新的订单
    fun showOrder(orderVo: CreateOrderVo, orderType: Int, paymentMethod: Int) {
        this.order = orderVo
        this.orderType = orderType
        this.paymentMethod = paymentMethod
        // If the view is not ready, the order is only stored here.
        if (attached && viewCreated) {
            renderOrder(orderVo)
            startTimers()
        }
    }

    fun renderOrder(orderVo: CreateOrderVo) {
        binding?.let { binding ->
            binding.payQrCodeExpire.visibility = View.INVISIBLE
            // 显示二维码
            val bitmap = QrCodeGenerator.generate(orderVo.payQrCode, 600)
            // The bitmap is generated with a size argument of 600.
            binding.payQrCodeIv.setImageBitmap(bitmap)
            // 显示支付金额，支付方式（0 为微信）
            binding.orderMoney.text = "¥" + orderVo.amount
            // Any paymentMethod other than 0 selects the second text.
            binding.orderPaymentMethod.text = if (paymentMethod == 0)
                resources.getText(StringRes.wx_scan_code_pay) else resources.getText(StringRes.zfb_scan_code_pay)
            // 显示订单名称,会员订单和短剧订单显示格式不一样
            // 1: 短剧, 2: 剧集, 其他: 会员
            val orderName = when (orderType) {
                // Chosen by the orderType passed to showOrder, not by the order object's own
                // orderType field.
                1 -> orderVo.tellaToVo.title
                2 -> resources.getString(
                    StringRes.order_unlock_episode,
                    orderVo.tellaToVo.title,
                    orderVo.tellaToEpisodeVo.sequence.toString())

                else -> {
                    // The prefix is chosen by the order object's own orderType: 0, 1, or anything
                    // else.
                    val prefix = when (orderVo.orderType) {
                        0 -> "开通"
                        1 -> "续费"
                        else -> "升级为"
                    }
                    prefix + orderVo.memberSubsPlanVo?.name
                }
            }
            binding.orderName.text = orderName
            // Which expiry text appears depends only on whether a membership plan is present, not
            // on orderType.
            if (orderVo.memberSubsPlanVo != null) {
                // 会员订单显示到期时间
                binding.orderExpiresTimeTv.text = resources.getString(StringRes.pay_vip_expire_time, orderVo.endTime)
            } else {
                // 短剧或集订单显示过期时间
                binding.orderExpiresTimeTv.text =
                    resources.getString(StringRes.pay_drama_expire_time, orderVo.endTime)
            }
            // 如果二维码为空且金额为0，不需要扫码支付，直接发送支付成功通知，关闭对话框
            if (orderVo.payQrCode.isNullOrEmpty() && (orderVo.amount == "0" || orderVo.amount == "0.00")) {
                // The amount is compared as a string, so only "0" and "0.00" count as free; the
                // toast reuses the order name set above.
                ToastHelper.showToast(binding.orderName.text.toString() + " 成功")
                paySuccessCallback?.invoke(true)
                dismiss()
            }
        }
    }

    override fun getTheme(): Int {
        return StyleRes.CustomDialogTheme
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Re-renders a stored order if the view already exists, before the timers start.
        if (viewCreated) {
            order?.let { renderOrder(it) }
        }
        startTimers()
        attached = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent container.
        binding = DialogPayScanQrcodeBinding.inflate(inflater)
        // 设置透明背景
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(inflater.context, android.R.color.transparent)))
        dialog?.setCanceledOnTouchOutside(false)
        // 根据支付方式，显示不同的背景色
        if (paymentMethod == 0) {
            // The background is chosen once, when the view is created; later showOrder calls do
            // not change it.
            binding?.payQrCodeContainer?.setBackgroundResource(DrawableRes.shape_wx_pay_dialog_bg)
        } else {
            binding?.payQrCodeContainer?.setBackgroundResource(DrawableRes.shape_zfb_pay_dialog_bg)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        // Stopping here keeps pending runnables from touching the binding after the view is gone.
        stopTimers()
        // Also when back closed it: a later showOrder then only stores its order for the next view.
        viewCreated = false
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            TouchScaleUtils.addScaleEffect(payQrCodeExpire)
            payQrCodeExpire.setOnClickListener(::onRefreshClick)
            TouchScaleUtils.addScaleEffect(payQrCodeCloseIv)
            payQrCodeCloseIv.setOnClickListener(::onCloseClick)
        }

        // Attaches the result observer before the first render, so polled results have a listener.
        observePayState()
        // Renders an order that showOrder stored before the view existed.
        order?.let { renderOrder(it) }
        viewCreated = true
    }

    override fun dismiss() {
        super.dismiss()
        // Cleared after dismissing, so a later showOrder only stores its order.
        attached = false
    }
}
