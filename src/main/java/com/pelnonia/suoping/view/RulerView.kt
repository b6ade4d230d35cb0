package com.pelnonia.suoping.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.garvevia.base.base.DispatchFunction0

/**
 * A ruler along the view's left edge, in real millimetres: the ticks run down the screen, so the
 * display's vertical density (ydpi) gives the pixels per millimetre. Centimetres are long, numbered
 * ticks; half centimetres middle ones.
 */
class RulerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val pxPerMmLazy = lazy(DispatchFunction0(9, this))
    val pxPerMm: Float get() = pxPerMmLazy.value as Float

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        strokeWidth = 2f
        textSize = 14 * resources.displayMetrics.scaledDensity
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val unit = width / 6f
        var mm = 0
        while (mm * pxPerMm <= height) {
            val y = mm * pxPerMm
            val length = when {
                mm % 10 == 0 -> unit
                mm % 5 == 0 -> unit * 0.7f
                else -> unit * 0.4f
            }
            canvas.drawLine(0f, y, length, y, paint)
            if (mm % 10 == 0) canvas.drawText((mm / 10).toString(), length + 8f, y + paint.textSize / 2, paint)
            mm++
        }
    }

    companion object {
        /** Pixels per millimetre on the view's display. */
        fun createLazyValue(view: RulerView): Any = view.resources.displayMetrics.ydpi / 25.4f
    }
}
