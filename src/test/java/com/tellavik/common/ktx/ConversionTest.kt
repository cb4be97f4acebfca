/*
 * Checks the hex, bit and date conversion helpers.
 */
package com.tellavik.common.ktx

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.TimeZone

class ConversionTest {

    @Test
    fun imeiBecomesEightBytesAndBack() {
        // A 15-digit string gives eight bytes, and converting back shows 16 digits with a leading
        // 0.
        val bytes = hexString2ByteList("860123456789012")
        assertEquals(8, bytes.size)
        assertEquals("0860123456789012", byteArrayToHexString(bytes.toByteArray()))
        // The expected values keep the bits in place: 0xC123 has bit 15 set, which gives 0x8000,
        // and its low fourteen bits are 0x0123.
        assertEquals(0x8000, 0xC123.getBits(65535, 15, 1))
        assertEquals(0x0123, 0xC123.getBits(65535, 0, 14))
    }

    @Test
    fun datesConvertBetweenIsoBeijingAndLocal() {
        val millis = DateFormatUtil.iso8601ToMillis("2024-01-01T04:00:00Z")
        assertEquals("2024-01-01T04:00:00Z", DateFormatUtil.formatMillisToIso8601(millis))
        // The .500 fraction is dropped, and 04:00Z is shown eight hours ahead, as 12:00.
        assertEquals("2024-01-01 12:00:00", DateFormatUtil.convertIsoToNormalFormat("2024-01-01T04:00:00.500Z"))
        val zone = TimeZone.getDefault()
        // The default zone is set to UTC for the local conversions and restored in finally so that
        // other tests keep their zone.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            assertEquals("2024-01-01 04:00:00", DateFormatUtil.calculateLocalTime("2024-01-01 12:00:00"))
            assertEquals(millis, "2024-01-01 04:00:00".toTimeMillis())
            assertEquals("2024-01-01", millis.toDateString("yyyy-MM-dd"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
