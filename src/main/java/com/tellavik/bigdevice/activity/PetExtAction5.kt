/*
 * Callback sending CmdManager.pet for Const.imei with the captured type and device lists.
 * petLevel2 is a shared IntRef, so the value sent is whatever it holds when invoked.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const
import kotlin.jvm.internal.Ref

class PetExtAction5(
    private val petType: Int,
    private val petLevel2: Ref.IntRef,
    private val deviceIndex: ArrayList<Int>,
    private val deviceImei: ArrayList<String>
) : () -> Unit {
    override fun invoke() {
        CmdManager.pet(Const.imei, petType, petLevel2.element, deviceIndex, deviceImei, false)
    }
}
