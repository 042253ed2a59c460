/*
 * Runs the account screen, covering login state, avatar, the VIP card and plans, and entries for
 * orders, watch history, customer service and about. initData connects LiveData observers on a
 * fragment-scoped MineViewModel and an activity-scoped UserAuthViewModel. Clicks start view-model
 * requests, and the results come back through those observers to update the views. The session
 * lives in BaseApplication.userInfo: each user info result writes it to MMKV, and logout clears
 * it. WeChat QR login runs through IDiffDevOAuth with this fragment as listener, and the returned
 * auth code goes back to the view model for the exchange.
 */
package com.galralor.tellato.user.fragment

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.CreateOrderVo
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.common.vo.VipVo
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
import app.resources2.DimenIds
import app.ui.binding.MineBinding
import app.util.FormatUtils
import app.util.QrCodeGenerator
import app.util.TouchScaleUtils
import util.ToastHelper
import base.BaseFragment

class MineFragment : BaseFragment<MineBinding>(), View.OnClickListener, OAuthListener, View.OnFocusChangeListener {

    /**
     * Set in initData, and every call on it is null-safe, so a click handled before initData
     * triggers no request.
     */
    private var userViewModel: MineViewModel? = null
    private var loginViewModel: UserAuthViewModel? = null
    /**
     * Created on the first WeChat auth and reused after that; onDestroyView stops and detaches it.
     */
    private var oAuth: IDiffDevOAuth? = null
    /**
     * Built on first use and kept, so its text and confirm handler are attached only once.
     */
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Reused for every order; its refresh and pay-success callbacks are attached only when it is
     * first created.
     */
    private var payScanDialog: PayQrDialog? = null
    private var customerServiceDialog: CustomerServiceDialog? = null

    /**
     * Created when WeChat first delivers a QR image, and dismissed in onAuthFinish.
     */
    private var wxLoginQrDialog: ImageDialogFragment? = null

    private var isFirstLoad = true
    private var isVisibleToUser = true


    /**
     * All observers are bound to viewLifecycleOwner, so they detach with the view. Most of them
     * set pageState back to CONTENT first, which clears the loading state the request started.
     */
    override fun initData() {
        userViewModel = ViewModelProvider(this).get(MineViewModel::class.java)
        userViewModel?.pageState?.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }

