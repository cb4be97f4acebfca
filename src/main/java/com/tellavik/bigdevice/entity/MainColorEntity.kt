/*
 * Pairs a colour's hex text with its parsed int, for getColorStr.
 */
package com.tellavik.bigdevice.entity

data class MainColorEntity(
    val menuName: String,
    val menuColor: Int
)
