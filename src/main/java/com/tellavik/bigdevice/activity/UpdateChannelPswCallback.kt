/*
 * Handles the reply to a channel-password request. On code 0 with data present, it compares the
 * typed password to the returned one. A match opens ChannelActivity. A mismatch shows an error
 * toast on the UI thread.
 */
package com.tellavik.bigdevice.activity

import android.view.Gravity
import com.google.gson.Gson
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.bean.UpdateChannelPswBean
import com.tellavik.common.ktx.showToast
import com.tellavik.common.ktx.startActivity
import com.tellavik.common.utils.HttpRequestUtils
import com.tellavik.common.utils.LogUtil

class UpdateChannelPswCallback(private val inputPsw: String, private val activity: DevActivity):
    HttpRequestUtils.HttpCallback {
    override fun onSuccess(jsonData: String) {
        val json: UpdateChannelPswBean = Gson().fromJson(jsonData, UpdateChannelPswBean::class.java)
        // A non-zero code or null data ends here with no feedback.
        if (json.code == 0) {
            json.data?.let { data ->
                if (inputPsw == data.password) {

                    activity.startActivity(ChannelActivity::class.java)
                } else {
                    // The toast is posted to the UI thread, whatever thread the callback runs on.
                    activity.runOnUiThread {
                        activity.getString(R.string.password_error_tips).showToast(Gravity.CENTER)
                    }
                }
            }
        }
    }

    override fun onFailure(errorMsg: String) {
        // Failures are only logged; the user sees nothing.
        LogUtil.e("Error", errorMsg)
    }

}
