/*
 * Sets Const.isNoLocation and posts EventRefreshJPosition only when the flag was false, so
 * repeated calls post once.
 */
package com.tellavik.bigdevice.bridge

import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.EventRefreshJPosition
import com.tellavik.common.ktx.postEvent

fun CmdService.unLocationLaunch(){
    if (!Const.isNoLocation) {
        Const.isNoLocation = true
        postEvent(EventRefreshJPosition())
    }
}
