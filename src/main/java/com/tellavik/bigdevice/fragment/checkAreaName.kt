/*
 * Looks up a stored offline map whose name matches areaName ignoring case, then on the main thread
 * either clears isXiufu and recomputes the tile count or shows a toast that the name is taken.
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

/**
 * 查询名称是否存在
 */
private suspend fun OfflineMapFragment.checkAreaName(){
    // ObjectBox findUnique returns null when nothing matches and throws if several records share
    // the name.
    val queryNameInfo =   BoxManager.boxStore.boxFor(
        OfflineMapInfo::class.java
    ).query().equal(
        OfflineMapInfo_.areaName,areaName, QueryBuilder.StringOrder.CASE_INSENSITIVE
    ).build().findUnique()
    withContext(Dispatchers.Main){
        if (queryNameInfo == null) {
            isXiufu = false
            computeImgCount()
        } else {
            showToast(
                requireContext().getString(R.string.area_name_exists_pls_enter_other),
                Gravity.CENTER
            )
        }
    }

}
