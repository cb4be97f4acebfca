package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventDeviceLocationChange
 */

class EventDeviceLocationChange(var imei : String,var jPosition: JPosition,var angle : String = "")
