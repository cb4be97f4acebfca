package com.tellavik.bigdevice.utils

import com.tellavik.common.utils.CommonConst

/**
 * One update server: its kind, which decides the parser, its base URL and its check path.
 * allServers is the order in which CustomUpdateParser tries them.
 */
class UpdateServerConfig(val serverType: ServerType, val baseUrl: String, private val checkApi: String) {
    enum class ServerType { PGYER, CUSTOM }

    fun buildCheckUrl(): String = baseUrl + checkApi

    companion object {
        val allServers: List<UpdateServerConfig>
            get() = listOf(
                UpdateServerConfig(ServerType.PGYER, CommonConst.pgy_url, CommonConst.pgy_api),
                UpdateServerConfig(ServerType.CUSTOM, CommonConst.custom_url, CommonConst.custom_api),
            )
    }
}
