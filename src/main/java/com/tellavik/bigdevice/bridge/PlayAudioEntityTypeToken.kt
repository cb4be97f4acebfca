/*
 * Captures the PlayAudioEntity type as a Gson TypeToken for deserialization.
 */
package com.tellavik.bigdevice.bridge

import com.google.gson.reflect.TypeToken
import com.tellavik.bigdevice.entity.PlayAudioEntity

class PlayAudioEntityTypeToken : TypeToken<PlayAudioEntity>()
