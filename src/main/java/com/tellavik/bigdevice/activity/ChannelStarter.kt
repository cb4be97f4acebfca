/*
 * Runnable that opens ChannelActivity, using the given CompassActivity as the context.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.common.ktx.startActivity

internal class ChannelStarter(private val activity: CompassActivity) : Runnable {
    override
    fun run() {
        activity.startActivity(ChannelActivity::class.java)
    }
}
