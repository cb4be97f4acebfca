/*
 * Writes a list of items to a CSV file in an "Exports" folder under the app's external files
 * directory. A caller-supplied mapper turns each item into cells, and each cell is escaped before
 * writing. After writing, the file is handed to the media scanner and a toast reports success, or
 * failure with a null result.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import android.media.MediaScannerConnection
import com.tellavik.common.ktx.showToast
import java.io.File
import java.io.FileWriter
import kotlin.io.use

class ObjectBoxExporter(private val context: Context) {
    companion object {
        // 专用文件夹名称
        private const val EXPORT_FOLDER_NAME = "Exports"
    }
    /**
     * 通用导出方法
     * @param data 任意 ObjectBox 实体列表
     * @param fileName 导出文件名
     * @param headers CSV标头列表
     * @param mapper 数据映射函数
     */
    fun <T> exportToCsv(
        data: List<T>,
        fileName: String,
        headers: List<String>,
        mapper: (T) -> List<Any>
    ): File? {
        // Any exception from creating the folder, writing or scanning is caught here, so callers
        // only see a null return and a failure toast.
        return try {
            // 创建导出目录
            val exportDir = getOrCreateExportDirectory()

            // 创建导出文件
            val file = File(exportDir, "$fileName.csv")

            // 写入数据
            FileWriter(file).use { writer ->
                // 写入标头
                writer.append(headers.joinToString(","))
                writer.append("\n")

                // 写入数据行
                data.forEach { item ->
                    writer.append(
                        mapper(item).joinToString(",") { escapeCsv(it.toString()) }
                    )
                    // Each row ends with a newline, so an empty data list gives a file with just
                    // the header line.
                    writer.append("\n")
                }
            }
            // 通知系统刷新文件索引
            scanFile(file)
            showToast("Csv_Export_Success: ${file.name}", 17)
            file
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("Csv_Export_Failure: ${e.message}", 17)
            null
        }
    }
    /**
     * Example: a"b becomes "a""b", with the quote doubled and the whole cell wrapped in quotes.
     */
    private fun escapeCsv(value: String): String =
        if (value.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) {
            "\"" + value.replace("\"", "\"\"") + "\""
        } else {
            value
        }
    private fun getOrCreateExportDirectory(): File {
        val directory = File(
            context.getExternalFilesDir(null),
            EXPORT_FOLDER_NAME
        )
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory
    }
    /**
     * 通知系统扫描新文件
     */
    private fun scanFile(file: File) {
        // Null MIME types and a null callback mean the scan runs without waiting for it to finish.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(file.absolutePath),
            null,
            null
        )
    }
}
