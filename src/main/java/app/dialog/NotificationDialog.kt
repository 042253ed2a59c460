/*
 * Shows a notification's title, HTML content and optional image in a dialog that cannot be
 * cancelled by touching outside it. Views are inflated in the constructor, so showNotification can
 * be called right after construction. Pressing confirm saves the notification's updateTime under
 * "kv_notification_time" in MMKV, then dismisses. Pressing close dismisses without saving
 * anything. If showNotification was never called, confirm stores an empty string.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import app.binding.NotificationDialogBinding
import app.util.TouchScaleUtils
import com.bumptech.glide.Glide
import com.galralor.tellato.common.vo.NotificationVo
import com.tencent.mmkv.MMKV

class NotificationDialog(context: Context): Dialog(context) {
    private var binding: NotificationDialogBinding? = null
    private var notification: NotificationVo? = null

    init {
        setUpViews()
    }

    fun setUpViews() {
        // 使用 ViewBinding 初始化视图
        binding = NotificationDialogBinding.inflate(layoutInflater)
        binding?.let {
            setContentView(it.root)
            TouchScaleUtils.addScaleEffect(it.dialogNotificationConfirmBtn)
            TouchScaleUtils.addScaleEffect(it.dialogNotificationCloseIv)
            it.dialogNotificationConfirmBtn.setOnClickListener { view -> onConfirmClicked(view) }
            it.dialogNotificationCloseIv.setOnClickListener { view -> onCloseClicked(view) }
        }
        // A transparent window background lets the layout's own background shape show without the
        // default frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }

    private fun onConfirmClicked(view: View) {
        // A null notification or a null updateTime both store an empty string.
        MMKV.defaultMMKV().encode("kv_notification_time", notification?.updateTime?: "")
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    fun showNotification(notification: NotificationVo) {
        this.notification = notification
        binding?.apply {
            // API 24 and above need an explicit mode; older versions only offer the
            // single-argument form.
            val content = if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
                Html.fromHtml(notification.content, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(notification.content)
            }
            // Both a null and an empty imgUrl hide the image view.
            if (notification.imgUrl.isNullOrEmpty()) {
                dialogNotificationImageIv.visibility = View.GONE
            } else {
                // Glide is tied to the dialog's context, so the load follows that context's
                // lifecycle.
                Glide.with(context).load(notification.imgUrl).into(dialogNotificationImageIv)
            }
            dialogNotificationTitleTv.text = notification.title
            dialogNotificationContentTv.text = content
        }
    }
}
