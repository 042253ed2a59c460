/*
 * Clips the image to a rounded rectangle the size of the view each time it draws; setting
 * cornerRadius redraws it.
 */
package com.galralor.tellato.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose corners are clipped round, for covers, QR codes and avatars.
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Corner radius in pixels. */
    var cornerRadius: Float = 8f * resources.displayMetrics.density
        set(value) {
            field = value
            invalidate()
        }

    private val clipPath = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        // A zero or negative radius draws plainly, with no clip.
        if (cornerRadius <= 0f) {
            super.onDraw(canvas)
            return
        }
        // The clip is rebuilt on every draw so it follows the current size; the Path and RectF
        // fields are reused.
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        // Restoring to the saved count drops the clip, so later drawing on the canvas is not cut.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
