/*
 * Extension functions that save or delete entities through BoxManager, passing each entity's
 * class. BigDevice also updates the in-memory Const.bigDevices list before writing to or removing
 * from the store, so code reading that list sees the same devices.
 */
package com.tellavik.bigdevice.ktx

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.BigDeviceConfig
import com.tellavik.bigdevice.entity.BigDeviceGroup
import com.tellavik.bigdevice.entity.BigDeviceTrajectory
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.OfflineMapInfo

fun BigDeviceGroup.put2Box() {
    BoxManager.putEntity(BigDeviceGroup::class.java,this)
}

fun BigDeviceConfig.put2Box() {
    BoxManager.putEntity(BigDeviceConfig::class.java,this)
}

fun BigDeviceTrajectory.put2Box() {
    BoxManager.putEntity(BigDeviceTrajectory::class.java,this)
}

fun JPosition.put2Box() {
    BoxManager.putEntity(JPosition::class.java,this)
}

fun BigDevice.put2Box() {
    // indexOf matches by equals, so an equal device is replaced in place rather than added a
    // second time.
    val index = Const.bigDevices.indexOf(this)
    if (index!=-1){
        Const.bigDevices.set(index,this)
    }else {
        Const.bigDevices.add(this)
    }
    BoxManager.putEntity(BigDevice::class.java,this)
}

fun BigDeviceGroup.removeFromBox() {
    BoxManager.removeEntity(BigDeviceGroup::class.java,this)
}

fun BigDevice.removeFromBox() {
    // Removal matches by imei instead of equals, searching a toList copy and then removing the
    // found element from the live list.
    Const.bigDevices.toList().find { it1 -> it1.imei==this.imei }?.let {
        Const.bigDevices.remove(it)
    }
    BoxManager.removeEntity(BigDevice::class.java,this)
}

fun OfflineMapInfo.removeFromBox() {
    BoxManager.removeEntity(OfflineMapInfo::class.java,this)
}
