/*
 * Shows how a channel change is going for each device. Each ChangeChannel row is matched by IMEI
 * against the visible, marker-type-0 entries of Const.bigDevices. The device's state and the row's
 * isOK value then choose between a progress bar, a yes icon and a no icon. A row with no matching
 * device only gets its name set.
 */
package com.tellavik.bigdevice.adapter

import android.graphics.Color

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.ChangeChannel
import com.tellavik.common.base.BaseRvAdapter

class AdapterChangeChannel(layoutId: Int, items: List<ChangeChannel>): BaseRvAdapter<ChangeChannel>(layoutId, items) {
    override fun convert(holder: VH, item: ChangeChannel) {
        holder.setText(R.id.tv_device_name, item.deviceName)
        // Only visible devices of marker type 0 take part in the channel change
        val device = Const.bigDevices.filter { it.markerType == 0 && it.isVisibility }
            .firstOrNull { it.imei == item.imei }
        // Only online devices not located by network report real progress; all others fall to the
        // failed branch below.
        device?.let {
            if (it.isOnline() && it.isNetLocation.not()) {
                item.isOK?.let { ok ->
                    val drawable = if (ok) {
                        R.drawable.ic_yes
                    } else {
                        R.drawable.ic_no
                    }
                    holder.setImageResource(
                        R.id.iv_change_channel_success,
                        drawable
                    )
                }

                holder.setVisible(R.id.pb_change_channel_ing, item.isOK == null)
                    .setVisible(R.id.iv_change_channel_success, item.isOK != null)
                    .setTextColor(R.id.tv_device_name, device.fontColor)
            } else {
                // Offline or network-located devices are shown as failed with a grey name,
                // whatever isOK holds.
                holder.setVisible(R.id.pb_change_channel_ing, false)
                    .setVisible(R.id.iv_change_channel_success, true)
                    .setImageResource(
                        R.id.iv_change_channel_success,
                        R.drawable.ic_no
                    ).setTextColor(R.id.tv_device_name, Color.parseColor("#808080"))
            }

        }

    }
}
