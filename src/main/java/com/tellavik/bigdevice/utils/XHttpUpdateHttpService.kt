/*
 * Serves the update library's GET requests over OkHttp. The url is resolved against baseUrl,
 * params become query parameters, and the callback runs on an OkHttp worker thread, not the
 * caller's.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import com.xuexiang.xhttp2.XHttp
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The update checker's HTTP requests, over OkHttp with XHttp's timeout. A relative url is joined to baseUrl.
 */
class XHttpUpdateHttpService(private val context: Context, private val baseUrl: String) : IUpdateHttpService {
    private val client = OkHttpClient.Builder()
        .callTimeout(XHttp.getInstance().timeout, TimeUnit.MILLISECONDS).build()

    override fun asyncGet(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
        // resolve follows URL rules: an absolute url replaces baseUrl, and a leading slash keeps
        // only the scheme and host. The !! throws here, on the calling thread, if the text cannot
        // be resolved.
        val httpUrl = baseUrl.toHttpUrl().resolve(url)!!.newBuilder().apply {
            params.forEach { (key, value) -> addQueryParameter(key, value.toString()) }
        }.build()
        client.newCall(Request.Builder().url(httpUrl).get().build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callBack.onError(e)

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    // use closes the response once the body is read. Any non-2xx code, such as
                    // 404, reaches onError instead of onSuccess.
                    if (it.isSuccessful) callBack.onSuccess(it.body!!.string())
                    else callBack.onError(IOException("HTTP ${it.code}"))
                }
            }
        })
    }
}
