/*
 * Returns true at the first element that is not 0f. An empty array gives false, -0f counts as zero
 * and NaN counts as non-zero.
 */
package com.tellavik.bigdevice.utils

fun hasNonZeroValue(array: FloatArray) : Boolean{
    array.forEach {
        if(it != 0f){
            return true
        }
    }

    return false
}
