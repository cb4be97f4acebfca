/*
 * Runnable that sets the shared Const.calibrate flag back to false.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.const_.Const

private object CalibrateResetAction : Runnable {
    override
    fun run() {
        Const.calibrate = false
    }
}
