/*
 * Renders a string as a black-on-white Code 128 barcode bitmap using ZXing, reading each module of
 * the encoded matrix into one pixel.
 */
package com.tellavik.bigdevice.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.oned.Code128Writer
import java.util.EnumMap

@Throws(WriterException::class)
fun generateBarcodeBitmap(
    content: String,
    width: Int,
    height: Int
): Bitmap {
    // 创建编码提示
    val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java).apply {
        put(EncodeHintType.CHARACTER_SET, "UTF-8")
    }
    
    // Code 128 编码
    val writer = Code128Writer()
    
    // 生成条形码矩阵
    val bitMatrix = try {
        writer.encode(
            content,
            BarcodeFormat.CODE_128,  // 固定使用 Code 128 格式
            width,
            height,
            hints
        )
    } catch (e: WriterException) {
        // Content that Code 128 cannot encode surfaces here as a new WriterException whose message
        // includes the original exception.
        throw WriterException("Could not encode barcode: ${e}")
    }
    
    // 转换为Bitmap
    val barcodeWidth = bitMatrix.width
    val barcodeHeight = bitMatrix.height
    val bitmap = Bitmap.createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.ARGB_8888)
    
    // 设置像素
    for (x in 0 until barcodeWidth) {
        for (y in 0 until barcodeHeight) {
            // There is one setPixel call per pixel, so cost grows with width times height.
            bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
        }
    }
    
    return bitmap
}
