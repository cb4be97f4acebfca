package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventRemoveBigDevice
 */

class EventRemoveBigDevice(var bigDevice: BigDevice)
