package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventStartAdvertising
 */

class EventStartAdvertising
