/*
 * Translates text through the Baidu translation HTTP API with one blocking GET per call. Each
 * request is signed with an MD5 digest of the app id, the text, a fresh salt and the secret key.
 * The JSON reply is parsed into a map, API errors become exceptions, and the translated segments
 * are joined by newlines.
 */
package com.tellavik.bigdevice.utils

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URLEncoder
import java.security.MessageDigest

class BaiduTranslator(private val appId: String, private val secretKey: String) {
    private val client = OkHttpClient()
    private val gson = Gson()

    fun translate(text: String, from: String, to: String): String {
        val salt = System.currentTimeMillis().toString()
        // The raw text is signed, while the URL carries its URL-encoded form.
        val sign = md5(appId + text + salt + secretKey)
        val url = "https://fanyi-api.baidu.com/api/trans/vip/translate?q=${URLEncoder.encode(text, "UTF-8")}&from=$from&to=$to&appid=$appId&salt=$salt&sign=$sign"
        
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        
        // execute() blocks the calling thread, so translate must not run on the Android main
        // thread. use closes the response on every path, including the throws.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw Exception("百度翻译请求失败: ${response.code}")
            }
            // An empty body makes Gson return null, so the !! throws NullPointerException.
            val jsonResponse = response.body?.string() ?: ""
            val result = gson.fromJson(jsonResponse, Map::class.java)!!
            
            // 检查是否有错误信息
            if (result.containsKey("error_code")) {
                val errorCode = result["error_code"]
                val errorMsg = result["error_msg"]
                throw Exception("百度翻译错误: $errorCode - $errorMsg")
            }
            
            // Each segment contributes its dst text on its own line, and a segment without dst
            // becomes an empty line.
            val trans = result["trans_result"] as List<Map<String, String>>
            
            return trans.joinToString("\n") { item ->
                item["dst"] ?: ""
            }
        }
    }

    private fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        // Each byte becomes two lowercase hex digits, giving a 32-character digest.
        return md.digest(input.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
}
