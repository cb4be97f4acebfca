package com.tellavik.common.utils

/**
 * 翻译结果
 */
data class TransResult(
        val src: String? = null,
        val dst: String? = null)
