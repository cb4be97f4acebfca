/*
 * Small Int helpers that substitute or clamp values.
 */
package com.tellavik.common.ktx

//当值为0时的默认值
fun Int.ifZero(defaultValue: () -> Int): Int {
  if (this == 0) {
    return defaultValue()
  }
  return this;
}

fun Int.ifNoZero(defaultValue: () -> Int): Int {
  if (this != 0) {
    return defaultValue()
  }
  return this;
}

//限制数字的大小
fun Int.limit(min: Int, max: Int): Int {
  // Checks min first, so 15.limit(0, 10) gives 10 and -3.limit(0, 10) gives 0.
  return if (this < min) min else if (this > max) max else this
}

//限制数字的最大值
fun Int.limitMax(max: Int): Int {
  return if (this > max) max else this
}

//限制数字的最小值
fun Int.limitMin(min: Int): Int {
  return if (this < min) min else this
}
