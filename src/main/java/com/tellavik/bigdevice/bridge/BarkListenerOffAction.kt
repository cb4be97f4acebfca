/*
 * Switches the bark listener off, refreshing the service's audio UI only if the flag was set.
 */
package com.tellavik.bigdevice.bridge

import com.tellavik.bigdevice.const_.Const

internal class BarkListenerOffAction(
    private val service: CmdService,
) : () -> Unit {

    override fun invoke() {
        if (Const.isBarkListener) {
            Const.isBarkListener = false
            service.refreshAudioUI(false, true)
        }
    }
}
