package com.tellavik.common.ktx

import org.greenrobot.eventbus.EventBus

fun Any.registerThisToEventBus(subscriber: Any = this) {
    if (!EventBus.getDefault().isRegistered(subscriber)) {
        EventBus.getDefault().register(subscriber)
    }
}

fun Any.unregisterThisToEventBus(subscriber: Any = this) {
    EventBus.getDefault().unregister(subscriber)
}

fun postEvent(event: Any) {
    EventBus.getDefault().post(event)
}

@JvmName("postThisEvent")
fun Any.postEvent() {
    EventBus.getDefault().post(this)
}

/** Turns the map with the compass (pref ISROTATION) or stops it. */
class EventIsRotation

/** The own course from the location, in degrees. */
class EventBearing(var bearing: Float)

/** A new compass heading; henceValue is the magnetic field strength the reading came with. */
class EventOnNewAzimuth(var azimuth: Float, var henceValue: Int)

/** Sets the own-location mode of the map again. */
class EventSetMode

class EventStartCompass

class EventStopCompass

/** The compass sensor's accuracy, 0 (unreliable) to 3 (high). */
class EventOnAccuracyChanged(var accuracy: Int)

/** The calibration hint to show. */
class EventOnAccuracyText(var text: String)
