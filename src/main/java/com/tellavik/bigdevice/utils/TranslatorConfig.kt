package com.tellavik.bigdevice.utils

/**
 * 翻译服务配置数据类
 */
data class TranslatorConfig(
    // 主要翻译服务提供商
    val primaryProvider: TranslationProvider = TranslationProvider.BAIDU,
    
    // 备用翻译服务提供商
    val fallbackProvider: TranslationProvider = TranslationProvider.DEEPL,
    
    // 是否根据网络环境自动选择
    val autoDetectNetwork: Boolean = true,
    
    // 各平台API配置
    val baiduAppId: String = "YOUR_BAIDU_APP_ID",
    val baiduSecretKey: String = "YOUR_BAIDU_SECRET_KEY",
    val youdaoAppKey: String = "",
    val youdaoSecret: String = "",
    val deeplApiKey: String = "",
    val deeplApiUrl: String = "https://api-free.deepl.com/v2/translate",  // DeepL 免费版URL
    val googleApiKey: String = ""
)
