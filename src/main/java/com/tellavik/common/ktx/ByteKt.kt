package com.tellavik.common.ktx

import android.content.Context
import android.util.TypedValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

fun byteArrayToHexString(bytes: ByteArray): String {
    return bytes.joinToString("") { "%02X".format(it.toInt() and 0xFF) }
}

@JvmName("thisByteArrayToHexString")
fun ByteArray.byteArrayToHexString(): String = byteArrayToHexString(this)

/** Two hex digits a byte; an odd-length text gets a 0 in front, so a 15-digit IMEI gives 8 bytes. */
fun hexString2ByteList(hex: String): ArrayList<Byte> {
    val text = if (hex.length % 2 == 0) hex else "0$hex"
    return text.chunked(2).mapTo(ArrayList()) { it.toInt(16).toByte() }
}

/** The length bits from start of this value under mask, left in place (not shifted down). */
fun Int.getBits(mask: Int, start: Int, length: Int): Int {
    return this and mask and (((1 shl length) - 1) shl start)
}

fun Int.dp2px(context: Context): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics).toInt()
}

/** The app's folder of that name on external storage, made if missing. */
fun Context.openSdDir(name: String): File {
    val dir = File(getExternalFilesDir(null) ?: filesDir, name)
    dir.mkdirs()
    return dir
}

fun CoroutineScope.launchTryCatch(block: suspend CoroutineScope.() -> Unit): Job {
    return launch {
        try {
            block()
        } catch (e: Exception) {
            myLog("launchTryCatch", e.toString())
        }
    }
}
