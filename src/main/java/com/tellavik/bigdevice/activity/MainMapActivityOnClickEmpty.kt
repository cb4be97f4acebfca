/*
 * Shared no-op callback for clicks that should do nothing.
 */
package com.tellavik.bigdevice.activity

/**
 * 点击后无任何操作
 */
object MainMapActivityOnClickEmpty : () -> Unit {

    override fun invoke() {

    }
}
