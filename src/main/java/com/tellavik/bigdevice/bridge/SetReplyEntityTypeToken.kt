/*
 * Captures the SetReplyEntity type as a Gson TypeToken for deserialization.
 */
package com.tellavik.bigdevice.bridge

import com.google.gson.reflect.TypeToken
import com.tellavik.bigdevice.entity.SetReplyEntity

class SetReplyEntityTypeToken : TypeToken<SetReplyEntity>()
