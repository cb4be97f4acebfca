/*
 * Shows map zoom levels as checkbox rows, each labeled with its level as text and checked only
 * when the item's isSel flag is set.
 */
package com.tellavik.bigdevice.adapter

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.MapZoom
import com.tellavik.common.base.BaseRvAdapter

class AdapterSelMapZoom(layoutId: Int, items: List<MapZoom>) : BaseRvAdapter<MapZoom>(layoutId, items) {
    override fun convert(holder: VH, item: MapZoom) {
        holder.setText(R.id.cb_zoom,item.zoom.toString())
            .setChecked(R.id.cb_zoom,item.isSel)
    }
}
