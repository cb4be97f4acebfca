/*
 * Bridges an asynchronous Retrofit call into a suspended coroutine, so each callback path resumes
 * the waiting continuation once. A 2xx response with a body resumes it with the TranslateResult.
 * An empty body, a non-2xx status or a transport failure resumes it with an exception.
 */
package com.tellavik.common.utils

import com.tellavik.common.R
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 自定义回调类
 */
class TranslateResponseCallback(
    private val continuation: CancellableContinuation<TranslateResult>,
    private val service: BaiduTranslateService
) :
    Callback<TranslateResult> {
    override fun onResponse(
        call: Call<TranslateResult>,
        response: Response<TranslateResult>
    ) {
        LogUtil.d("BaiduTranslate", "Response code: ${response.code()}")
        LogUtil.d("BaiduTranslate", "Response message: ${response.message()}")

        // A 2xx status with no body still counts as an error.
        if (response.isSuccessful) {
            if (response.body() != null) {
                LogUtil.d("BaiduTranslate", "response.body()!!: ${response.body()!!}")
                continuation.resume(response.body()!!)
            } else {
                LogUtil.e("BaiduTranslate", "Response body is null")
                val exception = Exception(service.context.getString(R.string.error_server_empty_data))
                continuation.resumeWithException(exception)
            }
        } else {
            try {
                // Reading the error body can throw, so the catch resumes with that exception and
                // the coroutine does not stay suspended.
                val errorBody = response.errorBody()?.string()
                LogUtil.e("BaiduTranslate", "Error response: $errorBody")
                // The message holds the status code and the raw error body, or a localized unknown
                // text when there is none.
                val exception = Exception(
                    service.context.getString(
                        R.string.error_server_response_failed_with_code,
                        response.code(),
                        errorBody ?: service.context.getString(R.string.error_unknown)
                    )
                )
                continuation.resumeWithException(exception)
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Connection errors and timeouts arrive here and are rethrown in the coroutine as the original
     * throwable.
     */
    override fun onFailure(call: Call<TranslateResult>, throwable: Throwable) {
        LogUtil.e("BaiduTranslate", "Request failed$throwable")
        continuation.resumeWithException(throwable)
    }
}
