/*
 * Fills a card row from a CardItemBean with the name and a left icon, the IMEI, the ICCID, a
 * status label and the validity date.
 */
package com.tellavik.bigdevice.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.bean.CardItemBean

import java.util.concurrent.CopyOnWriteArrayList

class AdapterCard(layoutId: Int, items:CopyOnWriteArrayList<CardItemBean>): BaseQuickAdapter<CardItemBean, BaseViewHolder>(layoutId, items) {
    override fun convert(holder: BaseViewHolder, item: CardItemBean) {
        // Device type "1" shows the raw status as is. Other types map codes "1" to "7" to fixed
        // labels, and any other code, such as "8" or null, gives an empty label.
        val status = if (item.deviceType == "1") {
            item.status.toString()
        } else {
            when(item.status) {
                "1" -> "可激活"
                "2" -> "测试激活"
                "3" -> "测试去激活"
                "4" -> "在用"
                "5" -> "停机"
                "6" -> "运营商管理状态"
                "7" -> "拆机"
                else -> {
                    ""
                }
            }
        }
        // The name view is kept so its left compound drawable can be set after the text. Intrinsic
        // bounds keep the icon at its own size.
        val name = holder.getView<TextView>(R.id.tv_name)
        holder.setText(R.id.tv_name, item.name)
            .setTextColor(R.id.tv_name, item.fontColor)
            .setText(R.id.tv_imei, item.imei).setText(R.id.tv_card, item.iccid)
            .setText(R.id.tv_card_statu, status).setText(R.id.tv_expired_time, item.validdate)
        name.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(item.sitIcom), null, null, null)

    }
}
