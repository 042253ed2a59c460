/*
 * Paints a rounded rectangle in a fill color with a drop shadow behind the layout's children.
 * Shadow color, blur radius, corner radius, fill color and vertical offset come from the
 * ShadowView attributes and can be changed later through setters. The shadow settings are stored
 * inside shadowPaint, so each setter that touches them applies the shadow layer again before
 * asking for a redraw.
 */
package com.galralor.tellato.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import com.galralor.tellato.R.styleable as StyleableRes

class ShadowLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var shadowColor: Int = Color.BLACK
    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var shadowRadius: Float = 8f
    private var cornerRadius: Float = 16f

    /**
     * Fill of the rounded rectangle, kept apart from the view's own background.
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
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle()
        }

        shadowPaint.setShadowLayer(shadowRadius, 0f, shadowOffsetY, shadowColor)
        // A software layer lets the paint's shadow layer show on the rounded rectangle under
        // hardware acceleration, where it otherwise applies only to text.
        setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint)
        // A ViewGroup skips onDraw by default, so without this neither the rectangle nor its
        // shadow would be painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        // Inset by shadowRadius on every side so the blur has room inside the bounds; a 200x100
        // view with radius 8 gets the rectangle 8,8,192,92.
        val rect = RectF(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius)
        shadowPaint.setColor(backgroundColor)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint)
        super.onDraw(canvas)
    }

    /**
     * Super is not called, so the color only fills the rounded rectangle and the view keeps its
     * own background.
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
