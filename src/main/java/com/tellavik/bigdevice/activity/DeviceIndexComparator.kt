/*
 * Comparator that orders BigDevice items by index2, smallest first; equal index2 values compare as
 * 0.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.entity.BigDevice

import kotlin.comparisons.compareValues

private class DeviceIndexComparator : Comparator<BigDevice> {
    override
    fun compare(first: BigDevice, second: BigDevice): Int {
        return compareValues(first.index2, second.index2)
    }
}
