package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventRemoveTrajectory
 */

class EventRemoveTrajectory(var imei: String)
