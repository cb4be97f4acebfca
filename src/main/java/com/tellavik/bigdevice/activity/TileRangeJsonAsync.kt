/*
 * Converts a list copy of the activity's xys collection to a JSON string with Gson.
 */
package com.tellavik.bigdevice.activity

import com.google.gson.Gson

suspend fun tileRangeJsonAsync(activity: OfflineMapActivity): String = Gson().toJson(activity.xys.toList())
