/*
 * Shows the purchase options for unlocking a short drama: a single episode, the whole drama, or a
 * VIP level. Each option is built from a price config cached as JSON in MMKV and the user's
 * current VIP level. initView wires the buttons and the price adapter, initData observes
 * OrderViewModel, and loadContent builds priceList and simulates a tap on its first row. A tap
 * switches between the WeChat/Alipay buttons and the open-VIP button. A payment click, once the
 * agreement box is checked, creates an order, and the order result opens a QR pay dialog. A paid
 * order either finishes with a result code or, for VIP, updates the global user info and rebuilds
 * the list; priceList, priceType and the three VIP level fields carry state between these steps.
 */
package com.galralor.tellato.player.activity

import app.tellato.adapter.PriceAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.galralor.tellato.common.activity.BaseActivity
import com.galralor.tellato.common.activity.WebViewActivity
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.CreateOrderVo
import com.galralor.tellato.common.vo.TellaToPriceVo
import com.galralor.tellato.common.vo.VIPTypeVo
import com.galralor.tellato.common.vo.VipVo
import com.galralor.tellato.network.dialog.PayQrDialog
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.network.viewmodel.OrderViewModel
import com.galralor.tellato.player.entity.TellaToPrice
import com.tencent.mmkv.MMKV
import app.databinding.ActivityUnlockTellaToBinding
import com.galralor.tellato.R
import app.util.TouchScaleUtils
import util.ToastHelper

class UnlockTellaToActivity : BaseActivity<ActivityUnlockTellaToBinding>(), View.OnFocusChangeListener {

    /**
     * Created in initData; until then every viewModel?. call, including order creation, silently
     * does nothing.
     */
    private var viewModel : OrderViewModel? =null
    private var priceAdapter : PriceAdapter? =null
    /**
     * Rebuilt in place by buildPriceList; startPurchase and finishWithPurchaseResult find the
     * user's choice by scanning it for the isSelect flag.
     */
    private val priceList : ArrayList<TellaToPrice>  = ArrayList()
    /**
     * Parsed in buildPriceList and kept for showVipPlans and applyVipUnlocked; stays at its old
     * value when the cached string is empty.
     */
    private var priceVo : TellaToPriceVo? =null
    private var payDialog : PayQrDialog? =null
    /**
     * 用户选中的付费调价，如果最终支付成功，那么用户的vip就是选中的调价所代表的vip等级
     */
    private var selectedVipLevel = -1
    /**
     * Level returned by priceAdapter.selectPrice for the tapped row, or -1 without an adapter;
     * showVipPlans offers only levels at or above it.
     */
    private var minVipLevel = -1
    /**
     * Starts at 1 and only takes buyType 0 or 1 (see setPriceType); buildPriceList uses it to pick
     * drama or episode prices for the VIP rows.
     */
    private var priceType = 1
    /**
     * 这个值是本地代码逻辑确定的，不是后台传的
     */
    private var currentVipLevel = -1
    private lateinit var layoutManager: RecyclerView.LayoutManager

  companion object{

  }

