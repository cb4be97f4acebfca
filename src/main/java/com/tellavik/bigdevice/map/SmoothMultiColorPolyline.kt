/*
 * Draws a multi-colored route on an osmdroid map, either as one smoothed curve or as straight
 * colored segments. addPoint keeps points and colors in step, and colors[i] belongs to the segment
 * leaving point i. draw builds one shared stroke paint and projects all points to screen pixels
 * once per pass. It uses drawSmoothCurve when smoothing is on and there are at least three points,
 * and drawOptimizedLines otherwise. drawSmoothCurve strokes its curved path only when every
 * segment shares one color; otherwise it hands off to drawGradientCurve, which draws straight
 * lines.
 */
package com.tellavik.bigdevice.map

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Shader
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Overlay

/**
 * 基于 OSMDroid 的平滑多彩色折线类。
 *
 * 此类绘制具有多种颜色段的平滑曲线折线:
 * - 使用贝塞尔曲线插值实现平滑的曲线
 * - 使用 Canvas 路径绘制
 * - 使用 DashPathEffect 支持虚线样式
 *
 */
class SmoothMultiColorPolyline : Overlay() {
    val points = ArrayList<GeoPoint>()
    val colors = ArrayList<Int>()
    private var lineWidth = 12f
    private var isDotted =false

    /**
     * 是否应用曲线插值来平滑折线。
     * 启用后，直线段在视觉上更加平滑，呈现曲线效果。
     * 这对于显示复杂路径很有用。
     */
    private var isSmooth = true

    /**
     * 平滑算法中曲线插值的强度系数。
     * 值越大 (0-0.5)，曲线转角越平滑。
     * 值越小，曲线越接近原始折线形状。
     */
    private var smoothness = 0.25f

    /**
     * 向折线添加点及其对应的颜色。
     * 颜色决定了从此点到下一个点的线段颜色。
     *
     * @param point 折线上的点
     * @param color 从此点到下一个点线段的颜色（ARGB格式）
     */
    fun addPoint(point: GeoPoint, color: Int) {
        points.add(point)
        colors.add(color)
    }

    /**
     * 设置折线的宽度
     *
     * @param width 线条宽度（像素）
     */
    fun setWidth(width: Float) {
        this.lineWidth = width
    }

    fun setDotted(dotted: Boolean) {
        this.isDotted = dotted
    }

    fun setSmooth(enabled: Boolean) {
        this.isSmooth = enabled
    }

    fun setSmoothness(value: Float) {
        // Out-of-range values are clamped, so 0.8 becomes 0.5 and -1 becomes 0.
        smoothness = value.coerceIn(0f, 0.5f) // 确保值在合理范围内
    }

    /**
     * 在地图上绘制多彩色折线
     */
    override fun draw(canvas: Canvas, mapView: MapView, shadow: Boolean) {
        // Shadow passes and routes with fewer than two points draw nothing.
        if (shadow || points.size < 2) return

        val projection = mapView.projection

        // 创建画笔
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            strokeWidth = lineWidth
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND // 添加圆头使端点更平滑
            isAntiAlias = true // 确保抗锯齿开启
            isDither = true

            pathEffect = if (isDotted) {
                DashPathEffect(floatArrayOf(10f, 10f), 0f)
            } else {
                null
            }
        }


        // 预处理：将所有地理点转换为屏幕像素
        val screenPoints = Array(points.size) { projection.toPixels(points[it], null) }

