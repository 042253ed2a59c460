/*
 * Switches one LinearLayout between three screens: a no-membership screen, an active-membership
 * summary and a plan picker for buying a membership. Each show method first clears the children,
 * inflates its own layout and records the current screen in mViewState, so the last call decides
 * what is on screen. In the picker, TabLayout tabs stand for membership types and a horizontal
 * RecyclerView lists that type's plans. TabSelectListener, PlanAdapter and the pay buttons all
 * share one plan list, and each plan's isSelect flag marks the chosen one. The pay buttons pass
 * the selected plan, openVipLevel and a pay type to onOpenVipPlanListener.
 */
package com.galralor.tellato.common.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.binding.ItemOpenVipViewBinding
import app.binding.LayoutNoVipBinding
import app.binding.LayoutOpenVipBinding
import app.binding.LayoutShowVipBinding
import app.logging.AppLogger
import app.res.ids.ColorIds
import app.res.ids.DrawableRes
import app.res.ids.LayoutRes
import app.res.ids.StringRes
import app.resources2.DimenIds
import app.util.TouchScaleUtils
import com.google.android.material.tabs.TabLayout
import com.galralor.tellato.common.activity.WebViewActivity
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.vo.MemberSubsPlan
import com.galralor.tellato.common.vo.VIPTypeVo
import com.galralor.tellato.common.vo.VipVo
import util.ToastHelper

class VipView : LinearLayout {

    companion object {
        private const val VIEW_STATE_NONE = 0
        private const val VIEW_STATE_PLANS = 1
        private const val VIEW_STATE_SHOW_VIP = 2
    }

    /**
     * Holds one of the VIEW_STATE_* values and is set at the start of showVip, showExpiredMember
     * and showPlans; nothing in this class reads it.
     */
    var mViewState: Int = VIEW_STATE_NONE
    /**
     * Assigned only by showPlans, so shakeAgreement does nothing until the plan picker has been
     * shown at least once.
     */
    private var binding: LayoutOpenVipBinding? = null
    private var planAdapter: PlanAdapter? = null

    /**
     * Level sent with a purchase request; it starts at 1 and only TabSelectListener changes it, to
     * the level of the tab being selected.
     */
    var openVipLevel: Int = 1
    var onOpenVipPlanListener: ((level: Int, plan: MemberSubsPlan, payType: Int) -> Unit)? = null

    /**
     * The JvmName is needed because this function and the property's generated setter would
     * otherwise have the same JVM signature.
     */
    @JvmName("onOpenVipPlanListenerSetter")
    fun setOnOpenVipPlanListener(listener: (level: Int, plan: MemberSubsPlan, payType: Int) -> Unit) {
        onOpenVipPlanListener = listener
    }
    var onVipRenewalListener: (() -> Unit)? = null
    var onRestoreClickListener: (() -> Unit)? = null
    /**
     * Each constructor inflates the no-membership layout, so a new view looks like the
     * VIEW_STATE_NONE screen before any show call.
     */
    constructor(context: Context) : super(context) {
        LayoutNoVipBinding.inflate(LayoutInflater.from(context), this, true)

        openVipLevel = 1
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutNoVipBinding.inflate(LayoutInflater.from(context), this, true)

        openVipLevel = 1
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutNoVipBinding.inflate(LayoutInflater.from(context), this, true)

        openVipLevel = 1
    }

