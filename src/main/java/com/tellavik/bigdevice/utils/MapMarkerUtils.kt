/*
 * Helps draw map markers by turning drawables into bitmaps and by formatting the distance from the
 * phone's known position to a device as metres or kilometres. Distance is shown only for marker
 * type 1.
 */
package com.tellavik.bigdevice.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.map.utils.JMapMath

object MapMarkerUtils {

    /**
     * 将Drawable转换为Bitmap
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable whose bitmap is not recycled returns that same bitmap, so the caller
        // shares it with the drawable.
        if (drawable is BitmapDrawable && !drawable.bitmap.isRecycled) {
            return drawable.bitmap
        }
        // A drawable with no positive intrinsic size is drawn onto 100 px in that dimension.
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 100
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 100
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 计算距离文本
     */
    fun calculateDistanceText(bigDevice: BigDevice): String {
        val myPosition = JLocationManager.myJPosition ?: return "--"
        val aPosition = JPosition(bigDevice.lastLat, bigDevice.lastLng, isNeedCoord = JMapFactory.mapType == JMapFactory.MapType.A_MAP)
        // "--" means there is no known own position or one of the two positions is empty.
        if (myPosition.isEmpty() || aPosition.isEmpty()) return "--"
        // Both points are measured with their signed latitude and longitude.
        val dis = JMapMath.getDistance(
            aPosition.lat,
            aPosition.lng,
            myPosition.lat,
            myPosition.lng
        )
        // Below 1000 m the metres are truncated, so 999.9 gives "999m", while 1234.5 gives
        // "1.23km".
        var distance: String = if (dis < 1000) {
            dis.toInt().toString() + "m"
        } else {
            // The comma is replaced so that locales with a decimal comma still show a dot.
            String.format("%.2f", dis / 1000).replace(",", ".") + "km"
        }
        return distance.replace(",", ".")
    }

    /**
     * 判断是否需要显示距离文本
     */
    fun shouldShowDistance(bigDevice: BigDevice): Boolean {
        return bigDevice.markerType == 1
    }
}
