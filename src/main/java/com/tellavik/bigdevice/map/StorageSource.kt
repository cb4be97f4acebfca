/*
 * Holds the string codes for internal storage and SD card.
 */
package com.tellavik.bigdevice.map

object StorageSource {
    const val INTERNAL = "0"
    const val SD_CARD = "1"
}
