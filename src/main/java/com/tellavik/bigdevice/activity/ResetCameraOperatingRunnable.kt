/*
 * Runnable that sets the shared Const.cameraOperating flag back to false.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.const_.Const

class ResetCameraOperatingRunnable : Runnable {
    override fun run() {
        Const.cameraOperating = false
    }
}
