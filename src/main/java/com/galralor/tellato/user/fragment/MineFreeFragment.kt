/*
 * Drives the "mine" page: it shows the logged-in user's profile and handles login, logout, VIP
 * purchase, orders, watch history, customer service and the about dialog. Clicks are routed by
 * view id to actions that mostly ask a MineViewModel or an activity-scoped UserAuthViewModel for
 * work. Their LiveData results come back through observers set up in initData, which update the
 * views and open dialogs. The current user is shared through BaseApplication.userInfo and
 * persisted as JSON in MMKV. WeChat QR login uses an IDiffDevOAuth whose callbacks land on this
 * fragment as its OAuthListener.
 */
package com.galralor.tellato.user.fragment

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.CreateOrderVo
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.common.vo.WxSignVo
import com.galralor.tellato.network.dialog.LoginQrDialog
import com.galralor.tellato.network.dialog.PayQrDialog
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.galralor.tellato.user.activity.TellaToOrderActivity
import com.galralor.tellato.user.dialog.CustomerServiceDialog
import com.galralor.tellato.user.dialog.UpdateDialogFragment
import com.galralor.tellato.user.viewmodel.MineViewModel
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.tencent.mmkv.MMKV
import app.dialog.ConfirmDialog
import app.dialog.ImageDialogFragment
import app.logging.AppLogger
import app.res.ids.DrawableRes
import app.res.ids.StringRes
import app.res2.LayoutIdTable
import app.res2.ViewIdTable
import app.ui.binding.FragmentMineFreeBinding
import app.util.FormatUtils
import app.util.QrCodeGenerator
import app.util.TouchScaleUtils
import util.ToastHelper
import base.BaseFragment

class MineFreeFragment : BaseFragment<FragmentMineFreeBinding>(), View.OnClickListener, OAuthListener, View.OnFocusChangeListener {
    private var loadPending = true
    private var needsRefresh = true
    private var userViewModel: MineViewModel? = null
    private var userAccountViewModel: UserAuthViewModel? = null
    private var oauth: IDiffDevOAuth? = null
    private var logoutDialog: ConfirmDialog? = null
    private var payDialog: PayQrDialog? = null
    private var customerServiceDialog: CustomerServiceDialog? = null
    private var wechatQrCodeDialog: ImageDialogFragment? = null

    override fun loadContent() {

    }

