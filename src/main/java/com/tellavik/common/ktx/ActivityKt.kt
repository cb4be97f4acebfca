/*
 * Extensions that shorten building and launching explicit Intents from an Activity or Fragment,
 * plus extra setters. Each with* returns the Intent from putExtra, so extras can be chained. The
 * Fragment variants use the fragment's activity as the Intent's context.
 */
package com.tellavik.common.ktx

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

import java.io.Serializable

inline fun Activity.startActivity(clazz: Class<out Activity>) =
    startActivity(Intent(this, clazz))

inline fun Activity.buildIntent(clazz: Class<out Activity>) =
    Intent(this, clazz)

/**
 * The receiver is ignored; it only makes the call available everywhere.
 */
inline fun Any.buildIntent() =
    Intent()

inline fun Fragment.startActivity(clazz: Class<out Activity>) =
    startActivity(Intent(this.activity, clazz))

inline fun Fragment.buildIntent(clazz: Class<out Activity>) =
    Intent(this.activity, clazz)

inline fun Intent.withString(key: String, value: String) =
    this.putExtra(key, value)

inline fun Intent.withBoolean(key: String, value: Boolean) =
    this.putExtra(key, value)

inline fun Intent.withSerializable(key: String, value: Serializable) =
    this.putExtra(key, value)

inline fun Intent.withLong(key: String, value: Long) =
    this.putExtra(key, value)

inline fun Intent.withInt(key: String, value: Int) =
    this.putExtra(key, value)
