package com.tellavik.bigdevice.entity

import androidx.annotation.DrawableRes

/**
 * @Package com.tellavik.bigdevice.entity
 * @class EditColorEntity
 */

data class EditColorEntity(val colorName: String, val menuColor: Int,@DrawableRes val menuIcon: Int)
