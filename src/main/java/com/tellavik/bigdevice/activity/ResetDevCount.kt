package com.tellavik.bigdevice.activity

/**
 * 重置 devCount 计数
 */
fun DevActivity.resetDevCount() {
    // Only the counter is cleared; no other state is touched.
    devCount = 0
}
