/*
 * A loading-state page view that inflates its layout into itself and serves as its own
 * PageStateView, starting or cancelling its animation and setting its message and text color.
 */
package com.galralor.tellato.common.view.pagestates.stateswitchlayout.customer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.LayoutCustomerLoadingBinding
import app.pagestate.PageStateView
import app.res.ids.LayoutRes

/**
 * @Description: 加载中视图
 */
class CustomerLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    PageStateView {
    private lateinit var binding: LayoutCustomerLoadingBinding

    init {
        initView(context)
    }

    /**
     * True starts the animation and false cancels it; the view's visibility is left unchanged
     * here.
     */
    override fun showLoading(visible: Boolean) {
        if (visible) {
            binding.animation.playAnimation()
        } else {
            binding.animation.cancelAnimation()
        }
    }

    private fun initView(context: Context) {
        binding = LayoutCustomerLoadingBinding.bind(
            LayoutInflater.from(context).inflate(
                LayoutRes.layout_customer_loading,
                this, true
            )
        )
    }

    /**
     * Not part of PageStateView, so callers need this concrete type to use it.
     */
    fun setContentTextColor(contentTextColor: Int) {
        binding.text.setTextColor(contentTextColor)
    }

    override fun setPromptMessage(msg: String) {
        binding.text.text = msg
    }

    override fun getView(): View {
        return this
    }
}
