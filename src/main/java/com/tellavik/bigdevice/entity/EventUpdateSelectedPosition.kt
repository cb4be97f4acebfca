package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventUpdateSelectedPosition
 */

class EventUpdateSelectedPosition
