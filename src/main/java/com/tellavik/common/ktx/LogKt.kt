/*
 * Writes Android log lines whose tag names the calling file, line and method, joining any number
 * of arguments with spaces. Every public function goes through log(), which picks the Log level
 * from a one-letter code.
 */
package com.tellavik.common.ktx

import android.util.Log

val TAG = "penwel"

private fun log(logType: String, msg: String) {
  val trace = Throwable().stackTrace
  // Frame 0 is log() and frame 1 the myLog* wrapper, so frame 2 is the code that called the
  // wrapper.
  val fileName = trace[2].fileName
  val funcName = trace[2].methodName + "()"
  val lineFile = "(${fileName}:${trace[2].lineNumber})"
  when (logType) {
    "e" -> Log.e("$TAG - $lineFile - $funcName", msg)
    "d" -> Log.d("$TAG - $lineFile - $funcName", msg)
    "v" -> Log.v("$TAG - $lineFile - $funcName", msg)
    "i" -> Log.i("$TAG - $lineFile - $funcName", msg)
    "w" -> Log.w("$TAG - $lineFile - $funcName", msg)
    else -> {}
  }
}

/**
 * 多参数项日志输出 log 级别为: e
 *
 * eg. myLog("msg") 输出 E/TAG - (Test.kt:21) - funcName(): msg
 *
 * eg. myLog("msg", "msg2", ...) 同上 多参数用空格分割
 *
 * 方法名 : funcName() , 文件名 : (Test.kt:21)
 *
 * @param msgs 多位置参数 : 需要输出的日志信息
 */
fun myLog(vararg msgs: Any) {
  log("e", joinString(msgs))
}

fun myLogV(vararg msgs: Any) {
  log("v", joinString(msgs))
}

fun myLogD(vararg msgs: Any) {
  log("d", joinString(msgs))
}

fun myLogI(vararg msgs: Any) {
  log("i", joinString(msgs))
}

fun myLogW(vararg msgs: Any) {
  log("w", joinString(msgs))
}

fun myLogE(vararg msgs: Any) {
  log("e", joinString(msgs))
}

private fun joinString(msgs: Array<out Any>): String {
  // No arguments, or only empty strings, give a single space instead of an empty message.
  return if (msgs.joinToString(" ").length != 0) msgs.joinToString(" ") else " "
}
