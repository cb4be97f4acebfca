package com.tellavik.bigdevice.entity

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EventSetApn
 */

class EventSetApn(var datas: ArrayList<String>)
