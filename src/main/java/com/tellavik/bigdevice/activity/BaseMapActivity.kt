/*
 * Base for map screens. Subclasses supply the parent view and the location flags, and receive the
 * JMap in onMapAsync. onCreated calls setJMap, which asks JMapFactory for a map of the currently
 * selected provider type and then calls setListenerScope.
 */
package com.tellavik.bigdevice.activity

import android.os.Bundle
import android.view.ViewGroup
import com.tellavik.bigdevice.map.JMap
import com.tellavik.bigdevice.map.JMapFactory
import com.tellavik.common.base.BaseActivity
import com.tellavik.common.utils.LogUtil

abstract class BaseMapActivity:BaseActivity() {
    abstract fun getMapParentView(): ViewGroup
    abstract fun isShowMyLocation(): Boolean
    abstract fun isOpenLocationService(): Boolean
    abstract fun onMapAsync(jMap: JMap)

    override fun onCreated(savedInstanceState: Bundle?) {
        setJMap()
    }

    fun setJMap(){
        LogUtil.d("myJPosition==", "setJMap==${JMapFactory.mapType}")
        JMapFactory.getMapAsync(
            activity,
            getMapParentView(),
            isShowMyLocation(),
            false,
            isOpenLocationService(),
            ::onMapAsync
        )
        setListenerScope()
    }
}
