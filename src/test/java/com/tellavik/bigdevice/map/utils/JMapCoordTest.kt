/*
 * Checks WGS-84 to GCJ-02 conversion. A point in China is shifted by between 1e-4 and 1e-2 degrees
 * on each axis and comes back to within 1e-6, while a point outside China is returned exactly
 * unchanged.
 */
package com.tellavik.bigdevice.map.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class JMapCoordTest {

    @Test
    fun chinaIsShiftedAndShiftedBackElsewhereUnchanged() {
        val gcj = JMapCoord.wgs2GCJ(30.5, 104.06)
        // In Chengdu GCJ-02 lies a few hundred metres off WGS-84.
        assertTrue(Math.abs(gcj[0] - 30.5) in 1e-4..1e-2 && Math.abs(gcj[1] - 104.06) in 1e-4..1e-2)
        assertArrayEquals(doubleArrayOf(30.5, 104.06), JMapCoord.gcj2Wgs(gcj[0], gcj[1]), 1e-6)
        assertTrue(JMapCoord.outOfChina(48.85, 2.35))
        assertArrayEquals(doubleArrayOf(48.85, 2.35), JMapCoord.wgs2GCJ(48.85, 2.35), 0.0)
    }
}
