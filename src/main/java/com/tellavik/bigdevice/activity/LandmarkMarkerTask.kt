/*
 * Places a red location marker for one JPosition on the activity's map and adds it to the
 * activity's marker list. Nothing happens when jMap is null or addMarker returns null. On the OSM
 * map the activity becomes the marker's click listener, and when an OSM marker is already
 * selected, the new marker replaces it and shows its info window. On other maps the new marker's
 * info window opens only when the previously clicked marker carries a JPosition tag.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.map.JMapFactory

class LandmarkMarkerTask(private val trajectoryActivity: TrajectoryActivity, private val newJPosition:JPosition) : Runnable {
    override fun run() {
        trajectoryActivity.jMap.let { jMap ->
            jMap?.addMarker(
                newJPosition ,
                R.mipmap.location_red2,
                0.5f, 0.5f, 99f,
                newJPosition.title,
                newJPosition
            )?.let {jMarker ->
                jMarker.setIcons(trajectoryActivity, trajectoryActivity.location)
                trajectoryActivity.jMarkers.add(jMarker)
                if (JMapFactory.mapType == JMapFactory.MapType.OSM_MAP) {
                    (jMarker.oMarker as org.osmdroid.views.overlay.Marker).setOnMarkerClickListener(trajectoryActivity)
                    if (trajectoryActivity.clickJosmMarker != null) {
                        jMarker.oMapView?.let {

                            // The old window is closed before the reference is swapped, so it does
                            // not stay open.
                            trajectoryActivity.clickJosmMarker?.closeInfoWindow()
                            trajectoryActivity.clickJosmMarker =
                                jMarker.oMarker as org.osmdroid.views.overlay.Marker
                            trajectoryActivity.hideOsmInfoWindow()
                            trajectoryActivity.showOsmInfoWindow(jMarker.oMarker as org.osmdroid.views.overlay.Marker, it)
                        }
                    }
                } else {
                    trajectoryActivity.clickJMarker?.let {

                        if (it.getTag<JPosition?>() != null) {
                            jMarker.showInfoWindow()
                            trajectoryActivity.clickJMarker = jMarker
                        }

                    }
                }
            }
        }
    }
}
