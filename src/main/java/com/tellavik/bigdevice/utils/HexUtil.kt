/*
 * Converts a hex string into bytes, taking two characters for each byte.
 */
package com.tellavik.bigdevice.utils

object HexUtil {

    /**
     * 将十六进制字符串转换为字节数组
     * @param hexString 十六进制字符串
     * @return 转换后的字节数组
     */
    fun hexStringToByteArray(hexString: String): ByteArray {
        val len = hexString.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            // The first digit goes into the high four bits and the second into the low four, so
            // "a3" gives 163, stored as the byte -93.
            data[i / 2] = ((Character.digit(hexString[i], 16) shl 4) or
                    (Character.digit(hexString[i + 1], 16) and 0xF)).toByte()
            i += 2
        }
        return data
    }
}
