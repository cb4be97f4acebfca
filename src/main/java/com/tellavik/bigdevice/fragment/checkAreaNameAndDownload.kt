/*
 * Runs the same case-insensitive uniqueness check on areaName, but when the name is free it starts
 * downloadMap with the given size text, coordinates and sc instead of recomputing tiles.
 */
package com.tellavik.bigdevice.fragment

import android.view.Gravity
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.box.BoxManager
import com.tellavik.bigdevice.entity.OfflineMapInfo
import com.tellavik.bigdevice.entity.OfflineMapInfo_
import com.tellavik.common.ktx.showToast
import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun OfflineMapFragment.checkAreaNameAndDownload(sizeStr:String,lat:Double,lng:Double, sc:Int){
    val queryNameInfo =   BoxManager.boxStore.boxFor(
        OfflineMapInfo::class.java
    ).query().equal(
        OfflineMapInfo_.areaName,areaName, QueryBuilder.StringOrder.CASE_INSENSITIVE
    ).build().findUnique()
    // The result is handled on the main dispatcher, where the fragment state change, the download
    // start and the toast all take place.
    withContext(Dispatchers.Main){
        if (queryNameInfo == null) {
            isXiufu = false
            downLoadMap(sizeStr, lat, lng, sc)
        } else {
            showToast(
                requireContext().getString(R.string.area_name_exists_pls_enter_other),
                Gravity.CENTER
            )
        }
    }

}
