/*
 * Reports a failed long-text translation as error 500, with the exception message in the localized
 * text.
 */
package com.tellavik.common.utils

import com.tellavik.common.R

private fun reportLongTextException(
    callback: BaiduTranslateService.TranslationCallback,
    service: BaiduTranslateService,
    e: Exception
) {
    callback.onError(
        500,
        service.context.getString(R.string.error_long_text_translation_failed, e.message)
    )
}
