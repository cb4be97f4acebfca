/*
 * Builds the OkHttp client for offline tile downloads: pooled keep-alive connections, separate
 * connect, read and write timeouts, a 60 second cap on each whole call, and retries after
 * connection failures.
 */
package com.tellavik.bigdevice.utils

import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient

internal fun buildOfflineHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .connectionPool(ConnectionPool(20, 60, TimeUnit.SECONDS))
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(15, TimeUnit.SECONDS)
        .callTimeout(60, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addNetworkInterceptor { chain: Interceptor.Chain ->
            val request = chain.request().newBuilder()
                .header("Connection", "keep-alive")
                .build()
            // As a network interceptor, it sets the header on each request actually sent, retries
            // included.
            chain.proceed(request)
        }
        .build()
}
