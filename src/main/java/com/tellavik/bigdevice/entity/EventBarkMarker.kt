/*
 * Carries one BigDevice reference, which callers may reassign after construction.
 */
package com.tellavik.bigdevice.entity

class EventBarkMarker(
  /**
   * 要燃亮的信鸽
   */
  var bigDevice: BigDevice
)
