/*
 * Gives the app one numeric ID that is kept in private SharedPreferences. The first call builds it
 * and stores it, and later calls return the stored value. To build it, the code takes the digits
 * of a random UUID, fits them to 13, adds the prefix "86" and forces the result to 15 characters.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import java.util.UUID

object PersistentDeviceId {
    private const val PREFS_NAME = "device_id_prefs"
    private const val KEY_DEVICE_ID = "stable_device_id"

    fun getStableDeviceId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        var deviceId = prefs.getString(KEY_DEVICE_ID, null)

        // Only a missing value starts generation; a value already stored is returned as it is.
        // apply() writes in the background, so the ID is returned before the write is on disk.
        if (deviceId == null) {
            deviceId = generateDeviceId(context)
            prefs.edit().apply {
                putString(KEY_DEVICE_ID, deviceId)
                apply()
            }
        }
        return deviceId
    }

    private fun generateDeviceId(context: Context): String {
        // Without dashes the UUID has 32 hex characters, so the digit count varies. For example,
        // 20 digits keep their last 13, and the 9 digits "123456789" become "0000123456789",
        // giving "860000123456789".
        val rawUuid = UUID.randomUUID().toString().replace("-", "")

        return try {
            // 提取纯数字部分（移除所有字母）
            val digitsOnly = rawUuid.filter { it.isDigit() }

            // 取13位数字（不足左侧补0，超过取后13位）
            val numeric13 = if (digitsOnly.length >= 13) {
                digitsOnly.takeLast(13)
            } else {
                digitsOnly.padStart(13, '0')
            }

            "86$numeric13"
        } catch (e: Exception) {
            // 异常情况兜底：时间戳后11位加三位随机数
            val ts = System.currentTimeMillis().toString().takeLast(11)
            val randNum = (100..999).random()
            "86$ts$randNum"
        }.let { deviceId ->
            val total = 15
            // Longer IDs lose characters from the right end, and shorter ones get '0' added on the
            // right, so the result is exactly 15 long.
            val result = if (deviceId.length >= total) {
                deviceId.take(total)
            } else {
                deviceId.padEnd(total, '0')
            }
            appendZero(result, total)
        }
    }

    /**
     * Adds '0' on the right up to totalLength; input of that length or longer comes back
     * unchanged.
     */
    private fun appendZero(input: String, totalLength: Int): String {
        return if (input.length < totalLength) {
            input + "0".repeat(totalLength - input.length)
        } else {
            input // 如果已经超过期望长度，保持不变
        }
    }
}
