/*
 * Shows map source names and colors the stored current choice in the primary color, with all other
 * rows in black. When the locale language is "zh", the choice is read from the "AMAP" preference,
 * otherwise from "OSM". Stored values 2, 3 and 4 mark rows 0, 1 and 2.
 */
package com.tellavik.bigdevice.adapter

import androidx.core.content.ContextCompat
import com.tellavik.bigdevice.R
import com.tellavik.common.base.BaseRvAdapter
import com.tellavik.common.ktx.getIntBySp
import java.util.ArrayList
import java.util.Locale

class AdapterMainSource(layoutId: Int, items: ArrayList<String>) : BaseRvAdapter<String>(layoutId, items) {
    override fun convert(holder: VH, item: String) {
        holder.setText(R.id.tv_source_name,item)
            .setTextColor(R.id.tv_source_name,if ("zh"== Locale.getDefault().language){
                if (getIntBySp("AMAP")==2&&holder.position==0){
                    ContextCompat.getColor(context,R.color.colorPrimary)
                }else if ( getIntBySp("AMAP")==3&&holder.position==1){
                    ContextCompat.getColor(context,R.color.colorPrimary)
                }else if ( getIntBySp("AMAP")==4&&holder.position==2){
                    ContextCompat.getColor(context,R.color.colorPrimary)
                }else{
                    ContextCompat.getColor(context,R.color.black)
                }
            }else{
                if (getIntBySp("OSM")==2&&holder.position==0){
                    ContextCompat.getColor(context,R.color.colorPrimary)
                }else if ( (getIntBySp("OSM")==0||getIntBySp("OSM")==3)&&holder.position==1){
                    ContextCompat.getColor(context,R.color.colorPrimary)
                }else if ( getIntBySp("OSM")==4&&holder.position==2){
                    ContextCompat.getColor(context,R.color.colorPrimary)
                }else{
                    ContextCompat.getColor(context,R.color.black)
                }
            })
    }
}
