/*
 * Chooses the map engine from mapType and builds that engine's view. It places the view at index 0
 * of the given parent, replacing the child already there, and then constructs the matching JMap
 * subclass with the caller's flags and callback. The caller never gets the map object back
 * directly; it arrives only through onMapReady.
 */
package com.tellavik.bigdevice.map

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.MapView
import com.tellavik.bigdevice.map.maps.JAMap
import com.tellavik.bigdevice.map.maps.JOsmMap

/**
 * 地图工厂，决定使用高德或者openStreetMap
 */
object JMapFactory {

    /**
     * Must be set before getMapAsync runs; reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapType: MapType

    enum class MapType {
        A_MAP, OSM_MAP
    }

    fun getMapAsync(
        activity: AppCompatActivity,
        mapParentView: ViewGroup,
        isShowMyLocation: Boolean = true,
        isShowMyLocationButton: Boolean = true,
        isOpenLocationService: Boolean = true,
        onMapReady: (JMap) -> Unit
    ) {
        // The new JMap is not returned. Besides onMapReady, only the activity's lifecycle registry
        // holds a reference to it, through the observer the JMap constructor adds.
        when (mapType) {
            MapType.A_MAP -> {
                val mapView = MapView(activity)
                JAMap(
                    activity, addMapView2ViewGroup(mapParentView, mapView, "AMAP"),
                    isShowMyLocation, isShowMyLocationButton, isOpenLocationService,
                    onMapReady
                )
            }
            MapType.OSM_MAP -> {
                val mapView = org.osmdroid.views.MapView(activity)
                JOsmMap(
                    activity, addMapView2ViewGroup(mapParentView, mapView, "OSM"),
                    isShowMyLocation, isShowMyLocationButton, isOpenLocationService,
                    onMapReady
                )
            }
        }
    }

    private fun addMapView2ViewGroup(
        mapViewParent: ViewGroup,
        mapView: View,
        map: String
    ): View {
        mapView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // Only the first child is replaced. For example, a parent holding [oldMap, button] becomes
        // [newMap, button], so views added after the map stay drawn on top of it.
        if (mapViewParent.childCount > 0) {
            mapViewParent.removeViewAt(0)
            mapViewParent.invalidate()
        }
        // Both known labels insert at index 0. Any other label leaves the view unattached,
        // although it is still returned with its layout params set.
        if (map == "AMAP") {
            mapViewParent.addView(mapView, 0)
        } else if (map == "OSM") {
            mapViewParent.addView(mapView, 0)
        }
        return mapView
    }
}
