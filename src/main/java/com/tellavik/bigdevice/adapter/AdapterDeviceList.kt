/*
 * Binds BigDevice rows for the device list. The channel name is looked up from the device's tx
 * value, and the channel text turns red when it differs from the configured channel. The two mode
 * flags switch which widgets are shown. In selection mode, two spinners write the shock level and
 * shock type back into the item, and each choice is sent over Bluetooth when a device is
 * connected.
 */
package com.tellavik.bigdevice.adapter

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner

import androidx.core.content.ContextCompat

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.const_.getEuropeChannels
import com.tellavik.bigdevice.const_.getFranceChannel
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EditColorEntity
import com.tellavik.bigdevice.utils.SpinnerHelper
import com.tellavik.common.base.BaseRvAdapter

import com.tellavik.bigdevice.ble.BluetoothHelper

/**
 * isSelMode and isDeviceMode are read on every bind, so changing them only affects rows bound
 * after the change.
 */
class AdapterDeviceList(layoutId: Int, items:List<BigDevice>, var isSelMode: Boolean = false, var isDeviceMode: Boolean = false): BaseRvAdapter<BigDevice>(layoutId, items) {

    /**
     * Twenty color choices, each holding its hex text, the parsed color int and a matching icon.
     * convert finds an entry by comparing menuColor with the device's fontColor, so a font color
     * outside this list gets no head icon.
     */
    val menus: ArrayList<EditColorEntity> = arrayListOf(
        EditColorEntity("#FF0000", Color.parseColor("#FF0000"), R.mipmap.ic_dog_shot1),
        EditColorEntity("#FFA500", Color.parseColor("#FFA500"), R.mipmap.ic_dog_shot2),
        EditColorEntity("#FFFF00", Color.parseColor("#FFFF00"), R.mipmap.ic_dog_shot3),
        EditColorEntity("#00FF00", Color.parseColor("#00FF00"), R.mipmap.ic_dog_shot4),
        EditColorEntity("#00FFFF", Color.parseColor("#00FFFF"), R.mipmap.ic_dog_shot5),
        EditColorEntity("#0000FF", Color.parseColor("#0000FF"), R.mipmap.ic_dog_shot6),
        EditColorEntity(
            "#A020F0",
            Color.parseColor("#A020F0"),
            R.mipmap.ic_dog_shot7
        ),
        EditColorEntity(
            "#FF00FF",
            Color.parseColor("#FF00FF"),
            R.mipmap.ic_dog_shot8
        ),
        EditColorEntity(
            "#80721e",
            Color.parseColor("#80721e"),
            R.mipmap.ic_dog_shot9
        ),
        EditColorEntity(
            "#088273",
            Color.parseColor("#088273"),
            R.mipmap.ic_dog_shot10
        ),
        EditColorEntity(
            "#FFDAB9",
            Color.parseColor("#FFDAB9"),
            R.mipmap.ic_dog_shot11
        ),
        EditColorEntity(
            "#5d1350",
            Color.parseColor("#5d1350"),
            R.mipmap.ic_dog_shot12
        ),
        EditColorEntity(
            "#63B8FF",
            Color.parseColor("#63B8FF"),
            R.mipmap.ic_dog_shot13
        ),
        EditColorEntity(
            "#A52A2A",
            Color.parseColor("#A52A2A"),
            R.mipmap.ic_dog_shot14
        ),
        EditColorEntity(
            "#DB7093",
            Color.parseColor("#DB7093"),
            R.mipmap.ic_dog_shot15
        ),
        EditColorEntity(
            "#7dcfb3",
            Color.parseColor("#7dcfb3"),
            R.mipmap.ic_dog_shot16
        ),
        EditColorEntity(
            "#483D8B",
            Color.parseColor("#483D8B"),
            R.mipmap.ic_dog_shot17
        ),
        EditColorEntity(
            "#4682B4",
            Color.parseColor("#4682B4"),
            R.mipmap.ic_dog_shot18
        ),
        EditColorEntity(
            "#c3d26a",
            Color.parseColor("#c3d26a"),
            R.mipmap.ic_dog_shot19
        ),
        EditColorEntity(
            "#dd275c",
            Color.parseColor("#dd275c"),
            R.mipmap.ic_dog_shot20
        )
    )

