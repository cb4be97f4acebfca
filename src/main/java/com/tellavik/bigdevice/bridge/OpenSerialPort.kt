/*
 * Opens /dev/ttyHS1 at 115200 baud through SerialPortManager and returns the port, which may be
 * null.
 */
package com.tellavik.bigdevice.bridge

import android_serialport_api.SerialPort
import android_serialport_api.SerialPortManager

fun openSerialPort(): SerialPort? {
    val serialPort = SerialPortManager.openSerialPort(115200, "/dev/ttyHS1")
    return serialPort
}
