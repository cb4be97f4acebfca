/*
 * Binds each menu item to a text row that shows its toString, in black.
 */
package com.tellavik.bigdevice.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellavik.bigdevice.R

/**
 * The trajectory screen's menu of actions, one text row each.
 */
class AdapterTrajectSource(layoutId: Int, items: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutId, items) {
    /**
     * Items may be of any type, and the color is set again on every bind so that a recycled row
     * does not keep another color.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        holder.setText(R.id.tv_source_name, item.toString())
            .setTextColor(R.id.tv_source_name, ContextCompat.getColor(context, R.color.black))
    }
}
