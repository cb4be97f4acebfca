/*
 * Holds storage sizes in bytes with a used percentage and a removable flag, and formats each size
 * as a 1024-based unit string with two decimals.
 */
package com.tellavik.bigdevice.utils

data class StorageInfo(
    val totalSpace: Long,
    val freeSpace: Long,
    val usedSpace: Long,
    val usedPercentage: Int,
    val isRemovable: Boolean = false
) {
    /**
     * 获取格式化后的总空间字符串
     */
    fun getTotalFormatted(): String {
        return formatSize(totalSpace)
    }

    /**
     * 获取格式化后的可用空间字符串
     */
    fun getFreeFormatted(): String {
        return formatSize(freeSpace)
    }

    /**
     * 获取格式化后的已用空间字符串
     */
    fun getUsedFormatted(): String {
        return formatSize(usedSpace)
    }

    /**
     * 格式化存储大小
     */
    private fun formatSize(bytes: Long): String {
        val kb = 1024.0
        val mb = kb * 1024
        val gb = mb * 1024

        // For example, 1536 bytes gives "1.50KB" and 3221225472 gives "3.00GB"; values under 1024
        // print as "512 B". String.format uses the default locale for the decimal separator.
        return when {
            bytes >= gb -> String.format("%.2fGB", bytes / gb)
            bytes >= mb -> String.format("%.2fMB", bytes / mb)
            bytes >= kb -> String.format("%.2fKB", bytes / kb)
            else -> "${bytes} B"
        }
    }
}
