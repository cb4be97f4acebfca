/*
 * Reports a network timeout to the callback as error 408 with a localized message.
 */
package com.tellavik.common.utils

import com.tellavik.common.R

private fun reportNetworkTimeout(
    callback: BaiduTranslateService.TranslationCallback,
    service: BaiduTranslateService
) {
    callback.onError(
        408,
        service.context.getString(R.string.error_network_timeout)
    )
}
