/*
 * Computes a CRC over a byte range with a bit-by-bit loop and no lookup table, driven by an
 * AlgoParams record such as Crc16X25. The constructor fixes the mask for the width, and Calc cuts
 * the register back to that mask after each byte.
 */
package com.tellavik.bigdevice.utils;

public class CrcCalculator {

    public AlgoParams Parameters;
    private final long mask;

    public CrcCalculator(AlgoParams params) {
        Parameters = params;
        // A width of 64 cannot use 1L << 64, because Java masks the shift count to 0 and that
        // would give a mask of 0; -1L has all 64 bits set. For a width of 16 the mask is 0xFFFF.
        mask = params.HashSize == 64 ? -1L : (1L << params.HashSize) - 1;
    }

    // Bitwise CRC of length bytes from offset, with the width, polynomial, reflection and final xor of the parameters.
    public long Calc(byte[] data, int offset, int length) {
        int width = Parameters.HashSize;
        long crc = Parameters.RefIn ? CrcHelper.ReverseBits(Parameters.Init, width) : Parameters.Init;
        long poly = Parameters.RefIn ? CrcHelper.ReverseBits(Parameters.Poly, width) : Parameters.Poly;
        for (int i = offset; i < offset + length; i++) {
            if (Parameters.RefIn) {
                crc ^= data[i] & 0xFF;
                for (int bit = 0; bit < 8; bit++) {
                    crc = (crc & 1) != 0 ? (crc >>> 1) ^ poly : crc >>> 1;
                }
            } else {
                crc ^= (long) (data[i] & 0xFF) << (width - 8);
                for (int bit = 0; bit < 8; bit++) {
                    crc = (crc & (1L << (width - 1))) != 0 ? (crc << 1) ^ poly : crc << 1;
                }
            }
            crc &= mask;
        }
        if (Parameters.RefIn != Parameters.RefOut) {
            crc = CrcHelper.ReverseBits(crc, width);
        }
        return (crc ^ Parameters.XorOut) & mask;
    }
}
