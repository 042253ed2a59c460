/*
 * An error-state page view that inflates its layout into itself, runs or cancels an animation,
 * shows a prompt and hands taps on the refresh control to the retry listener that is set. The
 * binding is created in the constructor, so every method can use it after that.
 */
package com.galralor.tellato.common.view.pagestates.stateswitchlayout.customer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.LayoutCustomerErrorBinding
import com.galralor.tellato.common.view.pagestates.ErrorStateView
import app.res.ids.LayoutRes
import app.util.TouchScaleUtils

/**
 * @Description: 加载失败视图
 */
class CustomerErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    ErrorStateView {
    /**
     * Stays null until setOnRetryListener; a tap before then is ignored.
     */
    private var retryListener: ErrorStateView.RetryListener? = null
    private lateinit var binding: LayoutCustomerErrorBinding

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

    private fun initView(context: Context) {
        // The inflated layout is attached to this view, which becomes the parent of the bound
        // views.
        binding = LayoutCustomerErrorBinding.bind(
            LayoutInflater.from(context).inflate(
                LayoutRes.layout_customer_error,
                this, true
            )
        )
        TouchScaleUtils.addScaleEffect(binding.refresh)
        // The listener is read at tap time, so one set after construction still takes effect.
        binding.refresh.setOnClickListener {
            retryListener?.onRetry()
        }
    }

    override fun setContentTextColor(contentTextColor: Int) {
        binding.text.setTextColor(contentTextColor)
    }

    override fun setOnRetryListener(listener: ErrorStateView.RetryListener) {
        retryListener = listener
    }

    override fun setPromptMessage(msg: String) {
        binding.text.text = msg
    }

    override fun getView(): View {
        return this
    }
}
