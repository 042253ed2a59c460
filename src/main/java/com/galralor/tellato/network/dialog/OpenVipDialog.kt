/*
 * Lists VIP plans, turns the chosen plan into an order and shows it in a QR payment dialog; once
 * payment succeeds, the user is reloaded and saved, and the dialog closes if the subscription
 * status is 0. The order view model drives each step through LiveData: vipTypesResult fills the
 * plan view, createOrderResult opens the payment dialog, and userInfo stores the user in MMKV and
 * BaseApplication. The page-state view shows each step's state and retries plan loading from its
 * error state.
 */
package com.galralor.tellato.network.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.CreateOrderVo
import com.galralor.tellato.network.viewmodel.OrderViewModel
import com.tencent.mmkv.MMKV
import app.util.TouchScaleUtils
import app.res.ids.StyleRes
import app.binding2.DialogOpenVipBinding

/**
 * 开通VIP会员弹窗
 */
class OpenVipDialog : DialogFragment() {
    /**
     * Assigned in onCreateView; every other use comes after that.
     */
    private lateinit var binding: DialogOpenVipBinding

    private var viewModel: OrderViewModel? = null

    /**
     * Created for the first order and reused, so later orders update the same dialog.
     */
    private var payScanDialog: PayQrDialog? = null

    /**
     * 开通VIP会员成功回调
     */
    var onPaid: (() -> Unit)? = null

    /**
     * The JVM name avoids a clash with the generated setter of onPaid.
     */
    @JvmName("onPaidListener")
    fun setOnPaid(listener: () -> Unit) {
        onPaid = listener
    }

    override fun getTheme(): Int {
        return StyleRes.CustomDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogOpenVipBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        bindViewModel()

        // Plans are requested only after the observers exist, so the result reaches the
        // vipTypesResult observer.
        viewModel?.loadVipTypes()
    }

    /**
     * 绑定ViewModel实例
     */
    private fun bindViewModel() {
        viewModel = ViewModelProvider(this).get(OrderViewModel::class)
        viewModel?.apply {
            // 页面状态
            pageState.observe(this@OpenVipDialog) {
                binding.dialogOpenVipPageState.showState(it.pageState, it.pageMsg)
            }
            // VIP类型列表
            vipTypesResult.observe(this@OpenVipDialog) {
                pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
                binding.dialogOpenVipView.showPlans(it!!, false)
                binding.dialogOpenVipView.visibility = View.VISIBLE
            }
            // 创建订单的结果
            createOrderResult.observe(viewLifecycleOwner) {
                if (it == null) {
                    return@observe
                }

                pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
                showPayScan(it)
            }
            // 用户信息
            userInfo.observe(viewLifecycleOwner) {
                if (it == null) {
                    return@observe
                }
                pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
                // A reloaded user without a token keeps the one already held in BaseApplication;
                // an empty token becomes the cached token before saving.
                if (it.token.isNullOrEmpty()) {
                    it.token = BaseApplication.userInfo?.token
                }
                // Only a user with a token is saved, under the key the login dialog also uses.
                if (!it.token.isNullOrEmpty()) {
                    val json = Gson().toJson(it)
                    MMKV.defaultMMKV().encode("kv_user_info", json)

                    BaseApplication.userInfo = it
                }
                // 会员订阅状态为0时回调并关闭弹窗
                if (it.vip != null) {
                    // Status 0 tells the caller the purchase is done and closes the dialog; any
                    // other status leaves it open.
                    if (it.vip?.memberSubsVo?.status == 0) {
                        onPaid?.invoke()
                        dismiss()
                    }
                }
            }
        }
    }

    private fun setupViews() {
        TouchScaleUtils.addScaleEffect(binding.openVipCloseIv)
        // 单击“关闭”
        binding.openVipCloseIv.setOnClickListener { dismiss() }
        // 重试加载数据
        binding.dialogOpenVipPageState.setErrorStateRetryListener { viewModel?.loadVipTypes() }

        // Each plan choice creates an order with type 0, the plan id and the chosen payment
        // method.
        binding.dialogOpenVipView.setOnOpenVipPlanListener { position, vipSubPlan, paymentMethod ->
            viewModel?.createOrder(0, vipSubPlan.id, paymentMethod)
        }
    }

    /**
     * 显示扫码支付弹窗
     */
    private fun showPayScan(orderCodeInfo: CreateOrderVo) {
        if (payScanDialog == null) {
            payScanDialog = PayQrDialog()
            payScanDialog?.setRefreshCallback {
                // A refresh asks for a new order without arguments; its result comes back through
                // createOrderResult into this same dialog.
                viewModel?.createOrder()
            }
            payScanDialog?.setPaySuccessCallback {
                // Only a reported success reloads the user, and the userInfo observer then checks
                // the VIP status.
                if (it) {
                    viewModel?.loadUserInfo()
                }
            }
        }
        // The order is handed over before the visibility check so an open dialog shows the new
        // code; type and method fall back to 0.
        payScanDialog?.showOrder(orderCodeInfo, viewModel?.orderType ?: 0, viewModel?.paymentMethod ?: 0)
        // A dialog that is already visible is not shown a second time.
        if (payScanDialog?.dialog?.isShowing == true) return
        payScanDialog?.show(requireActivity().supportFragmentManager, "PayScanQRCodeDialog")
    }
}
