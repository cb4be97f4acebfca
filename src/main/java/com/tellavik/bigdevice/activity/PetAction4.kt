/*
 * Zero-argument callback that sends CmdManager.pet for Const.imei. petLevel2 is a shared IntRef
 * read at invoke time, so later changes to it are sent.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const
import kotlin.jvm.internal.Ref

class PetAction4(
    private val petType: Int,
    private val petLevel2: Ref.IntRef,
    private val deviceIndex: ArrayList<Int>,
    private val deviceImei: ArrayList<String>
) : () -> Unit {
    override fun invoke() {
        CmdManager.pet(Const.imei, petType, petLevel2.element, deviceIndex, deviceImei, false)
    }
}
