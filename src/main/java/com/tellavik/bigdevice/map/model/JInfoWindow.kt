/*
 * Holds an AMap info-window adapter in a mutable, nullable property.
 */
package com.tellavik.bigdevice.map.model

import com.amap.api.maps.AMap

class JInfoWindow(aInfoWindow: AMap.InfoWindowAdapter) {

    var aInfoWindow: AMap.InfoWindowAdapter? = aInfoWindow
}