    override fun initView() {
      applyStatusBarPadding()
      binding?.let { binding ->
        // 返回按钮
        TouchScaleUtils.addScaleEffect(binding.buyTellaToBack)
        binding.buyTellaToBack.setOnClickListener(::onCloseClick)

        // 互动隐私协议
        TouchScaleUtils.addScaleEffect(binding.dramViewAgreement)
        binding.dramViewAgreement.setOnClickListener(::onAgreementClick)

        // 微信支付
        TouchScaleUtils.addScaleEffect(binding.unlockSelectWeChatPayLL)
        binding.unlockSelectWeChatPayLL.setOnClickListener(::onWeChatPayClick)

        //支付宝支付
        TouchScaleUtils.addScaleEffect(binding.unlockSelectAliPayLL)
        binding.unlockSelectAliPayLL.setOnClickListener(::onAliPayClick)

        // 开通VIP
        TouchScaleUtils.addScaleEffect(binding.unLockOpenVipLL)
        binding.unLockOpenVipLL.setOnClickListener(::onOpenVipClick)

        // Returns from the VIP plan view to the price list and payment buttons.
        binding.unLockOpenVipView.onRestoreClickListener = {
          binding.unlockPayLL.setVisibility(View.VISIBLE)
          binding.buyTellaToRv.setVisibility(View.VISIBLE)
          binding.unLockOpenVipView.setVisibility(View.INVISIBLE)
        }

        // selectedVipLevel only ever rises here, e.g. 2 with i=3 becomes 3 but stays 2 with i=1;
        // the order is then created with 0 as its first argument.
        binding.unLockOpenVipView.onOpenVipPlanListener = { i, subPlanVo, level ->
          if(i>selectedVipLevel){
            selectedVipLevel=i
          }
          viewModel?.createOrder(0,subPlanVo.id,level)
        }

        // All three payment buttons share onFocusChange for their focused and unfocused
        // backgrounds.
        binding.unlockSelectWeChatPayLL.onFocusChangeListener = this
        binding.unlockSelectAliPayLL.onFocusChangeListener = this
        binding.unLockOpenVipLL.onFocusChangeListener = this

      }

      setupPriceAdapter()

    }
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
      if(hasFocus){
        v?.setBackgroundResource(R.drawable.shape_select_pay_bg_focus)
      }else{
        v?.setBackgroundResource(R.drawable.shape_select_pay_bg)
      }
    }
    override fun initData() {
      viewModel = ViewModelProvider(this).get(OrderViewModel::class.java)
      // The page state is set to CONTENT before the dialog opens so any loading state is cleared;
      // null results are ignored.
      viewModel?.createOrderResult?.observe(this){
        if(it==null){
          return@observe
        }
        viewModel?.pageState?.value= PageStateInfo(PageStateLayoutView.PageState.CONTENT)

        showPayDialog(it)
      }
      // Only the ING state is shown with its message; every other state, errors included, is shown
      // as CONTENT.
      viewModel?.pageState?.observe(this){
        if(it==null){
          return@observe
        }
        if(it.pageState== PageStateLayoutView.PageState.ING){
          binding?.buyTellaToPageState?.setState(it.pageState,it.pageMsg)
        }else{
          binding?.buyTellaToPageState?.setState(PageStateLayoutView.PageState.CONTENT)
        }
      }
    }

    /**
     * Tapping row 0 in code keeps the payment buttons, minVipLevel and selectedVipLevel consistent
     * with the list; an empty list leaves the previous controls as they were. This still runs
     * after buildPriceList has called finish() for a free drama or episode.
     */
    override fun loadContent() {
      buildPriceList()
      priceAdapter?.setData(priceList,priceType)
      if(priceList.isNotEmpty()){
        priceAdapter?.onItemClickListener?.invoke(0,priceList[0])
      }

    }

    private fun setupPriceAdapter() {
      binding?.let {

        setupLayoutManager()

        priceAdapter = PriceAdapter()
        it.buyTellaToRv.adapter = priceAdapter
        // VIP rows (buyType 2) hide both payment buttons and make the agreement INVISIBLE, which
        // keeps its space; other rows restore them and update priceType.
        priceAdapter?.onItemClickListener={ position: Int, tellaToPrice: TellaToPrice ->
          if(tellaToPrice.buyType==2){
            it.unlockSelectWeChatPayLL.visibility = View.GONE
            it.unlockSelectAliPayLL.visibility = View.GONE
            it.unLockOpenVipLL.visibility = View.VISIBLE
            binding?.dramAgreementContainer?.visibility=View.INVISIBLE
          }else{
            setPriceType(tellaToPrice.buyType)
            it.unlockSelectWeChatPayLL.visibility = View.VISIBLE
            it.unlockSelectAliPayLL.visibility = View.VISIBLE
            it.unLockOpenVipLL.visibility = View.GONE
            binding?.dramAgreementContainer?.visibility=View.VISIBLE
          }


          minVipLevel = priceAdapter?.selectPrice(position)?:-1
          selectedVipLevel = minVipLevel

          if(tellaToPrice.buyType==2){
            EventHelper.getInstance().addTrackEvent(TrackEvent().clickEvent("click_ev","click","点击会员选项","解锁短剧"))
          }else{
            EventHelper.getInstance().addTrackEvent(TrackEvent().clickEvent("click_ev","click",if(tellaToPrice.buyType==1) "点击全集选项" else "点击单集选项","解锁短剧"))
          }
        }
      }
    }

   /**
    * Landscape uses one horizontal row and portrait a two-column grid; onConfigurationChanged
    * calls this again to match the new orientation.
    */
   private fun setupLayoutManager(){
      val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
      layoutManager = if (isLandscape) {
        LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
      } else {
        GridLayoutManager(this,2)
      }
     binding?.buyTellaToRv?.layoutManager=layoutManager
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
      super.onConfigurationChanged(newConfig)
      setupLayoutManager()
    }

    /**
     * 点击微信支付
     */
    private fun onWeChatPayClick(view: View){
      startPurchase(0)
    }

  /**
   * 点击支付宝支付
   */
  private fun onAliPayClick(view: View){
    startPurchase(1)
  }

    private fun onOpenVipClick(view: View){
      showVipPlans()
    }


    /**
     * 根据选中的价格项返回购买结果：单集返回1，全集返回2，开通会员则刷新当前列表
     */
    private fun finishWithPurchaseResult(){
        // Acts on the first selected row only: buyType 0 finishes with result 1, buyType 1 with
        // result 2, and any other type stays open through applyVipUnlocked. With no selected row
        // nothing happens.
        for(price in priceList){
          if(price.isSelect){
            when (price.buyType) {
              0-> {
                val intent= Intent()
                intent.putExtra("intent_buy_short_drama_result",1)
                setResult(Activity.RESULT_OK, intent);
                finish()
              }
              1 -> {
                val intent= Intent()
                intent.putExtra("intent_buy_short_drama_result",2)
                setResult(Activity.RESULT_OK, intent);
                finish()
              }
              else -> {
                // 开通vip的话，先不finish，更新会员信息并刷新当前列表
                applyVipUnlocked()
              }
            }
            break
          }
        }
      }

  /**
   * Values of 2 or more are ignored, so choosing a VIP row never changes which prices the VIP rows
   * show.
   */
  private fun setPriceType(buyType: Int) {
    if(buyType<2){
      priceType = buyType
    }

  }

  /**
   * Moves the checkbox between -10 and +10 px of X translation over five steps in 500 ms and ends
   * at its start position.
   */
  private fun shakeCheckbox() {
    binding?.let { binding->
      // 定义震动动画：快速左右晃动
      val shakeAnimator =
        ObjectAnimator.ofPropertyValuesHolder(
          binding.agreeDramaAgreementCb,  // 目标View
          PropertyValuesHolder.ofFloat(
            View.TRANSLATION_X,
            0f,      // 起始X位置
            -10f,    // 左偏移10px
            10f,     // 右偏移10px
            -10f,    // 再次左偏移
            10f,     // 再次右偏移
            0f       // 回到起始
          )
        )

// 设置动画参数
      shakeAnimator.duration = 500  // 总动画时长500ms

// 启动动画
      shakeAnimator.start()
    }
  }

    /**
     * The dialog and its callbacks are created once and then reused. showOrder always loads the
     * new order, but show() is skipped while the dialog is already visible, so a repeated order
     * result refreshes it instead of stacking another.
     */
    private fun showPayDialog(payVo:CreateOrderVo){
      if (payDialog == null) {
        payDialog = PayQrDialog()
        payDialog?.refreshCallback = {
          viewModel?.createOrder()
        }
        payDialog?.paySuccessCallback = { paid ->

          if (paid) finishWithPurchaseResult()

        }
      }
      payDialog?.showOrder(payVo,viewModel?.orderType?:0,viewModel?.paymentMethod?:0)
      val dialog = payDialog?.dialog
      if(dialog!=null && dialog.isShowing){
        return
      }
      payDialog?.show(supportFragmentManager,"PayScanQRCodeDialog")
    }
    /**
     * A visible pay dialog is dismissed whenever the activity stops; the next order result shows
     * it again.
     */
    override fun onStop() {
      super.onStop()
      val dialog = payDialog?.dialog
      if(dialog!=null && dialog.isShowing){
        payDialog?.dismiss()
      }
    }

    /**
     * Observers are removed before the base class tears down.
     */
    override fun onDestroy() {
      releaseObservers()
      super.onDestroy()
    }
    override fun onResume() {
      super.onResume()
      // A page-show event is logged on every resume, not just the first.
      EventHelper.getInstance().addTrackEvent(TrackEvent().pageEvent("page_ev","show","解锁短剧"))
    }



  /**
   * type comes from the click handlers: 0 for WeChat and 1 for Alipay. An unchecked agreement box
   * blocks the purchase with a toast and a shake.
   */
  private fun startPurchase(type:Int){
    /**
     * 先判断是否同意协议
     */
    if(binding?.agreeDramaAgreementCb?.isChecked != true){
      ToastHelper.showToast("请点击确认并同意，解锁短剧服务协议")
      shakeCheckbox()
      return
    }
    for(price in priceList){
      if(price.isSelect){
        /**
         * 点击支付按钮，如果当前价格是全集，就传全集，否则传单集
         */
        val orderType = if(price.buyType==1) 1 else 2
        val shortId = price.planId
        viewModel?.createOrder(orderType,shortId,type)
      }
    }

  }
  /**
   * Example: with minVipLevel 2 and levels 1, 2 and 3, only 2 and 3 are offered. A null priceVo
   * still shows the plan view but passes it no new plans.
   */
  private fun showVipPlans(){
    binding?.let {
      it.buyTellaToRv?.visibility = View.INVISIBLE
      it.unlockPayLL.visibility = View.INVISIBLE
      it.unLockOpenVipView.visibility = View.VISIBLE

      /**
       * 筛选出不低于所选最低等级的会员等级，作为可选项
       */
      priceVo?.let { vo->
        val arrayList = ArrayList<VIPTypeVo>()
        // A missing memberLevel list is treated as empty.
        for(vip in vo.memberLevel?:ArrayList()){
          if(vip.level>=minVipLevel){
            arrayList.add(vip)
          }
        }
        it.unLockOpenVipView.showPlans(arrayList)
      }

      EventHelper.getInstance().addTrackEvent(TrackEvent().clickEvent("click_ev","click","开通会员","解锁短剧"))
    }

  }

  /**
   * 获取用户会员信息，然后根据会员等级，组装价格列表
   */
  private fun buildPriceList(){
    // An empty cache returns before priceList is cleared, so the previous rows stay on screen.
    val priceStr = MMKV.defaultMMKV().decodeString("kv_buy_short_drama_info")
    if(priceStr.isNullOrEmpty()){
      return
    }
    priceVo = Gson().fromJson(priceStr,TellaToPriceVo::class.java)
    priceList.clear()
    if(BaseApplication.userInfo?.vip!=null){
      BaseApplication.userInfo?.vip?.memberSubsVo?.let {
        // currentVipLevel is only overwritten when subscription status is 0; otherwise it keeps
        // its previous value, initially -1.
        if(it.status==0){
          currentVipLevel = BaseApplication.userInfo?.vip?.level?:-1
        }
      }

    }


    priceVo?.let {
      var vipMemberLevel: VIPTypeVo? = null
      // If several entries share the current level, the last one wins; its member prices are used
      // for the episode and drama rows.
      for(level in  it.memberLevel?: ArrayList()){
        if(level.level==currentVipLevel){
          vipMemberLevel=level
        }
      }

      /**
       * 解锁的价格会员权益列表
       */
      it.memberLevel?.let { levelList ->
        val callBackLevel = ArrayList<VIPTypeVo>()
        for (level in levelList) {
          // VIP rows are offered only for levels strictly above the current one, e.g. current 1
          // with levels 1, 2 and 3 gives rows for 2 and 3; with -1 every level is offered.
          if (level.level > currentVipLevel) {
            callBackLevel.add(level)
          }
        }

        // 0单集 1全集 2开通会员
        for (level in callBackLevel) {
          val price = TellaToPrice()
          price.name = "开通" + level.name
          // Prices follow priceType as it stood at build time: drama prices for 1 and episode
          // prices for 0.
          price.originPrice = (if (priceType == 1) it.dramaPrice else it.episodePrice) ?: ""
          price.presentPrice =
            (if (priceType == 1) level.memberDramaPrice else level.memberEpisodePrice) ?: ""
          price.buyType = 2
          price.vipLevel = level.level
          var rights = ""
          val rightStr = level.benefitVos?.let { lst ->
            var index = 0
            // Joins benefit names with newlines and no trailing one, e.g. [A, B] gives "A\nB"; an
            // empty result falls back to the default guide string.
            for (vo in lst) {
              index++
              rights += vo.benefitName
              if (index != level.benefitVos?.size) {
                rights += "\n"
              }
            }
            rights
          } ?: ""
          price.buyGide = if (rightStr.isEmpty()) resources.getString(R.string.guide_by_short_drama) else rightStr
          priceList.add(price)
        }
      }

      // 单集
      val price = TellaToPrice()
      price.planId = TellaToPlayActivity.currentEpisodeId
      price.name = "购买" + resources.getString(R.string.this_episode)
      price.originPrice = priceVo?.episodePrice ?: ""
      // The price comes from the current level's member episode price, then the discounted episode
      // price, then an empty string.
      price.presentPrice = vipMemberLevel?.memberEpisodePrice ?: priceVo?.episodeDisPrice ?: ""
      price.buyType = 0
      // The episode row is listed only when singleEpisodePrice is 1.
      if (TellaToPlayActivity.singleEpisodePrice == 1) {
        priceList.add(price)
      }

      // 全集
      val buyTellaTo = TellaToPrice().apply {
        planId = TellaToPlayActivity.tellaToId
        name = "购买" + resources.getString(R.string.whole_short_drama)
        originPrice = priceVo?.dramaPrice ?: ""
        presentPrice = vipMemberLevel?.memberDramaPrice ?: priceVo?.dramaDisPrice ?: ""
        buyType = 1
        buyGide = it.rights ?: resources.getString(R.string.guide_by_short_drama)
        tagText = it.tagText
        if (TellaToPlayActivity.singlePrice == 1) {
          priceList.add(this)
        }
      }

      /**
       * 判断一下，如果全剧免费，直接退出
       */
      if (buyTellaTo.presentPrice == "0" || buyTellaTo.presentPrice == "0.00") {
        val intent = Intent().apply {
          putExtra("intent_buy_short_drama_result", 2)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
      }

      /**
       * 判断别一下，如果单集免费，直接退出
       */
      else if (price.presentPrice == "0" || price.presentPrice == "0.00") {
        val intent = Intent().apply {
          putExtra("intent_buy_short_drama_result", 1)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
      }
    }

  }

    /**
     * 释放下单结果的监听器，并清空价格列表
     */
  private fun releaseObservers(){
    // Only createOrderResult observers are removed; pageState observers are left attached.
    viewModel?.createOrderResult?.removeObservers(this)
    priceList.clear()
  }


    /**
     * Treats the selected VIP purchase as done locally. A user with no VIP first gets a VipVo
     * built from the first listed level. The entry matching selectedVipLevel then overwrites
     * level, id, name and denomination, sets any subscription status to 0, and saves the user info
     * as JSON in MMKV. Nothing is written when userInfo is null.
     */
    private fun applyVipUnlocked(){
      priceVo?.let {
        for(memberLevel in it.memberLevel?: ArrayList()){
          /**
           * 判断一下，此时全局的vip集合还没有，更新一下，以便可以共用
           */
          if(BaseApplication.userInfo?.vip==null){
            BaseApplication.apply {
              userInfo?.vip=VipVo(memberLevel.id,memberLevel.name,memberLevel.level,memberLevel.episodeDenomination,
              null,null)
            }
          }
          /**
           * 找到用户选中的那个会员等级
           */
          if(selectedVipLevel==memberLevel.level){
            currentVipLevel=this.selectedVipLevel
            /**
             * 能找到用户对应的会员等级，我就认为购买一定成功，所以就设置自定义数据
             */
            BaseApplication.apply {
              userInfo?.vip?.level=currentVipLevel

              userInfo?.vip?.id=memberLevel.id
              userInfo?.vip?.name=memberLevel.name
              userInfo?.vip?.episodeDenomination = memberLevel.episodeDenomination
              userInfo?.vip?.memberSubsVo?.let {
                it.status=0
              }
              MMKV.defaultMMKV()?.encode("kv_user_info", Gson().toJson(BaseApplication.userInfo))

            }
          }
        }
      }

      // Returns from the plan view to the list and payment buttons before the rebuild.
      binding?.let {
        it.buyTellaToRv.visibility = View.VISIBLE
        it.unlockPayLL.visibility = View.VISIBLE
        it.unlockSelectWeChatPayLL.visibility= View.VISIBLE
        it.unlockSelectAliPayLL.visibility= View.VISIBLE
        it.unLockOpenVipLL.visibility = View.INVISIBLE
        it.unLockOpenVipView.visibility = View.INVISIBLE
      }

      // The rebuild now offers only levels above the new currentVipLevel.
      loadContent()
    }
    private fun onCloseClick(view: View){
      // Closes without calling setResult.
      finish()
    }

    private fun onAgreementClick(view: View){
      // Opens the agreement page in WebViewActivity, passing a relative path as intent_url.
      val intent = Intent((this@UnlockTellaToActivity), WebViewActivity::class.java).apply {
        putExtra("intent_url","/agreement/video.html")
      }
      startActivity(intent)
    }

}
