/*
 * An empty-state page view that inflates its layout into itself, plays or stops an animation on
 * request, shows a message, and passes taps on its refresh control to a retry listener. The
 * binding is assigned during construction, and since the click handler reads the listener on each
 * tap, it can be set at any time.
 */
package com.galralor.tellato.common.view.pagestates.stateswitchlayout.customer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.LayoutCustomerEmptyBinding
import com.galralor.tellato.common.view.pagestates.EmptyStateView
import app.res.ids.LayoutRes
import app.util.TouchScaleUtils

/**
 * @Description: 空视图
 */
class CustomerEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    EmptyStateView {
    /**
     * Null until setOnRetryListener is called; taps before then do nothing.
     */
    private var retryListener: EmptyStateView.RetryListener? = null
    private lateinit var binding: LayoutCustomerEmptyBinding

    init {
        initView(context)
    }

    override fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.animation.playAnimation()
        } else {
            binding.animation.cancelAnimation()
        }
    }

    override fun setRetryVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the control's space, so the rest of the layout does not
        // shift.
        binding.refresh.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun initView(context: Context) {
        // With attachToRoot true, the layout's views become children of this view before they are
        // bound.
        binding = LayoutCustomerEmptyBinding.bind(
            LayoutInflater.from(context).inflate(
                LayoutRes.layout_customer_empty,
                this, true
            )
        )
        TouchScaleUtils.addScaleEffect(binding.refresh)
        binding.refresh.setOnClickListener {
            retryListener?.onRetry()
        }
    }

    override fun setContentText(emptyText: String?) {
        // Writes the same text view as setPromptMessage, so whichever runs last is shown.
        binding.text.text = emptyText
    }

    override fun setContentTextColor(contentTextColor: Int) {
        binding.text.setTextColor(contentTextColor)
    }

    override fun setOnRetryListener(listener: EmptyStateView.RetryListener) {
        retryListener = listener
    }

    override fun setPromptMessage(msg: String) {
        binding.text.text = msg
    }

    override fun getView(): View {
        return this
    }
}
