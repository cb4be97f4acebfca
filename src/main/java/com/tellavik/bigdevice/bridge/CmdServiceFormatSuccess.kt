/*
 * Applies one parsed message, a list of string fields whose first field is a numeric code, to the
 * shared device state held in Const. Codes 129 and 131 post events for a single matching visible
 * dog, and code 5 stores a SIM ICCID. Code 145 runs a timed listen on the bark channel, and code
 * 22 carries a position and status report. That report updates the dog entity, creates or removes
 * its stay marker (markerType 2), refreshes the map on the main thread, saves the entity and
 * checks fences. run() is a suspend function because it waits with delay and switches to
 * Dispatchers.Main, and it calls back into the CmdService it was built with.
 */
package com.tellavik.bigdevice.bridge

import com.google.gson.Gson
import com.tellavik.bigdevice.ble.BluetoothHelper
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.const_.channelCompensate
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventApn
import com.tellavik.bigdevice.entity.EventBarkMarker
import com.tellavik.bigdevice.entity.EventRemoveMarker
import com.tellavik.bigdevice.entity.EventSetApn
import com.tellavik.bigdevice.entity.FenceEntity
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.ktx.removeFromBox
import com.tellavik.common.ktx.getBooleanBySp
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.timer
import com.tellavik.common.utils.LogUtil
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * onreceive 消息监听 状态变化解析
 */
