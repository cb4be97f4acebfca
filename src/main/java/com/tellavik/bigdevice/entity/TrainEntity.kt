/*
 * Mutable record carrying a version, a training parameter string and a method name.
 */
package com.tellavik.bigdevice.entity

data class TrainEntity(
    var version: String,
    var train_param: String,
    var method: String
)
