/*
 * Sends one text to a DeepL-style translation endpoint and returns the first translated string.
 * translate serializes a DeepLRequest with Gson, sends it as a blocking POST authorized by the API
 * key, and reads the reply into DeepLResponse. The property names of these data classes are the
 * JSON keys, so they must keep their snake_case spelling.
 */
package com.tellavik.bigdevice.utils

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody

class DeepLTranslator(private val apiKey: String, private val apiUrl: String) {
    private val client = OkHttpClient()
    private val gson = Gson()



    // 翻译方法
    fun translate(text: String, from: String, to: String): String {
        // When from is "auto", source_lang is null, and Gson by default leaves null fields out of
        // the JSON, so the server detects the language.
        val requestBody = DeepLRequest(listOf(text), to, source_lang = from.takeIf { it != "auto" })

        val request = okhttp3.Request.Builder()
            .url(apiUrl)
            .header("Authorization", "DeepL-Auth-Key $apiKey")
            .header("Content-Type", "application/json")
            .post(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull()!!,
                    gson.toJson(requestBody)
                )
            )
            .build()

        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // A non-2xx status throws with the HTTP code instead of returning text, so callers
                // must catch it.
                throw Exception("DeepL请求失败: ${response.code}")
            }

            val responseBody = response.body?.string() ?: ""
            val result = gson.fromJson(responseBody, DeepLResponse::class.java)

            // An empty translations list gives "" rather than an exception.
            return result.translations.firstOrNull()?.text ?: ""
        }
    }


    // 请求体模型
    data class DeepLRequest(
        val text: List<String>,
        val target_lang: String,
        val source_lang: String? = null
    )

    // 响应体模型
    data class DeepLResponse(
        val translations: List<Translation>
    )

    data class Translation(
        val detected_source_language: String,
        val text: String
    )
}
