package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventTrainPet
 */

class EventTrainPet(var content: ByteArray, var deviceImei: ArrayList<String>)
