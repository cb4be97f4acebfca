/*
 * Processes one location fix inside CmdService. It updates the heading and myLocation, converts
 * AMap coordinates to WGS-84, caches the result in shared preferences, and sends it when sharing
 * is on and the socket is connected. It then finds or creates the own-device entry in
 * Const.bigDevices, persists it and refreshes its marker on the main thread. Finally it compares
 * the fix against today's newest stored point to extend the trajectory and store a new point.
 */
package com.tellavik.bigdevice.bridge

import android.graphics.Color
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.EventRefreshTrajectory
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.JPosition_
import com.tellavik.bigdevice.ktx.DogFilter
import com.tellavik.bigdevice.ktx.put2Box
import com.tellavik.bigdevice.map.utils.JMapCoord
import com.tellavik.bigdevice.utils.sendF24Message
import com.tellavik.common.ktx.EventBearing
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.getStringBySp
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.putString2Sp
import com.tellavik.common.ktx.toDateString
import com.tellavik.common.ktx.toTimeMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CmdService.handleLocationChange(jPositionInit: JPosition) {

    // Heading changes only for a non-zero angle while moving, so a stationary fix keeps the last
    // bearing.
    if (jPositionInit.angel != 0f && Const.isMoving()) {
        Const.bearing = jPositionInit.angel
        postEvent(EventBearing(jPositionInit.angel))
    }

    myLocation = jPositionInit
    Const.isNoLocation = false

    // AMap delivers GCJ-02 coordinates, convert them to WGS-84
    val jPosition = if (getStringBySp("MAP_TYPE") == "AMAP") {
        val gcj2Wgs = JMapCoord.gcj2Wgs(jPositionInit.lat, jPositionInit.lng)

        // A new object is built here, so jPositionInit keeps the GCJ-02 values that go to the map
        // calls below, while everything stored uses WGS-84.
        JPosition(
            gcj2Wgs[0],
            gcj2Wgs[1],
            System.currentTimeMillis().toDateString("yyyy-MM-dd HH:mm:ss"),
            Const.imei.toLong(),
            jPositionInit.sourceType,
            System.currentTimeMillis()
        )
    } else {
        jPositionInit.title = System.currentTimeMillis().toDateString("yyyy-MM-dd HH:mm:ss")
        jPositionInit.imei = Const.imei.toLong()
        jPositionInit.updateTime = System.currentTimeMillis()
        jPositionInit
    }

    // A fix with either coordinate exactly 0.0 is not cached, and any map type other than OSM
    // writes the AMAP keys.
    if (jPosition.lat != 0.0 && jPosition.lng != 0.0) {
        if (getStringBySp("MAP_TYPE") == "OSM") {
            putString2Sp("OSMLAT", jPosition.lat.toString())
            putString2Sp("OSMLNG", jPosition.lng.toString())
        } else {
            putString2Sp("AMAPLAT", jPosition.lat.toString())
            putString2Sp("AMAPLNG", jPosition.lng.toString())
        }
    }

    if (Const.isShareLoction && Const.isSocketConnect()) {
        Const.shareLocationTime = System.currentTimeMillis()
        sendF24Message(jPosition)
    }

    // singleOrNull gives null when nothing matches and also when several entries match, so
    // duplicates lead to yet another entry being added.
    var locationDevice = Const.bigDevices
        .filter { it.markerType == 4 && it.isVisibility }
        .singleOrNull { it.imei == Const.imei.toLong() }

    if (locationDevice == null) {
        locationDevice = BigDevice(
            Const.imei.toLong(),
            lastLat = jPosition.lat,
            lastLng = jPosition.lng,
            name = getString(R.string.oneself),
            lastLocationTime = System.currentTimeMillis(),
            markerType = 4
        )

        // The first fix only creates and shows the device, even at 0.0 coordinates, and then
        // returns, so trajectory storage begins with the next call.
        locationDevice.put2Box()
        Const.bigDevices.add(locationDevice)
        withContext(Dispatchers.Main) {
            showNewDevice(jPositionInit)
        }
        return
    }

    if (jPosition.lat == 0.0 || jPosition.lng == 0.0) {
        return
    }


    locationDevice.name = getString(R.string.oneself)
    locationDevice.lastLat = jPosition.lat
    locationDevice.lastLng = jPosition.lng
    locationDevice.lastLocationTime = System.currentTimeMillis()
    locationDevice.markerType = 4
    locationDevice.put2Box()

    withContext(Dispatchers.Main) {
        showDevice(jPositionInit)
    }


    val jPositionBox = BoxManager.getBox(JPosition::class.java)

    // Formatting and reparsing the date drops the time of day, so at 14:30 the cutoff is today's
    // midnight and only today's points match.
    val toDayString = System.currentTimeMillis().toDateString("yyyy-MM-dd")
    val toDayLong = toDayString.toTimeMillis("yyyy-MM-dd")

    val lastJPosition = jPositionBox
        .query()
        .equal(JPosition_.imei, Const.imei.toLong())
        .greater(JPosition_.updateTime, toDayLong)
        .orderDesc(JPosition_.updateTime)
        .build()
        .findFirst()


    // updateTime is copied from jPosition, which both branches set to the current time, so once
    // this point is stored the 15-second check measures from it.
    val storeJPosition =
        JPosition(
            jPosition.lat,
            jPosition.lng,
            System.currentTimeMillis().toDateString("yyyy-MM-dd HH:mm:ss"),
            jPosition.imei,
            jPosition.sourceType,
            jPosition.updateTime,
        )
    storeJPosition.fontColor = Color.parseColor("#FF0000")

    val trajectoryJPosition =
        JPosition(
            jPosition.lat,
            jPosition.lng,
            System.currentTimeMillis().toDateString("yyyy-MM-dd HH:mm:ss"),
            getIntBySp("OSM") != 3,
            jPosition.sourceType,
            System.currentTimeMillis()
        )
    trajectoryJPosition.fontColor = Color.parseColor("#FF0000")

    if (lastJPosition != null) {

        // An unchanged position, compared exactly, ends the call with no trajectory event and no
        // stored point.
        if (jPosition.lat == lastJPosition.lat && jPosition.lng == lastJPosition.lng) {
            return
        }

        if (locationDevice.isShowTrajectory) {
            postEvent(EventRefreshTrajectory(trajectoryJPosition))
        }

        DogFilter.getSpeed(
            DogFilter.DogInfo(
                lastJPosition.lat,
                lastJPosition.lng,
                lastJPosition.updateTime
            ),
            DogFilter.DogInfo(
                jPosition.lat,
                jPosition.lng,
                System.currentTimeMillis()
            )
        )

        // store a new point at most every 15 seconds
        if (System.currentTimeMillis() - lastJPosition.updateTime >= 15000) {
            // A fix 10 s after the newest stored point only refreshes the trajectory, while one 16
            // s after it is also stored and becomes the new reference.
            storeJPosition.put2Box()
        }

    } else {
        // The first point of the day is stored at once, and the trajectory is drawn from it rather
        // than refreshed.
        storeJPosition.put2Box()
        if (locationDevice.isShowTrajectory) {
            withContext(Dispatchers.Main) {
                showTrajectory(trajectoryJPosition)
            }
        }
    }
}
