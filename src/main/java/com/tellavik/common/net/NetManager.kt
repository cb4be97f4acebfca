/*
 * Builds one shared Retrofit instance when the object is first used, with Moshi JSON conversion,
 * RxJava2 call adapters and an OkHttp client using 20-second timeouts, and creates API service
 * proxies from it.
 */
package com.tellavik.common.net

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.tellavik.common.Common
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object NetManager {
    private const val TIME_OUT = 20L
    private var httpClientBuilder: OkHttpClient.Builder? = null

    /**
     * The base URL is read once, when this object is first used, so later changes to what
     * getHostUrl returns do not reach this instance.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(NetUrl.getHostUrl())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        // okhttp网络配置
        .client(getClient().build())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()

    /**
     * Called while retrofit is being initialized, so httpClientBuilder must stay declared above
     * retrofit or its null initializer would run afterwards and wipe this assignment.
     */
    private fun getClient(): OkHttpClient.Builder {
        val httpBuilder = OkHttpClient.Builder().apply {
            readTimeout(TIME_OUT, TimeUnit.SECONDS)
            writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            // Lets OkHttp silently retry a request after a connection failure, on top of the
            // 20-second connect, read and write limits.
            retryOnConnectionFailure(true)
        }
        httpClientBuilder = httpBuilder
        Common.isAppDebug()
        return httpClientBuilder!!
    }

    //生成网络请求服务类
    fun <T> createRetrofitService(clazz: Class<T>): T = retrofit.create(clazz)
}
