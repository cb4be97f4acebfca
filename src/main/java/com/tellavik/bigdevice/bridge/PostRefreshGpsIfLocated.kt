/*
 * Posts a GPS refresh event only for positions with both coordinates set.
 */
package com.tellavik.bigdevice.bridge

import com.tellavik.bigdevice.entity.EventRefreshGps
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.common.ktx.postEvent

internal fun postRefreshGpsIfLocated(jPositionInit: JPosition) {
    // Both must be nonzero, so a position like lat 0.0, lng 12.5 is dropped without posting.
    if (jPositionInit.lat != 0.0 && jPositionInit.lng != 0.0) {
        postEvent(EventRefreshGps(jPositionInit))
    }
}
