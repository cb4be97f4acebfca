/*
 * Sums, over each selected zoom level, the tiles in the inclusive rectangle spanned by two fence
 * corners, then returns that count, the count times 42, and the fragment's visible area, which is
 * not derived from the two corners.
 */
package com.tellavik.bigdevice.fragment

import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.MapZoom
import kotlin.math.max
import kotlin.math.min

/**
     * 计算选中围栏在所有勾选层级下的瓦片总量、估算大小和面积。
     *
     * @param selectedZooms 当前勾选的缩放层级列表
     * @param jPosition1    围栏一角坐标
     * @param jPosition2    围栏对角坐标
     * @return Triple(总瓦片数, 瓦片数 * 42, 面积)
     */
    private fun OfflineMapFragment.calculateTipInfo(
        selectedZooms: List<MapZoom>,
        jPosition1: JPosition,
        jPosition2: JPosition
    ): Triple<Long, Long, Double> {
        var totalCount = 0L
        for (z in selectedZooms) {
            // Entries with isSel false are skipped, so an empty or fully unselected list yields a
            // count of zero.
            if (!z.isSel) continue
            // 一角的瓦片坐标
            val p1 = latLng2Xy(jPosition1.lat, jPosition1.lng, z.zoom)
            // 对角的瓦片坐标
            val p2 = latLng2Xy(jPosition2.lat, jPosition2.lng, z.zoom)

            // 确认范围
            val minX = min(p1.x, p2.x).toLong()
            val maxX = max(p1.x, p2.x).toLong()
            val minY = min(p1.y, p2.y).toLong()
            val maxY = max(p1.y, p2.y).toLong()

            // 瓦片数量计算 (包含边界)
            val countX = (maxX - minX + 1)
            val countY = (maxY - minY + 1)
            totalCount += countX * countY
        }

        return Triple(totalCount, totalCount * 42,calculateVisibleArea())
    }
