/*
 * Runnable that sends a pet command through CmdManager for Const.imei with the given type, level
 * and device lists.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const

import kotlin.jvm.internal.Ref

private class PetCommandFirst(
    private val petType: Int,
    private val petLevel: Ref.IntRef,
    private val deviceIndex: ArrayList<Int>,
    private val deviceImei: ArrayList<String>
) : Runnable {
    override
    fun run() {
        // The level comes from petLevel.element when run executes, so later changes to the shared
        // IntRef are sent.
        CmdManager.pet(Const.imei, petType, petLevel.element, deviceIndex, deviceImei, false)
    }
}
