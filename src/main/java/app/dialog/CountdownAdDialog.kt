/*
 * Serves as a base for ad dialogs that run two once-a-second timers on one handler: a skip
 * countdown and a longer auto-close countdown. Subclasses set countdown and then call
 * startCountdown with the two labels. The close timer stays hidden while skip seconds remain, then
 * counts down visibly and ends with onClose(true) and dismiss. dismiss removes every queued tick,
 * and the callback fields let callers react to back presses, skips, clicks and errors.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.ads.AdManager

abstract class CountdownAdDialog(context: Context, theme: Int) : Dialog(context, theme) {

    /**
     * The no-argument Handler binds to the constructing thread's looper, so the dialog must be
     * created on a looper thread.
     */
    var handler: Handler = Handler()
    var message: String? = null

    var countdown = 0 // 倒计时秒数
    var countdownRunnable: Runnable? = null

    var closeCountdown = 90 // 倒计时(秒数)
    var closeCountdownRunnable: Runnable? = null

    @set:JvmName("updateOnBackPressedCallback") var onBackPressedCallback: (() -> Unit)? = null
    fun setOnBackPressedCallback(listener: (() -> Unit)?) { onBackPressedCallback = listener }

    @set:JvmName("updateOnCountdownEnd") var onCountdownEnd: (() -> Unit)? = null
    fun setOnCountdownEnd(listener: (() -> Unit)?) { onCountdownEnd = listener }
    @set:JvmName("updateOnSkipClick") var onSkipClick: (() -> Unit)? = null
    fun setOnSkipClick(listener: (() -> Unit)?) { onSkipClick = listener }
    @set:JvmName("updateOnCloseClick") var onCloseClick: (() -> Unit)? = null
    fun setOnCloseClick(listener: (() -> Unit)?) { onCloseClick = listener }
    @set:JvmName("updateOnClose") var onClose: ((Boolean) -> Unit)? = null
    fun setOnClose(listener: ((Boolean) -> Unit)?) { onClose = listener }
    @set:JvmName("updateOnAdClick") var onAdClick: (() -> Unit)? = null
    fun setOnAdClick(listener: (() -> Unit)?) { onAdClick = listener }
    @set:JvmName("updateOnAdError") var onAdError: (() -> Unit)? = null
    fun setOnAdError(listener: (() -> Unit)?) { onAdError = listener }

    // 执行 onCountdownEnd 回调的任务
    val countdownEndRunnable: Runnable = Runnable { onCountdownEnd?.invoke() }

    override fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    /**
     * Does not call super, so back never closes the dialog by itself. AdManager.setClickCount(5)
     * runs only when message is null or empty.
     */
    override fun onBackPressed() {
        if (message.isNullOrEmpty()) {
            AdManager.setClickCount(5)
        }
        onBackPressedCallback?.invoke()
    }

    fun showCountdownText(view: TextView, countdown: Int, unit: String) {
        val text = "$countdown $unit"
        val spannableString = SpannableString(text)
        val countdownColor = Color.YELLOW
        // Colors only the number: for 15, the first two characters of "15 秒后可跳过广告" turn yellow.
        spannableString.setSpan(ForegroundColorSpan(countdownColor), 0, countdown.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannableString
    }

    fun startCountdown(dialogAdCloseCountdownTv: TextView, dialogAdCountdownTv: TextView) {
        // Without a skip countdown, neither timer starts.
        if (countdown <= 0) {
            return
        }
        if (closeCountdown > 0) {
            closeCountdownRunnable = Runnable {
                // Close seconds keep draining while skip seconds remain. With countdown 5 and
                // closeCountdown 90, five hidden ticks leave 85 for the first visible label.
                if (countdown > 0) {
                    closeCountdown--
                    closeCountdownRunnable?.let {
                        // Removing before reposting keeps at most one pending tick of this
                        // runnable.
                        handler.removeCallbacks(it)
                        handler.postDelayed(it, 1000)
                    }
                    dialogAdCloseCountdownTv.visibility = View.GONE // 隐藏关闭广告
                } else if (closeCountdown > 0) {
                    dialogAdCloseCountdownTv.visibility = View.VISIBLE // 显示关闭广告
                    showCountdownText(dialogAdCloseCountdownTv, closeCountdown, "秒后关闭广告")
                    closeCountdown--
                    closeCountdownRunnable?.let {
                        handler.removeCallbacks(it)
                        handler.postDelayed(it, 1000)
                    }
                } else {
                    // 自动关闭
                    onClose?.invoke(true)
                    dismiss()
                }
            }
            handler.post(closeCountdownRunnable!!)
        }

        if (countdown > 0) {
            countdownRunnable = Runnable {
                if (countdown > 0) {
                    dialogAdCountdownTv.visibility = View.VISIBLE
                    showCountdownText(dialogAdCountdownTv, countdown, "秒后可跳过广告")
                    countdown--
                    countdownRunnable?.let { handler.removeCallbacks(it) }
                    countdownRunnable?.let { handler.postDelayed(it, 1000) }
                } else {
                    // The skip timer stops reposting here, leaving the label on its final text.
                    dialogAdCountdownTv.text = "跳过广告"
                }
            }
            handler.post(countdownRunnable!!)
        }
    }
}