    /**
     * Runs the observer setup. Every observer is bound to viewLifecycleOwner, so views are only
     * touched while the view exists.
     */
    override fun initData() {
        userViewModel = ViewModelProvider(this).get(MineViewModel::class.java)
        userViewModel?.let { viewModel ->
            viewModel.pageState.observe(viewLifecycleOwner, { state ->
                state as? PageStateInfo ?: return@observe
                //如果之前是未登录状态,则清理登录信息
                if (viewModel.pageState.value?.pageState == PageStateLayoutView.PageState.LOGIN) {
                    clearLoginState()
                } else {
                    // Only CONTENT and ING are shown as given, with their message. Every other
                    // state is shown as CONTENT, so this page never shows those other states.
                    if (state.pageState != PageStateLayoutView.PageState.CONTENT && state.pageState != PageStateLayoutView.PageState.ING) {
                        binding?.pageState?.showState(PageStateLayoutView.PageState.CONTENT)
                    } else {
                        binding?.pageState?.showState(state.pageState, state.pageMsg)
                    }
                }
            })
            viewModel.loginQrCode.observe(viewLifecycleOwner, { value ->
                value ?: return@observe
                viewModel.pageState.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))
                // A new LoginQrDialog is made for each QR value. On success a token-only
                // UserInfoVo is stored and the full profile is loaded. The userInfo observer below
                // then copies that token into the loaded profile.
                LoginQrDialog().apply {
                    setQrCodeInfo(value)
                    setOnLoginSuccess { loginInfo ->
                        BaseApplication.userInfo = UserInfoVo(null, null, loginInfo.token)
                        viewModel.loadUserInfo()
                    }
                    show(this@MineFreeFragment.requireActivity().supportFragmentManager, "")
                }
            })
            viewModel.wxSign.observe(viewLifecycleOwner, { value ->
                value as? WxSignVo ?: return@observe
                startWechatAuth(value)
            })
            // This is the single place where a loaded profile becomes the current user. Each time
            // it is called, the page state resets, the user is saved and the views are rebound.
            viewModel.userInfo.observe(viewLifecycleOwner, { value ->
                value as? UserInfoVo ?: return@observe
                viewModel.pageState.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))
                // The profile response may lack a token. It inherits the one already held, for
                // example the one set after a QR login.
                if (value.token.isNullOrEmpty()) value.token = BaseApplication.userInfo?.token
                // A profile with no token at all is neither saved nor bound, so the page keeps its
                // logged-out look.
                if (value.token.isNullOrEmpty()) return@observe
                // Both keys get the same JSON. clearLoginState blanks only kv_user_info, so
                // kv_last_login_info still holds the last user after logout.
                MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(value))
                MMKV.defaultMMKV().encode("kv_last_login_info", Gson().toJson(value))
                BaseApplication.userInfo = value
                bindUserInfo(value)
            })
            // The VIP types result only resets the page state, and nothing else is shown from it
            // here.
            viewModel.vipTypesResult.observe(viewLifecycleOwner, { value ->
                value ?: return@observe
                viewModel.pageState.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))

            })
            // Each created order, including those from the pay dialog's refresh callback, is
            // passed to showPayDialog.
            viewModel.createOrderResult.observe(viewLifecycleOwner, { value ->
                value ?: return@observe
                viewModel.pageState.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))
                showPayDialog(value)
            })

        }
        // This view model is scoped to the activity, so its state and requests are shared with
        // other fragments of the same activity.
        userAccountViewModel = ViewModelProvider(requireActivity()).get(UserAuthViewModel::class.java)
        userAccountViewModel?.let {
            // The view is the lifecycle owner, so a view made again does not add a second observer.
            it.pageState.observe(viewLifecycleOwner) { state ->
                state as PageStateInfo
                if (state.pageState != PageStateLayoutView.PageState.CONTENT && state.pageState != PageStateLayoutView.PageState.ING) {
                    binding?.pageState?.showState(PageStateLayoutView.PageState.CONTENT)
                } else {
                    binding?.pageState?.showState(state.pageState, state.pageMsg)
                }
            }
        }
    }

    override fun initView() {
        binding?.let { binding ->
            val touchScalePlugin = TouchScaleUtils
            //点击效果
            touchScalePlugin.addScaleEffect(binding.userContainer, 0.99f)
            touchScalePlugin.addScaleEffect(binding.logoutLl, 0.98f)
            touchScalePlugin.addScaleEffect(binding.customerServiceContainer, 0.98f)
            touchScalePlugin.addScaleEffect(binding.historyContainer, 0.98f)
            touchScalePlugin.addScaleEffect(binding.aboutContainer, 0.98f)
            //点击事件绑定
            binding.userContainer.setOnClickListener(this)
            binding.logoutLl.setOnClickListener(this)
            binding.customerServiceContainer.setOnClickListener(this)
            binding.historyContainer.setOnClickListener(this)
            binding.aboutContainer.setOnClickListener(this)
            //焦点效果
            binding.userContainer.setOnFocusChangeListener(this)
            binding.logoutLl.setOnFocusChangeListener(this)
            binding.historyContainer.setOnFocusChangeListener(this)
            binding.customerServiceContainer.setOnFocusChangeListener(this)
            binding.aboutContainer.setOnFocusChangeListener(this)
            //绑定用户信息
            BaseApplication.userInfo?.let { userInfo ->
                bindUserInfo(userInfo)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        AppLogger.debug("MineFragment:$hidden")
        super.onHiddenChanged(hidden)
        // Whenever the fragment is shown again it rebinds from the current user. This covers a
        // login or logout that happened while it was hidden.
        needsRefresh = true
        if (!hidden) {
            BaseApplication.userInfo?.let { userInfo ->
                bindUserInfo(userInfo)
            }
            // With no user this sets the same logged-out look as clearLoginState, but leaves the
            // stored login data untouched.
            if (BaseApplication.userInfo == null) {
                binding?.let {
                    it.userContainer.isClickable = true
                    it.userIcon.setImageResource(DrawableRes.default_head_img)
                    it.logoutLl.visibility = View.INVISIBLE
                    it.nickName.text = resources.getString(StringRes.click_login)
                    it.userId.text = ""
                }
            }
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        AppLogger.debug("MineFragment:可见:$menuVisible")
    }

    override fun onResume() {
        super.onResume()
        // The profile is reloaded on every resume, and the userInfo observer saves and rebinds the
        // result.
        userViewModel?.loadUserInfo()
        EventHelper.getInstance().addTrackEvent(TrackEvent().pageEvent("page_ev", "show", "我的页面"))
    }

    /**
     * 绑定用户信息
     * @param userInfo [UserInfoVo]
     */
    fun bindUserInfo(userInfo: UserInfoVo) {
        binding?.let { binding ->
            binding.logoutLl.visibility = View.VISIBLE
            // A missing or empty nickname falls back to the masked phone number. With both
            // missing, maskPhone receives an empty string.
            binding.nickName.text = if (userInfo.user?.nickName.isNullOrEmpty()) {
                FormatUtils.maskPhone(userInfo.user?.phone ?: "")
            } else userInfo.user?.nickName ?: ""
            binding.userId.text = userInfo.user?.number ?: ""
            // The avatar is only loaded when a URL exists. Otherwise the icon keeps whatever image
            // it had before, such as the default head image.
            userInfo.user?.avatar?.let { url ->
                Glide.with(this@MineFreeFragment).load(url).placeholder(DrawableRes.pic_loading).error(DrawableRes.default_head_img3).into(binding.userIcon)
            }
        }
    }

    /**
     * One IDiffDevOAuth instance is reused. Before a new attempt the running one is stopped and
     * its listeners dropped, so callbacks from the old QR code do not reach this fragment.
     */
    private fun startWechatAuth(wxSignVo: WxSignVo) {
        if (oauth == null) {
            oauth = DiffDevOAuthFactory.getDiffDevOAuth()
        } else {
            oauth?.stopAuth()
            oauth?.removeAllListeners()
        }
        // The nonce, timestamp and signature come from the server response, and this fragment
        // receives the QR code and the result.
        oauth?.auth("YOUR_WECHAT_APP_ID", "snsapi_userinfo", wxSignVo.noncestr, wxSignVo.timestamp, wxSignVo.sign, this)
    }

    override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
        AppLogger.info("微信登录onAuthFinish： errCode：$errCode")
        // The QR dialog is closed for every result, error or not. Only a non-null auth code goes
        // on to the server login, and errors are only logged.
        wechatQrCodeDialog?.dismiss()
        authCode?.let {
            userViewModel?.loginByAuthCode(it)
        }
    }

    override fun onAuthGotQrcode(qrcodeImgPath: String?, imgBuf: ByteArray?) {
        userViewModel?.pageState?.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))
        // The SDK hands over the QR code as raw image bytes, which are turned into a bitmap for
        // the dialog.
        val bitmap = QrCodeGenerator.generate(imgBuf)
        // The dialog is made once and its image replaced. When a new QR code arrives while it is
        // open, it is only updated and not shown a second time.
        if (wechatQrCodeDialog == null) wechatQrCodeDialog = ImageDialogFragment()
        wechatQrCodeDialog?.setImage(bitmap)
        if (wechatQrCodeDialog?.isAdded != true) {
            wechatQrCodeDialog?.show(requireActivity().supportFragmentManager, "WeChatLoginQrCodeDialog")
        }
    }

    override fun onQrcodeScanned() {
        AppLogger.debug("用户扫描Wx登录码成功")
        ToastHelper.showToast("扫描成功，请授权")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //用户信息栏
            ViewIdTable.mineUserContainer -> {
                // A logged-in user opens the logout dialog from this row only while it holds
                // focus. Any other click by a logged-in user does nothing.
                if (binding?.userContainer?.isFocused == true && BaseApplication.userInfo != null) {
                    showLogoutDialog()
                    return
                }
                if (BaseApplication.userInfo != null) return
                // For a logged-out user the flow depends on BaseApplication.loginType: "0" fetches
                // login status, "2" opens LoginActivity, and any other value loads the login QR code.
                when (BaseApplication.loginType) {
                    "0" -> {
                        // A loginType of "0" asks the activity-scoped view model for a WeChat
                        // signature.
                        userAccountViewModel?.loadWxSign()
                    }

                    "2" -> {
                        // A loginType of "2" only raises the shared loginRequested flag. Whatever
                        // observes that flag performs the login.
                        userAccountViewModel?.loginRequested?.value = true
                    }

                    else -> {
                        userViewModel?.loadLoginQrCode()
                    }
                }
                // This click event is recorded only on the logged-out path, after a login flow has
                // been started.
                EventHelper.getInstance().addTrackEvent(TrackEvent().clickEvent("click_ev", "click", "点击登录", "我的页面"))
            }

            //退出登录
            ViewIdTable.mineLoginOutLL -> {
                showLogoutDialog()
            }

            //剧会员VIP
            ViewIdTable.mineVipContainer -> {
                openVipDialog()
            }

            //短剧订单
            ViewIdTable.mineOrderContainer -> {
                openOrders()
            }

            //联系客服
            ViewIdTable.mineCustomerServiceContainer -> {
                showCustomerServiceDialog()
            }

            //观看历史
            ViewIdTable.mineHistoryContainer -> {
                openWatchHistory()
            }

            //关于app
            ViewIdTable.mineAboutContainer -> {
                showAboutDialog()
            }
        }
    }

    private fun openVipDialog() {
        // A user who is already VIP returns here silently, before the click is tracked or the
        // login is checked.
        if (BaseApplication.userInfo?.vip != null) return
        EventHelper.getInstance().addTrackEvent(TrackEvent().clickEvent("click_ev", "click", "点击VIP", "我的页面"))
        // Only a non-empty token counts as logged in. A held user with an empty token still gets
        // the please-login toast.
        if (BaseApplication.userInfo?.token.isNullOrEmpty()) {
            ToastHelper.showToast(resources.getString(StringRes.please_login))
            return
        }
        // The result arrives through vipTypesResult, which only clears the page state.
        userViewModel?.loadVipTypes()
    }

    private fun openOrders() {
        EventHelper.getInstance().addTrackEvent(TrackEvent().clickEvent("click_ev", "click", "点击短剧订单", "我的页面"))
        // Orders need a token. Without one a toast is shown instead and no activity is started.
        if (BaseApplication.userInfo?.token.isNullOrEmpty()) {
            ToastHelper.showToast(resources.getString(StringRes.please_login))
            return
        }
        val intent = Intent(requireContext(), TellaToOrderActivity::class.java)
        startActivity(intent)
    }

    private fun openWatchHistory() {
        EventHelper.getInstance().addTrackEvent(TrackEvent().clickEvent("click_ev", "click", "点击观看历史", "我的页面"))
        if (BaseApplication.userInfo?.token.isNullOrEmpty()) {
            ToastHelper.showToast(resources.getString(StringRes.please_login))
            return
        }
        // The default tab mode is set before showCollectTab changes, so anything reacting to showCollectTab
        // already sees tab mode 2.
        CollectFragment.tabMode = 2
        // The fragment does not switch tabs itself. It signals through the shared view model, and
        // the receiver opens the collect tab.
        userAccountViewModel?.showCollectTab?.setValue(true)
    }

    /**
     * 关于AP弹窗
     */
    private fun showAboutDialog() {
        val dialog = UpdateDialogFragment()
        dialog.show(parentFragmentManager, "AboutDialog")
    }

    /**
     * 联系客服弹窗
     */
    private fun showCustomerServiceDialog() {
        EventHelper.getInstance().addTrackEvent(TrackEvent().clickEvent("click_ev", "click", "点击联系客服", "我的页面"))
        // A single instance is kept and reused. When it already exists it is dismissed first, and
        // it is shown only if it is not still added.
        if (customerServiceDialog == null) customerServiceDialog = CustomerServiceDialog()
        else customerServiceDialog?.dismiss()
        if (customerServiceDialog?.isAdded != true) customerServiceDialog?.show(requireActivity().supportFragmentManager, "CustomerServiceDialog")
    }

    /**
     * 登出弹窗
     */
    private fun showLogoutDialog() {
        // The dialog and its confirm action are built once. Later calls only close an open copy
        // and show it again.
        if (logoutDialog == null) {
            logoutDialog = ConfirmDialog(requireContext()).apply {
                setContent(resources.getString(StringRes.confirm_login_out))
            }
            logoutDialog?.setConfirmText(resources.getString(StringRes.login_out))
            logoutDialog?.setOnConfirm {
                logoutDialog?.dismiss()
                // Confirming logout clears the user locally. The code here makes no server call
                // for it.
                clearLoginState()
                EventHelper.getInstance().addTrackEvent(TrackEvent().clickEvent("click_ev", "click", "退出登录", "我的页面"))
            }
        } else {
            if (logoutDialog?.isShowing == true) {
                logoutDialog?.dismiss()
            }
        }
        if (logoutDialog?.isShowing != true) logoutDialog?.show()
    }

    /**
     * 清理登录信息
     */
    private fun clearLoginState() {
        // Serves both the logout confirmation and a LOGIN page state. It drops the in-memory user
        // and overwrites the stored JSON with an empty string.
        BaseApplication.userInfo = null
        MMKV.defaultMMKV().encode("kv_user_info", "")
        binding?.let {
            it.userContainer.isClickable = true
            it.userIcon.setImageResource(DrawableRes.default_head_img)
            it.logoutLl.visibility = View.INVISIBLE
            it.nickName.text = resources.getString(StringRes.click_login)
            it.userId.text = ""
        }
    }

    private fun showPayDialog(orderCodeInfo: CreateOrderVo) {
        // The pay dialog is built once. Refresh creates a new order, which returns through
        // createOrderResult to this method and updates the open dialog. A successful payment
        // reloads the profile so VIP status is rebound.
        if (payDialog == null) {
            payDialog = PayQrDialog().apply {
                setRefreshCallback {
                    userViewModel?.createOrder()
                }
                setPaySuccessCallback { paySuccess ->
                    if (paySuccess) {
                        userViewModel?.loadUserInfo()
                    }
                }
            }
        }
        // The order is set before the showing check, so an already open dialog still gets the new
        // order. If the view model is missing, the order type and payment method fall back to 0.
        payDialog?.showOrder(orderCodeInfo, userViewModel?.orderType ?: 0, userViewModel?.paymentMethod ?: 0)
        if (payDialog?.dialog?.isShowing == true) {
            return
        }
        payDialog?.show(requireActivity().supportFragmentManager, "PayScanQRCodeDialog")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.let {
            val constraintSet = ConstraintSet()
            // The constraints are cloned from the layout resource, resolved for the new
            // configuration, and applied to the existing root. This way the views follow the new
            // layout without being inflated again.
            constraintSet.clone(requireContext(), LayoutIdTable.fragment_mine_free)
            constraintSet.applyTo(it.contentRoot)
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            v?.setBackgroundResource(DrawableRes.shape_mine_item_bg_focus)
        } else {
            v?.setBackgroundResource(DrawableRes.shape_mine_item_bg)
        }
    }

    /**
     * 设置条目是否可获取焦点
     * @param isFocus Boolean 是否可获取焦点
     * @param isRequestFocus Boolean 是否获取焦点
     */
    fun setItemsFocusable(isFocus: Boolean, isRequestFocus: Boolean) {
        // logoutLl keeps its own focusability. Only the other rows are toggled, and focus is
        // requested on the user row.
        binding?.apply {
            userContainer.isFocusable = isFocus
            historyContainer.isFocusable = isFocus
            customerServiceContainer.isFocusable = isFocus
            aboutContainer.isFocusable = isFocus
            if (isRequestFocus) {
                // requestFocus fails on a view that is not focusable. So focus is only gained when
                // isFocus is also true.
                userContainer.requestFocus()
            }
        }
    }

    override fun onDestroyView() {
        // Listeners are removed before the auth is stopped and detached, so no callback reaches
        // this fragment once its view is gone.
        oauth?.removeAllListeners()
        oauth?.stopAuth()
        oauth?.detach()
        super.onDestroyView()
    }
}
