/*
 * Shows only the menu icon of each EditColorEntity. The entity's color values are not drawn by
 * this adapter.
 */
package com.tellavik.bigdevice.adapter

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.EditColorEntity
import com.tellavik.common.base.BaseRvAdapter

class AdapterColorMenu(layoutId: Int, items:ArrayList<EditColorEntity>): BaseRvAdapter<EditColorEntity>(layoutId, items) {
    override fun convert(holder: VH, item: EditColorEntity) {
        holder.setImageResource(R.id.iv_color_icon, item.menuIcon)
    }
}
