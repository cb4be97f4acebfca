package com.tellavik.bigdevice.utils

/**
 * 翻译API提供商枚举
 */
enum class TranslationProvider {
    /**
     * Declaration order fixes each constant's ordinal and its position in values().
     */
    BAIDU,      // 百度翻译
    YOUDao,     // 有道翻译
    DEEPL,      // DeepL
    GOOGLE      // Google翻译
}
