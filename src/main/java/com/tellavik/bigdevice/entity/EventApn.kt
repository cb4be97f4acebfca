package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventApn
 */

class EventApn(var datas: ArrayList<String>)
