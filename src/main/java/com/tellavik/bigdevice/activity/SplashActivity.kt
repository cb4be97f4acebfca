/*
 * Loads the stored devices, groups, index slots and radio config into Const, and seeds a default
 * group and twenty empty slots on first run. It then starts CmdService and replaces itself with
 * the map screen. gotoMain runs after the permission step that onCreated starts, and everything it
 * loads must be in Const before the service starts.
 */
package com.tellavik.bigdevice.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.bridge.CmdService
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.BigDeviceConfig
import com.tellavik.bigdevice.entity.BigDeviceGroup
import com.tellavik.bigdevice.entity.BigDeviceIndex
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.utils.PersistentDeviceId
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.ktx.startActivity

/**
 * The launcher: asks the permissions, loads what the other screens take from Const, starts the background
 * service and opens the main map.
 */
class SplashActivity : BaseActivity() {

    override fun getContentLayout(): Int {
        return R.layout.activity_splash
    }

    /**
     * Goes through the permission-gated path instead of calling gotoMain directly.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        gotoMainWithPermissionCheck()
    }

    override fun setListenerScope() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the request code and grant results to the two-argument overload, which is distinct
        // from the platform callback above.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    fun gotoMain() {
        Const.imei = PersistentDeviceId.getStableDeviceId(this)
        // Clearing first keeps a second run from duplicating entries in the shared list.
        Const.bigDevices.clear()
        Const.bigDevices.addAll(BoxManager.getEntity(BigDevice::class.java))
        // New devices join the first group, and a pairing takes the first free one of the 20 index slots.
        if (BoxManager.getEntityCount(BigDeviceGroup::class.java) == 0L) {
            BigDeviceGroup(1, "1", Color.RED, 0, true).put2Box()
        }
        Const.bigDeviceGroups.clear()
        Const.bigDeviceGroups.addAll(BoxManager.getEntity(BigDeviceGroup::class.java))
        if (BoxManager.getEntityCount(BigDeviceIndex::class.java) == 0L) {
            // Creates twenty rows with ids 1 to 20, each built with 0 and false.
            BoxManager.putEntity(BigDeviceIndex::class.java, (1L..20L).map { BigDeviceIndex(it, 0, false) })
        }
        Const.bigDeviceIndexs.clear()
        Const.bigDeviceIndexs.addAll(BoxManager.getEntity(BigDeviceIndex::class.java))
        // Falls back to a fresh BigDeviceConfig when no row with BigDeviceConfig.ID exists yet.
        Const.bigDeviceConfig = BoxManager.getBox(BigDeviceConfig::class.java).get(BigDeviceConfig.ID) ?: BigDeviceConfig()
        // Runs after Const.imei is set, because CmdService.onCreate passes it to MQTTManager.
        startService(Intent(this, CmdService::class.java))
        startActivity(MainMapActivity::class.java)
        finishThis()
    }

    fun finishThis() {
        finish()
    }
}
