/*
 * Passes the date string, site latitude and longitude, scope and tile-range JSON unchanged to
 * startDownLoadMapUi.
 */
package com.tellavik.bigdevice.activity

suspend fun startDownLoadMapAsync(activity: OfflineMapActivity, dateStr: String, siteLat: Double, siteLon: Double, siteScope: Int, tileRangeJson: String) = activity.startDownLoadMapUi(dateStr, siteLat, siteLon, siteScope, tileRangeJson)