    /**
     * Replaces the children with the active-membership summary, filling in the expiry text and the
     * list of benefits for the given VipVo.
     */
    fun showVip(vip: VipVo) {
        mViewState = VIEW_STATE_SHOW_VIP

        removeAllViews()
        val view = LayoutShowVipBinding.inflate(LayoutInflater.from(context), this, true)
        view.tipText.text =
            resources.getString(StringRes.open_vip_success, vip.name)
        view.expirationText.text = "会员有效期：${vip.memberSubsVo?.endTimeStr}"
        // Joins benefit names with newlines and puts none after the last, e.g. names A, B, C give
        // "A\nB\nC"; a null benefit list leaves the text empty.
        var ability = ""
        vip.benefitVos?.forEachIndexed { index, it ->
            ability += it.benefitName

            if (index + 1 != vip.benefitVos?.size) {
                ability += "\n"
            }
        }
        view.abilityText.text = ability
        TouchScaleUtils.addScaleEffect(view.renewalText)
        // Renewal is handed to the host through onVipRenewalListener; nothing happens if no
        // listener is set.
        view.renewalText.setOnClickListener {
            onVipRenewalListener?.invoke()
        }
        view.renewalText.setOnFocusChangeListener { view, hasFocus ->
            view.setBackgroundResource(if (hasFocus) DrawableRes.select_item_focus_bg else 0)
        }
    }

    /**
     * Shows the no-membership layout again and sets the state back to VIEW_STATE_NONE.
     */
    fun showExpiredMember() {
        mViewState = VIEW_STATE_NONE

        removeAllViews()
        val view = LayoutNoVipBinding.inflate(LayoutInflater.from(context), this, true)
        // Only when the stored user's subscription status is 1 are the expiry date and the
        // "expired, renew" prefix added; in every other case the layout keeps its default texts.
        if (BaseApplication.userInfo?.vip?.memberSubsVo?.status == 1) {
            view.expirationText.text = "会员有效期至：${BaseApplication.userInfo?.vip?.memberSubsVo?.endTimeStr}"
            // Prefixes the layout's own tip text rather than replacing it, so the original wording
            // stays at the end.
            view.openTip.text = "您的会员已过期\n重新" + view.openTip.text
        }
    }

