/*
 * Zero-argument callback that, when invoked, sets the shared isLoadOnlineMap flag to true.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.map.isLoadOnlineMap

object LoadOnlineMapAction : () -> Unit {
    override fun invoke() {
        isLoadOnlineMap = true
    }
}
