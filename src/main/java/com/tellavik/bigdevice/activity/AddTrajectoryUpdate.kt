/*
 * Adds a loaded trajectory to the activity's jPositions and draws it. It places a marker at the
 * first stored point, with an icon chosen by the device's markerType, and saves that point
 * converted by wgs2GCJ to trajectory.txt. It then sizes the seek bar, draws a polyline, moves the
 * camera and finally calls refJMarkerPosition. It uses the same jMarker, jMarkers and
 * clicked-marker fields as addTrajectoryImport, but runs on the caller's thread with no exception
 * handling.
 */
package com.tellavik.bigdevice.activity

import android.annotation.SuppressLint
import android.view.View

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.getHistoryResIcons
import com.tellavik.bigdevice.entity.getStandIcom
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.bigdevice.map.utils.JMapCoord
import com.tellavik.bigdevice.utils.saveFileToExternalStorage
import com.tellavik.common.ktx.getIntBySp

import org.osmdroid.views.overlay.Marker

/**
 * 应用轨迹数据到地图
 * @param trajectoryJPositions 需要应用的轨迹点集合
 */
@SuppressLint("SetTextI18n")
fun TrajectoryActivity.applyTrajectory(trajectoryJPositions: List<JPosition>) {
    binding.lLHint.visibility = View.GONE
    binding.lLPlay.visibility = View.VISIBLE
    // Points are appended, so jPositions[0] is the first point ever stored, not necessarily the
    // first of this call. The list must be non-empty after this, or the index access throws.
    jPositions.addAll(trajectoryJPositions)
    jPositions[0].let {
        if (it.lat != 0.0 && it.lng != 0.0) {
            val onlineRealImgAngleJPosition =
                JPosition(it.lat, it.lng, it.title, getIntBySp("OSM") != 3, it.sourceType, it.updateTime)
            onlineRealImgAngleJPosition.angel = it.angel
            onlineRealImgAngleJPosition.fontColor = it.fontColor
            if (jMarker == null) {
                jMap?.let { jMap ->
                    val resID = when (bigDevice.markerType) {
                        3 -> {
                            R.mipmap.person_online
                        }

                        4 -> {
                            R.mipmap.location_red4
                        }

                        else -> {
                            getStandIcom(bigDevice.fontColor)
                        }
                    }
                    val tmpMarker = jMap.addMarker(
                        onlineRealImgAngleJPosition,
                        resID,
                        0.5f,
                        0.5f,
                        99f,
                        title = onlineRealImgAngleJPosition.title,
                        tag = onlineRealImgAngleJPosition
                    )
                    tmpMarker?.let {
                        jMarker = tmpMarker
                        jMarkers.add(it)
                        // For markerType 0 the icons are replaced by history icons built from the
                        // point's angle and fontColor.
                        if (bigDevice.markerType == 0) {
                            tmpMarker.setIcons(
                                this,
                                getHistoryResIcons(onlineRealImgAngleJPosition.angel, bigDevice.fontColor)
                            )
                        }
                        if (JMapFactory.mapType == JMapFactory.MapType.OSM_MAP) {
                            (tmpMarker.oMarker as Marker).setOnMarkerClickListener(this as Marker.OnMarkerClickListener)
                            clickJosmMarker?.let {
                                tmpMarker.oMapView?.let {
                                    clickJosmMarker?.closeInfoWindow()
                                    clickJosmMarker = tmpMarker.oMarker
                                    hideOsmInfoWindow()
                                    showOsmInfoWindow(tmpMarker.oMarker as Marker, it)
                                }
                            }
                        } else {
                            clickJMarker?.let {
                                it.getTag<JPosition?>()?.let {
                                    tmpMarker.showInfoWindow()
                                    clickJMarker = tmpMarker
                                }
                            }
                        }
                    }
                }
                // The time text is only set when a new marker was made.
                binding.tvTime.text = onlineRealImgAngleJPosition.title
            }
            val jMapGCJPoint =
                JMapCoord.wgs2GCJ(it.lat, it.lng)
            // Writes imei and title, then element 1 and element 0 of the converted pair, ending
            // with a newline.
            saveFileToExternalStorage(
                "trajectory.txt",
                "${bigDevice.imei},${it.title},${jMapGCJPoint[1]},${jMapGCJPoint[0]}\n"
            )
        }
    }

    if (jPositions.size >= 2) {
        // The seek bar runs from 0 to size-1, one step per point, so 10 points give max 9.
        binding.sb.max = jPositions.size - 1
        // jPolyline is replaced by a line over all stored points, not just the new ones.
        jPolyline = jMap?.addPolyline(jPositions, false, bigDevice.fontColor, 5f)
    }
    jMap?.moveCamera(jPositions)
    refJMarkerPosition()
}