            val pageState = userViewModel?.pageState?.value
            // A LOGIN page state means the session is gone, so the local session is cleared.
            // CONTENT and ING are shown with their message, and any other state falls back to
            // plain CONTENT.
            if (pageState?.pageState == PageStateLayoutView.PageState.LOGIN) {
                logout()
            } else if (it.pageState == PageStateLayoutView.PageState.CONTENT || it.pageState == PageStateLayoutView.PageState.ING) {
                binding?.minePageState?.showStateWithMessage(it.pageState, it.pageMsg)
            } else {
                binding?.minePageState?.showState(PageStateLayoutView.PageState.CONTENT)
            }
        })

        //登录二维码回调
        userViewModel?.loginQrCode?.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            // Clears the loading state before the QR dialog opens.
            userViewModel?.pageState?.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))
            val loginQrDialog = LoginQrDialog()
            loginQrDialog.setQrCodeInfo(it)

            loginQrDialog.setOnLoginSuccess { loginInfo ->
                val validToken = loginInfo.token
                // Stores a session that holds only the token, so loadUserInfo can authenticate.
                // The userInfo observer then keeps this token if the profile arrives without one.
                BaseApplication.userInfo = UserInfoVo(null, null, validToken)

                userViewModel?.loadUserInfo()
            }
            loginQrDialog.show(requireActivity().supportFragmentManager, "")
        })

        //微信登录
        userViewModel?.wxSign?.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            startWxAuth(it)
        })

        //显示用户信息
        userViewModel?.userInfo?.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            userViewModel?.pageState?.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))

            if (it.token.isNullOrEmpty()) {
                it.token = BaseApplication.userInfo?.token
            }

            // With no token from either source, nothing is stored or shown and the screen stays
            // logged out.
            if (it.token.isNullOrEmpty()) {
                return@Observer
            }

            // Both keys get the same JSON. logout empties only kv_user_info, so kv_last_login_info
            // keeps the last account.
            MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(it))
            MMKV.defaultMMKV().encode("kv_last_login_info", Gson().toJson(it))

            BaseApplication.userInfo = it

            showUserInfo(it)

        })

        //VIP套餐
        userViewModel?.vipTypesResult?.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            userViewModel?.pageState?.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))

            // An empty plan list leaves the VIP card as it was.
            if (it.isEmpty()) {
                return@Observer
            }

            binding?.mineVipView?.showPlans(it)
            // While plans are shown, the container no longer takes clicks, so a tap cannot request
            // the plans again. The restore handler makes it clickable again.
            binding?.mineVipContainer?.isClickable = false
            binding?.mineVipView?.setOnOpenVipPlanListener { vipType, vipSubPlan, paymentMethod ->
                userViewModel?.createOrder(0, vipSubPlan.id, paymentMethod)
            }

            // Restore goes back to the card that fits the cached session. With no vip, or a
            // subscription status of 1, it shows the expired card and reopens the container.
            // Otherwise it shows the vip details, matching showUserInfo, where status 0 counts as
            // active.
            binding?.mineVipView?.onRestoreClickListener = {
                if (BaseApplication.userInfo?.vip == null ||
                    BaseApplication.userInfo?.vip?.memberSubsVo?.status == 1
                ) {
                    binding?.mineVipView?.showExpiredMember()
                    binding?.mineVipContainer?.isClickable = true
                } else {
                    showVipInfo(BaseApplication.userInfo?.vip)
                }
            }
        })

        //创建订单
        userViewModel?.createOrderResult?.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            userViewModel?.pageState?.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))
            showPayQrCode(it)
        })

        //退出登录
        userViewModel?.logoutResult?.observe(viewLifecycleOwner, Observer {
            // Only true logs out; false or null is ignored.
            if (it == true) {
                ToastHelper.showToast("退出登录成功")
                logout()
            }
        })


        // Scoped to the activity, so its state is shared with other screens of the same activity
        // and outlives this view; the observer lives as long as this view.
        loginViewModel = ViewModelProvider(requireActivity()).get(UserAuthViewModel::class.java)
        // Uses the same state mapping as the MineViewModel observer, except that it has no LOGIN
        // branch.
        loginViewModel?.pageState?.observe(viewLifecycleOwner, Observer {
            if (it.pageState == PageStateLayoutView.PageState.CONTENT || it.pageState == PageStateLayoutView.PageState.ING) {
                binding?.minePageState?.showStateWithMessage(it.pageState, it.pageMsg)
            } else {
                binding?.minePageState?.showState(PageStateLayoutView.PageState.CONTENT)
            }
        })

    }

    /**
     * Gives every entry a slight press scale, a shared click handler and a shared focus handler.
     * Example: 0.99 shrinks the user card by 1% while pressed.
     */
    override fun initView() {
        val b = binding ?: return
        TouchScaleUtils.addScaleEffect(b.mineUserContainer, 0.99f)
        TouchScaleUtils.addScaleEffect(b.mineLoginOutLL, 0.98f)
        TouchScaleUtils.addScaleEffect(b.mineVipContainer, 0.992f)
        TouchScaleUtils.addScaleEffect(b.mineOrderContainer, 0.98f)
        TouchScaleUtils.addScaleEffect(b.mineCustomerServiceContainer, 0.98f)
        TouchScaleUtils.addScaleEffect(b.mineHistoryContainer, 0.98f)
        TouchScaleUtils.addScaleEffect(b.mineAboutContainer, 0.98f)


        b.mineUserContainer.setOnClickListener(this)
        b.mineLoginOutLL.setOnClickListener(this)
        b.mineVipContainer.setOnClickListener(this)
        b.mineOrderContainer.setOnClickListener(this)
        b.mineCustomerServiceContainer.setOnClickListener(this)
        b.mineHistoryContainer.setOnClickListener(this)
        b.mineAboutContainer.setOnClickListener(this)

        b.mineUserContainer.setOnFocusChangeListener(this)
        b.mineLoginOutLL.setOnFocusChangeListener(this)
        b.mineVipContainer.setOnFocusChangeListener(this)
        b.mineOrderContainer.setOnFocusChangeListener(this)
        b.mineHistoryContainer.setOnFocusChangeListener(this)
        b.mineCustomerServiceContainer.setOnFocusChangeListener(this)
        b.mineAboutContainer.setOnFocusChangeListener(this)


        // Draws a cached session at once, without waiting for a network response.
        if (BaseApplication.userInfo != null) {
            val userInfo = BaseApplication.userInfo
            showUserInfo(userInfo!!)
        }
    }

    override fun loadContent() {
    }

    /**
     * Each time the fragment is shown again with a session, it redraws from the cache and
     * refreshes from the server. Both steps are skipped while mineVipView.mViewState is 1, so that
     * state is not overwritten.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        AppLogger.debug("MineFragment:${hidden}")
        super.onHiddenChanged(hidden)
        if (!hidden) {
            isVisibleToUser = true

            if (BaseApplication.userInfo != null) {
                val binding = binding
                val vipView = binding?.mineVipView
                if (binding == null || vipView == null || vipView.mViewState != 1) {
                    showUserInfo(BaseApplication.userInfo!!)
                    userViewModel?.loadUserInfo()
                }
            }

            // With no session, the views reset the same way as in logout(), but stored data is
            // left alone.
            if (BaseApplication.userInfo == null) {
                val b = binding ?: return
                b.mineUserContainer.isClickable = true
                b.mineUserAvatar.setImageResource(DrawableRes.default_head_img)
                b.mineLoginOutLL.visibility = View.INVISIBLE
                b.mineUserName.text = resources.getString(StringRes.click_login)
                b.mineUserNumber.text = ""
                b.mineVipView.showExpiredMember()
            }

        } else {
            isVisibleToUser = false
        }
    }

    /**
     * Refreshes the session on each resume under the same mViewState rule as onHiddenChanged, but
     * without redrawing first. The page-show event is tracked on every resume.
     */
    override fun onResume() {
        super.onResume()

        if (BaseApplication.userInfo != null) {
            val binding = binding
            val vipView = binding?.mineVipView
            if (binding == null || vipView == null || vipView.mViewState != 1) {
                userViewModel?.loadUserInfo()
            }
        }

        //添加轨迹
        EventHelper.getInstance().addTrackEvent(TrackEvent().pageEvent("page_ev", "show", "我的页面"))
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        AppLogger.debug("MineFragment:可见:${menuVisible}")
    }


    /**
     * Fills the user card and VIP card from one UserInfoVo. Example: nickName "" and a phone
     * number give the masked phone as the name. A non-empty nickName is used as it is. The elvis
     * operator applies only to the nickname branch.
     */
    fun showUserInfo(userInfo: UserInfoVo) {
        val b = binding ?: return
        b.mineLoginOutLL.visibility = View.VISIBLE
        b.mineUserName.text =
            if (userInfo.user?.nickName.isNullOrEmpty()) FormatUtils.maskPhone(userInfo.user?.phone ?: "") else userInfo.user?.nickName
                ?: ""
        b.mineUserNumber.text = userInfo.user?.number ?: ""
        // The avatar is loaded only when non-null. Glide ties the request to this fragment's
        // lifecycle.
        userInfo.user?.avatar?.run {
            Glide.with(this@MineFragment).load(this).placeholder(DrawableRes.pic_loading)
                .error(DrawableRes.default_head_img3).into(b.mineUserAvatar)
        }

        // Only subscription status 0 shows the VIP details. Any other status, or a missing vip,
        // shows the expired card and makes the container clickable so a tap opens the plans.
        if (userInfo.vip != null && userInfo.vip?.memberSubsVo != null && userInfo.vip?.memberSubsVo?.status == 0) {
            showVipInfo(userInfo.vip)
        } else {
            b.mineVipContainer.isClickable = true
            b.mineVipView.showExpiredMember()
        }
    }

    /**
     * A null vip leaves the card unchanged. Each call replaces the renewal listener.
     */
    fun showVipInfo(vip: VipVo?) {
        if (vip == null) {
            return
        }

        val binding = binding ?: return

        binding.mineVipView.showVip(vip)
        binding.mineVipView.onVipRenewalListener = {
            //续费
            renewVip()
        }
    }

    /**
     * Before reuse, any running auth is stopped and its listeners removed, so callbacks from an
     * earlier QR code cannot reach this fragment together with the new ones. The nonce, timestamp
     * and signature come from the server's WxSignVo.
     */
    private fun startWxAuth(signVo: WxSignVo) {
        if (oAuth == null) {
            oAuth = DiffDevOAuthFactory.getDiffDevOAuth()
        } else {
            oAuth!!.stopAuth()
            oAuth!!.removeAllListeners()
        }

        val appId = "YOUR_WECHAT_APP_ID"
        val scope = "snsapi_userinfo"
        val nonceStr = signVo.noncestr
        val timeStamp = signVo.timestamp
        val signature = signVo.sign
        oAuth?.auth(appId, scope, nonceStr, timeStamp, signature, this)
    }

    /**
     * The QR dialog is closed whatever the outcome. A null auth code, from an error or a cancel,
     * ends quietly. Otherwise the code is exchanged for a login through the view model.
     */
    override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
        AppLogger.info("微信登录onAuthFinish： errCode：$errCode  authCode:$authCode")
        wxLoginQrDialog?.dismiss()

        if (authCode == null) {
            return
        }
        userViewModel?.loginByAuthCode(authCode)
    }


    /**
     * Each new code updates the image in the same dialog. The dialog is shown only if it is not
     * already added, so a refreshed QR code replaces the old one in place.
     */
    override fun onAuthGotQrcode(qrcodeImgPath: String?, imgBuf: ByteArray) {
        userViewModel?.pageState?.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))
        val qrCodeBitmap = QrCodeGenerator.toBitmap(imgBuf)

        if (wxLoginQrDialog == null) {
            wxLoginQrDialog = ImageDialogFragment()
        }
        wxLoginQrDialog!!.setImage(qrCodeBitmap)
        if (wxLoginQrDialog?.isAdded == false) {
            wxLoginQrDialog!!.show(requireActivity().supportFragmentManager, "WeChatLoginQrCodeDialog")
        }
    }

    override fun onQrcodeScanned() {
        AppLogger.debug("用户扫描Wx登录码成功")
        ToastHelper.showToast("扫描成功，请授权")
    }


    /**
     * Sends each entry's click to its action by view id. An unknown id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            //个人信息
            ViewIdTable.mineUserContainer -> {
                // When the user card has focus, as with remote or D-pad navigation, a logged-in
                // click asks to log out. A logged-in click without focus falls through and does
                // nothing.
                if (binding?.mineUserContainer?.isFocused == true) {
                    if (BaseApplication.userInfo != null) {
                        toggleLogoutDialog()
                        return
                    }
                }

                if (BaseApplication.userInfo == null) {
                    // BaseApplication.loginType picks the login route: "0" asks the shared view model
                    // for the status, "2" opens LoginActivity, and any other value (null included)
                    // loads the login QR code. The click is tracked on every route.
                    if (BaseApplication.loginType == "0") {
                        loginViewModel?.loadWxSign()
                    } else if (BaseApplication.loginType == "2") {
                        // MainActivity starts LoginActivity for a result and shows the user here
                        loginViewModel?.loginRequested?.value = true
                    } else {
                        userViewModel?.loadLoginQrCode()
                    }
                    EventHelper.getInstance().addTrackEvent(
                        TrackEvent().clickEvent("click_ev", "click", "点击登录", "我的页面")
                    )
                }
            }
            //退出登录
            ViewIdTable.mineLoginOutLL -> {
                toggleLogoutDialog()
            }
            //VIP
            ViewIdTable.mineVipContainer -> {
                openVip()
            }
            //订单
            ViewIdTable.mineOrderContainer -> {
                openOrderList()
            }
            //客服入口
            ViewIdTable.mineCustomerServiceContainer -> {
                openCustomerService()
            }

            //观看历史
            ViewIdTable.mineHistoryContainer -> {
                openWatchHistory()
            }

            //关于
            ViewIdTable.mineAboutContainer -> {
                showAboutDialog()
            }
        }
    }

    /**
     * The click is tracked before the login check, so rejected clicks are counted too.
     */
    fun openOrderList() {
        EventHelper.getInstance().addTrackEvent(
            TrackEvent().clickEvent("click_ev", "click", "点击短剧订单", "我的页面")
        )
        if (BaseApplication.userInfo?.token.isNullOrEmpty()) {
            ToastHelper.showToast(resources.getString(StringRes.please_login))
            return
        }
        val intent = Intent(requireContext(), TellaToOrderActivity::class.java)
        startActivity(intent)
    }

    fun openWatchHistory() {

        EventHelper.getInstance().addTrackEvent(
            TrackEvent().clickEvent("click_ev", "click", "点击观看历史", "我的页面")
        )


        if (BaseApplication.userInfo?.token.isNullOrEmpty()) {
            ToastHelper.showToast(resources.getString(StringRes.please_login))
            return
        }

        // tabMode is set before showCollectTab is set. Because setValue dispatches at once on the
        // main thread, observers already see mode 2.
        CollectFragment.tabMode = 2
        loginViewModel?.showCollectTab?.setValue(true)
    }

    /**
     * Returns quietly when the session has a vip whose status is not 1. So only users with no vip,
     * or status 1, reach tracking and the plan request. A logged-out user gets the login toast.
     */
    fun openVip() {
        if (BaseApplication.userInfo?.vip != null
            && BaseApplication.userInfo?.vip?.memberSubsVo?.status != 1
        ) {
            return
        }
        EventHelper.getInstance().addTrackEvent(
            TrackEvent().clickEvent("click_ev", "click", "点击VIP", "我的页面")
        )

        if (BaseApplication.userInfo?.token.isNullOrEmpty()) {
            ToastHelper.showToast(resources.getString(StringRes.please_login))
            return
        }

        userViewModel?.loadVipTypes()
    }

    /**
     * Works like openVip but without the active-vip guard, so an active member can load plans to
     * renew.
     */
    fun renewVip() {
        EventHelper.getInstance().addTrackEvent(
            TrackEvent().clickEvent("click_ev", "click", "点击续费", "我的页面")
        )
        if (BaseApplication.userInfo?.token.isNullOrEmpty()) {
            ToastHelper.showToast(resources.getString(StringRes.please_login))
            return
        }
        userViewModel?.loadVipTypes()
    }


    /**
     * The dialog is kept between uses. An existing one is dismissed, then shown again only if it
     * is no longer added.
     */
    fun openCustomerService() {
        EventHelper.getInstance().addTrackEvent(
            TrackEvent().clickEvent("click_ev", "click", "点击联系客服", "我的页面")
        )
        if (customerServiceDialog == null) {
            customerServiceDialog = CustomerServiceDialog()
        } else {
            customerServiceDialog!!.dismiss()
        }

        if (customerServiceDialog?.isAdded == false) {
            customerServiceDialog!!.show(requireActivity().supportFragmentManager, "CustomerServiceDialog")
        }
    }

    /**
     * A call always ends with the dialog on screen: a dialog that is already showing is dismissed
     * and then shown again.
     */
    fun toggleLogoutDialog() {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog(requireContext())
            confirmDialog!!.setContent(resources.getString(StringRes.confirm_login_out))
            confirmDialog!!.setConfirmText(resources.getString(StringRes.login_out))
            confirmDialog?.setOnConfirm {
                // Confirming only starts the server logout. Local state is cleared when logoutResult
                // emits true.
                confirmDialog?.dismiss()
                userViewModel?.requestLogout()
                EventHelper.getInstance().addTrackEvent(
                    TrackEvent().clickEvent("click_ev", "click", "退出登录", "我的页面")
                )

            }
        } else {
            if (confirmDialog!!.isShowing) {
                confirmDialog!!.dismiss()
            }
        }

        if (confirmDialog?.isShowing == false) {
            confirmDialog!!.show()
        }
    }

    /**
     * The global session and the stored user are cleared before the binding check, so they are
     * cleared even when the view is gone.
     */
    fun logout() {
        BaseApplication.userInfo = null
        MMKV.defaultMMKV().encode("kv_user_info", "")
        val b = binding ?: return

        b.mineUserContainer.isClickable = true
        b.mineUserAvatar.setImageResource(DrawableRes.default_head_img)
        b.mineLoginOutLL.visibility = View.INVISIBLE
        b.mineUserName.text = resources.getString(StringRes.click_login)
        b.mineUserNumber.text = ""
        b.mineVipView.showExpiredMember()
    }

    /**
     * Each order updates the same dialog through showOrder. A second show is skipped while it is
     * already on screen, so a refresh only swaps the code.
     */
    private fun showPayQrCode(orderCodeInfo: CreateOrderVo) {
        if (payScanDialog == null) {
            payScanDialog = PayQrDialog()
            payScanDialog?.setRefreshCallback {
                // Refresh calls createOrder() with no arguments, not with the plan id and payment
                // method from the card.
                userViewModel?.createOrder()
            }

            payScanDialog?.setPaySuccessCallback { isSuccess ->
                if (isSuccess) {
                    // A successful payment reloads the user info, and the userInfo observer then
                    // redraws the VIP card.
                    userViewModel?.loadUserInfo()
                }
            }
        }
        payScanDialog?.showOrder(
            orderCodeInfo,
            userViewModel?.orderType ?: 0,
            userViewModel?.paymentMethod ?: 0
        )

        if (payScanDialog?.dialog?.isShowing == true) {
            return
        }
        payScanDialog?.show(requireActivity().supportFragmentManager, "PayScanQRCodeDialog")
    }

    /**
     * A new dialog is created on every click and shown in parentFragmentManager, whereas the other
     * dialogs use the activity's manager.
     */
    fun showAboutDialog() {
        val aboutDialog = UpdateDialogFragment()
        aboutDialog.show(parentFragmentManager, "AboutDialog")
    }


    /**
     * Swaps each entry's background between its focused and normal shapes.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            v?.setBackgroundResource(DrawableRes.shape_mine_item_bg_focus)
        } else {
            v?.setBackgroundResource(DrawableRes.shape_mine_item_bg)
        }
    }

    /**
     * 设置列表是否可以聚焦
     * @param isRequestFocus 是否立即获取焦点
     */
    fun setItemsFocusable(isFocus: Boolean, isRequestFocus: Boolean) {
        // mineLoginOutLL is not changed here and keeps its own focusability. Focus is requested
        // only on the user card.
        val binding = binding
        binding?.mineUserContainer?.isFocusable = isFocus
        binding?.mineVipContainer?.isFocusable = isFocus
        binding?.mineOrderContainer?.isFocusable = isFocus
        binding?.mineHistoryContainer?.isFocusable = isFocus
        binding?.mineCustomerServiceContainer?.isFocusable = isFocus
        binding?.mineAboutContainer?.isFocusable = isFocus

        if (isRequestFocus) {
            binding?.mineUserContainer?.requestFocus()
        }
    }

    /**
     * First resets the root constraints from the layout resource, which drops earlier margin
     * changes, then applies the margins for the new orientation. Example: in landscape the avatar
     * top margin is y200, and in portrait it is y50.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val binding = binding ?: return

        val set = ConstraintSet()
        set.clone(requireContext(), LayoutIdTable.fragment_mine)
        set.applyTo(binding.mineRootLayout)

        // The casts need all three views to sit in a parent whose params extend
        // MarginLayoutParams.
        val userLayoutParam = binding.mineUserAvatar.layoutParams as ViewGroup.MarginLayoutParams
        val vipLayoutParam = binding.mineVipLayout.layoutParams as ViewGroup.MarginLayoutParams
        val orderLayoutParam = binding.mineOrderLayout.layoutParams as ViewGroup.MarginLayoutParams

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            userLayoutParam.topMargin = resources.getDimensionPixelOffset(DimenIds.y200)
            vipLayoutParam.topMargin = resources.getDimensionPixelOffset(DimenIds.y150)
            orderLayoutParam.topMargin = resources.getDimensionPixelOffset(DimenIds.y60)
        } else {
            userLayoutParam.topMargin = resources.getDimensionPixelOffset(DimenIds.y50)
            vipLayoutParam.topMargin = 0
            orderLayoutParam.topMargin = resources.getDimensionPixelOffset(DimenIds.y150)
        }

        binding.mineUserAvatar.layoutParams = userLayoutParam
        binding.mineVipLayout.layoutParams = vipLayoutParam
        binding.mineOrderLayout.layoutParams = orderLayoutParam

        // The same ConstraintSet is refilled from the user container. clone replaces what the root
        // layout left in it.
        set.clone(binding.mineUserContainer)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The opposite side is cleared before connecting, so the logout button is never pinned
            // on both top and bottom. In landscape it sits y20 above the avatar, and in portrait
            // y20 below the container's top.
            set.clear(binding.mineLoginOutLL.id, ConstraintSet.TOP)
            set.connect(
                ViewIdTable.mineLoginOutLL,
                ConstraintSet.BOTTOM,
                binding.mineUserAvatar.id,
                ConstraintSet.TOP,
                resources.getDimensionPixelOffset(DimenIds.y20)
            )
        } else {
            set.clear(binding.mineLoginOutLL.id, ConstraintSet.BOTTOM)
            set.connect(
                ViewIdTable.mineLoginOutLL,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                resources.getDimensionPixelOffset(DimenIds.y20)
            )
        }

        set.applyTo(binding.mineUserContainer)
    }

    override fun onDestroyView() {
        // Listeners are removed before stopping and detaching, so no WeChat callback reaches this
        // fragment after its view is destroyed.
        oAuth?.run {
            removeAllListeners()
            stopAuth()
            detach()
        }
        super.onDestroyView()
    }
}
