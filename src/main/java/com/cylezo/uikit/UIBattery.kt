/*
 * Draws a horizontal battery gauge with three parts: an outlined rounded body, a bar whose length
 * follows power, and a small filled tip on the right edge. onMeasure caches the view's measured
 * size in w and h. onDraw derives the stroke width and every rectangle from those cached values,
 * so the drawing scales with the view.
 */
package com.cylezo.uikit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class UIBattery : View {

    // 横向电池
    private var w: Int = 0
    private var h: Int = 0

    var power: Int = 0
        set(value) {
            // Clamps the value to 0..100, so 130 becomes 100 and -5 becomes 0, then invalidates so
            // the bar is redrawn.
            field = when {
                value < 0 -> 0
                value > 100 -> 100
                else -> value
            }
            invalidate()
        }
    var fillColor: Int = Color.parseColor("#808080")

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.UIBattery)
        if (null != ta) {
            fillColor = ta.getColor(R.styleable.UIBattery_fillColor, fillColor)
            ta.recycle()
        }
        w = measuredWidth
        h = measuredHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        w = measuredWidth
        h = measuredHeight
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawHorizontalBattery(canvas)
    }

    /**
     * 机身右侧长度为 当前高度 * 1/2
     */
    private fun drawHorizontalBattery(canvas: Canvas) {
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        // Every length below derives from this width; with w = 200 the stroke is 10, the body ends
        // at x = 180 and the tip spans 180..200.
        paint.strokeWidth = w / 20f

        // 外框
        val outside = RectF(0f, 0f, w - paint.strokeWidth * 2, h.toFloat())
        paint.color = fillColor
        canvas.drawRoundRect(outside, 5f, 5f, paint)

        // 当前位置
        paint.style = Paint.Style.FILL
        // Scales the usable length by the percentage; with w = 200 that length is 170, so power 50
        // ends the bar at x = 85.
        val currentPower = (w - paint.strokeWidth * 3) * power / 100f
        val current = RectF(paint.strokeWidth / 2, paint.strokeWidth / 2, currentPower, h.toFloat() - paint.strokeWidth / 2)
        // Below 30 percent the bar turns red, and the colour is reset to fillColor for the tip
        // afterwards.
        paint.color = if (power < 30) Color.RED else fillColor
        canvas.drawRect(current, paint)

        // 电池尖端
        val tip = RectF(w - paint.strokeWidth * 2, h * 0.25f, w.toFloat(), h * 0.75f)
        paint.color = fillColor
        canvas.drawRect(tip, paint)
    }
}
