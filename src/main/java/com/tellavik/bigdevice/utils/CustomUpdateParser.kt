/*
 * Checks a list of update servers for a newer app version and turns each server's JSON reply into
 * an UpdateEntity for the update framework. fetchUpdateFromServers walks the servers in list
 * order, fetches each check URL over OkHttp and parses the reply. It stops at the first reply that
 * parses, and remembers that server and its entity. Both parseJson overrides reuse the same
 * parsing, keyed on currentServerConfig, which starts as the first configured server and is moved
 * by each loop step. The server list must hold at least one entry, or setting the initial current
 * server fails when the parser is constructed.
 */
package com.tellavik.bigdevice.utils

import com.tellavik.bigdevice.utils.UpdateServerConfig.ServerType
import com.tellavik.common.utils.LogUtil
import com.xuexiang.xupdate.entity.CheckInfoBean
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.listener.IUpdateParseCallback
import com.xuexiang.xupdate.proxy.IUpdateParser
import com.xuexiang.xutil.net.JsonUtil
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 自定义更新检测解析器
 * 支持多服务器顺序请求，自动切换到下一个服务器
 */
class CustomUpdateParser(var versionCode: Int) : IUpdateParser {

    // 服务器配置列表
    private val serverConfigs = UpdateServerConfig.allServers

    // 最后一次成功的更新信息
    private var lastUpdateEntity: UpdateEntity? = null

    // 当前成功获取更新信息的服务器配置
    private var successServerConfig: UpdateServerConfig? = null

    /**
     * Each phase of a check request gives up after 10 seconds, so a dead server delays the move to
     * the next one by a bounded time.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    // 当前正在请求的服务器配置
    private var currentServerConfig: UpdateServerConfig = serverConfigs[0]

    /**
     * This parser is synchronous, so the framework parses with this overload, using whichever
     * server fetchUpdateFromServers last tried.
     */
    override fun parseJson(json: String): UpdateEntity {
        // 解析当前服务器返回的数据
        val updateEntity = parseResponse(json, currentServerConfig)
        // A reply that cannot be parsed becomes a "no update" entity rather than null, so the
        // framework shows no update instead of failing.
        return updateEntity ?: createErrorEntity()
    }

    /**
     * 从所有配置的服务器顺序请求更新信息
     * 返回第一个成功获取到更新信息的服务器的响应
     */
    fun fetchUpdateFromServers(versionName: String): UpdateEntity? {
        // Servers are tried one at a time in list order, and only the first one whose reply parses
        // is used; later servers are never contacted after a success.
        for ((index, config) in serverConfigs.withIndex()) {
            try {
                // This is set before the request because parseCustomResponse takes baseUrl from
                // currentServerConfig, not from its argument.
                currentServerConfig = config
                val checkUrl = config.buildCheckUrl()

                LogUtil.d("CustomUpdateParser", "尝试请求服务器 ${index + 1}: ${config.serverType}")
                LogUtil.d("CustomUpdateParser", "请求URL: $checkUrl")

                // 发起网络请求
                val json = fetchJsonFromServer(checkUrl)

                // A null body, non-2xx status or network error all come back as null and fall
                // through to the warning, so the loop moves on.
                if (json != null) {
                    // 解析响应
                    val updateEntity = parseResponse(json, config)
                    if (updateEntity != null) {
                        LogUtil.d("CustomUpdateParser", "服务器 ${config.serverType} 返回成功")
                        successServerConfig = config
                        lastUpdateEntity = updateEntity
                        return updateEntity
                    }
                }

                LogUtil.w("CustomUpdateParser", "服务器 ${config.serverType} 请求失败或返回无效数据")
            } catch (e: Exception) {
                // Any exception, such as a malformed check URL, is logged and the loop continues
                // with the next server.
                LogUtil.e("CustomUpdateParser", "服务器 ${config.serverType} 请求异常: ${e.message}")
                // 继续尝试下一个服务器
            }
        }

        LogUtil.e("CustomUpdateParser", "所有服务器请求均失败")
        // Neither successServerConfig nor lastUpdateEntity is cleared here, so they keep the
        // values from any earlier successful call.
        return null
    }

    /**
     * 获取成功获取更新信息的服务器类型
     */
    fun getCurrentServerType(): ServerType? {
        // This stays null until a fetch has succeeded at least once.
        return successServerConfig?.serverType
    }

    /**
     * 解析当前服务器返回的数据并回调结果
     */
    override fun parseJson(json: String, callback: IUpdateParseCallback) {
        // Unlike the single-argument overload, a failed parse passes null to the callback rather
        // than an error entity.
        val updateEntity = parseResponse(json, currentServerConfig)
        callback.onParseResult(updateEntity)
    }

    /**
     * Returning false marks this parser as synchronous for the update framework.
     */
    override fun isAsyncParser(): Boolean {
        return false
    }

