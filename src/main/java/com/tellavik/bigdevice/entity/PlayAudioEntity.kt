/*
 * Models an audio-play request of version, method and optional params, where Gson maps the JSON
 * key "switch" onto switchX.
 */
package com.tellavik.bigdevice.entity

import com.google.gson.annotations.SerializedName

data class PlayAudioEntity(
    var version: String,
    var method: String
) {
    var params: ParamsDTO? = null

    data class ParamsDTO(
        @SerializedName("switch")
        var switchX: String,
        var timeout: Int
    )
}
