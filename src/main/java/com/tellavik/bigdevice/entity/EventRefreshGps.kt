package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventRefreshGps
 */

class EventRefreshGps(var jPosition: JPosition)
