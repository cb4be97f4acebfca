/*
 * Posts an EventRefreshGps carrying the given position unconditionally, unlike
 * postRefreshGpsIfLocated.
 */
package com.tellavik.bigdevice.bridge

import com.tellavik.bigdevice.entity.EventRefreshGps
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.common.ktx.postEvent

internal fun postRefreshGps(jPositionInit: JPosition) {
    postEvent(EventRefreshGps(jPositionInit))
}
