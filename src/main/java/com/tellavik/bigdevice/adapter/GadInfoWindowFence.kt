/*
 * Fills an AMap info window for markers that carry an OfflineMapInfo. getInfoContents reuses one
 * inflated binding, sets the bubble background and the name, size and count texts, then hides the
 * size, count and source-type rows, so of these only the name is shown. getInfoWindow returns null
 * so AMap keeps its default frame.
 */
package com.tellavik.bigdevice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.databinding.InfowindowFenceBinding
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.common.utils.LogUtil

class GadInfoWindowFence(private val context: Context) : AMap.InfoWindowAdapter {
     private val infowindowFenceBinding = InfowindowFenceBinding.inflate(LayoutInflater.from(context))

    init {
        infowindowFenceBinding.root
    }

    override fun getInfoContents(marker: Marker?): View? {
        marker?.let {
            // The marker's object must be an OfflineMapInfo, or the cast throws.
            val bigDevice = it.`object` as OfflineMapInfo
            LogUtil.e("getInfoContents","JPosition==${Gson().toJson(bigDevice)}")
            infowindowFenceBinding.lLInfowindow.background = context.getDrawable(R.drawable.infowindow_bg)
            infowindowFenceBinding.tvName.text = context.resources.getString(R.string.name)+":${bigDevice.areaName}"
            infowindowFenceBinding.tvSize.text = context.resources.getString(R.string.name)+":${bigDevice.sizeStr}"
            infowindowFenceBinding.tvCount.text = context.resources.getString(R.string.img_count)+bigDevice.count
            // Size and count are written before being hidden, so showing them again needs only a
            // visibility change.
            infowindowFenceBinding.tvSize.visibility =View.GONE
            infowindowFenceBinding.tvCount.visibility =View.GONE
            infowindowFenceBinding.tvSourceType.visibility =View.GONE
        }
        return infowindowFenceBinding.root
    }

    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }
}
