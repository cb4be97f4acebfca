/*
 * Lets SplashActivity reach gotoMain only when it holds six runtime permissions. If all are
 * granted, gotoMain runs at once. Otherwise they are requested with code 0, and the result handler
 * calls gotoMain if every grant succeeded or finishThis if not.
 */
@file:JvmName("SplashActivityPermissionsDispatcher")

package com.tellavik.bigdevice.activity

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_GOTOMAIN = 0
private val PERMISSION_GOTOMAIN = arrayOf(
    "android.permission.READ_PHONE_STATE",
    "android.permission.ACCESS_COARSE_LOCATION",
    "android.permission.ACCESS_FINE_LOCATION",
    "android.permission.VIBRATE",
    "android.permission.BLUETOOTH_CONNECT",
    "android.permission.BLUETOOTH_ADVERTISE"
)

internal fun SplashActivity.gotoMainWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GOTOMAIN)) {
        gotoMain()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_GOTOMAIN, REQUEST_GOTOMAIN)
    }
}


internal fun SplashActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results carrying any other request code are ignored.
    when (requestCode) {
        REQUEST_GOTOMAIN -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                gotoMain()
            } else {
                finishThis()
            }
        }
    }
}