    /**
     * Builds the purchase screen from the membership types in list. The list must not be empty,
     * because list[0] is read to load the first tab's plans.
     */
    fun showPlans(list: ArrayList<VIPTypeVo>, showBackIv: Boolean = true) {
        mViewState = VIEW_STATE_PLANS

        removeAllViews()
        val planBinding = LayoutOpenVipBinding.inflate(LayoutInflater.from(context), this, true)
        binding = planBinding

        // This one list object is shared by the adapter, TabSelectListener and the pay buttons, so
        // refilling it on a tab change also changes what openVip searches.
        val vipDetailsPlanList = ArrayList<MemberSubsPlan>()
        list.forEach {
            val tab = planBinding.tabLayout.newTab()
            // Each tab gets a custom view that is used as a TextView for the type name; if the
            // inflated view is not a TextView, the text and style calls are skipped.
            tab.customView = View.inflate(context, LayoutRes.item_tab_view, null)
            planBinding.tabLayout.addTab(tab)

            val textView = tab.customView as? TextView
            textView?.text = it.name
            if (list.size == 1) {
                textView?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(DimenIds.x40)
                )
            } else {
                textView?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(DimenIds.x40)
                )
            }
            textView?.setTextColor(resources.getColor(ColorIds.black_90))
        }

        // The tab listener is attached only after all tabs are added, so the first type's plans
        // are loaded here by hand, with its first plan selected and its background URL set on
        // every plan.
        vipDetailsPlanList.addAll(list[0].memberSubsPlanVos)
        vipDetailsPlanList.forEachIndexed { index, it ->
            it.isSelect = index == 0
            it.bgUrl = list[0].bgUrl
        }

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        planBinding.recycler.layoutManager = layoutManager
        planAdapter = PlanAdapter()
        planBinding.recycler.adapter = planAdapter
        planAdapter?.setPlans(vipDetailsPlanList)
        // A click on a plan moves the selection through selectPlan, which redraws only the rows
        // whose state changed.
        planAdapter?.setOnItemClickListener { position, _ ->
            planAdapter?.selectPlan(position)
        }

        // Passing null removes the tab indicator; tabs show selection through the background
        // selectors set below.
        planBinding.tabLayout.setSelectedTabIndicator(null)
        planBinding.tabLayout.addOnTabSelectedListener(TabSelectListener(vipDetailsPlanList, this, list))
        for (i in 0 until planBinding.tabLayout.tabCount) {
            // Treats the TabLayout's first child as the container of the tab views and makes each
            // one focusable, gives it a fixed height and picks a separate background selector when
            // there is only one tab.
            val tabLayout = planBinding.tabLayout.getChildAt(0) as ViewGroup
            val tab: View = tabLayout.getChildAt(i)
            tab.isFocusable = true
            if (planBinding.tabLayout.tabCount == 1) {
                tab.setBackgroundResource(DrawableRes.table_background_focus_selector1)
            } else {
                tab.setBackgroundResource(DrawableRes.table_background_focus_selector)
            }
            val params =
                tab.layoutParams
            params.height =
                resources.getDimensionPixelOffset(DimenIds.y80)
            tab.layoutParams = params
        }

        TouchScaleUtils.addScaleEffect(planBinding.backImage)
        planBinding.backImage.setOnClickListener {
            onRestoreClickListener?.invoke()
        }

        TouchScaleUtils.addScaleEffect(planBinding.weChatPayLayout)
        // Pay type 0 is sent for this button and 1 for the other; while the agreement box is
        // unchecked, both show a toast and shake the checkbox.
        planBinding.weChatPayLayout.setOnClickListener {
            if (planBinding.agreeCheckbox.isChecked) {
                openVip(vipDetailsPlanList, 0)
            } else {
                ToastHelper.showToast("请点击确认并同意，晨光剧场会员服务协议")
                shakeAgreement()
            }
        }

        TouchScaleUtils.addScaleEffect(planBinding.aliPayLayout)
        planBinding.aliPayLayout.setOnClickListener {
            if (planBinding.agreeCheckbox.isChecked) {
                openVip(vipDetailsPlanList, 1)
            } else {
                ToastHelper.showToast("请点击确认并同意，晨光剧场会员服务协议")
                shakeAgreement()
            }
        }

        planBinding.backImage.setOnFocusChangeListener { view, hasFocus ->
            view.setBackgroundResource(if (hasFocus) DrawableRes.select_item_focus_bg else 0)
        }

        // Both agreement links open WebViewActivity and pass a relative page path in the
        // "intent_url" extra.
        planBinding.agreementText.setOnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("intent_url", "/agreement/member.html")
            context.startActivity(intent)
        }
        planBinding.privacyText.setOnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("intent_url", "/agreement/privacy.html")
            context.startActivity(intent)
        }

        planBinding.agreeCheckbox.setOnFocusChangeListener { view, hasFocus ->
            view.setBackgroundResource(if (hasFocus) DrawableRes.select_item_focus_bg else 0)
        }
        planBinding.agreementText.setOnFocusChangeListener { view, hasFocus ->
            view.setBackgroundResource(if (hasFocus) DrawableRes.select_item_focus_bg else 0)
        }
        planBinding.privacyText.setOnFocusChangeListener { view, hasFocus ->
            view.setBackgroundResource(if (hasFocus) DrawableRes.select_item_focus_bg else 0)
        }

        // INVISIBLE hides the back button but keeps its space in the layout.
        if (!showBackIv) {
            planBinding.backImage.visibility = View.INVISIBLE
        }
    }

    /**
     * Scans every plan and keeps the last one with isSelect set. If none is set it shows a toast
     * and returns without calling the listener.
     */
    private fun openVip(vipList: ArrayList<MemberSubsPlan>, payType: Int) {
        var selectPlan:MemberSubsPlan?=null
        vipList.forEach {
            if (it.isSelect) {
                selectPlan = it
            }
        }
        if (selectPlan == null) {
            ToastHelper.showToast("请先选择要开通的会员")
            return
        }
        // The listener receives the level of the most recently selected tab together with the plan
        // and pay type; with no listener, the click does nothing.
        onOpenVipPlanListener?.invoke(openVipLevel, selectPlan!!, payType)
    }

    /**
     * Moves the agreement checkbox left and right by 10 pixels twice over 500 ms and ends at
     * offset 0, so it returns to where it started.
     */
    private fun shakeAgreement() {
        if (binding != null) {
            // 创建一个 PropertyValuesHolder 来抖动X轴
            val shakeHolder =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, -10f, 10f, -10f, 10f, 0f)

            // 创建 ObjectAnimator
            val shakeAnimator =
                ObjectAnimator.ofPropertyValuesHolder(binding?.agreeCheckbox, shakeHolder)

            // 设置动画时长
            shakeAnimator.duration = 500

            // 启动动画
            shakeAnimator.start()
        }
    }

    /**
     * Inner adapter for the plan row. It reads resources from the enclosing view and keeps the
     * list it is given, so the selection flags it changes are the ones openVip later reads.
     */
    private inner class PlanAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var plans: ArrayList<MemberSubsPlan> = ArrayList()
        private var onItemClickListener: ((Int, MemberSubsPlan) -> Unit)? = null

        inner class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val binding: ItemOpenVipViewBinding = ItemOpenVipViewBinding.bind(itemView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PlanViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.item_open_vip_view, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return plans.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindPlan(holder as PlanViewHolder, position)
        }

        /**
         * Fills one plan card with its duration, current and struck-through original price,
         * optional tag, bonus time, background image, focus backgrounds and click handler.
         */
        private fun bindPlan(holder: PlanViewHolder, position: Int) {

            val itemData = plans[position]

            // Unit 0 shows days, 1 shows months, and any other value shows years, e.g. days=3 with
            // daysUnit=1 gives "3 个月".
            holder.binding.name.text =
                "${itemData.days} ${
                    if (itemData.daysUnit == 0) {
                        "天"
                    } else if (itemData.daysUnit == 1) {
                        "个月"
                    } else {
                        "年"
                    }
                }"
            holder.binding.price.text = "¥${itemData.price}"
            val spannableString =
                SpannableString("¥${itemData.originalPrice}")
            spannableString.setSpan(StrikethroughSpan(), 0, spannableString.length, 0)
            holder.binding.originalPrice.text = spannableString
            // A tag that is null or only whitespace hides the badge with INVISIBLE, so every card
            // keeps the same height.
            if (itemData.tagText?.trim()?.isNotEmpty() == true) {
                holder.binding.tag.visibility = View.VISIBLE
                holder.binding.tag.text = itemData.tagText
            } else {
                holder.binding.tag.visibility = View.INVISIBLE
            }

            // The background is set on every bind, not only on selection, because recycled holders
            // may still carry a previous plan's background.
            if (itemData.isSelect) {
                holder.binding.root.setBackgroundResource(DrawableRes.shape_tab_select_bg)
            } else {
                holder.binding.root.background = null
            }

            // Bonus time shows only when give is positive; giveUnit 1 picks the month string, 2
            // the year string, and anything else the generic one. GONE removes the row from the
            // layout.
            if (itemData.give > 0) {
                holder.binding.giveTime.visibility = View.VISIBLE
                holder.binding.giveTime.text = when (itemData.giveUnit) {
                    1 -> {
                        resources.getString(
                            StringRes.open_vip_give_month,
                            itemData.give
                        )
                    }

                    2 -> {
                        resources.getString(
                            StringRes.open_vip_give_year,
                            itemData.give
                        )
                    }

                    else -> {
                        resources.getString(
                            StringRes.open_vip_give_time,
                            itemData.give
                        )
                    }
                }
            } else {
                holder.binding.giveTime.visibility = View.GONE
            }

            Glide.with(holder.itemView.context)
                .load(itemData.bgUrl)
                .into(holder.binding.icon)

            // Focus swaps between focused and unfocused backgrounds, and each one keeps the
            // selected look when isSelect is true. The flag is read when focus changes, not when
            // the row is bound.
            holder.binding.root.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    if (itemData.isSelect) {
                        holder.binding.root.setBackgroundResource(DrawableRes.shape_tab_select_bg_focus)
                    } else {
                        holder.binding.root.setBackgroundResource(DrawableRes.shape_tab_bg_focus)
                    }
                } else {
                    if (itemData.isSelect) {
                        holder.binding.root.setBackgroundResource(DrawableRes.shape_tab_select_bg)
                    } else {
                        holder.binding.root.background = null
                    }
                }
            }
            TouchScaleUtils.addScaleEffect(holder.binding.root)

            // The position is captured at bind time. This holds because setPlans redraws every row
            // each time the list changes.
            holder.binding.root.setOnClickListener {
                onItemClickListener?.invoke(position, itemData)
            }
        }

        /**
         * Keeps the caller's list itself rather than a copy and redraws every row.
         */
        fun setPlans(plans: ArrayList<MemberSubsPlan>) {
            this.plans = plans
            notifyDataSetChanged()
        }

        fun setOnItemClickListener(listener: (Int, MemberSubsPlan) -> Unit) {
            this.onItemClickListener = listener
        }

        // 选中指定位置的plan，取消之前选中的plan
        fun selectPlan(position: Int) {
            // For example, with three plans where index 0 is selected, selecting 2 sets index 2,
            // clears index 0 and refreshes rows 2 and 0. Selecting the row that is already
            // selected refreshes only that row.
            var selectedPosition = -1
            var lastSelectedPosition = -1
            plans.forEachIndexed { index, plan ->
                if (position == index) {
                    plan.isSelect = true
                    selectedPosition = index
                } else if (plan.isSelect) {
                    plan.isSelect = false
                    lastSelectedPosition = index
                }
            }
            // 只刷新被选中和取消选中的item，优化性能
            notifyItemChanged(selectedPosition)
            if (lastSelectedPosition != -1) {
                notifyItemChanged(lastSelectedPosition)
            }
        }
    }

    /**
     * Reloads the shared plan list whenever a different membership type tab is selected and
     * updates the view's openVipLevel to match it.
     */
    private class TabSelectListener(
        val plans: ArrayList<MemberSubsPlan>,
        val vipView: VipView,
        val vipList: ArrayList<VIPTypeVo>
    ) : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            AppLogger.debug("当前选中 -> ${tab?.position} : ${tab?.text}")
            // The list is cleared before the null check, so a null tab or a type with no plans
            // leaves the shared list empty.
            plans.clear()
            if (tab != null) {
                val tabIndex = tab.position
                vipView.openVipLevel = vipList[tabIndex].level
                if (vipList[tabIndex].memberSubsPlanVos.isNotEmpty()) {
                    plans.addAll(vipList[tabIndex].memberSubsPlanVos)
                    // Plan objects keep their isSelect flag between tab switches, so returning to
                    // a tab restores its earlier choice. The first plan is selected only when none
                    // of them is selected yet.
                    var haveSelect = false
                    plans.forEach {
                        if (it.isSelect) {
                            haveSelect = true
                        }
                    }
                    if (!haveSelect) {
                        var position = 0
                        plans.forEach {
                            it.isSelect = position == 0
                            it.bgUrl = vipList[tabIndex].bgUrl
                            position++
                        }
                    }
                    // This sets the background URL on every plan again, including when a plan was
                    // already selected and the loop above was skipped.
                    plans.forEach {
                        it.bgUrl = vipList[tabIndex].bgUrl
                    }
                }
                // Runs whenever the tab is non-null, even for an empty type, so the adapter always
                // shows the current contents of the shared list.
                vipView.planAdapter?.setPlans(plans)
            }
        }

        /**
         * Leaving a tab or selecting it again needs no work, because the next onTabSelected
         * rebuilds the shared list.
         */
        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }
}
