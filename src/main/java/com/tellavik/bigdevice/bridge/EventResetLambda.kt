package com.tellavik.bigdevice.bridge

// Callback used by CmdService.eventReset: marks pairing as initialised
internal class EventResetLambda(private val service: CmdService) : () -> Unit {
    override fun invoke() {
        // Only sets the service flag; the caller decides when this runs.
        service.isInitPair = true
    }
}
