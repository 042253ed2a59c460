/*
 * Builds a full-screen, dimmed confirmation dialog with a message and cancel and confirm buttons.
 * The layout is inflated and wired once in the constructor, so every later property assignment
 * writes straight into the bound views. Cancel runs onCancel and closes the dialog. A tap on the
 * background closes it without any callback. Confirm only runs onConfirm and leaves closing to the
 * caller.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import app.binding.ConfirmDialogBinding
import app.res.ids.StringRes
import app.res.ids.StyleRes
import app.util.TouchScaleUtils

class ConfirmDialog(context: Context) : Dialog(context, StyleRes.CustomDialogTheme) {

    private var binding: ConfirmDialogBinding? = null

    var content: String = ""
        /**
         * The renamed JVM setter avoids a signature clash with the explicit setContent function.
         * The same pattern holds for every property below.
         */
        @JvmName("updateContent") set(value) {
            field = value
            binding?.content?.text = value
        }
    fun setContent(value: String) { content = value }
    var cancelText: String = ""
        @JvmName("updateCancelText") set(value) {
            field = value
            binding?.tvConfirmCancel?.text = value
        }
    fun setCancelText(value: String) { cancelText = value }
    var confirmText: String = ""
        @JvmName("updateConfirmText") set(value) {
            field = value
            binding?.tvConfirmEnsure?.text = value
        }
    fun setConfirmText(value: String) { confirmText = value }
    var confirmTextColor: Int = Color.WHITE
        @JvmName("updateConfirmTextColor") set(value) {
            field = value
            binding?.tvConfirmEnsure?.setTextColor(value)
        }
    fun setConfirmTextColor(value: Int) { confirmTextColor = value }
    @set:JvmName("updateOnCancel") var onCancel: (() -> Unit)? = null
    fun setOnCancel(listener: (() -> Unit)?) { onCancel = listener }
    @set:JvmName("updateOnConfirm") var onConfirm: (() -> Unit)? = null
    fun setOnConfirm(listener: (() -> Unit)?) { onConfirm = listener }

    init {
        setupWindow()
    }

    private fun setupWindow() {
        binding = ConfirmDialogBinding.inflate(layoutInflater)
        binding?.root?.let { setContentView(it) }
        bindListeners()

        window?.let {
            it.setBackgroundDrawable(null)
            it.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val layoutParams = it.attributes
            // Matching-parent size makes the root view cover the whole screen, so taps outside the
            // content land on the root click listener that dismisses.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = layoutParams
        }
    }

    private fun bindListeners() {
        binding?.let { dialogLayout ->
            TouchScaleUtils.addScaleEffect(dialogLayout.tvConfirmEnsure)
            TouchScaleUtils.addScaleEffect(dialogLayout.tvConfirmCancel)

            // Runs during init while the properties still hold their defaults, so empty texts fall
            // back to the cancel and confirm string resources. Later setter calls replace these
            // texts directly, with no fallback.
            dialogLayout.content.text = content
            dialogLayout.tvConfirmCancel.text = if (cancelText.isEmpty()) context.resources.getText(
                StringRes.cancel) else cancelText
            dialogLayout.tvConfirmEnsure.text = if (confirmText.isEmpty()) context.resources.getText(
                StringRes.confirm) else confirmText
            // White is the default, so this leaves the layout's own color unless a different one
            // was set.
            if (confirmTextColor != Color.WHITE) {
                dialogLayout.tvConfirmEnsure.setTextColor(confirmTextColor)
            }

            dialogLayout.root.setOnClickListener {
                dismiss()
            }

            dialogLayout.tvConfirmCancel.setOnClickListener {
                onCancel?.invoke()
                dismiss()
            }

            // Does not dismiss, so the caller decides whether the dialog stays open after
            // confirming.
            dialogLayout.tvConfirmEnsure.setOnClickListener {
                onConfirm?.invoke()
            }

            // Gives the focused button a visible background when moving between the buttons with
            // keys.
            dialogLayout.tvConfirmCancel.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    v.setBackgroundColor(Color.RED) // 获得焦点时背景颜色为红色
                } else {
                    v.setBackgroundColor(Color.TRANSPARENT) // 失去焦点时背景颜色为透明
                }
            }

            dialogLayout.tvConfirmEnsure.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    v.setBackgroundColor(Color.RED) // 获得焦点时背景颜色为红色
                } else {
                    v.setBackgroundColor(Color.TRANSPARENT) // 失去焦点时背景颜色为透明
                }
            }
        }
    }

}
