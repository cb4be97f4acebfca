package com.tellavik.common.net

import com.tellavik.common.ktx.getStringBySp

object NetUrl {
    private enum class WorkEnvironment(val baseUrl: String) {
        DEBUG("http://203.0.113.10:8080/"), RELEASE("http://203.0.113.10:8080/");
    }

    private var workEnvironment = WorkEnvironment.RELEASE

    // The preference HOST_URL points the API at another server.
    fun getHostUrl(): String = getStringBySp("HOST_URL", workEnvironment.baseUrl)!!
}
