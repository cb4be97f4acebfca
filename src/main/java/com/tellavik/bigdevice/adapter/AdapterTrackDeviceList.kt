/*
 * Binds tracked devices to rows that show name, speed, last fix time, altitude, battery and
 * distance from the user's own position, plus backgrounds taken from the device.
 */
package com.tellavik.bigdevice.adapter

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.ktx.mOrKm
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.map.utils.JMapMath
import com.tellavik.common.base.BaseRvAdapter
import com.tellavik.common.ktx.append
import com.tellavik.common.ktx.toDateString
import com.cylezo.uikit.UIBattery

class AdapterTrackDeviceList(layoutId: Int, items: List<BigDevice>) : BaseRvAdapter<BigDevice>(layoutId, items) {
    override fun convert(holder: VH, item: BigDevice) {
        var distance = 0.0
        //我的位置与设备位置比较
        val jPosition = JLocationManager.myJPosition
        // The position is read once into a local. If it is null, distance stays 0.0 and the row
        // shows a zero distance.
        jPosition?.apply {
            distance = JMapMath.getDistance(
                item.getJPosition().lat,
                item.getJPosition().lng,
                this.lat,
                this.lng
            )
        }
        holder.setText(R.id.tv_device_name,item.name)
            .setText(R.id.tv_speed,String.format("%.2f",(item.speed+item.speedPoint)/1000.0).append("km/h"))
            .setText(R.id.tv_last_location_time,item.lastLocationTime.toDateString("MM/dd HH:mm:ss"))
            .setText(R.id.tv_altitude,item.altitude.mOrKm(2))
            .setText(R.id.tv_battery,item.battery.append("%"))
            .setText(R.id.tv_distance,distance.mOrKm(2))
            .setBackground(R.id.ll_device,item.getBackgroundDrawable(item, false))
            .setBackground(R.id.iv_device_head,item.getHeadBackgroundDrawable(false))
        (holder.getView(R.id.battery) as UIBattery).power = item.battery
    }
}
