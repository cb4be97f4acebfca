/*
 * Captures the GpsEntity type as a Gson TypeToken for deserialization.
 */
package com.tellavik.bigdevice.bridge

import com.google.gson.reflect.TypeToken
import com.tellavik.bigdevice.entity.GpsEntity

class GpsEntityTypeToken : TypeToken<GpsEntity>()
