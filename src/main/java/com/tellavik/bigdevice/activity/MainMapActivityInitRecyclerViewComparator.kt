/*
 * Orders BigDevice items ascending by index2; equal values compare as zero.
 */
package com.tellavik.bigdevice.activity

import com.tellavik.bigdevice.entity.BigDevice

//initRecyclerView
/**
 * 通过index2升序
 */
class MainMapActivityInitRecyclerViewComparator : Comparator<BigDevice> {
    override fun compare(o1: BigDevice, o2: BigDevice) = compareValues(o1.index2, o2.index2)
}
