package com.tellavik.bigdevice.utils;

public class Crc16 {
    // CRC-16/X-25: the checksum of the position block of a VHF GPS frame.
    public static AlgoParams Crc16X25 = new AlgoParams("CRC-16/X-25", 16, 0x1021, 0xFFFF, true, true, 0xFFFF, 0x906E);
}