        // 根据条件选择绘制方法
        if (isSmooth && points.size >= 3) {
            drawSmoothCurve(canvas, screenPoints, paint)
        } else {
            drawOptimizedLines(canvas, screenPoints, paint)
        }
    }

    /**
     * 使用贝塞尔曲线和颜色渐变绘制平滑折线。
     */
    private fun drawSmoothCurve(canvas: Canvas, points: Array<Point>, paint: Paint) {
        if (points.size < 2) return

        // 使用路径进行高效渲染
        val path = Path()
        path.moveTo(points[0].x.toFloat(), points[0].y.toFloat())

        // 创建平滑路径
        for (i in 0 until points.size - 1) {
            val p0 = if (i == 0) points[i] else points[i]
            val p1 = points[i + 1]

            // The first segment has no point before it to shape a curve, so it is a straight line.
            if (i == 0) {
                // 第一段
                path.lineTo(p1.x.toFloat(), p1.y.toFloat())
            } else {
                // 使用三次贝塞尔曲线
                val prev = points[i - 1]

                // 控制点计算
                val cp1x = p0.x + (p1.x - prev.x) * smoothness
                // The control points follow the direction from the previous point to the next,
                // scaled by smoothness. With prev (0,0), p0 (10,0), p1 (20,10) and smoothness
                // 0.25, the step is (5,2.5), which gives cp1 (15,2.5) and cp2 (15,7.5).
                val cp1y = p0.y + (p1.y - prev.y) * smoothness
                val cp2x = p1.x - (p1.x - prev.x) * smoothness
                val cp2y = p1.y - (p1.y - prev.y) * smoothness

                path.cubicTo(cp1x, cp1y, cp2x, cp2y, p1.x.toFloat(), p1.y.toFloat())
            }
        }

        // 优化颜色渲染
        val uniqueColors = colors.take(points.size - 1).distinct()
        // Only the colors used by segments are counted; the last point's own color is not.
        if (uniqueColors.size == 1) {
            // 所有点是同一种颜色
            paint.color = colors.firstOrNull() ?: Color.BLACK
            // This is the single-color case, and the whole curve is stroked once. For three points
            // colored red, red, blue, only red and red are checked, so this branch draws the
            // entire curve red.
            canvas.drawPath(path, paint)
        } else {
            // 多种颜色的处理
            drawGradientCurve(canvas, points, paint)
        }
    }

    /**
     * 用渐变颜色绘制曲线。
     */
    private fun drawGradientCurve(canvas: Canvas, points: Array<Point>, paint: Paint) {
        // 使用混合颜色绘制段路径
        for (i in 0 until points.size - 1) {
            // Each segment is drawn as a straight line from point i to point i+1, so the curved
            // path built in drawSmoothCurve is not drawn when the colors differ.
            val p0 = points[i]
            val p1 = points[i + 1]

            // 创建渐变颜色
            val startX = p0.x.toFloat()
            val startY = p0.y.toFloat()
            val endX = p1.x.toFloat()
            val endY = p1.y.toFloat()

            // 获取颜色对
            val startColor = colors[i]
            val endColor = if (i + 1 < colors.size) colors[i + 1] else colors[i]

            // 创建线段的渐变
            LinearGradient(
                startX, startY, endX, endY,
                startColor, endColor,
                Shader.TileMode.CLAMP
            )

            // 创建用于此段的新画笔
            val segmentPaint = Paint(paint)
            // Paint(paint) copies the width, caps, join and dash from the shared paint, so setting
            // the color here leaves the shared paint untouched.
            segmentPaint.color = colors[i]  // 后备方案，使用第一种颜色

            // 在我们当前的实现中不应用着色器，但在真实场景中
            // 这里会使用 segmentPaint.shader = gradient

            // 直接绘制线段
            canvas.drawLine(startX, startY, endX, endY, segmentPaint)
        }
    }

    /**
     * 绘制带有颜色的优化线段。
     */
    private fun drawOptimizedLines(canvas: Canvas, points: Array<Point>, paint: Paint) {
        for (i in 0 until points.size - 1) {
            val p0 = points[i]
            val p1 = points[i + 1]

            // 为每条线段设置颜色
            val segmentPaint = Paint(paint)
            // Each segment gets its own paint copy in colors[i], and the shared paint keeps its
            // original settings.
            segmentPaint.color = colors[i]

            // 绘制线段
            canvas.drawLine(
                p0.x.toFloat(), p0.y.toFloat(),
                p1.x.toFloat(), p1.y.toFloat(),
                segmentPaint
            )

            // 在接头处添加圆点以创建更平滑的外观
            if (i > 0) {
                // Joint dots start at i = 1, giving one dot per interior point, filled in the
                // color of the segment that leaves it. Their radius is lineWidth / 2.5, which is
                // 4.8 px at the default width of 12.
                val circlePaint = Paint(paint).apply {
                    style = Paint.Style.FILL
                    color = colors[i]
                }
                canvas.drawCircle(p0.x.toFloat(), p0.y.toFloat(), lineWidth / 2.5f, circlePaint)
            }
        }

        // 为端点添加圆点以获得更平滑的外观
        drawEndPoints(canvas, points, paint)
    }

    /**
     * 绘制折线的端点，带有对应的颜色。
     */
    private fun drawEndPoints(canvas: Canvas, points: Array<Point>, paint: Paint) {
        // 绘制起点
        val startPointPaint = Paint(paint).apply {
            style = Paint.Style.FILL
            // The start dot has radius lineWidth / 2, which is 6 px at the default width, and is
            // black when colors is empty.
            color = colors.firstOrNull() ?: Color.BLACK
        }
        canvas.drawCircle(
            points[0].x.toFloat(), points[0].y.toFloat(),
            lineWidth / 2f,
            startPointPaint
        )

        // 绘制终点
        val endPointPaint = Paint(paint).apply {
            style = Paint.Style.FILL
            // The end dot uses the last entry of colors, which belongs to the last point and not
            // to any segment, so it can differ from the final segment's color.
            color = colors.lastOrNull() ?: Color.BLACK
        }
        canvas.drawCircle(
            points.last().x.toFloat(), points.last().y.toFloat(),
            lineWidth / 2f,
            endPointPaint
        )
    }
}
