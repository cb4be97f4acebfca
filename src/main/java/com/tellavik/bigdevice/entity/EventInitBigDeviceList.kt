package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventInitBigDeviceList
 */

class EventInitBigDeviceList(var bigDevices: BigDevice)
