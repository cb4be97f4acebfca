package com.tellavik.common.ktx

/**
 * 标记高频发送的事件
 */
interface HighFreqEvent
