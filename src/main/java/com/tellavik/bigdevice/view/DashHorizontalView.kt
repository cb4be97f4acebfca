package com.tellavik.bigdevice.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/**
 * A dashed horizontal line across the middle of the view, in the colour set by setColor.
 */
class DashHorizontalView(context: Context, attrs: AttributeSet? = null) : DashVerticalView(context, attrs) {
    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, paint)
    }
}
