/*
 * Flags implausible position reports for each device imei by checking them against the local
 * device's own fix and a sliding window of recent points. isErrorLatLng first rejects a point over
 * 20 km from a fresh own fix. It then fills a window of up to totalPoint entries for that imei;
 * once the window is full, it compares the new point's speed with the speeds between stored points
 * and slides the window forward. clear drops an imei's window, so the next report for that imei
 * starts from an empty history.
 */
package com.tellavik.bigdevice.ktx

import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.location.JLocationManager
import com.tellavik.bigdevice.map.utils.JMapMath
import com.tellavik.common.utils.LogUtil
import kotlin.math.abs

object DogFilter {
    private var dogInfos = HashMap<String, ArrayList<DogInfo>>()
    private var totalPoint =  6

    /**
     * A fix counts as current only if lat is nonzero, updateTime is set, and the fix is less than
     * 6 seconds old.
     */
    fun isLocation(myLocation: JPosition) :Boolean{
        val currentTimeMillis = System.currentTimeMillis()
        return myLocation.lat != 0.0 && myLocation.updateTime != 0L && currentTimeMillis - myLocation.updateTime < 6 * 1000
    }

    /**
     * 计算异常点
     * true:异常
     * */
    fun isErrorLatLng(imei: String, lat: Double, lng: Double): Boolean {
        LogUtil.d(
            "isErrorLatLng",
           "lat========${JLocationManager.myJPosition?.lat}" +
                "lng=========${JLocationManager.myJPosition?.lng}"
        )
        //自己照常跑时(20公里)
        JLocationManager.myJPosition.let {
            if (it != null && isLocation(it)) {
                if (JMapMath.getDistance(
                        it.lat,
                        it.lng,
                        lat,
                        lng
                    ) > 20000
                )
                    return true
            }
        }

        var dogInfoArr = dogInfos[imei]
        if (dogInfoArr == null){
            dogInfoArr = ArrayList<DogInfo>()
            dogInfos.put(imei,dogInfoArr)
        }
        // While the window fills, each point is stored even if it is flagged. Here a point is
        // flagged only when it is over 100 m from the own position, with no freshness check.
        if (dogInfoArr.size<totalPoint){
            dogInfoArr.add(DogInfo(lat,lng, System.currentTimeMillis()))
            if (JLocationManager.myJPosition!=null && JLocationManager.myJPosition!=null &&
                JMapMath.getDistance(JLocationManager.myJPosition!!.lat ,JLocationManager.myJPosition!!.lng ,lat, lng)
                > 100) return true
            return false
        }
        // With a full window of 6 points, the check uses the 5 stored intervals and then drops the
        // oldest point, so the size stays at 6.
        if (dogInfoArr.size == totalPoint){
            val computer = computer(dogInfoArr, lat, lng)
            dogInfoArr.removeAt(0)
            dogInfoArr.add(DogInfo(lat,lng,System.currentTimeMillis()))
            return computer
        }
        return true
    }

    //清除本地缓存位置
    fun clear(imei:String){
        dogInfos.remove(imei)
    }

    /**
     * 计算速度
     * */
    private fun computer(
        infos: ArrayList<DogInfo>,
        lat: Double,
        lng: Double
    ): Boolean {
        val arr = ArrayList<Double>()
        for (index in 0 until infos.size - 1){
            arr.add(getSpeed(infos[index],infos[index + 1]))
        }
        val speed =
            getSpeed(infos.last(), DogInfo(lat, lng, System.currentTimeMillis()))
        var errorCount = 0
        for (number in arr){
            // A speed counts as deviating when it differs from the new speed by more than 30 km/h.
            // Fewer than 3 deviations out of 5 means the point is accepted.
            if (abs(speed  - number) > 30){
                errorCount++
            }
        }
        if (errorCount < 3){
            return false
        }
        return true
    }

    //计算速度(千米/小时)
    fun getSpeed(dogInfo1: DogInfo,dogInfo2: DogInfo): Double {
        // Converts the distance in meters to km and divides it by (dogInfo1.time - dogInfo2.time)
        // in hours. For example, 1000 m over a 60000 ms gap gives 60.
        return JMapMath
            .getDistance(
                dogInfo1.lat,
                dogInfo1.lng,
                dogInfo2.lat,
                dogInfo2.lng
            ) / 1000.0 /((dogInfo1.time - dogInfo2.time)/1000.0/60.0/60.0)
    }

    /**
     * time holds System.currentTimeMillis milliseconds.
     */
    data class DogInfo(val lat:Double,val lng:Double,val time:Long)

}
