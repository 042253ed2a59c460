/*
 * Builds its two children in code, an ImageView stacked over a horizontal ProgressBar, and starts
 * out hidden.
 */
package com.galralor.tellato.player.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

/**
 * Volume/brightness indicator of the player: an icon over a 0–100 bar. [show] makes it visible
 * and it hides itself one second after the last call.
 */
class VolumeBrightnessProgressLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    /**
     * One shared instance lets removeCallbacks find and cancel the earlier posted hide.
     */
    private val hideRunnable = Runnable { visibility = GONE }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        progressBar.max = 100
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        visibility = GONE
    }

    fun setProgress(progress: Int) {
        // Out-of-range values are clamped: 130 shows as 100 and -5 shows as 0.
        progressBar.progress = progress.coerceIn(0, 100)
    }

    fun setImageResource(resId: Int) {
        iconView.setImageResource(resId)
    }

    fun show() {
        visibility = VISIBLE
        // Cancelling first leaves only the latest one-second countdown, so repeated calls keep the
        // view visible.
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 1000L)
    }

    override fun onDetachedFromWindow() {
        // A pending hide is dropped so it does not run after the view leaves the window.
        removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
    }
}
