package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventRefreshTrajectory
 */

class EventRefreshTrajectory( var jPosition: JPosition)
