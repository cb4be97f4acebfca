/*
 * Pairs a menu name with an Int icon value; both are read-only.
 */
package com.tellavik.bigdevice.entity

data class MainMenuEntity(
    val menuName: String,
    val menuIcon: Int
)
