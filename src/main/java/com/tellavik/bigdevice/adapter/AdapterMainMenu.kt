/*
 * Binds main menu entries to focusable recycler rows and passes each row's focus and key events to
 * callbacks that the host registers. convert picks the backgrounds and text color by whether the
 * default locale language is "ru", and it reads the locale again on every bind. Both listener
 * fields are read when an event fires, not when the row is bound, so a callback set after binding
 * still receives events.
 */
package com.tellavik.bigdevice.adapter

import android.view.KeyEvent
import android.view.View
import com.easysocket.utils.LogUtil
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.MainMenuEntity
import com.tellavik.common.base.BaseRvAdapter
import java.util.ArrayList
import java.util.Locale

class AdapterMainMenu(layoutId: Int, items: ArrayList<MainMenuEntity>) : BaseRvAdapter<MainMenuEntity>(layoutId, items) {

    private var mOnItemSelectLister: ((view: View, position: Int, hasFocus: Boolean) -> Unit)? = null
    private var mOnKeyListener:((view: View, keyCode: Int, event: KeyEvent, position: Int) -> Boolean)? = null
    override fun convert(holder: VH, item: MainMenuEntity) {

        val bg = if ("ru" == Locale.getDefault().language){
            context.getDrawable(R.drawable.shape_radius_stroke_menu_bg_ru_selector)
        }else{
            context.getDrawable(R.drawable.shape_radius_stroke_menu_bg_selector)
        }
        val cl_bg = if ("ru" == Locale.getDefault().language){
            context.getDrawable(R.color.white)
        }else{
            context.getDrawable(R.color.black)
        }
        holder.setBackground(R.id.lL_bg, bg)
            .setBackground(R.id.cl_bg, cl_bg)
            .setText(R.id.tv_menu_name, item.menuName)
            .setImageResource(R.id.iv_menu_icon, item.menuIcon)
            .setTextColor(R.id.tv_menu_name, if ("ru" == Locale.getDefault().language){
                context.getColor(R.color.menu_color_ru)
            }else{
                context.getColor(R.color.white)
            })
        holder.itemView.isFocusable =  true//设置能否获取焦点
        holder.itemView.setOnFocusChangeListener { view, b ->
            LogUtil.d("setOnFocusChangeListener",""+view.id+b)
            // Copies focus into the selected state, so state-dependent backgrounds follow the
            // focused row.
            view.isSelected = b
            // adapterPosition is read when the event fires; it can be RecyclerView.NO_POSITION
            // (-1) if the row was removed before the event.
            mOnItemSelectLister?.invoke(view, holder.adapterPosition, b)
        }
        holder.itemView.setOnKeyListener { view, keyCode, event ->
            mOnKeyListener?.invoke(view, keyCode, event,holder.adapterPosition) ?:false
        }

    }

    fun setOnItemSelectListener(listener: (view: View, position: Int, hasFocus: Boolean) -> Unit) {
        this.mOnItemSelectLister = listener
    }
    fun setOnKeyListener(listener: (view: View, keyCode: Int, event: KeyEvent, position: Int) -> Boolean) {
        this.mOnKeyListener = listener
    }

}
