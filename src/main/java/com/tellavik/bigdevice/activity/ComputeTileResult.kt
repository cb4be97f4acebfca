/*
 * Suspend wrapper that passes ne, sw and the selected MapZoom list unchanged to
 * computeTileInfoInternal.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.MapZoom

suspend fun computeTileResult(activity: OfflineMapActivity, ne: JPosition, sw: JPosition, sel: List<MapZoom>): OfflineMapActivity.TileComputeResult = activity.computeTileInfoInternal(ne, sw, sel)
