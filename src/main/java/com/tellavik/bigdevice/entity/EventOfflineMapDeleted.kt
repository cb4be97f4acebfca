package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventOfflineMapDeleted
 */

data class EventOfflineMapDeleted(val areaName :String)
