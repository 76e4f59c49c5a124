/*
 * An image view that clips its drawing to a rounded rectangle: onSizeChanged rebuilds the clip
 * path whenever the view's size is set or changes, and onDraw applies that path around the normal
 * image drawing.
 */
package com.beldarex.marea.ui.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Draws its image clipped to corners rounded by a fixed radius.
 */
class RoundedCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        const val CORNER_RADIUS_DP = 16f
    }

    /**
     * The radius is converted from dp to pixels once, e.g. 16 dp at density 2.0 gives 32 px.
     */
    private val radius = CORNER_RADIUS_DP * resources.displayMetrics.density
    private val path = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        path.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radius, radius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        val count = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restoreToCount(count)
    }
}
