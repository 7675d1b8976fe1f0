/*
 * Draws an image clipped to a rounded rectangle with a soft black shadow behind it. The
 * constructor reads the corner radius from XML and switches to software rendering. onSizeChanged
 * rebuilds the rounded path for the new bounds, and onDraw paints the shadow along that path, then
 * clips the image to it.
 */
package com.zalrovia.android

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class RoundedImageView : AppCompatImageView {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    /**
     * The fill is transparent, so only the 10-pixel blurred shadow of the path is visible.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.TRANSPARENT
        setShadowLayer(10f, 0f, 0f, Color.BLACK)
    }
    private var radius = 0f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RoundedImageView,
            0,
            0
        )
        try {
            radius = typedArray.getDimension(R.styleable.RoundedImageView_corner_radius, 0f)
        } finally {
            // Recycled in finally so the typed array is returned even if reading the dimension
            // throws.
            typedArray.recycle()
        }

        // Software rendering so the shadow layer is drawn
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        path.addRoundRect(
            0f,
            0f,
            w.toFloat(),
            h.toFloat(),
            radius,
            radius,
            Path.Direction.CW
        )
    }

    override fun onDraw(canvas: Canvas) {
        // save and restore keep the clip from affecting anything drawn after this view's content.
        canvas.save()
        canvas.drawPath(path, shadowPaint)
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
