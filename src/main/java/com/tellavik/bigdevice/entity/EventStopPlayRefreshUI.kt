package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventStopPlayRefreshUI
 */

class EventStopPlayRefreshUI(var isPlay : Boolean, var isError : Boolean, var isNetwork : Boolean )
