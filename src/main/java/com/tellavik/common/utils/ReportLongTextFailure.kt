/*
 * Reports a failed long-text translation result to the callback with its error code.
 */
package com.tellavik.common.utils

import com.tellavik.common.R

private fun reportLongTextFailure(
    callback: BaiduTranslateService.TranslationCallback,
    result: TranslateResult,
    service: BaiduTranslateService
) {
    // A missing or non-numeric code falls back to 500.
    val errorCode = result.error_code?.toIntOrNull() ?: 500
    callback.onError(
        errorCode,
        service.context.getString(R.string.translation_failed)
    )
}
