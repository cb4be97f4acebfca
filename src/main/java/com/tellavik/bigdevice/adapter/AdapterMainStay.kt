/*
 * Lists time choices and colors the row that matches the stored value in the primary color, with
 * the rest in black. The constructor flag selects which stored value is compared.
 */
package com.tellavik.bigdevice.adapter

import androidx.core.content.ContextCompat
import com.tellavik.bigdevice.R
import com.tellavik.common.base.BaseRvTimeAdapter
import com.tellavik.common.ktx.getIntBySp
import java.util.ArrayList

class AdapterMainStay(layoutId: Int, items: ArrayList<String>,isBarkTime:Boolean) : BaseRvTimeAdapter<String>(layoutId, items,isBarkTime) {
    override fun convert(holder: VH, item: String,isBarkTime:Boolean) {
        // The flag picks the preference key, "BARKTIME" or "STAYTIEM". Both keys fall back to 5
        // when unset.
        val STAYTIEM=if (isBarkTime){"BARKTIME"}else{"STAYTIEM"}
        holder.setText(R.id.tv_source_name,item)
            .setTextColor(R.id.tv_source_name,if (getIntBySp(STAYTIEM, 5)==5&&holder.position==0){
                ContextCompat.getColor(context,R.color.colorPrimary)
            }else if ( getIntBySp(STAYTIEM, 5)==10&&holder.position==1){
                ContextCompat.getColor(context,R.color.colorPrimary)
            }else if ( getIntBySp(STAYTIEM, 5)==15&&holder.position==2){
                ContextCompat.getColor(context,R.color.colorPrimary)
            }else if ( getIntBySp(STAYTIEM, 5)==20&&holder.position==3){
                ContextCompat.getColor(context,R.color.colorPrimary)
            }else if ( getIntBySp(STAYTIEM, 5)==30&&holder.position==4){
                ContextCompat.getColor(context,R.color.colorPrimary)
            }else if ( getIntBySp(STAYTIEM, 5)==45&&holder.position==5){
                ContextCompat.getColor(context,R.color.colorPrimary)
            }else if ( getIntBySp(STAYTIEM, 5)==60&&holder.position==6){
                ContextCompat.getColor(context,R.color.colorPrimary)
            }else{
                ContextCompat.getColor(context,R.color.black)
            })
    }
}
