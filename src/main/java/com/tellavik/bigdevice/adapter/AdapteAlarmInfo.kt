/*
 * Binds each FenceWarming into an alarm row showing the name in the item's font color, a
 * fence-exit line, the formatted update time and the item's sitting icon.
 */
package com.tellavik.bigdevice.adapter

import android.widget.ImageView

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.FenceWarming
import com.tellavik.common.base.BaseRvAdapter
import com.tellavik.common.ktx.toDateString

class AdapteAlarmInfo(layoutId: Int, items:MutableList<FenceWarming>): BaseRvAdapter<FenceWarming>(layoutId, items) {
    override fun convert(holder: VH, item: FenceWarming) {
        holder.setText(R.id.tv_name, item.name).setTextColor(R.id.tv_name, item.fontColor)
        // The tip string is formatted with an empty argument, so only its fixed text remains, and
        // the fence name is appended after it in parentheses.
        val format  = String.format(context.getString(R.string.exited_fence_tip), "")
        holder.setText(R.id.tv_fence_name,"${format}(${item.fenceName})")
            .setText(R.id.tv_update_time, item.updateTime.toDateString("yyyy-MM-dd HH:mm:ss")
            )
            .getView<ImageView>(R.id.iv_dog).setImageResource(item.getSitIcom())
    }
}
