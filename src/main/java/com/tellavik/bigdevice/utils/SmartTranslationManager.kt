/*
 * Translates text by trying several providers and returning the first result that succeeds. The
 * order depends on the config and, optionally, on a quick connectivity probe. The Baidu and DeepL
 * clients are built lazily, and each is built only when its credentials are non-blank; otherwise
 * it stays null. translate walks a deduplicated provider list one at a time and rethrows the last
 * failure. translateWithFallbackAsync starts the two configured clients concurrently under a
 * 10-second limit and reads their results in list order.
 */
package com.tellavik.bigdevice.utils

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 智能翻译管理器
 */
class SmartTranslationManager(private val config: TranslatorConfig) {
    
    /**
     * Built on first access. A blank app id or secret key leaves it null, which translate turns
     * into a failed check and the async path turns into a null task result.
     */
    private val baiduTranslator: BaiduTranslator? by lazy {
        if (config.baiduAppId.isNotBlank() && config.baiduSecretKey.isNotBlank()) {
            BaiduTranslator(config.baiduAppId, config.baiduSecretKey)
        } else null
    }
    
    private val deeplTranslator: DeepLTranslator? by lazy {
        if (config.deeplApiKey.isNotBlank()) {
            DeepLTranslator(config.deeplApiKey, config.deeplApiUrl)
        } else null
    }
    
    /**
     * 检测当前网络状态
     */
    private fun isNetworkAvailable(): Boolean {
        // Only a successful response to the HEAD request counts as online. Any exception,
        // including the 3-second connect timeout, yields false.
        return try {
            val connection = OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .build()
            val request = Request.Builder()
                .url("https://www.baidu.com")
                .head()
                .build()
            
            // use closes the response so the connection is released after reading the status.
            connection.newCall(request).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * 智能翻译文本
     */
    fun translate(text: String, from: String, to: String): String {
        // 根据网络状态和配置选择主要翻译服务商
        val primary = when {
            // 如果启用了自动检测且有网络，使用主要服务商
            config.autoDetectNetwork && isNetworkAvailable() -> config.primaryProvider
            // 如果启用了自动检测但无网络，使用备用服务商
            config.autoDetectNetwork -> config.fallbackProvider
            // 默认使用主要服务商
            else -> config.primaryProvider
        }
        // The fallback is whichever configured provider was not picked. For example, with
        // auto-detect on, no network, primary DEEPL and fallback BAIDU, this gives primary BAIDU,
        // fallback DEEPL and the order BAIDU, DEEPL, YOUDao, GOOGLE.
        val fallback = if (primary == config.primaryProvider) config.fallbackProvider else config.primaryProvider
        
        // 构建尝试顺序
        val tryOrder = listOf(primary, fallback, TranslationProvider.YOUDao, TranslationProvider.GOOGLE)
            .distinct()
        
        val tried = mutableListOf<TranslationProvider>()
        var lastError: Exception? = null
        
        for (provider in tryOrder) {
            // 跳过已尝试过的服务商
            if (provider in tried) continue
            tried.add(provider)
            try {
                return when (provider) {
                    TranslationProvider.BAIDU -> {
                        // check throws IllegalStateException, which the catch below treats like
                        // any other failure, so an unconfigured provider just moves the loop on.
                        check(baiduTranslator != null) { "百度翻译未配置" }
                        baiduTranslator!!.translate(text, from, to)
                    }
                    TranslationProvider.DEEPL -> {
                        check(deeplTranslator != null) { "DeepL未配置" }
                        deeplTranslator!!.translate(text, from, to)
                    }
                    TranslationProvider.YOUDao -> {
                        throw Exception("有道翻译待实现")
                    }
                    TranslationProvider.GOOGLE -> {
                        throw Exception("Google翻译待实现")
                    }
                }
            } catch (e: Exception) {
                // Only the latest failure is kept; earlier ones are printed and then dropped.
                lastError = e
                println("${provider.name} 翻译失败: ${e.message}，尝试下一个服务商...")
            }
        }
        
        // The exception rethrown is the one from the last provider in tryOrder.
        throw lastError ?: Exception("所有翻译服务都失败了")
    }
    
    /**
     * 并发翻译（使用协程并行请求，按顺序返回第一个成功的结果）
     */
    suspend fun translateWithFallbackAsync(text: String, from: String, to: String): String? {
        // After 10000 ms withTimeout throws TimeoutCancellationException, so the caller gets an
        // exception rather than null.
        return withTimeout(10000) {
            // 创建所有翻译任务
            val tasks = listOf(
                async { baiduTranslator?.translate(text, from, to) },
                async { deeplTranslator?.translate(text, from, to) },
            ).filterNotNull()
            
            // 尝试接收第一个成功的结果
            for (task in tasks) {
                try {
                    // Tasks are awaited in list order, Baidu first, so a DeepL result waits until
                    // Baidu finishes or fails. An unconfigured translator yields null, and that
                    // null is skipped.
                    task.await()?.let { return@withTimeout it }
                } catch (e: CancellationException) {
                    // Rethrowing stops a timeout or caller cancellation from being swallowed as an
                    // ordinary provider failure.
                    throw e
                } catch (e: Exception) {
                    // 继续尝试下一个
                }
            }
            
            // Reached when every task either returned null or threw.
            throw Exception("所有翻译服务都失败了")
        }
    }
    
    /**
     * Wraps a plain block in a Deferred started on GlobalScope, which is not tied to any caller's
     * lifecycle.
     */
    private fun <T> async(block: () -> T): Deferred<T> {
        return GlobalScope.async { block() }
    }
}
