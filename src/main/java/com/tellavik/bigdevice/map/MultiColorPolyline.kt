/*
 * Draws a polyline on an osmdroid map in which each segment between two consecutive points gets
 * its own color. addPoint appends to points and colors together, so colors[i] paints the segment
 * from point i to point i+1. draw projects the points to pixels on every pass and strokes one
 * short path per segment.
 */
package com.tellavik.bigdevice.map

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Overlay

class MultiColorPolyline : Overlay() {
    val points = ArrayList<GeoPoint>()
    val colors = ArrayList<Int>()
    private var lineWidth = 5f
    /**
     * When true, draw adds a 10 px on, 10 px off dash; because each segment is its own drawPath
     * call, the dash pattern starts over at every segment.
     */
    private var isDotted =false

    fun addPoint(point: GeoPoint, color: Int) {
        points.add(point)
        colors.add(color)
    }

    fun getPoint() = points

    fun setWidth(width: Float) {
        this.lineWidth = width
    }

    fun setDotted(dotted: Boolean) {
        this.isDotted = dotted
    }

    override fun draw(canvas: Canvas, mapView: MapView, shadow: Boolean) {
        // Shadow passes draw nothing, and so do fewer than two points, since there is then no
        // segment.
        if (shadow || points.size < 2) return

        val paint = Paint().apply {
            strokeWidth = lineWidth
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            if(isDotted){
                pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
            }
        }

        val projection = mapView.projection
        val path = Path()

        var start = true
        for (i in 0 until points.size-1) {
            val p1 = projection.toPixels(points[i],null)
            val p2 = projection.toPixels(points[i + 1],null)

            // Each segment is drawn separately so it can carry its own color
            paint.color = colors[i]
            if(start){
                path.moveTo(p1.x.toFloat(), p1.y.toFloat())
                start = false
            }
            path.lineTo(p2.x.toFloat(), p2.y.toFloat())
            canvas.drawPath(path,paint)
            // Resetting and moving to p2 makes the next segment start where this one ended,
            // without redrawing earlier segments in the next color.
            path.reset()
            path.moveTo(p2.x.toFloat(), p2.y.toFloat())
        }
    }
}
