/*
 * Wraps a single mutable open-or-close flag, taken from the constructor argument.
 */
package com.tellavik.bigdevice.entity

class OpenBr(openOrClose: Boolean) {
    var openOrClose: Boolean = openOrClose
}