    /**
     * 从服务器获取JSON数据
     */
    private fun fetchJsonFromServer(url: String): String? {
        // The call blocks the calling thread until the reply arrives or a timeout fires, so it
        // must not run on Android's main thread.
        return try {
            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            // use closes the response, and with it the connection, on every path, including when
            // reading the body throws.
            okHttpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    response.body?.string()
                } else {
                    LogUtil.e("fetchJsonFromServer", "请求失败: ${response.code}")
                    null
                }
            }
        } catch (e: Exception) {
            LogUtil.e("fetchJsonFromServer", "请求异常: ${e.message}")
            null
        }
    }

    /**
     * 解析服务器返回的JSON数据
     */
    private fun parseResponse(json: String, serverConfig: UpdateServerConfig): UpdateEntity? {
        // Any server type besides these two yields null, which makes fetchUpdateFromServers skip
        // that server.
        return when (serverConfig.serverType) {
            ServerType.PGYER -> parsePgyerResponse(json)
            ServerType.CUSTOM -> parseCustomResponse(json)
            else -> null
        }
    }

    /**
     * 解析蒲公英响应数据
     * 适配当前CheckInfoBean数据结构
     */
    private fun parsePgyerResponse(json: String): UpdateEntity? {
        // Only the language code is compared, so zh-CN and zh-TW both count as "zh".
        val type = Locale.getDefault().language
        LogUtil.d("parsePgyerResponse", "蒲公英响应: $json")
        try {
            val result = JsonUtil.fromJson<CheckInfoBean>(json, CheckInfoBean::class.java)

            // A non-zero code or missing data returns null. A non-numeric buildVersionNo makes
            // toInt throw, which is caught below and also gives null. hasUpdate is true only when
            // the remote number is greater: with remote "105" and versionCode 104 it is true, and
            // with 104 it is false. The size is bytes divided by 1024, so 2048000 becomes 2000.
            if (result != null && result.code == 0 && result.data != null) {
                return UpdateEntity()
                    .setHasUpdate(result.data.buildVersionNo.toInt() > versionCode)
                    .setIsAutoInstall(true)
                    .setForce(result.data.isNeedForceUpdate)
                    .setVersionCode(result.data.buildVersionNo.toInt())
                    .setVersionName(result.data.buildVersion)
                    .setSourceType("PGYER")
                    .setUpdateContent(
                        if (type != "zh") {
                            // The regex matches a literal backslash-r backslash-n pair in the text
                            // and replaces it with a real CRLF line break.
                            result.data.buildUpdateDescription.replace("\\\\r\\\\n".toRegex(), "\r\n")
                        } else {
                            result.data.buildDescription.replace("\\\\r\\\\n".toRegex(), "\r\n")
                        }
                    )
                    .setDownloadUrl(result.data.downloadURL)
                    .setSize(result.data.buildFileSize.toLong() / 1024)
                    .also { entity ->
                        LogUtil.d("parsePgyerResponse", "解析成功 - 下载URL: ${result.data.downloadURL}")
                    }
            }
        } catch (e: Exception) {
            LogUtil.e("parsePgyerResponse", "解析失败: ${e.message}")
        }
        return null
    }

    /**
     * 解析自建服务器响应数据
     * 相对的下载地址会拼接上服务器的baseUrl
     */
    private fun parseCustomResponse(json: String): UpdateEntity? {
        val type = Locale.getDefault().language
        LogUtil.d("parseCustomResponse", "自建服务器响应: $json")
        try {
            val result = JsonUtil.fromJson<CheckInfoBean>(json, CheckInfoBean::class.java)

            // Apart from how it resolves the download URL and the source type it records, this
            // method builds the entity the same way as parsePgyerResponse.
            if (result != null && result.code == 0 && result.data != null) {
                // downloadURL 不是以 http 开头时，视为相对路径并拼接 baseUrl
                val downloadUrl = if (result.data.downloadURL.startsWith("http")) {
                    result.data.downloadURL
                } else {
                    // The two parts are joined without adding a separator, so either baseUrl must
                    // end with a slash or the relative path must start with one. Any value
                    // starting with "http", including "https", is used as it is.
                    currentServerConfig.baseUrl + result.data.downloadURL
                }
                LogUtil.e("parseCustomResponse","data.buildVersionNo.toInt() > versionCode=${result.data.buildVersionNo.toInt() > versionCode}")
                return UpdateEntity()
                    .setHasUpdate(result.data.buildVersionNo.toInt() > versionCode)
                    .setIsAutoInstall(true)
                    .setForce(result.data.isNeedForceUpdate)
                    .setVersionCode(result.data.buildVersionNo.toInt())
                    .setVersionName(result.data.buildVersion)
                    .setSourceType("CUSTOM")
                    .setUpdateContent(
                        if (type != "zh") {
                            result.data.buildUpdateDescription.replace("\\\\r\\\\n".toRegex(), "\r\n")
                        } else {
                            result.data.buildDescription.replace("\\\\r\\\\n".toRegex(), "\r\n")
                        }
                    )
                    .setDownloadUrl(downloadUrl)
                    .setSize(result.data.buildFileSize.toLong() / 1024)
                    .also { entity ->
                        LogUtil.d("parseCustomResponse", "解析成功 - 下载URL: $downloadUrl")
                    }
            }
        } catch (e: Exception) {
            LogUtil.e("parseCustomResponse", "解析失败: ${e.message}")
        }
        return null
    }

    /**
     * 创建错误响应实体
     */
    private fun createErrorEntity(): UpdateEntity {
        // No version, URL or content is set, only flags meaning "no update, not forced, not
        // auto-installed".
        return UpdateEntity()
            .setHasUpdate(false)
            .setIsAutoInstall(false)
            .setForce(false)
    }
}
