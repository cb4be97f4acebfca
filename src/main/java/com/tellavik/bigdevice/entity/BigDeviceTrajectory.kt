/*
 * Holds one serializable track point for a device and picks marker icons from its heading and
 * fontColor.
 */
package com.tellavik.bigdevice.entity

import java.io.Serializable

/*轨迹实体*/
data class BigDeviceTrajectory(
    var imei:Long,
    var lat:Double,
    var lng:Double,
    var time:Long,

    var angel:Int = 0,
    var markerTime:Long=0L,
    var distanceCount:Long = 0L,

    var fontColor:Int = 0,
):Serializable {


    /*通过fontColor获取standIcon*/
    fun getStandIcom():Int?{
        return getStandIcom(fontColor)
    }

    /*360度icon数组*/
    fun getResIcons():ArrayList<Int>{
        // The remainder keeps the sign, so a negative angel such as -90 stays negative, fails
        // every range and falls to the else branch's right-facing icons.
        val angle = angel % 360
        return when {
            // Eight 45-degree sectors are centred on 0, 45, 90 and so on; for example, 400 becomes
            // 40, which lands in the 22.5 to 67.5 sector.
            angle >= 337.5 || (angle >= 0 && angle < 22.5) ->{
                getRunTIcom(fontColor)
            }
            angle >= 22.5 && angle < 67.5 ->{
                getRunRtIcom(fontColor)
            }
            angle >= 67.5 && angle < 112.5 ->{
                getRunRIcom(fontColor)
            }
            angle >= 112.5 && angle < 157.5 ->{
                getRunRdIcom(fontColor)
            }
            angle >= 157.5 && angle < 202.5 ->{
                getRunDIcom(fontColor)
            }
            angle >= 202.5 && angle < 247.5 ->{
                getRunLdIcom(fontColor)
            }
            angle >= 247.5 && angle < 292.5 ->{
                getRunLIcom(fontColor)
            }
            angle >= 292.5 && angle < 337.5 ->{
                getRunLtIcom(fontColor)
            }
            else ->{
                getRunRIcom(fontColor)
            }
        }
    }
}
