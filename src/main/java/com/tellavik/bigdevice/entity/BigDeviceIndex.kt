package com.tellavik.bigdevice.entity

/*设备下标实体*/
data class BigDeviceIndex(
    var index:Long,  //分配下标
    var imei:Long,  //设备imei号
    var isExis:Boolean //下标是否被使用
)
