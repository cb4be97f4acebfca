/*
 * String padding, concatenation and fixed-decimal formatting helpers.
 */
package com.tellavik.common.ktx

fun String.appendZero(length: Int): String {
  val buffer = StringBuffer();
  // Pads on the left with '0', so "7".appendZero(3) gives "007"; a string that is already long
  // enough comes back unchanged.
  for (i in 0 until length - this.length) {
    buffer.append(0);
  }
  return buffer.append(this).toString();
}

fun Any.append(any: Any): String = "" + this + any

fun Double.fMat(count: Int): String {
  return String.format("%." + count + "f", this)
}

fun Float.fMat(count: Int): String {
  return String.format("%." + count + "f", this)
}
