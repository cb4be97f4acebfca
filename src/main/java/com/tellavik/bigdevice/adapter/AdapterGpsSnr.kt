/*
 * Binds each GpsInfo row of a satellite signal list. The cn0DbHz value is shown as clamped text
 * and as a tinted progress bar, and svid is shown as the satellite number. Colors depend on
 * isLocation and a 30 threshold, and changing isLocation redraws every row.
 */
package com.tellavik.bigdevice.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ProgressBar

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.GpsInfo
import com.tellavik.common.base.BaseRvAdapter

import java.util.concurrent.CopyOnWriteArrayList

class AdapterGpsSnr(layoutId: Int, items: CopyOnWriteArrayList<GpsInfo>) :
    BaseRvAdapter<GpsInfo>(layoutId, items) {

    var isLocation = false
        set(value) {
            // Only a real change calls notifyDataSetChanged, so assigning the same value again
            // does not rebind the list.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }


    override fun convert(holder: VH, item: GpsInfo) {
        // colorBg tints the progress bar, colorText colors the SNR value
        var colorBg = Color.RED
        var colorText = Color.RED
        if (isLocation) {
            colorBg = Color.YELLOW
            colorText = Color.RED
        } else {
            // Outside location mode, a value above 30 gets a green bar with red text, while 30 or
            // below keeps the red bar with green text.
            colorText = if (item.cn0DbHz < 30) {
                Color.GREEN
            } else if (item.cn0DbHz > 30) {
                colorBg = Color.GREEN
                Color.RED
            } else {
                Color.GREEN
            }
        }
        // SNR text is clamped to 0..50, progress to 1..50
        holder.setText(R.id.tv_snr, if (item.cn0DbHz.toInt() == 0) "" else {
            // Example: 42.7 truncates to 42, giving text "42" and progress 42, while 0.6 truncates
            // to 0, leaving empty text and a hidden bar.
            if (item.cn0DbHz.toInt() < 0) "0"
            else if (item.cn0DbHz.toInt() > 50) "50"
            else item.cn0DbHz.toInt().toString()
        })
            .setProgress(R.id.pb_snr, if (item.cn0DbHz.toInt() < 1) 1
            else if (item.cn0DbHz.toInt() > 50) 50
            else item.cn0DbHz.toInt())
            .setVisible(R.id.pb_snr, item.cn0DbHz.toInt() > 0)
            .setTextColor(R.id.tv_snr, colorText)
            .setText(R.id.tv_num, if (item.svid == 0) "" else item.svid.toString())
        val pb = (holder.getView(R.id.pb_snr) as ProgressBar)
        pb.progressTintList = ColorStateList.valueOf(colorBg)
    }
}
