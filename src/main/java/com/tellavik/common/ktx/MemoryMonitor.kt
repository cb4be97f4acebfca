/*
 * Compares used heap with the runtime maximum and, above the threshold, drops all EventBus sticky
 * events and requests a GC.
 */
package com.tellavik.common.ktx

import org.greenrobot.eventbus.EventBus

object MemoryMonitor {
    private val weakRefThreshold: Float = 0.9f // 90%内存使用率警戒线

    fun isMemoryCritical(): Boolean {
        val runtime = Runtime.getRuntime()
        val used = runtime.totalMemory() - runtime.freeMemory()
        val max = runtime.maxMemory()
        val percent = used.toFloat() / max
        // The test is strict, so exactly 90% is not critical, and a true result always comes after
        // the caches are cleared.
        if (percent > weakRefThreshold) {
            clearCaches()
            return true
        }
        return false
    }

    private fun clearCaches() {
        EventBus.getDefault().removeAllStickyEvents()
        System.gc()
    }
}
