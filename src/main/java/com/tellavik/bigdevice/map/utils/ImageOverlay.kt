/*
 * An osmdroid overlay that draws one Drawable at a fixed geographic point at its intrinsic size.
 * The projection runs on every redraw, so the image follows panning and zooming.
 */
package com.tellavik.bigdevice.map.utils

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Overlay

class ImageOverlay(private val image: Drawable, private val geoPoint: GeoPoint) :
    Overlay() {
    override fun draw(canvas: Canvas?, mapView: MapView, shadow: Boolean) {
        super.draw(canvas, mapView, shadow)
        // The projected point becomes the drawable's top-left corner, so the image extends right
        // and down from the location and is not centred on it.
        val point = mapView.projection.toPixels(geoPoint, null)

        // 设置 Drawable 的位置和大小
        image.setBounds(
            point.x,
            point.y,
            point.x + image.intrinsicWidth,
            point.y + image.intrinsicHeight
        )

        // 将 Drawable 绘制到画布上
        if (canvas != null) {
            image.draw(canvas)
        }
    }
}
