/*
 * Binds each string item to tv_source_name and sets its text color to the black color resource on
 * every bind.
 */
package com.tellavik.bigdevice.adapter

import androidx.core.content.ContextCompat

import com.tellavik.bigdevice.R
import com.tellavik.common.base.BaseRvAdapter

import java.util.ArrayList

class AdapterMainList(layoutId: Int, items: ArrayList<String>) : BaseRvAdapter<String>(layoutId, items) {
    override fun convert(holder: VH, item: String) {
        holder.setText(R.id.tv_source_name, item)
            .setTextColor(R.id.tv_source_name, ContextCompat.getColor(context, R.color.black))
    }
}
