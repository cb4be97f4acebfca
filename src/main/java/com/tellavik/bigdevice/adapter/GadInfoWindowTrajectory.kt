/*
 * Fills an AMap info window for track-point markers whose object is a JPosition, showing latitude,
 * longitude, the point's title as its time and, when present, its source type. One binding is
 * inflated once and reused, so each call resets the source-type row. getInfoWindow returns null so
 * the default frame is kept.
 */
package com.tellavik.bigdevice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.databinding.InfowindowTrajectoryBinding
import com.tellavik.bigdevice.entity.JPosition

class GadInfoWindowTrajectory(private val context: Context) : AMap.InfoWindowAdapter {
     private val infowindowTrajectoryBinding = InfowindowTrajectoryBinding.inflate(LayoutInflater.from(context))

    override fun getInfoContents(marker: Marker?): View? {
        marker?.let {
           val bigDevice=it.`object` as JPosition
            infowindowTrajectoryBinding.lLInfowindow.background = context.getDrawable(R.drawable.infowindow_bg)
            infowindowTrajectoryBinding.tvLat.text=context.resources.getString(R.string.lat)+":${bigDevice.lat}"
            infowindowTrajectoryBinding.tvLng.text=context.resources.getString(R.string.lng)+":${bigDevice.lng}"
            infowindowTrajectoryBinding.tvTime.text= context.resources.getString(R.string.Times)+bigDevice.title
            // A null or empty sourceType hides the row; otherwise the row is made visible again in
            // case an earlier point hid it.
            if (!bigDevice.sourceType.isNullOrEmpty()){
                if (infowindowTrajectoryBinding.tvSourceType.visibility != View.VISIBLE){
                    infowindowTrajectoryBinding.tvSourceType.visibility = View.VISIBLE
                }
                infowindowTrajectoryBinding.tvSourceType.text= context.resources.getString(R.string.source_type)+":${bigDevice.sourceType}"
            }else{
                infowindowTrajectoryBinding.tvSourceType.visibility = View.GONE
            }
        }
        // Returned even for a null marker, still holding the previous point's values.
        return infowindowTrajectoryBinding.root
    }

    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }
}
