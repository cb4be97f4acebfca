/*
 * Translates one piece of text by delegating to the service's translation call.
 */
package com.tellavik.common.utils

private suspend fun translateSegment(
    service: BaiduTranslateService,
    segment: String,
    from: String,
    to: String
): TranslateResult =
    service.executeTranslation(segment, from, to)
