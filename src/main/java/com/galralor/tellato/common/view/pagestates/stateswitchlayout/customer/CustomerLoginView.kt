/*
 * Inflates a login layout into this LinearLayout and serves it through LoginStateView, where
 * getView returns the view itself. setLoadingState starts or cancels an animation in the layout.
 * Taps on the login button go to whichever listener was set last. Every setter reads the binding,
 * so each one needs construction to finish first.
 */
package com.galralor.tellato.common.view.pagestates.stateswitchlayout.customer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import app.binding.LayoutCustomerLoginBinding
import app.res.ids.LayoutRes
import app.util.TouchScaleUtils
import com.galralor.tellato.common.view.pagestates.LoginStateView

/**
 * Shows the login prompt for a page state and hands clicks on its login text to the listener
 * registered through LoginStateView.
 */
class CustomerLoginView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), LoginStateView {

    /**
     * Read before initView assigns it, this throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: LayoutCustomerLoginBinding

    /**
     * Null means login taps do nothing. setOnLoginListener replaces it rather than adding a second
     * listener.
     */
    private var loginListener: LoginStateView.LoginListener? = null

    private fun onLoginClick(view: View) {
        loginListener?.login()
    }

    private fun initView(context: Context) {
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view, so bind finds the views inside it.
        binding = LayoutCustomerLoginBinding.bind(
            LayoutInflater.from(context).inflate(
                LayoutRes.layout_customer_login, this, true
            )
        )
        TouchScaleUtils.addScaleEffect(binding.loginButton)
        // The listener is looked up at click time, so one set after construction still receives
        // taps.
        binding.loginButton.setOnClickListener { onLoginClick(it) }
    }

    /**
     * Runs after binding and loginListener are declared, so the binding exists before any setter can
     * touch it.
     */
    init {
        initView(context)
    }

    override fun getView(): View {
        return this
    }

    /**
     * Only the animation changes; showing or hiding this view is left to the caller.
     */
    override fun setLoadingState(isShow: Boolean) {
        if (isShow) {
            binding.animation.playAnimation()
        } else {
            binding.animation.cancelAnimation()
        }
    }

    override fun setOnLoginListener(listener: LoginStateView.LoginListener?) {
        loginListener = listener
    }

    fun setContentText(emptyText: String?) {
        binding.text.text = emptyText
    }

    fun setContentTextColor(@ColorInt contentTextColor: Int) {
        binding.text.setTextColor(contentTextColor)
    }


}
