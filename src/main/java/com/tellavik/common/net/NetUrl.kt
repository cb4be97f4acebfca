package com.tellavik.common.net

object NetUrl {
    private enum class WorkEnvironment(val baseUrl: String) {
        DEBUG("http://203.0.113.10:8080/"), RELEASE("http://203.0.113.10:8080/");
    }

    private var workEnvironment = WorkEnvironment.RELEASE

    fun getHostUrl(): String = workEnvironment.baseUrl
}
