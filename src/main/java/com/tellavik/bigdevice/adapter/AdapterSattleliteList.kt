/*
 * Labels each satellite constellation code in white text as a letter and a name, such as "G:GPS"
 * for 1. Items come from a CopyOnWriteArrayList, whose writes replace its backing array instead of
 * changing it in place.
 */
package com.tellavik.bigdevice.adapter

import androidx.core.content.ContextCompat
import com.tellavik.bigdevice.R
import com.tellavik.common.base.BaseRvAdapter
import java.util.concurrent.CopyOnWriteArrayList

class AdapterSattleliteList (layoutId: Int, items: CopyOnWriteArrayList<Int>) : BaseRvAdapter<Int>(layoutId, items) {

    override fun convert(holder: VH, item: Int) {
        var type:String
        // item is the constellation type code
        when(item){
            1 -> {
                type = "G:GPS"
            }
            2 -> {
                type = "S:SBAS"
            }
            3 -> {
                type = "R:GLONASS"
            }
            4 -> {
                type = "Q:QZSS"
            }
            5 -> {
                type = "C:BEIDOU"
            }
            6 -> {
                type = "E:GALILEO"
            }
            else -> {
                // Any code outside 1 to 6, including 0 or a negative value, shows "u:UNKNOWN".
                type = "u:UNKNOWN"
            }
        }
        holder.setText(R.id.tv_satellite,type)
            .setTextColor(R.id.tv_satellite, ContextCompat.getColor(context,R.color.white))
    }

}