    override fun convert(holder: VH, item: BigDevice) {
        // singleOrNull gives null both when no channel matches tx and when several do, and either
        // case leaves the name empty.
        val europeChannel = getEuropeChannels().singleOrNull { it.channel == item.tx }
        var channelName = europeChannel?.channelName ?: ""
        // Fall back to the French channel list when no European channel matches
        if(channelName.isEmpty()) {
            val channel = getFranceChannel().singleOrNull { it.channel == item.tx }
            channelName = channel?.channelName ?: ""
        }
        // The visibility text states whether the device is hidden, so a visible item shows
        // R.string.no and a hidden one shows R.string.yes.
        holder.setText(R.id.tv_device_name, item.name)
            .setText(R.id.tv_channel, context.getString(R.string.channel) + " : " +channelName)
            .setVisible(R.id.ll_device_is_hide, isDeviceMode)
            .setVisible(R.id.cb_is_sel_device, isSelMode)
            .setVisible(R.id.iv_device_head, false)
            .setVisible(R.id.tv_device_level_spinner, isSelMode)
            .setVisible(R.id.tv_device_shock_spinner, isSelMode)
            .setVisible(R.id.ll_device_is_hide, !isSelMode)
            .setChecked(R.id.cb_is_sel_device, item.isSel)
            .setText(R.id.tv_device_is_visibility, context.getString(if (item.isVisibility) R.string.no else R.string.yes))
            .setBackground(R.id.cl_device,item.getBackgroundDrawable2(false))
        // The channel text turns red when the resolved name differs from the configured channel
        // name. An unmatched tx gives an empty name, which is compared the same way.
        if(channelName != Const.bigDeviceConfig.channelName) {
            holder.setTextColor(R.id.tv_channel, Color.RED)

        } else {
            holder.setTextColor(R.id.tv_channel, ContextCompat.getColor(context, R.color.themeColor))
        }
        holder.setTextColor(R.id.tv_device_name, item.fontColor)
        if (isSelMode) {
            // The icon is picked by an exact int match of the font color. For example, a fontColor
            // equal to the parsed value of "#FF0000" picks ic_dog_shot1.
            menus.firstOrNull { it.menuColor == item.fontColor}?.let {
                holder.getView<ImageView>(R.id.iv_device_head).setBackgroundResource(it.menuIcon)
            }
            val shockLevelSpinner = holder.getView<Spinner>(R.id.tv_device_level_spinner)
            val shockTypeSpinner = holder.getView<Spinner>(R.id.tv_device_shock_spinner)

            // The spinners are filled again on every bind because recycled rows may have been set
            // up for another item.
            SpinnerHelper.setupSpinner(context, shockLevelSpinner, R.array.time)
            SpinnerHelper.setupSpinner(context, shockTypeSpinner, R.array.shock)

            // The stored values are used as spinner positions, so they must be valid indexes into
            // the time and shock arrays.
            shockLevelSpinner.setSelection(item.shockLeve)
            shockTypeSpinner.setSelection(item.shockType)

            // A new listener is set on each bind, so a recycled spinner writes to the item
            // currently bound, not to an earlier one.
            shockLevelSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The item is always updated. The command is sent only when a device is
                    // connected, so with no connection the choice stays local. For imei 123 and
                    // position 2, the bytes sent are "SHOCKLEVEL#123#2" followed by CR LF.
                    item.shockLeve = position
                    if (BluetoothHelper.instance?.connectedDevice != null) {
                        BluetoothHelper.instance?.sendData("SHOCKLEVEL#${item.imei}#$position\r\n".toByteArray())
                    }
                }

                // With nothing selected, the item keeps its last shockLeve value.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            shockTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Works the same way as the level spinner, but stores the value in shockType
                    // and sends a SHOCKTYPE command with the same IMEI and position layout.
                    item.shockType = position
                    if (BluetoothHelper.instance?.connectedDevice != null) {
                        BluetoothHelper.instance?.sendData("SHOCKTYPE#${item.imei}#$position\r\n".toByteArray())
                    }
                }

                // With nothing selected, the item keeps its last shockType value.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }
}
