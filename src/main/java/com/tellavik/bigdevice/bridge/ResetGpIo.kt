/*
 * Writes one fixed AT command string, terminated by CR-LF, through CmdManager.
 */
package com.tellavik.bigdevice.bridge

fun resetGpIo() {
    CmdManager.write("AT+RST\r\n")
}
