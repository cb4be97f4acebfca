/*
 * Binds a device group row. The name text and the card background both use groupThemeColor, the
 * device count is shown as text, and visibility sets the checkbox's selected state rather than its
 * checked state.
 */
package com.tellavik.bigdevice.adapter

import androidx.cardview.widget.CardView

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.BigDeviceGroup
import com.tellavik.common.base.BaseRvAdapter

class AdapterDeviceGroup(layoutId: Int, items: ArrayList<BigDeviceGroup>): BaseRvAdapter<BigDeviceGroup>(layoutId, items) {
    override fun convert(holder: VH, item: BigDeviceGroup) {
        holder.setText(R.id.tv_group_name, item.groupName)
            .setTextColor(R.id.tv_group_name, item.groupThemeColor)
            .setText(R.id.tv_group_device_count, item.deviceCount.toString())
            .setSelected(R.id.cb_group_is_visibility, item.isVisibility)

        holder.getView<CardView>(R.id.cv_group).setCardBackgroundColor(item.groupThemeColor)
    }
}
