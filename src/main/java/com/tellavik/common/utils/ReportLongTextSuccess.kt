/*
 * Passes the finished long-text translation to the callback's success method.
 */
package com.tellavik.common.utils

private fun reportLongTextSuccess(callback: BaiduTranslateService.TranslationCallback, finalResult: String) {
    callback.onSuccess(finalResult)
}
