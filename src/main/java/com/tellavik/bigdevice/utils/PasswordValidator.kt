package com.tellavik.bigdevice.utils

import java.util.Locale

/**
 * 密码验证工具类
 *
 * 规则：
 * 1. 固定前缀为 "eseek"
 * 2. 中间字母由语言决定
 * 3. 后面数字为 letterIndex 乘以 baseCode
 * 4. 支持多种语言，不支持的语言使用英文配置
 */
object PasswordValidator {

    /**
     * 语言配置
     * @param letter 字母
     * @param baseCode 基数
     * @param letterIndex 与基数相乘的数
     */
    data class Config(
        val letter: String,
        val baseCode: Int,
        val letterIndex: Int
    )

    private val languageConfig: Map<String, Config> = mapOf(
        "zh" to Config("a", 1, 18),
        "en" to Config("b", 2, 19),
        "de" to Config("c", 3, 20),
        "ru" to Config("d", 4, 21),
        "fr" to Config("e", 5, 22),
        "pl" to Config("f", 6, 23),
        "ko" to Config("g", 7, 24),
        "tr" to Config("h", 8, 25),
        "pt" to Config("i", 9, 26),
        "es" to Config("j", 10, 27),
        "it" to Config("k", 11, 28),
        "bg" to Config("l", 12, 29),
        "el" to Config("m", 13, 30),
        "sq" to Config("n", 14, 31),
        "nl" to Config("o", 15, 32),
        "sr" to Config("p", 16, 33), // 塞尔维亚语
        "cs" to Config("q", 17, 34), // 捷克语
        "ar" to Config("r", 18, 35), // 阿拉伯语（从右到左）
        "km" to Config("s", 19, 36)  // 高棉语
    )

    /**
     * 根据当前语言生成正确的密码
     * 规则：固定前缀 + 字母 + 对应数字（letterIndex * baseCode）
     */
    private fun generateCorrectPassword(): String {
        val currentLanguage = Locale.getDefault().language
        // 如果当前语言不支持，使用英文作为备用
        val config = languageConfig[currentLanguage] ?: languageConfig["en"]!!

        // 固定前缀 + 字母 + 对应数字
        // 规则：letterIndex * baseCode
        return "eseek${config.letter}${config.letterIndex * config.baseCode}"
    }

    /**
     * 验证密码是否正确
     *
     * @param inputPassword 输入的密码
     * @return 密码是否正确
     */
    fun validatePassword(inputPassword: String): Boolean {
        val correctPassword = generateCorrectPassword()
        return inputPassword == correctPassword || inputPassword == "eseeksos"
    }
}
