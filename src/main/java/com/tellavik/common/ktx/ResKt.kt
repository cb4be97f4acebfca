/*
 * Resolves a color resource ID to its color value through ContextCompat.
 */
package com.tellavik.common.ktx

import android.content.Context
import androidx.core.content.ContextCompat

fun Context.getColorByRes(colorId: Int): Int {
  return ContextCompat.getColor(this, colorId);
}
