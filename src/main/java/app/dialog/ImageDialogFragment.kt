/*
 * Shows a bitmap in a dialog that cannot be cancelled by touching outside it, and runs a caller
 * callback when the dialog is dismissed. setImage can be called before or after the view exists.
 * The bitmap is kept in a field and applied in onViewCreated, or set directly if the binding
 * already exists. The fragment takes ownership of the bitmap and recycles it in onDestroy.
 */
package app.dialog

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.LoginQrDialogBinding
import app.res.ids.DrawableRes
import app.res.ids.StyleRes
import app.util.TouchScaleUtils

/**
 * 显示图片的弹窗，关闭时触发回调
 */
class ImageDialogFragment : DialogFragment() {
    private var binding: LoginQrDialogBinding? = null
    private var bitmap: Bitmap? = null
    private var onDismissCallback: (() -> Unit)? = null

    fun setOnDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    override fun getTheme(): Int = StyleRes.CustomDialogTheme

    /**
     * Before onCreateView, or after onDestroyView, the binding is null, so the bitmap is only
     * stored.
     */
    fun setImage(bitmap: Bitmap?) {
        this.bitmap = bitmap
        binding?.loginQrImageIv?.setImageBitmap(bitmap)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // 使用 ViewBinding 初始化视图
        binding = LoginQrDialogBinding.inflate(inflater)

        // 设置对话框背景
        dialog?.window?.setBackgroundDrawableResource(DrawableRes.shape_confirm_cancel_dialog_bg)
        return binding?.root
    }

    private fun onViewCreatedExtra() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            // 设置图片
            it.loginQrImageIv.setImageBitmap(bitmap)

            TouchScaleUtils.addScaleEffect(it.loginCloseIv)

            // 关闭按钮点击事件
            it.loginCloseIv.setOnClickListener {view ->
                dismiss()
            }

            // 设置对话框属性
            dialog?.setCanceledOnTouchOutside(false)
        }

        onViewCreatedExtra()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, whether from the close button or the back key.
        onDismissCallback?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding keeps the fragment from holding views after they are destroyed.
        binding = null
    }

    override fun onDestroy() {
        // Recycling happens after the view is destroyed, so no ImageView still draws the freed
        // pixels; callers must not use the bitmap afterwards.
        bitmap?.recycle()
        bitmap = null
        onDismissCallback = null
        super.onDestroy()
    }
}
