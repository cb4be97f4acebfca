package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventStartPlayAudio
 */

class EventStartPlayAudio(var imei: String)
