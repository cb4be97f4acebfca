/*
 * Paints the divider drawable over the rows after they are drawn, spanning the list's width inside
 * its padding.
 */
package com.tellavik.bigdevice.view

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the divider under every row but the last.
 */
class DividerItemDecorator(private val divider: Drawable?) : RecyclerView.ItemDecoration() {
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        // Only attached child views are visited, so the last visible row gets no line. With a null
        // divider, or fewer than two rows, nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
