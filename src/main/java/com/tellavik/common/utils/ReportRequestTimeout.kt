/*
 * Reports a request timeout as error 408, using the request-timeout message rather than the
 * network-timeout one.
 */
package com.tellavik.common.utils

import com.tellavik.common.R

private fun reportRequestTimeout(
    callback: BaiduTranslateService.TranslationCallback,
    service: BaiduTranslateService
) {
    callback.onError(
        408,
        service.context.getString(R.string.error_request_timeout)
    )
}
