/*
 * Wraps the converted position in an EventRefreshTrajectory and posts it through the shared event
 * helper.
 */
package com.tellavik.bigdevice.bridge

import com.tellavik.bigdevice.entity.EventRefreshTrajectory
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.common.ktx.postEvent

internal fun postRefreshTrajectory(jPositionConvert: JPosition) {
    postEvent(EventRefreshTrajectory(jPositionConvert))
}
