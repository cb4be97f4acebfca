package com.tellavik.common.ktx

import java.util.Timer
import java.util.TimerTask

/**
 * 定时器运行count次，耗时 period * count
 */
fun timer(delay: Long, period: Long, count: Int, run: (task: TimerTask, curCount: Int) -> Unit): Timer {
  var i = 1
  val timer = Timer()
  val task = object : TimerTask() {
    override fun run() {
      // i is incremented before invoke, so count = 3 passes curCount 1, 2, 3. Once done, the
      // returned Timer is cancelled.
      if (i++ <= count) {
        run.invoke(this, i - 1)
      } else {
        timer.cancel()
      }
    }
  }
  // Callbacks run on the Timer's background thread: first after delay, then every period.
  timer.schedule(task, delay, period)
  return timer
}

/**
 * 定时器循环执行
 */
fun timer(delay: Long, period: Long, run: () -> Unit): Timer {
  val timer = Timer()
  val task = object : TimerTask() {
    override fun run() {
      run.invoke()
    }
  }
  timer.schedule(task, delay, period)
  return timer
}

/**
 * 延迟执行一次回调
 */
fun timer(delay: Long, run: () -> Unit): Timer {
  val timer = Timer()
  val task = object : TimerTask() {
    override fun run() {
      run.invoke()
      timer.cancel()
    }
  }
  timer.schedule(task, delay)
  return timer
}
