/*
 * Reads and writes typed values in one private SharedPreferences file named after the app package.
 * The name comes from Common.context, which must be set before this file is first used. Writes use
 * apply(), so the disk write is queued and has not happened yet when the function returns.
 */
package com.tellavik.common.ktx

import android.content.Context
import android.content.SharedPreferences
import com.tellavik.common.Common

/**
 * Evaluated once, when this file's top-level code is first loaded.
 */
private var SHARE_FILE_NAME = Common.context.packageName!!
/**
 * put string value 给share preference
 *
 * @param key
 * @param value
 */
fun putString2Sp(key: String, value: String?) {
  getSp().edit().putString(key, value).apply()
}

fun getStringBySp(key: String, value: String = ""): String? {
    return getSp().getString(key, value)
}

fun putIntToSp(key: String, value: Int) {
    getSp().edit().putInt(key, value).apply()
}

fun getIntBySp(key: String, value: Int = 0): Int {
    return getSp().getInt(key, value)
}

fun putLongToSp(key: String, value: Long) {
    getSp().edit().putLong(key, value).apply()
}

/**
 * A missing key reads as -1, while the Int getter defaults to 0.
 */
fun getLongBySp(key: String, value: Long = -1): Long {
    return getSp().getLong(key, value)
}

fun putBooleanToSp(key: String, value: Boolean) {
    getSp().edit().putBoolean(key, value).apply()
}

fun getBooleanBySp(key: String, value: Boolean = false): Boolean {
    return getSp().getBoolean(key, value)
}

fun clearSharedPreferences() {
    getSp().edit().clear().apply()
}

private fun getSp(): SharedPreferences {
    return Common.context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE)
}

/** The key's own forms: "ISLOCK".getBooleanBySp() */
@JvmName("getStringBySpKey")
fun String.getStringBySp(value: String = "") = getStringBySp(this, value)

/**
 * Each receiver form needs a JvmName. Without it, it would compile to the same JVM signature as
 * its key-first twin, (String, int) here.
 */
@JvmName("putIntToSpKey")
fun String.putIntToSp(value: Int) = putIntToSp(this, value)

@JvmName("getIntBySpKey")
fun String.getIntBySp(value: Int = 0) = getIntBySp(this, value)

@JvmName("putBooleanToSpKey")
fun String.putBooleanToSp(value: Boolean) = putBooleanToSp(this, value)

@JvmName("getBooleanBySpKey")
fun String.getBooleanBySp(value: Boolean = false) = getBooleanBySp(this, value)
