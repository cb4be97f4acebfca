/*
 * Draws an imported trajectory from a coroutine. On the main thread it swaps the hint for the play
 * bar, adds a marker at the first point when none exists, draws a polyline for two or more points,
 * and moves the camera over them. It shares jMarker, jMarkers, jPolylines and the clicked-marker
 * fields with applyTrajectory. An empty list changes nothing.
 */
package com.tellavik.bigdevice.activity

import android.annotation.SuppressLint
import android.view.View

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.bigdevice.utils.dismiss
import com.tellavik.common.ktx.getIntBySp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.osmdroid.views.overlay.Marker

@SuppressLint("SetTextI18n")
suspend fun TrajectoryActivity.addTrajectoryImport(
    jPositionsImport: ArrayList<JPosition>,
    currentTimeMillis: Long
) {
    // Everything runs inside this try, including the cast to Marker.OnMarkerClickListener, so a
    // failure stops the update part-way and is only printed.
    try {
        if (jPositionsImport.isNotEmpty()) {
            // Views and the map are touched, so the work runs on the main dispatcher whatever the
            // caller's thread.
            withContext(Dispatchers.Main) {
                binding.lLHint.visibility = View.GONE
                binding.lLPlay.visibility = View.VISIBLE
                val jPositionImport: JPosition = jPositionsImport[0]
                jPositionImport.let {
                    // A point with lat or lng exactly 0.0 gets no marker, but the polyline and
                    // camera steps below still run.
                    if (it.lat != 0.0 && it.lng != 0.0) {
                        val onlineRealImgAngleJPosition =
                            JPosition(it.lat, it.lng, it.title, getIntBySp("OSM") != 3, it.sourceType, it.updateTime)
                        onlineRealImgAngleJPosition.angel = it.angel
                        onlineRealImgAngleJPosition.fontColor = it.fontColor
                        // A marker is only made when none exists yet, so a later import keeps the
                        // existing jMarker.
                        if (jMarker == null) {
                            jMap?.let { jMap ->
                                val tmpMarker = jMap.addMarker(
                                    onlineRealImgAngleJPosition,
                                    R.mipmap.location_red4,
                                    0.5f,
                                    0.5f,
                                    99f,
                                    title = onlineRealImgAngleJPosition.title,
                                    tag = onlineRealImgAngleJPosition
                                )
                                tmpMarker?.let {
                                    jMarker = tmpMarker
                                    jMarkers.add(it)
                                    if (JMapFactory.mapType == JMapFactory.MapType.OSM_MAP) {

                                        (tmpMarker.oMarker as Marker).setOnMarkerClickListener(this@addTrajectoryImport as Marker.OnMarkerClickListener)
                                        // If an OSM marker was clicked earlier and the new marker
                                        // has a map view, the old info window is closed and
                                        // reopened on the new marker.
                                        clickJosmMarker?.let {
                                            tmpMarker.oMapView?.let {
                                                clickJosmMarker?.closeInfoWindow()
                                                clickJosmMarker = tmpMarker.oMarker
                                                hideOsmInfoWindow()
                                                showOsmInfoWindow(tmpMarker.oMarker as Marker, it)
                                            }
                                        }
                                    } else {
                                        // Outside OSM, the info window moves to the new marker
                                        // only when the earlier clicked marker carries a JPosition
                                        // tag.
                                        clickJMarker?.let {
                                            it.getTag<JPosition?>()?.let {
                                                tmpMarker.showInfoWindow()
                                                clickJMarker = tmpMarker
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // A line needs two points, so with one point only the marker and camera are
                // updated.
                if (jPositionsImport.size >= 2) {
                    jMap?.addPolyline(jPositionsImport, false, jPositionsImport[0].fontColor, 5f)?.let {
                        // The line is tagged with the import time as text, so 42L becomes "42".
                        it.tag = currentTimeMillis.toString()
                        jPolylines.add(it)
                    }
                    dismiss(this@addTrajectoryImport)
                    jPolylines.add(jPolylineImport)
                }
                jMap?.moveCamera(jPositionsImport)
            }

        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
