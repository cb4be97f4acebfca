package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventRemoveMarker
 */

class EventRemoveMarker(var bigDevice: BigDevice)
