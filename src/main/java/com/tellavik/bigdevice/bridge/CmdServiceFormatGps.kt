/*
 * Splits a batch of position reports on "}", matches each report's leading IMEI against
 * Const.bigDevices and copies its fix fields onto that device. Unknown IMEIs are answered with
 * sendF07Message("0", imei). For markerType 0 devices it also keeps a stay-point ("residence")
 * marker: a separate BigDevice with markerType 2, linked back through dogImei, which is created
 * after the device stays still long enough and is removed when it moves or when shockType is 0.
 * Each accepted report then goes to mainDeviceUpdate on the main thread and to putDeviceLastInfo,
 * and optionally through fence checks.
 */
package com.tellavik.bigdevice.bridge

import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventRemoveMarker
import com.tellavik.bigdevice.entity.FenceEntity
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.ktx.removeFromBox
import com.tellavik.bigdevice.utils.sendF07Message
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.utils.LogUtil

import java.math.BigDecimal
import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CmdService.formatGpsCommand(source: String, recoveredString: String) {
    LogUtil.e("formatGps", "$source===$recoveredString")
    // Whitespace is stripped before splitting, so fields need no trimming later; split drops the
    // closing braces, leaving "imei|...|{F24#lng,lat,..." per segment.
    val content = recoveredString.filterNot { it.isWhitespace() }
    val tempList = Collections.synchronizedList(content.split("}"))
    var recoveredString2: String
    for (i in tempList.indices) {
        recoveredString2 = tempList[i]
        // A segment containing "YX" is skipped even when it also carries "F24#".
        if (recoveredString2.contains("F24#") && !recoveredString2.contains("YX")) {
            val parts = recoveredString2.split("|")
            val imei = parts[0]
            val device = Const.bigDevices.find { it.imei == imei.toLong() }
            if (device == null) {
                sendF07Message("0", imei)
                continue
            }
            // markerType 0 reports are throttled to one per 4000 ms and markerType 3 always
            // passes, while any other type is ignored. For example, last fix at 10,000 and now
            // 13,500 gives 3,500, which is under 4000, so the report is skipped.
            if ((device.markerType == 0 && System.currentTimeMillis() - device.lastLocationTime >= 4000) || device.markerType == 3) {
                val isChannelLocation = parts[3]
                // Field 3 must carry the "{F24#" tag; the rest of it is the comma list described
                // below.
                if (!isChannelLocation.contains("{F24#")) continue
                val parts2 =
                    isChannelLocation.replace("{F24#", "").trim().split(",")
                // The timestamp is set before lat/lng are checked, so even a zero fix restarts the
                // 4 s window.
                device.lastLocationTime = System.currentTimeMillis()
                device.isNetLocation = true
                // fields: 0 lng, 1 lat, 3 speed, 4 altitude, 5 course, 6 battery, 7 accuracy, 8 senor, 9 satellite, 10 sound, 11 led
                val lat = (parts2.getOrNull(1)?.toDoubleOrNull() ?: 0.0)
                // A zero or unparsable lat or lng sets locationZero to 0 and skips the field
                // updates and updateLatLng, but the main-thread update, storage and fence checks
                // below still run.
                if (lat != 0.0) {
                    val lng = (parts2.getOrNull(0)?.toDoubleOrNull() ?: 0.0)
                    if (lng != 0.0) {
                        device.locationZero = 1
                        val speed = parts2.getOrNull(3)?.toBigDecimalOrNull()
                        device.speed = (speed?.toInt() ?: 0)
                        // This keeps only the first decimal digit: "12.37" gives speed 12,
                        // remainder 0.37, moved one place to 3.7, then toInt 3.
                        device.speedPoint = (speed?.remainder(BigDecimal.ONE)?.movePointRight(1)?.toInt() ?: 0)
                        // Altitude is capped at 8844, and a zero or missing value keeps the
                        // previous altitude.
                        val altitude = (parts2.getOrNull(4)?.toIntOrNull() ?: 0).coerceAtMost(8844)
                        if (altitude != 0) {
                            device.altitude = altitude.toDouble()
                        }
                        device.course = (parts2.getOrNull(5)?.toIntOrNull() ?: 0)
                        device.battery = (parts2.getOrNull(6)?.toIntOrNull() ?: 0)
                        // Accuracy, senor and satellite are read only when at least 10 fields
                        // arrive; otherwise the earlier values stay. Index 2 is never read.
                        if (parts2.size >= 10) {
                            device.accuracy = (parts2.getOrNull(7)?.toFloatOrNull() ?: 0f)
                            device.senor =
                                (parts2.getOrNull(8)?.toIntOrNull() ?: 0)//0静止时是0,1是晃动/开盖
                            device.satellite =
                                (parts2.getOrNull(9)?.toIntOrNull() ?: 0)
                        }
                        if (parts2.size >= 11) {//1 消音模式, 0默认模式
                            device.sound = (parts2.getOrNull(10)?.toIntOrNull() ?: 0)
                        }
                        if (parts2.size >= 12) {//1 灯 关闭  0 灯打开
                            val light =
                                (parts2.getOrNull(11)?.toIntOrNull() ?: 0)
                            // Any nonzero value sets led to true.
                            device.led = (light != 0)
                        }
                        // Residence tracking applies only to markerType 0; markerType 3 devices
                        // only get the fix fields.
                        if (device.markerType == 0) {
                            // shockType 0 turns tracking off: the anchor is cleared and any linked
                            // marker is removed. repeatTwicePerSecond gets the old isResidenceTip
                            // before it is set to true.
                            if (device.shockType == 0) {
                                device.apply {
                                    residenceLat = 0.0
                                    residenceLng = 0.0
                                    residenceStartTime = 0L
                                    residencetimes = 0L
                                    isTips = false
                                }
                                val dogDevice =
                                    Const.bigDevices.find { it.dogImei == device.imei && it.markerType == 2 }
                                if (dogDevice != null) {//舒适圈消失
                                    dogDevice.removeFromBox()
                                    repeatTwicePerSecond(
                                        device.imei.toString(),
                                        device.isResidenceTip,
                                        device.shockType
                                    )
                                    device.isResidenceTip = true
                                    postEvent(EventRemoveMarker(dogDevice))
                                }
                            } else {
                                // The anchor is taken from the first still report only; later
                                // still reports keep the original point and start time.
                                if (device.senor == 0 && device.residenceLat == 0.0 && device.residenceLng == 0.0) {
                                    device.residenceLat = (parts2.getOrNull(1)?.toDoubleOrNull() ?: 0.0)
                                    device.residenceLng = (parts2.getOrNull(0)?.toDoubleOrNull() ?: 0.0)
                                    device.residenceStartTime = System.currentTimeMillis()
                                }
                                //计算是否进入圈内
                                if (device.residenceLat != 0.0 && device.residenceLng != 0.0 && device.residenceStartTime != 0L) {
                                    val deviceMarker =
                                        Const.bigDevices.find { it.dogImei == device.imei && it.markerType == 2 }
                                    // residencetimes is the time since the anchor was set.
                                    // STAYTIEM is in seconds with a default of 5, so 5000 ms.
                                    // Example: anchor at 100,000 and now 106,000 gives 6000, and a
                                    // marker is created if none exists yet.
                                    if (device.senor == 0)// 0静止时是0,1是晃动/开盖
                                    {
                                        device.residencetimes =
                                            System.currentTimeMillis() - device.residenceStartTime
                                        if (device.residencetimes >= getIntBySp(
                                                "STAYTIEM",
                                                5
                                            ) * 1000 && deviceMarker == null
                                        ) {
                                            // The current time serves as the marker's imei, and
                                            // its position comes from this report rather than from
                                            // the anchor. The dogImei and markerType 2 values are
                                            // what the lookups above match on.
                                            val residenceDevice = BigDevice(
                                                imei = System.currentTimeMillis(),
                                                name = device.name,
                                                lastLat = (parts2.getOrNull(1)?.toDoubleOrNull() ?: 0.0),
                                                lastLng = (parts2.getOrNull(0)?.toDoubleOrNull() ?: 0.0),
                                                residenceStartTime = device.residenceStartTime,
                                                dogImei = device.imei,
                                                fontColor = device.fontColor,
                                                speed = device.speed,
                                                speedPoint = device.speedPoint,
                                                lastLocationTime = System.currentTimeMillis(),
                                                shockType = device.shockType,
                                                markerType = 2
                                            )

                                            residenceDevice.put2Box()
                                        }
                                    } else if (device.senor == 1) {
                                        // When the device is shaking, a speed field of 1 or more
                                        // clears the anchor. Below 1, the anchor and start time
                                        // are kept but residencetimes is not refreshed.
                                        if ((parts2.getOrNull(3)?.toDoubleOrNull() ?: 0.0) >= 1
                                        ) {
                                            device.apply {
                                                residenceLat = 0.0
                                                residenceLng = 0.0
                                                residenceStartTime = 0L
                                                residencetimes = 0L
                                                isTips = false
                                            }
                                            // This lookup runs on a copy of the list and matches
                                            // dogImei alone, without the markerType 2 filter used
                                            // elsewhere.
                                            val dogDevice = Const.bigDevices.toList().find { it.dogImei == device.imei }
                                            if (dogDevice != null) {//舒适圈消失
                                                dogDevice.removeFromBox()
                                                repeatTwicePerSecond(
                                                    device.imei.toString(),
                                                    device.isResidenceTip,
                                                    device.shockType
                                                )
                                                device.isResidenceTip = true
                                                postEvent(EventRemoveMarker(dogDevice))
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        updateLatLng(
                            device,
                            lat,
                            lng,
                            "Network"
                        )
                    } else {
                        device.locationZero = 0
                    }
                } else {
                    device.locationZero = 0
                }
                // The function suspends until mainDeviceUpdate finishes on the main thread, so
                // putDeviceLastInfo always sees the updated device.
                withContext(Dispatchers.Main) {
                    mainDeviceUpdate(device)
                }
                putDeviceLastInfo(device)
                // Fence checks run only when the ISSHOWFENCE preference is true; it defaults to
                // false.
                if (getBooleanBySp(
                        "ISSHOWFENCE",
                        false
                    )
                ) {
                    val fences = Collections.synchronizedList(BoxManager.getEntity(FenceEntity::class.java))
                    fences.forEach {
                        // Exceptions are swallowed per fence, so one failing fence does not stop
                        // the checks for the rest.
                        try {
                            fenceNotification(it, device.imei.toString())
                        } catch (_: Exception) {
                        }
                    }
                }
            }
        }
    }
}
