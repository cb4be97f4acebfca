/*
 * Switches a buzzer by writing the caller's string straight into a sysfs GPIO value file, then
 * opens the same file for reading and closes it at once.
 */
package com.tellavik.bigdevice.utils

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

fun openOrCloseGpIoBuzzer(openOrClose: String) {
    val file = File("/sys/class/gpio/gpio1181/value") //蜂鸣器控制地址
    val mFileWriter = BufferedWriter(OutputStreamWriter(FileOutputStream(file)))
    mFileWriter.write(openOrClose)
    mFileWriter.flush()
    mFileWriter.close()
    BufferedReader(InputStreamReader(FileInputStream(file))).close()
}
