/*
 * Holds a zoom level together with a mutable selected flag, isSel.
 */
package com.tellavik.bigdevice.entity

data class MapZoom(
    val zoom: Int,
    var isSel: Boolean
)
