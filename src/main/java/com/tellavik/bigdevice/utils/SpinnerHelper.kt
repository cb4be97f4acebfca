/*
 * Binds a string-array resource to a Spinner through an ArrayAdapter that uses custom layouts and
 * styles each dropdown row. updateSpinnerData looks up an array by name and rebuilds the adapter
 * through setupSpinner.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tellavik.bigdevice.R

object SpinnerHelper {

    /**
     * 初始化设置常见的Spinner下拉样式，非常见或者带图标的可以单独定义
     */
    fun setupSpinner(context: Context, spinner: Spinner, arrayRes: Int) {
        val items = context.resources.getStringArray(arrayRes)
        // The closed spinner view comes from ArrayAdapter's own getView with custom_spinner_item;
        // only the dropdown rows are built by hand.
        val adapter = object : ArrayAdapter<String>(context, R.layout.custom_spinner_item, items) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                // Each row is inflated anew, ignoring convertView, so the divider and text color
                // are set on a fresh view every time.
                val inflater = LayoutInflater.from(context)
                val itemView =
                    inflater.inflate(R.layout.custom_spinner_dropdown_item, parent, false)

                val tvContent = itemView.findViewById<TextView>(R.id.tv_content)!!
                val divider = itemView.findViewById<View>(R.id.divider)!!

                // 最后一项隐藏分割线
                divider.visibility = if (position == count - 1) View.GONE else View.VISIBLE

                // 选中项高亮
                val isSelected = position == spinner.selectedItemPosition
                // The highlight reads the spinner's selection when the row is built, so it follows
                // whichever item is selected when the dropdown opens.
                tvContent.setTextColor(
                    if (isSelected) ContextCompat.getColor(context, R.color.colorPrimary)
                    else ContextCompat.getColor(context, R.color.black)
                )

                tvContent.text = items[position]
                return itemView
            }
        }

        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    /**
     * 根据数组资源名更新Spinner的数据
     */
    fun updateSpinnerData(context: Context, spinner: Spinner, arrayName: String) {
        // 获取数组资源ID
        val resId = context.resources.getIdentifier(arrayName, "array", context.packageName)
        // getIdentifier returns 0 when no array has that name; the spinner then keeps its current
        // adapter.
        if (resId != 0) {
            setupSpinner(context, spinner, resId)
        }
    }
}
