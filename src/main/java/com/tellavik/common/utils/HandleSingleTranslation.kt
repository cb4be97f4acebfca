/*
 * Turns one translation response into a callback: a response without an error code and with
 * segments is joined, cached and reported; any other response is reported as an error.
 */
package com.tellavik.common.utils

import com.tellavik.common.R
import kotlin.jvm.internal.Ref

private fun handleSingleTranslation(
    result: TranslateResult,
    service: BaiduTranslateService,
    cacheKey: String,
    callback: BaiduTranslateService.TranslationCallback,
    success: Ref.BooleanRef
) {
    if (result.error_code.isNullOrEmpty() && !result.trans_result.isNullOrEmpty()) {
        val resultText = StringBuilder()
        // Segments are joined by newlines with none after the last, so two items give "a\nb".
        for ((index, item) in result.trans_result.withIndex()) {
            resultText.append(item.dst?.replace(",", "."))
            if (index < result.trans_result.size - 1) {
                resultText.append("\n")
            }
        }

        val finalResult = resultText.toString()
        service.cache[cacheKey] = finalResult
        // An empty result is still cached but never reaches onSuccess.
        if (finalResult.isNotEmpty()) {
            callback.onSuccess(finalResult)
        }
        success.element = true
    } else {
        // A missing or non-numeric error code falls back to 500.
        callback.onError(
            result.error_code?.toIntOrNull() ?: 500,
            service.context.getString(R.string.translation_failed)
        )
        success.element = true
    }
}
