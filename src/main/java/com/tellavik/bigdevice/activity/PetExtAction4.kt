/*
 * Deferred CmdManager.pet call for Const.imei. The level comes from the shared petLevel2 IntRef at
 * invoke time, so updates after construction are included.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.const_.Const
import kotlin.jvm.internal.Ref

class PetExtAction4(
    private val petType: Int,
    private val petLevel2: Ref.IntRef,
    private val deviceIndex: ArrayList<Int>,
    private val deviceImei: ArrayList<String>
) : () -> Unit {
    override fun invoke() {
        CmdManager.pet(Const.imei, petType, petLevel2.element, deviceIndex, deviceImei, false)
    }
}
