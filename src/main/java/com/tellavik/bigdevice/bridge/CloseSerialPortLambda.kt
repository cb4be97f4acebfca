package com.tellavik.bigdevice.bridge

// Coroutine body of CmdService.closeSerialPort: releases the serial port
private fun closeSerialPort() {
    // Delegates to the shared manager; no port handle is kept here.
    android_serialport_api.SerialPortManager.closeSerialPort()
}
