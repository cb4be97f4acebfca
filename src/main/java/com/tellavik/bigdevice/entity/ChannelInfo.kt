/*
 * Pairs a named frequency with its power and a selected flag.
 */
package com.tellavik.bigdevice.entity

data class ChannelInfo(
    var channelName:String,
    val channel: Double,  //频率
    val channelPower:Byte,  //频率对应的信号强度
    var isSelect:Boolean = false  //是否为当前频道
)
