package com.tellavik.common.ktx

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Long.toDateString(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))
}

/** The local time of the text, or 0 when it does not match the pattern. */
fun String.toTimeMillis(pattern: String = "yyyy-MM-dd HH:mm:ss"): Long {
    return try {
        SimpleDateFormat(pattern, Locale.getDefault()).parse(this)?.time ?: 0L
    } catch (e: Exception) {
        0L
    }
}

/**
 * GPX times are ISO 8601 in UTC; the server's times are Beijing time; the screens show local time.
 */
object DateFormatUtil {
    private const val NORMAL = "yyyy-MM-dd HH:mm:ss"
    private const val ISO = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private val UTC = TimeZone.getTimeZone("UTC")
    private val BEIJING = TimeZone.getTimeZone("Asia/Shanghai")

    private fun format(pattern: String, zone: TimeZone) =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = zone }

    fun formatMillisToIso8601(millis: Long): String = format(ISO, UTC).format(Date(millis))

    /** Also reads fractions of a second and zone offsets. */
    fun iso8601ToMillis(iso: String): Long {
        val text = iso.trim().replace(Regex("\\.\\d+"), "").replace(Regex("Z$"), "+0000")
            .replace(Regex("([+-]\\d\\d):(\\d\\d)$"), "$1$2")
        return format("yyyy-MM-dd'T'HH:mm:ssZ", UTC).parse(text)!!.time
    }

    fun convertToBeijingTime(millis: Long): String = format(NORMAL, BEIJING).format(Date(millis))

    fun convertIsoToNormalFormat(iso: String): String = convertToBeijingTime(iso8601ToMillis(iso))

    /** A Beijing time as the local time of this device. */
    fun calculateLocalTime(beijingTime: String): String =
        format(NORMAL, TimeZone.getDefault()).format(format(NORMAL, BEIJING).parse(beijingTime)!!)
}
