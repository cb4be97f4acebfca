package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventSubscribeTopic
 */

class EventSubscribeTopic(var imei: String)