class CmdServiceFormatSuccess(
    private val datas: ArrayList<String>,
    private val service: CmdService
) {

    /**
     * Each branch parses the first field with toInt, so an empty list throws
     * NoSuchElementException and a non-numeric first field throws NumberFormatException out of
     * run.
     */
    suspend fun run() {
        LogUtil.d("onFormatSuccess", "data====$datas")
        if (datas.first().toInt() == 129) {//RESULT_DOG_DEVICE_INFO
            LogUtil.d("onFormatSuccessAbc", "datas.get(3)===RESULT_DOG_DEVICE_INFO===" + datas[3].toString())
            // singleOrNull gives null when no dog or more than one dog matches, so the event is
            // posted only for exactly one visible dog whose IMEI text contains field 2 as a
            // substring.
            Const.bigDevices.asSequence()
                .filter { it.markerType == 0 }//狗子
                .filter { it.isVisibility }//显示
                .filter { it.imei.toString().contains(datas[2]) }
                .singleOrNull()?.let {
                    //发送eventbus数据
                    postEvent(EventApn(datas))
                }
        } else if (datas.first().toInt() == 131) {//GET_DOG_APN
            // Same single-match rule as the info branch; only the posted event type differs.
            LogUtil.d("onFormatSuccessAbc", "datas.get(3)===GET_DOG_APN===" + datas[3].toString())
            Const.bigDevices.asSequence()
                .filter { it.markerType == 0 }//狗子
                .filter { it.isVisibility }//显示
                .filter { it.imei.toString().contains(datas[2]) }
                .singleOrNull()?.let {
                    //发送eventbus数据
                    postEvent(EventSetApn(datas))
                }
        } else if (datas.first().toInt() == 5) {//GET_DOG_ICCID
            // The ICCID is kept only when field 1 equals field 5 and field 2, minus its first
            // character, is a substring of the current IMEI; a SIM slot value other than "1" or
            // "2" is ignored.
            if (datas[1] == datas[5]) {
                if (Const.currentImei.contains(datas[2].removeRange(0, 1).toString())) {
                    when (datas[3]) {//sim
                        "1" -> Const.iccid1 = datas[4]
                        "2" -> Const.iccid2 = datas[4]
                    }
                }
            }
            // Logged whether or not an ICCID was stored.
            LogUtil.d("onFormatSuccess", "GET_DOG_ICCID" + datas)
        } else if (datas.first().toInt() == 145) {//GET_DOG_LISTENER
            // The logged channel adds channelCompensate to field 3.
            LogUtil.d("onFormatSuccess", "GET_DOG_LISTENER===" + (datas[3].toInt() + channelCompensate))
            // Only handled while a VHF bark request is flagged; unlike codes 129 and 131, the
            // match does not require the dog to be visible.
            if (Const.isVhfBarkRequest) {
                Const.bigDevices.asSequence()
                    .filter { it.markerType == 0 }//狗子
                    .filter { it.imei.toString().contains(datas[2]) }
                    .singleOrNull()?.let {
                        // Both timestamps are refreshed on every matching report, even when a
                        // listen is already running.
                        Const.newInfoTime = System.currentTimeMillis()
                        Const.newInfoTime_reset = System.currentTimeMillis()
                        // The isBarkListener flag stops a second report from starting another
                        // listen while one is in progress.
                        if (!Const.isBarkListener) {
                            Const.isBarkListener = true
                            service.refreshAudioUI(true, false)
                            postEvent(EventBarkMarker(it))
                            //切换到监听频道
                            CmdManager.changePhoneChannel(Const.defaultBarkChannel + channelCompensate)
                            // Waits 200 ms between switching the channel and setting the rate.
                            delay(200)
                            CmdManager.changePhoneRate(10000)
                            //等待设定的监听时长后关闭gpio
                            val period = getIntBySp("BARKTIME", 5)
                            // With the default BARKTIME of 5, the wait is (5 + 1) * 1000 = 6000
                            // ms.
                            val cycle = (period + 1) * 1000L
                            delay(cycle)
                            // The shared flag is read again after the wait, so the GPIO call and
                            // restore timer run only if it is still set.
                            if (Const.isBarkListener) {
                                Const.isBarkListener = false
                                try {
                                    service.openOrCloseGpIo()
                                } finally {
                                    // Being in finally, the 2000 ms restore timer is scheduled
                                    // even when openOrCloseGpIo throws.
                                    timer(2000) {
                                        restoreBarkTimer(service)
                                    }
                                }
                            }
                        }
                    }
            }
        } else if (datas.first().toInt() == 22) {
            // In this message the IMEI is field 1 without its first character, unlike the other
            // branches, which use field 2.
            val imei = datas[1].removeRange(0, 1)
            var lat: Double = datas[2].toDouble()
            var lng: Double = datas[3].toDouble()
            val ns = datas[4].toInt()
            val ew = datas[5].toInt()
            // A direction flag of 0 negates the coordinate, for example latitude "22.5" with ns 0
            // becomes -22.5.
            if (ns == 0) {
                lat = -lat
            }
            if (ew == 0) {
                lng = -lng
            }

            Const.bigDevices.asSequence()
                .filter { it.markerType == 0 }//狗子
                .filter { it.imei.toString().contains(imei) }
                .singleOrNull()
                ?.let { bg ->
                    Const.newInfoTime = System.currentTimeMillis()
                    Const.newInfoTime_reset = System.currentTimeMillis()
                    // Gson writes the list as a JSON array, and brackets and quotes are then
                    // stripped, so ["22","1"] is sent as "GPS#22,1\r\n".
                    if (Const.sendGps) { //发送GPS数据
                        BluetoothHelper.instance?.let { helper ->
                            val data = "GPS#${Gson().toJson(datas).replace("[", "").replace("]", "").replace("\"", "")}\r\n"
                            helper.sendData(data.toByteArray())
                        }
                    }
                    // Nothing below runs unless one of these checks holds. If field 19 equals
                    // field 21, the status fields are updated. If field 7 equals field 20, the
                    // position and stay logic runs. Either one clears isNetLocation.
                    if (datas[19] == datas[21] || (datas[7] == datas[20])) {
                        bg.isNetLocation = false//收到集群 清空网络标记
                        if (datas[19] == datas[21]) {
                            // sound is reset to 0 first, so a bad battery field leaves sound at 0.
                            // Parse errors inside the try are only printed, but a bad field from
                            // course onward throws out of run.
                            try {
                                bg.sound = 0
                                var battery = datas[8].toInt()
                                // Battery is capped at 100, so 120 is stored as 100.
                                bg.battery = if (battery > 100) 100 else battery
                                bg.sound = datas[9].toInt()
                                LogUtil.e("onItemChildClickListener", " bg.sound===" + bg.sound)
                                bg.led = datas[10].toInt() != 0
                                bg.gpsStatus = datas[11].toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            bg.course = datas[13].toInt()
                            bg.speed = datas[14].toInt()
                            // speedPoint is kept only as a single digit from 0 to 9; any larger
                            // value becomes 0.
                            bg.speedPoint = if (datas[16].toInt() > 9) 0 else datas[16].toInt()
                            bg.accuracy = datas[17].toFloat()
                            bg.satellite = datas[18].toInt()
                            // The online flag is updated only for devices whose Software_version
                            // equals software_version_17.
                            if (bg.Software_version == Const.software_version_17) {
                                bg.isNet = datas[22] == Const.isNetStr//在离网
                            }
                            //传感器为0时代表静止
                            bg.senor = datas[12].toInt()
                            // A sensor value of 0 forces the speed to zero. The stay start is
                            // recorded only while both stored stay coordinates are 0.0, so later
                            // reports do not move it.
                            if (bg.senor == 0) {
                                bg.speed = 0
                                bg.speedPoint = 0
                                //有中心点 并且驻留点为空
                                if (datas[7] == datas[20] && lat != 0.0 && lng != 0.0 && bg.shockType != 0 && bg.residenceLat == 0.0 && bg.residenceLng == 0.0)
                                    run {//进入停留逻辑 《--只触发一次
                                        bg.residenceLat = lat//记录停留位置
                                        bg.residenceLng = lng
                                        bg.residenceStartTime = System.currentTimeMillis()
                                    }
                            }
                        }
                        // Position handling, which runs only when field 7 equals field 20.
                        if (datas[7] == datas[20]) {
                            if (lat != 0.0 && lng != 0.0) {
                                // shockType 0 clears all stay state and removes this dog's
                                // existing stay marker, if it has one.
                                if (bg.shockType == 0) {
                                    bg.residenceLat = 0.0//无保护置为0
                                    bg.residenceLng = 0.0
                                    bg.residenceStartTime = 0
                                    bg.residencetimes = 0
                                    bg.isTips = false
                                    Const.bigDevices.filter { it.dogImei == bg.imei }
                                        .filter { it.markerType == 2 }
                                        .firstOrNull()?.let {//移除中点
                                            it.removeFromBox()
                                            // repeatTwicePerSecond receives the isResidenceTip
                                            // value from before it is set to true on the next
                                            // line.
                                            service.repeatTwicePerSecond(
                                                bg.imei.toString(),
                                                bg.isResidenceTip,
                                                bg.shockType
                                            )
                                            bg.isResidenceTip = true
                                            postEvent(EventRemoveMarker(it))
                                        }
                                } else if (bg.residenceLat != 0.0 && bg.residenceLng != 0.0 && bg.residenceStartTime != 0L) {
                                    Const.bigDevices.filter { it.dogImei == bg.imei }
                                        .filter { it.markerType == 2 }
                                        .firstOrNull()
                                        .let {//获取到停留中点
                                            //无停留传感器的处理
                                            if (bg.senor == 0) {
                                                // residencetimes is the time in ms since the stay
                                                // began. With the default STAYTIEM of 5, a stay
                                                // marker is created once this reaches 5000 ms. It is
                                                // created only if the dog has none yet, so each stay
                                                // gets one marker, with the current time as its id.
                                                bg.residencetimes =
                                                    System.currentTimeMillis() - bg.residenceStartTime
                                                LogUtil.d(
                                                    "sensor123",
                                                    "==currentTimeMillis==${System.currentTimeMillis()}==bg.residencetimes==${bg.residencetimes}==bg.residenceStartTime==${bg.residenceStartTime}"
                                                )
                                                //重点在知道了第一个停留传感器触发 后续的再触发就无效果了
                                                if (bg.residencetimes >= getIntBySp(
                                                        "STAYTIEM",
                                                        5
                                                    ) * 1000 && it == null
                                                ) {
                                                    //新增停留点
                                                    BigDevice(
                                                        System.currentTimeMillis(),
                                                        name = bg.name,
                                                        lastLat = lat,
                                                        lastLng = lng,
                                                        residenceStartTime = bg.residenceStartTime,
                                                        dogImei = bg.imei,
                                                        fontColor = bg.fontColor,
                                                        speed = bg.speed,
                                                        speedPoint = bg.speedPoint,
                                                        lastLocationTime = System.currentTimeMillis(),
                                                        shockType = bg.shockType,
                                                        markerType = 2 //停留
                                                    ).put2Box()//PAGM里面的imei改为时间戳
                                                }
                                            } else if (bg.senor == 1 && (bg.speed + bg.speedPoint / 10 >= 1.0)) {
                                                // speedPoint is 0..9 and is divided as an Int, so
                                                // speedPoint / 10 is 0 and the reset happens when
                                                // speed is at least 1. For example, speed 0 with
                                                // speedPoint 9 does not reset.
                                                bg.residenceLat = 0.0//无保护置为0
                                                bg.residenceLng = 0.0
                                                bg.residenceStartTime = 0
                                                bg.residencetimes = 0
                                                bg.isTips = false
                                                // The filter runs over a toList copy of bigDevices.
                                                Const.bigDevices.toList().filter { it.dogImei == bg.imei }.filter { it.markerType == 2 }.firstOrNull()?.let {//移除中点
                                                    it.removeFromBox()
                                                    service.repeatTwicePerSecond(
                                                        bg.imei.toString(),
                                                        bg.isResidenceTip,
                                                        bg.shockType
                                                    )
                                                    bg.isResidenceTip = true
                                                    postEvent(EventRemoveMarker(it))
                                                }
                                            }
                                        }
                                }
                            }

                            service.replenishDeviceLocation(bg.lastLocationTime, bg)
                            // locationZero is 0 when either coordinate is 0.0, and in that case no
                            // map position update is made.
                            if (lat == 0.0 || lng == 0.0) {
                                bg.locationZero = 0
                            } else {
                                bg.locationZero = 1
                                //海拔
                                if ((if (datas[6].toInt() > 8844) 8844 else datas[6].toInt()) != 0) {
                                    bg.altitude = (if (datas[6].toInt() > 8844) 8844 else datas[6].toInt()).toDouble()
                                }
                                // If updateLatLng fails, the error is printed and the rest of the
                                // report is still applied.
                                try {
                                    service.updateLatLng(bg, lat, lng, "VHF")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        bg.lastLocationTime = System.currentTimeMillis()//最后上报时间
                        // The last field may carry "AT+DMORSSI=-85", which sets rssi to -85. A
                        // value that fails to parse is silently skipped by runCatching.
                        datas.lastOrNull()?.let {
                            if (it.contains("AT+DMORSSI=")) {
                                val parts = it.split("=")
                                if (parts.size >= 2) { // 检查是否有足够的部分
                                    runCatching {
                                        bg.rssi = parts[1].trim().toInt()
                                        LogUtil.e("lastOrNull", "${bg.imei}===${parts[1].trim().toInt()}")
                                    }
                                }
                            }
                        }

                        //依赖上面逻辑
                        Const.bigDevices.asSequence()
                            .filter { it.markerType == 0 }//狗子
                            .filter { it.isVisibility }//显示
                            .filter { it.imei == bg.imei }
                            .singleOrNull()?.let {
                                //刷新界面
                                withContext(Dispatchers.Main) {
                                    // The map refresh runs on the main thread, and only when the
                                    // dog is visible.
                                    updateDeviceMarker(bg, datas)
                                }
                            }
                        //动作set保存数据
                        service.putDeviceLastInfo(bg)

                        // Fence checks run only when the ISSHOWFENCE preference is true; every
                        // stored FenceEntity is checked against this dog's IMEI.
                        if (getBooleanBySp("ISSHOWFENCE")) { // 用于判断围栏的 sp
                            val fenceEntityList =
                                Collections.synchronizedList(BoxManager.getEntity(FenceEntity::class.java))//围栏集合
                            for (fenceEntity in fenceEntityList) {
                                service.fenceNotification(fenceEntity, bg.imei.toString())
                            }
                        }
                    }
                }
        }
    }
}
