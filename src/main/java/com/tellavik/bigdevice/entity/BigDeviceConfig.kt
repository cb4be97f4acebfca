/*
 * Stores the chosen channel name, which defaults by locale language, and turns it into a frequency
 * and a transmit power byte. getChannel looks the name up in the getTotalChannel list, and
 * getPower compares the resulting frequency to choose which power value to return.
 */
package com.tellavik.bigdevice.entity

import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.const_.defChannel
import com.tellavik.bigdevice.const_.defFChannel12
import com.tellavik.bigdevice.const_.europePower
import com.tellavik.bigdevice.const_.fskPower
import com.tellavik.bigdevice.const_.francePower
import com.tellavik.bigdevice.const_.getTotalChannel
import com.tellavik.common.utils.LogUtil
import java.util.Locale

/*大众设备配置*/
data class BigDeviceConfig(
    var channelName:String = if (
         "fr" == Locale.getDefault().language || "es" == Locale.getDefault().language
        || "it" == Locale.getDefault().language){
        "169.46875 MHz_0.5W"
    } else {
        "162.25 MHz"
    },

    var id:Long = ID
){
    val pairChannel:Double
        get() = defChannel()

    //对频扫描设备信号强度默认值
    val pairChannelPower:Byte
        get() = europePower()

    //默认值
    var lastChannel = 0.0
    var lastPower:Byte = 0


    companion object{
        /**
         * Default id given to every new config.
         */
        const val ID = 100L
    }

    /*获取当前频道*/
    fun getChannel(isGetStandardChannels:Boolean = false):Double{
        LogUtil.e("getChannel","channelName: ${channelName}")

        // A blank name falls back by locale: French, Spanish or Italian give 10169.46875 and other
        // languages give 162.25. Otherwise the name must match exactly one entry, because single
        // throws on zero or several matches.
        var channel = when {
            channelName.isNullOrBlank() -> {
                if (Locale.getDefault().language == "fr" || "es" == Locale.getDefault().language
                    || "it" == Locale.getDefault().language) {
                    10169.46875
                } else {
                    162.25
                }
            }
            else -> {
                getTotalChannel().single {
                    it.channelName == channelName
                }.channel
            }
        }
        return channel
    }

    /*获取当前频道对应的信号强度*/
    fun getPower():Byte{
        //判断是否为欧洲频道
        if (isEuropeChannel()){
            return europePower()
        }else if (getChannel() == defFChannel12()){
            return fskPower()
        }
        else
        {
            return francePower()
        }

    }

    private fun isEuropeChannel():Boolean{
        return false
    }

}
