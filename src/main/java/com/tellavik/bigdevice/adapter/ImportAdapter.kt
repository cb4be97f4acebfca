/*
 * Binds BigDevice items in a BaseQuickAdapter list. Each row shows the device name and its
 * lastLocationTime formatted as year-month-day and time, and uses fontColor as the background of a
 * colour swatch view.
 */
package com.tellavik.bigdevice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.common.ktx.toDateString

class ImportAdapter(layoutResId: Int, data: MutableList<BigDevice>):
    BaseQuickAdapter<BigDevice,BaseViewHolder>(layoutResId,data) {
    /**
     * BaseQuickAdapter calls this for each bound row; the setters are chained on the same holder.
     */
    override fun convert(helper: BaseViewHolder, item: BigDevice) {
        helper.setText(R.id.tv_fence_name,item.name)
            .setText(R.id.tv_fence_create_time,item.lastLocationTime.toDateString("yyyy-MM-dd HH:mm:ss"))
            .setBackgroundColor(R.id.image_fence_color,item.fontColor)
    }
}
