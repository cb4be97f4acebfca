/*
 * Resends pending APN settings to one device whenever a timer fires. Each call reads the
 * activity's orderList. If none of its orders is still unacknowledged, it cancels the activity's
 * apnTimer. Otherwise it resends each pending order through CmdManager.setDogApn with code 130 and
 * the device imei. The isSuccess flags are only read here, so the retries stop only once other
 * code marks every order as successful.
 */
package com.tellavik.bigdevice.activity

import com.google.gson.Gson
import com.tellavik.bigdevice.bridge.CmdManager
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.common.utils.LogUtil
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * bigDevice is read through element on every call, so a device set into the ref later is the one
 * addressed.
 */
class ApnTimerAction(
    private val activity: DevActivity,
    private val bigDevice: Ref.ObjectRef<BigDevice>,
    private val newApnStr: String,
    private val newApnNameStr: String,
    private val newApnPswStr: String
) : Function2<TimerTask, Int, Unit> {
    override fun invoke(
        timer: TimerTask,
        i: Int
    ) {
        val gson = Gson()
        // This copy is used only for the log line; the checks below filter the list again.
        val apnList = activity.orderList?.filter { !it.isSuccess }
        LogUtil.d("eventSetApn", "apnTimer===${gson.toJson(apnList)}")

        // When orderList is null this test is false and the else branch does nothing, so the timer
        // is neither cancelled nor used to send.
        if (activity.orderList?.filter { !it.isSuccess }?.isEmpty() == true) {
            activity.apnTimer?.cancel()
        } else {
            // Resend every unacknowledged order; each value is sent in two 12-character halves
            activity.orderList?.filter { !it.isSuccess }?.forEach {
                // Orders 1–2, 3–4 and 5–6 carry the APN, name and password halves. For example,
                // order 4 sends characters 12–23 of newApnNameStr under index 4. Any other order
                // value is skipped. Each string must be at least 24 characters, or substring
                // throws.
                when (it.order) {
                    1 -> {
                        CmdManager.setDogApn(
                            130,
                            bigDevice.element.imei.toString(),
                            1,
                            newApnStr.substring(0, 12)
                        )
                        // Each send blocks the calling thread for 500 ms, so six pending orders
                        // hold it for about 3 seconds.
                        Thread.sleep(500)
                    }

                    2 -> {
                        CmdManager.setDogApn(
                            130,
                            bigDevice.element.imei.toString(),
                            2,
                            newApnStr.substring(12, 24)
                        )
                        Thread.sleep(500)
                    }

                    3 -> {
                        CmdManager.setDogApn(
                            130,
                            bigDevice.element.imei.toString(),
                            3,
                            newApnNameStr.substring(0, 12)
                        )
                        Thread.sleep(500)
                    }

                    4 -> {
                        CmdManager.setDogApn(
                            130,
                            bigDevice.element.imei.toString(),
                            4,
                            newApnNameStr.substring(12, 24)
                        )
                        Thread.sleep(500)
                    }

                    5 -> {
                        CmdManager.setDogApn(
                            130,
                            bigDevice.element.imei.toString(),
                            5,
                            newApnPswStr.substring(0, 12)
                        )
                        Thread.sleep(500)
                    }

                    6 -> {
                        CmdManager.setDogApn(
                            130,
                            bigDevice.element.imei.toString(),
                            6,
                            newApnPswStr.substring(12, 24)
                        )
                        Thread.sleep(500)
                    }

                    else -> {}
                }
            }
        }
    }
}
