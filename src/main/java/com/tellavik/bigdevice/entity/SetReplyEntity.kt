/*
 * Mutable reply record carrying a version, a message text and a method name.
 */
package com.tellavik.bigdevice.entity

data class SetReplyEntity(
    var version: String,
    var message: String,
    var method: String
)
