/*
 * Composes one marker bitmap with text centred above an icon. The icon resource is loaded and
 * turned into a bitmap, and the text is measured with a bold paint aligned to the centre. The
 * canvas is as wide as the wider of the icon and the text plus 20 px, and as tall as the icon plus
 * the text height and gap.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlin.math.max

class MarkerWithTextBuilder(private val context: Context) {

    /**
     * 创建带文字的地图标记Bitmap
     * @param iconResId 图标资源ID
     * @param text 要显示的文字
     * @param size 字体大小
     * @param textColor 字体颜色
     * @param textOffsetFromIconTop 文字与图标之间的间距
     */
    fun createBitmapWithText(
        @DrawableRes iconResId: Int,
        text: String,
        size: Float = 18f,
        textColor: Int = Color.RED,
        textOffsetFromIconTop: Float = 5f
    ): Bitmap {
        // Throws IllegalArgumentException when the resource gives no drawable.
        val iconDrawable = ContextCompat.getDrawable(context, iconResId)
            ?: throw IllegalArgumentException("Invalid icon resource")
        val iconBitmap = MapMarkerUtils.drawableToBitmap(iconDrawable)

        // 创建画笔
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            textSize = size
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
            // Puts a white shadow of radius 1, offset by 1,1, behind the glyphs.
            setShadowLayer(1f, 1f, 1f, Color.WHITE)
        }

        // 计算文字尺寸
        val textBounds = Rect().apply {
            textPaint.getTextBounds(text, 0, text.length, this)
        }
        val textWidth = textBounds.width()
        val textHeight = textBounds.height()

        // 计算合成图片尺寸
        val totalWidth = max(
            textWidth + 20, // 文字最小宽度
            iconBitmap.width // 图标宽度
        )
        // For text 40x13 px, a 48x60 icon and a gap of 5, the width is max(60, 48) = 60 and the
        // height is 60 + 18 = 78.
        val totalHeight = iconBitmap.height +
                (textHeight + textOffsetFromIconTop).toInt()

        // 创建最终图片
        return Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888).apply {
            // The icon starts at the text height plus the gap and is centred horizontally; the
            // text baseline sits at the text height and is centred by the paint's alignment.
            Canvas(this).apply {
                // 绘制图标
                drawBitmap(
                    iconBitmap,
                    (totalWidth - iconBitmap.width) / 2f,
                    (textHeight + textOffsetFromIconTop),
                    null
                )
                // 绘制文字
                drawText(
                    text,
                    totalWidth / 2f,
                    (textHeight +  textOffsetFromIconTop) - textOffsetFromIconTop,
                    textPaint
                )
            }
        }
    }
}
