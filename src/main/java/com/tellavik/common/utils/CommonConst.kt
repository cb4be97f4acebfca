package com.tellavik.common.utils

import com.tellavik.common.ktx.getStringBySp

object CommonConst {

    var DEBUG = false

    const val PGYER = "PGYER"
    const val CUSTOM = "CUSTOM"
    // The preferences PGYER_URL and CUSTOM_URL point the update check at other servers.
    val pgy_url get() = getStringBySp("PGYER_URL", "https://www.pgyer.com")!!
    val custom_url get() = getStringBySp("CUSTOM_URL", "http://203.0.113.20:8084")!!
    const val pgy_api =
        "/apiv2/app/check?&_api_key=YOUR_API_KEY&appKey=YOUR_APP_KEY&buildVersion="
    const val custom_api = "/uploads/files/update_hound_tracker.json"
}
