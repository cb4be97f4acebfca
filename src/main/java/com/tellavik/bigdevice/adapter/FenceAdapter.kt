/*
 * Binds fence entries through BaseQuickAdapter instead of the shared BaseRvAdapter. Each row shows
 * the fence name, a creation time formatted from its uid as "yyyy-MM-dd HH:mm:ss", and fontColor
 * as the background color of the color swatch.
 */
package com.tellavik.bigdevice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.FenceEntity
import com.tellavik.common.ktx.toDateString

class FenceAdapter (layoutResId: Int, data: MutableList<FenceEntity>?) :BaseQuickAdapter<FenceEntity, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: FenceEntity) {
        helper.setText(R.id.tv_fence_name, item.name)
                .setText(R.id.tv_fence_create_time, item.uid.toDateString("yyyy-MM-dd HH:mm:ss"))
                .setBackgroundColor(R.id.image_fence_color, item.fontColor)
    }
}
