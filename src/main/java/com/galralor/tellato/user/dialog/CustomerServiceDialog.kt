/*
 * Dialog fragment that shows a customer-service layout with a transparent window background. The
 * window is set so outside taps do not dismiss it, and the close icon, which has a scale touch
 * effect, dismisses it.
 */
package com.galralor.tellato.user.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.CustomerServiceDialogBinding
import app.res.ids.StyleRes
import app.util.TouchScaleUtils

class CustomerServiceDialog: DialogFragment() {
    private var binding: CustomerServiceDialogBinding? = null

    override fun getTheme(): Int {
        return StyleRes.CustomDialogTheme
    }

    /**
     * The transparent window background lets the inflated layout define the visible shape; the
     * theme comes from getTheme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating without a parent means the root's XML layout params are not applied.
        // setupViews below depends on binding being set here.
        binding = CustomerServiceDialogBinding.inflate(inflater)
        setupViews()
        return binding?.root
    }

    private fun setupViews() {
        binding?.let { vb ->
            vb.customerServiceCloseIv.apply {
                TouchScaleUtils.addScaleEffect(this)
                setOnClickListener { dismiss() }
            }
        }
    }
}
