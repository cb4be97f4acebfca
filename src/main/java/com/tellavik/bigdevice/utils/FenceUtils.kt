/*
 * Tests whether a coordinate lies inside a polygon fence by ray casting. isPtInPoly counts how
 * many fence edges a ray cast from the point toward smaller longitude crosses. An odd count means
 * the point is inside. Longitude is used as x and latitude as y.
 */
package com.tellavik.bigdevice.utils

import com.tellavik.bigdevice.entity.Position
import kotlin.math.abs

object FenceUtils {

    /**
     *
     * @param lng 经度
     * @param lat 纬度
     * @param ps  当前电子围栏的集合
     * @return boolean
     */
    fun isPtInPoly(lng: Double, lat: Double,ps:List<Position>): Boolean {
        var flag = false
        var o = 0.0
        var p = 0.0
        val size = ps.size
        var j = 0
        // The last vertex pairs with the first (j = 0), which closes the polygon. A list with no
        // vertices never enters the loop and returns false.
        for (i in 0..<size) {
            if (i == size - 1) {
                j = 0
                o = ps[i].lng
                p = ps[i].lat
            } else {
                j = i + 1
                o = ps[i].lng
                p = ps[i].lat
            }
            //以下语句判断A点是否在边的两端点的水平平行线之间，在则可能有交点，开始判断交点是否在左射线上
            if ((lat >= p && lat < ps[j].lat)
                || (lat >= ps[j].lat && lat < p)
            ) {
                // The half-open latitude range means a vertex shared by two edges is counted only
                // once, and horizontal edges never pass it. For example, the point (0.5, 0.5) in
                // the square (0,0),(1,0),(1,1),(0,1): edge (1,0)-(1,1) gives x = 1, which is not
                // less than 0.5, while edge (0,1)-(0,0) gives x = 0, so the flag flips once and
                // the point is inside.
                if (abs(p - ps[j].lat) > 0) {
                    //得到 A点向左射线与边的交点的x坐标：
                    val x = o - ((o - ps[j].lng) * (p - lat) / (p - ps[j].lat))
                    if (x < lng) {
                        // 当x小于lng时，A点向左的射线与边相交
                        flag = !flag
                    }
                }
            }
        }
        // A point lying exactly on a left or bottom edge can count as inside, while one on a right
        // or top edge counts as outside, because the bounds are strict on one side only.
        if (flag) {
            return true
        }
        return false
    }
}
