package com.tellavik.bigdevice.entity

/*APN信息*/
data class ApnInfo(
    var order:Int,  //apn顺序
    var isSuccess:Boolean  //是否已经识别成功
)
