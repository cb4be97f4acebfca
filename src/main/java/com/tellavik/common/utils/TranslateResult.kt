package com.tellavik.common.utils

/**
 * 翻译结果
 */
data class TranslateResult(
        val from: String? = null,
        val to: String? = null,
        val trans_result: MutableList<TransResult>? = null,
        val error_code: String? = null,
        val error_msg: String? = null
)
