/*
 * Lists channels by name, with the checkbox mirroring each ChannelInfo's isSelect flag.
 */
package com.tellavik.bigdevice.adapter

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.ChannelInfo
import com.tellavik.common.base.BaseRvAdapter

class AdapterChannel(layoutId: Int, items: List<ChannelInfo>): BaseRvAdapter<ChannelInfo>(layoutId, items) {
    override fun convert(holder: VH, item: ChannelInfo) {
        holder.setText(R.id.tv_channel, item.channelName)
            .setChecked(R.id.cb_channel_is_select, item.isSelect)
    }
}
