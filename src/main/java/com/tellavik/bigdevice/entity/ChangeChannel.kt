package com.tellavik.bigdevice.entity

/*切换频点中，频点选中状态可能为默认的即没有选择，或者已经成功，或着失败*/
data class ChangeChannel(
    val deviceName:String,
    val imei:Long,
    var isOK:Boolean? = null,
)
