/*
 * Holds one mutable, process-wide list of integers, starting as 1, 2 and 3.
 */
package com.tellavik.bigdevice.penwel.test

object DataRepository {
    var data : List<Int> = listOf(1,2,3)
}
