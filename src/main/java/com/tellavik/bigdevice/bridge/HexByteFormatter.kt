/*
 * Formats one byte as two lowercase hex digits, so -1 gives ff.
 */
package com.tellavik.bigdevice.bridge

object HexByteFormatter : (Byte) -> CharSequence {
    override operator fun invoke(it: Byte): CharSequence {
        return it.run { String.format("%02x", this) }
    }
}
