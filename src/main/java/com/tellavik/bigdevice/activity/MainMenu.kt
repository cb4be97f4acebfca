/*
 * Builds a dialog listing ten screens from one entries table and opens the one tapped, passing the
 * device-list extras to whichever screen it is; the layout chosen by ISTEXTMENU changes only how
 * the entries look, not which screen a position opens.
 */
package com.tellavik.bigdevice.activity

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.adapter.AdapterMainList
import com.tellavik.bigdevice.adapter.AdapterMainMenu
import com.tellavik.bigdevice.databinding.DialogMainListBinding
import com.tellavik.bigdevice.databinding.DialogMainMenuBinding
import com.tellavik.bigdevice.entity.MainMenuEntity
import com.tellavik.common.ktx.buildIntent
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.withSerializable

/**
 * The main menu of the two home screens: one entry a screen, as icons, or as a text list when ISTEXTMENU is on.
 */
fun Activity.showMainMenu() {
    val entries = listOf(
        Triple(R.string.device_list, R.mipmap.ic_device_list, DeviceListActivity::class.java),
        Triple(R.string.pet, R.mipmap.ic_pet, PetActivity::class.java),
        Triple(R.string.channel, R.mipmap.ic_channel, ChannelActivity::class.java),
        Triple(R.string.geo_fence, R.mipmap.ic_fence, FenceListActivity::class.java),
        Triple(R.string.offline_map_title, R.mipmap.ic_offline_map, MapContainerActivity::class.java),
        Triple(R.string.gps, R.mipmap.ic_gps, GpsActivity::class.java),
        Triple(R.string.setting, R.mipmap.ic_setting, SettingActivity::class.java),
        Triple(R.string.version, R.mipmap.ic_version, VersionActivity::class.java),
        Triple(R.string.my_imei, R.mipmap.ic_imei, ImeiBarCodeActivity::class.java),
        Triple(R.string.update_time_dialog, R.mipmap.ic_update_time, UpdateTimeActivity::class.java),
    )
    // lateinit lets the open closure refer to the dialog before it exists; it is set on the last
    // line, and open can only run from a tap on the shown dialog.
    lateinit var dialog: AlertDialog
    // Every target gets the device-list extras, action NORMAL and page COMPASS when shown from
    // CompassActivity or MAINMAP otherwise; screens other than the device list receive them too.
    val open = { position: Int ->
        dialog.dismiss()
        startActivity(
            buildIntent(entries[position].third)
                .withSerializable("goToDeviceListAction", DeviceListActivity.GoToDeviceListAction.NORMAL)
                .withSerializable(
                    "goToDeviceListPage",
                    if (this is CompassActivity) DeviceListActivity.GoToDeviceListPage.COMPASS
                    else DeviceListActivity.GoToDeviceListPage.MAINMAP
                )
        )
    }
    // Both layouts build their items by mapping entries in order, so position 3 opens the fence
    // list in either.
    val view = if (getBooleanBySp("ISTEXTMENU")) {
        DialogMainListBinding.inflate(LayoutInflater.from(this)).apply {
            rvMainMenu.adapter = AdapterMainList(R.layout.item_main_source, ArrayList(entries.map { getString(it.first) }))
                .apply { setOnItemClickListener { _, position, _ -> open(position) } }
        }.root
    } else {
        DialogMainMenuBinding.inflate(LayoutInflater.from(this)).apply {
            rvMainMenu.layoutManager = GridLayoutManager(this@showMainMenu, 3)
            rvMainMenu.adapter = AdapterMainMenu(
                R.layout.item_main_menu, ArrayList(entries.map { MainMenuEntity(getString(it.first), it.second) })
            ).apply { setOnItemClickListener { _, position, _ -> open(position) } }
        }.root
    }
    dialog = AlertDialog.Builder(this).setView(view).show()
}
