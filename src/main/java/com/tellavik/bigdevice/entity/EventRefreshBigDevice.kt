package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventRefreshBigDevice
 */

class EventRefreshBigDevice
