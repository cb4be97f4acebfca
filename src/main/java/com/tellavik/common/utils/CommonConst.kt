package com.tellavik.common.utils

object CommonConst {

    var DEBUG = false

    const val PGYER = "PGYER"
    const val CUSTOM = "CUSTOM"
    const val pgy_url = "https://www.pgyer.com"
    const val custom_url = "http://203.0.113.20:8084"
    const val pgy_api =
        "/apiv2/app/check?&_api_key=YOUR_API_KEY&appKey=YOUR_APP_KEY&buildVersion="
    const val custom_api = "/uploads/files/update_hound_tracker.json"
}
