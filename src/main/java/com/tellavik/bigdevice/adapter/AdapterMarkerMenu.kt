/*
 * Shows each item, a drawable resource id, as the image of the row's icon view, with no other
 * binding.
 */
package com.tellavik.bigdevice.adapter

import com.tellavik.bigdevice.R
import com.tellavik.common.base.BaseRvAdapter
import java.util.ArrayList

class AdapterMarkerMenu(layoutId: Int, items: ArrayList<Int>) : BaseRvAdapter<Int>(layoutId, items) {
    override fun convert(holder: VH, item: Int) {
        holder.setImageResource(R.id.iv_color_icon,item)
    }
}
