/*
 * Draws a rounded rectangle with a drop shadow behind the text of an AppCompat text view. Its
 * colors, radii and vertical offset are read from the ShadowView attributes, and setters can
 * change them later. Because the shadow is stored in shadowPaint, the color, offset and radius
 * setters reset the shadow layer with all three current values, then request a redraw.
 */
package com.galralor.tellato.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galralor.tellato.R.styleable as StyleableRes

class ShadowTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var shadowColor: Int = Color.BLACK
    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var shadowRadius: Float = 8f
    private var cornerRadius: Float = 16f

    /**
     * Fill used for the card shape; the view's background is left alone.
     */
    private var backgroundColor: Int = Color.WHITE

    private var shadowOffsetY: Float = 4f

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, StyleableRes.ShadowView, 0, 0
        )
        try {
            shadowColor = typedArray.getColor(StyleableRes.ShadowView_shadowColor, shadowColor)
            shadowRadius = typedArray.getDimension(StyleableRes.ShadowView_shadowRadius, shadowRadius)
            cornerRadius = typedArray.getDimension(StyleableRes.ShadowView_cornerRadius, cornerRadius)
            backgroundColor = typedArray.getColor(
                StyleableRes.ShadowView_backgroundColor, backgroundColor
            )
            shadowOffsetY = typedArray.getDimension(
                StyleableRes.ShadowView_shadowOffsetY, shadowOffsetY
            )
        } finally {
            // Recycling sits in finally so it runs whether or not an attribute read fails.
            typedArray.recycle()
        }

        shadowPaint.setShadowLayer(shadowRadius, 0f, shadowOffsetY, shadowColor)
        // Rendering in software is what makes the shadow layer show around a shape rather than
        // only around text under hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint)
    }

    override fun onDraw(canvas: Canvas) {
        // Each side is pulled in by shadowRadius to leave room for the blur; for 300x120 and
        // radius 10 the rectangle is 10,10,290,110.
        val rect = RectF(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius)
        shadowPaint.setColor(backgroundColor)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint)
        // The card is drawn first, so the text lands on top of it.
        super.onDraw(canvas)
    }

    /**
     * Without a call to super, the new color reaches only the card fill.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        invalidate()  // 触发重新绘制
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    fun setShadowColor(color: Int) {
        shadowColor = color
        shadowPaint.setShadowLayer(shadowRadius, 0f, shadowOffsetY, color)
        invalidate()
    }

    fun setShadowOffsetY(offset: Float) {
        shadowOffsetY = offset
        shadowPaint.setShadowLayer(shadowRadius, 0f, offset, shadowColor)
        invalidate()
    }

    fun setShadowRadius(radius: Float) {
        shadowRadius = radius
        shadowPaint.setShadowLayer(radius, 0f, shadowOffsetY, shadowColor)
        invalidate()
    }
}
