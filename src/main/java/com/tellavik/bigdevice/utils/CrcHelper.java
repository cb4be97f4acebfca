/*
 * Bit-order helper for integer values.
 */
package com.tellavik.bigdevice.utils;

public class CrcHelper {

    // 反转低 bitNum 位
    static long ReverseBits(long input, int bitNum) {
        long rst = 0;
        // Takes bits from the low end and places them from the top down; input 0b0001 with bitNum
        // 4 gives 0b1000, and bits above bitNum are dropped.
        for (int i = bitNum - 1; i >= 0; i--) {
            rst |= ((1L & input) << i);
            input >>= 1;
        }

        return rst;
    }

}
