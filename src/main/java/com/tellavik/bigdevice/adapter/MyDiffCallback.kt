/*
 * Compares two BigDevice lists for RecyclerView's DiffUtil. Rows count as the same device when
 * their imei matches. A matched row counts as unchanged only when lastLat, lastLng, senor,
 * battery, led, sound, altitude, speedPoint, rssi and fontColor are all equal by ==.
 */
package com.tellavik.bigdevice.adapter

import androidx.recyclerview.widget.DiffUtil
import com.tellavik.bigdevice.entity.BigDevice

class MyDiffCallback(var oldList: List<BigDevice>, var newList: List<BigDevice>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Identity is imei alone, so a device whose imei changes is treated as removed and inserted
     * rather than updated.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].imei == newList[newItemPosition].imei

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].lastLat == newList[newItemPosition].lastLat
                && oldList[oldItemPosition].lastLng == newList[newItemPosition].lastLng
                && oldList[oldItemPosition].senor == newList[newItemPosition].senor
                && oldList[oldItemPosition].battery == newList[newItemPosition].battery
                && oldList[oldItemPosition].led == newList[newItemPosition].led
                && oldList[oldItemPosition].sound == newList[newItemPosition].sound
                && oldList[oldItemPosition].altitude == newList[newItemPosition].altitude
                && oldList[oldItemPosition].speedPoint == newList[newItemPosition].speedPoint
                && oldList[oldItemPosition].rssi == newList[newItemPosition].rssi
                && oldList[oldItemPosition].rssi == newList[newItemPosition].rssi
                && oldList[oldItemPosition].fontColor == newList[newItemPosition].fontColor
    }

    /**
     * With no payload, DiffUtil passes no partial data for changed rows and the adapter rebinds
     * them in full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return null
    }
}
