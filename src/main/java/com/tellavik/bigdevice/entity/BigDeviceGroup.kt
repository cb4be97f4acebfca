/*
 * Describes a serializable device group that is compared only by groupId.
 */
package com.tellavik.bigdevice.entity

import java.io.Serializable

/*大众设备分组*/
data class BigDeviceGroup(
    var groupId:Long, //分组id
    var groupName:String,
    var groupThemeColor:Int,  //分组主题色值
    /*------------------以上为基本信息------------------------*/
    var deviceCount:Int,   //分组中包含的设备数量
    var isVisibility:Boolean,  //组内设备是否展示在在地图上
) :Serializable {

    /**
     * Groups with the same groupId are equal even if name, color, count or visibility differ, so
     * hash sets keep one group per id.
     */
    override fun equals(other: Any?): Boolean {
        val temp = other as? BigDeviceGroup ?: return false
        return groupId == temp.groupId
    }

    override fun hashCode(): Int {
        return groupId.hashCode()
    }

}
