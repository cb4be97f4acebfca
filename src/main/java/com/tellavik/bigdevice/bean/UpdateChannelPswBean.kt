/*
 * Defaults until parsed: code -1, data null, password empty.
 */
package com.tellavik.bigdevice.bean

/**
 * The channel-password answer: {"code":0,"data":{"password":"…"}}.
 */
class UpdateChannelPswBean(var code: Int = -1, var data: Data? = null) {
    class Data(var password: String = "")
}
