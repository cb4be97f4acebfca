/*
 * Backfills a device's track by fetching its location records for the span from time until now and
 * saving new ones as JPosition entries. When at least 5000 ms have passed and the device
 * qualifies, it picks one of two API calls by the build display string and walks the returned
 * items. Each item with nonzero coordinates and at least 15 s past the device's lastLocationTime
 * is checked against today's latest stored position for the same imei. It is saved if no position
 * exists today, or if it moved and is at least 15 s newer. Errors other than cancellation are
 * logged and swallowed.
 */
package com.tellavik.bigdevice.bridge

import android.os.Build

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.JPosition_
import com.tellavik.bigdevice.ktx.DogFilter
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.net.Api
import com.tellavik.common.ktx.DateFormatUtil
import com.tellavik.common.ktx.toDateString
import com.tellavik.common.ktx.toTimeMillis
import com.tellavik.common.net.NetManager
import com.tellavik.common.utils.LogUtil

import java.net.ConnectException
import java.util.Collections

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

suspend fun CmdService.replenishDeviceLocation(time: Long,bigDevice: BigDevice){
    try {
        LogUtil.d("replenishLocation","refDeviceLocation=11="+(System.currentTimeMillis()-time))
        // Devices on software_version_17 qualify only while isNet is set; every other version
        // qualifies on elapsed time alone. With time = now - 4000, nothing is fetched.
        if (System.currentTimeMillis() - time >= 5000 &&
            ((bigDevice.Software_version == Const.software_version_17 && bigDevice.isNet) ||
                    bigDevice.Software_version != Const.software_version_17)) {
            val imei = bigDevice.imei.toString()
            val startTime = DateFormatUtil.convertToBeijingTime(time)
            val endTime = DateFormatUtil.convertToBeijingTime(System.currentTimeMillis())

            val api = NetManager.createRetrofitService(
                Api::class.java
            )
            // Displays starting with either YX04 V06 prefix use deRefDeviceLocationExt and all
            // others use refDeviceLocationExt; both take the same imei and time bounds.
            val cerInfo =
                if (Build.DISPLAY.startsWith("YX04-S-V06") || Build.DISPLAY.startsWith("YX04-C-V06")) {
                    api.deRefDeviceLocationExt(
                        imei,
                        startTime,
                        endTime
                    )
                } else {
                    api.refDeviceLocationExt(
                        imei,
                        startTime,
                        endTime
                    )
                }

            val deviceLocationBeanExt = cerInfo.items

            val synchronizedList = Collections.synchronizedList(deviceLocationBeanExt)
            for (item in synchronizedList) {
                val uptime = item.uptime
                // The server uptime is converted by DateFormatUtil and parsed back to epoch
                // millis, so that localTime can be compared with the stored timestamps.
                val calculateTime = DateFormatUtil.calculateLocalTime(uptime)
                val localTime = calculateTime.toTimeMillis("yyyy-MM-dd HH:mm:ss")
                val la = item.la.toDouble()
                // A zero latitude or longitude counts as no fix, and the item is skipped without
                // being saved.
                if (la == 0.0) {
                    continue
                }
                val lo = item.lo.toDouble()
                if (lo == 0.0) continue
                // Example: with lastLocationTime = 1_000_000 and localTime = 1_010_000, the gap of
                // 10000 ms is under 15000, so the item is skipped.
                if (localTime - bigDevice.lastLocationTime < 1000 * 15) continue
                // Latest position of this device recorded today
                val curPosition = BoxManager.getBox(
                    JPosition::class.java
                )
                    .query()
                    .equal(JPosition_.imei, bigDevice.imei)
                    .greater(
                        JPosition_.updateTime,
                        System.currentTimeMillis().toDateString("yyyy-MM-dd")
                            .toTimeMillis("yyyy-MM-dd")
                    )
                    .orderDesc(JPosition_.updateTime)
                    .build()
                    .findFirst()
                // The stored timestamp is the item's uptime converted to local time.
                val jPosition = JPosition(
                    la, lo, localTime
                        .toDateString("yyyy-MM-dd HH:mm:ss"), bigDevice.imei,
                    "Network",
                    localTime
                )
                // The heading comes from the item's direction, and the font colour from the
                // device.
                jPosition.angel = item.direction.toFloat()
                jPosition.fontColor = bigDevice.fontColor
                // An item at exactly the same coordinates as today's latest position is dropped,
                // whatever its time.
                if (curPosition != null) {
                    //有位置数据
                    if (la == curPosition.lat && lo == curPosition.lng) continue

                    val oPosition = DogFilter.DogInfo(
                        curPosition.lat,
                        curPosition.lng,
                        curPosition.updateTime
                    )
                    val nPosition = DogFilter.DogInfo(la, lo, localTime)
                    DogFilter.getSpeed(oPosition, nPosition)
                    // Saves only if the item is at least 15000 ms newer than today's latest
                    // record.
                    if (localTime - curPosition.updateTime >= 15000) {
                        //存储
                        jPosition.put2Box()
                    }
                } else {
                    //没有位置数据
                    bigDevice.valueBackup1 = 0
                    // When no position is stored today, valueBackup1 is reset to 0 and
                    // distanceTime is set to now before the item is saved.
                    bigDevice.distanceTime = System.currentTimeMillis()
                    //存储
                    jPosition.put2Box()
                }
            }
        }
    }catch (e:Throwable){
        // Cancellation is rethrown; every other Throwable is logged and swallowed. A
        // ConnectException holds the caller for 30 s before returning.
        if (e is CancellationException) throw e
        LogUtil.e("replenishLocation", "replenishDeviceLocation failed: $e")
        if (e is ConnectException){
            LogUtil.e("replenishLocation", "Network connection failed, will retry later")
            delay(30000)
        }
    }
}
