/*
 * Returns the epoch milliseconds of today's local midnight, and renders a millisecond duration as
 * a compact day, hour, minute and second string. It uses Chinese unit words when the default
 * locale's language is "zh" and single-letter units otherwise.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

//获取当日零点时刻
fun getMidnightTimestamp():Long{
    // Built in the default time zone, so the result follows the device's zone setting.
    val today = Calendar.getInstance(TimeZone.getDefault())
    today[Calendar.HOUR_OF_DAY] = 0
    today[Calendar.MINUTE] = 0
    today[Calendar.SECOND] = 0
    today[Calendar.MILLISECOND] = 0
    return today.time.getTime()
}

/**
 * 时间格式化显示
 * @param context
 * @param millis 毫秒
 * @param isShowSeconds 是否显示秒
 */
fun formatDuration(context: Context, millis: Long, isShowSeconds:Boolean):String {
    var result = ""
    // Whole units come from integer division, and then each unit is cut to its remainder. For
    // example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as "1d01h01m01s".
    var seconds = millis / 1000
    var minutes = seconds / 60
    var hours = minutes / 60
    val day = hours / 24
    seconds %= 60
    minutes %= 60
    hours %= 24
    val language = Locale.getDefault().language
    // The largest nonzero unit picks the format: it stays unpadded, while smaller units are
    // zero-padded to two digits.
    if (day > 0) {
        if ("zh" == language) {
            if (isShowSeconds) {
                result = String.format("%d天%02d小时%02d分钟%02d秒", day, hours, minutes, seconds)
            } else {
                result = String.format("%d天%02d小时%02d分钟", day, hours, minutes)
            }
        } else {
            if (isShowSeconds) {
                result = String.format("%dd%02dh%02dm%02ds", day, hours, minutes, seconds)
            } else {
                result = String.format("%dd%02dh%02dm", day, hours, minutes)
            }
        }
    } else if (hours > 0) {
        if ("zh" == language) {
            if (isShowSeconds) {
                result = String.format("%d小时%02d分钟%02d秒", hours, minutes, seconds)
            } else {
                result = String.format("%d小时%02d分钟", hours, minutes)
            }
        } else {
            if (isShowSeconds) {
                result = String.format("%dh%02dm%02ds", hours, minutes, seconds)
            } else {
                result = String.format("%dh%02dm", hours, minutes)
            }
        }
    } else if (minutes > 0) {
        if ("zh" == language) {
            if (isShowSeconds) {
                result = String.format("%d分钟%02d秒", minutes, seconds)
            } else {
                result = String.format("%d分钟", minutes)
            }
        } else {

            if (isShowSeconds) {
                result = String.format("%dm%02ds", minutes, seconds)
            } else {
                result = String.format("%dm", minutes)
            }
        }
    } else if (seconds > 0) {
        if ("zh" == language) {
            if (isShowSeconds) {
                result = String.format("%d秒", seconds)
            }
        } else {
            if (isShowSeconds) {
                result = String.format("%ds", seconds)
            }
        }
    } else {
        // This branch is reached for sub-second and negative input, because truncating division
        // then leaves no unit above zero.
        result = "0s"
    }
    return result
}
