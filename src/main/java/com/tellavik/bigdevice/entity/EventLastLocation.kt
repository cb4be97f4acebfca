package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventLastLocation
 */

class EventLastLocation(var jPosition: JPosition)
