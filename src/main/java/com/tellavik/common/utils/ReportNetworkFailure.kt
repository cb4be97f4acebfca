/*
 * Reports a lost network connection to the callback as error 503 with a localized message.
 */
package com.tellavik.common.utils

import com.tellavik.common.R

private fun reportNetworkFailure(
    callback: BaiduTranslateService.TranslationCallback,
    service: BaiduTranslateService
) {
    callback.onError(
        503,
        service.context.getString(R.string.error_network_connection_failed)
    )
}
