/*
 * Resets a VHF bark request by refreshing the audio UI first, then clearing
 * Const.isVhfBarkRequest, whatever its value.
 */
package com.tellavik.bigdevice.bridge

import com.tellavik.bigdevice.const_.Const

internal class VhfBarkRequestResetAction(
    private val service: CmdService,
) : () -> Unit {

    override fun invoke() {
        service.refreshAudioUI(false, false)
        Const.isVhfBarkRequest = false
    }
}
