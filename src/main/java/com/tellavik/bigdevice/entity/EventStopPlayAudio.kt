package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventStopPlayAudio
 */

class EventStopPlayAudio(var imei: String)
