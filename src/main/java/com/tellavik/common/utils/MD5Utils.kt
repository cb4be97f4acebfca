/*
 * Hashes a string with MD5 and returns 32 lowercase hex digits. Any exception yields an empty
 * string.
 */
package com.tellavik.common.utils

import java.security.MessageDigest

object MD5Utils {

    fun getMD5(input: String): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes as UTF-8. Byte -1 masked with 0xff becomes 255, which
            // formats as "ff".
            val result = digest.digest(input.toByteArray())//1,先将字符串转换为byte数组
            //2,再将byte数组中的每个byte进行运行，运算 &0xff
            // 3,将int取%x转成16进制
            result.joinToString("") { "%02x".format(it.toInt() and 0xff) }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
