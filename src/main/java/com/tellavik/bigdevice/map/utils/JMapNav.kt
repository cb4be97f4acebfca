/*
 * Starts external navigation to a coordinate through Google Maps or AMap. Each entry point first
 * checks the exact package name among installed packages. If the package is missing, it shows a
 * short toast from a string resource and returns. Otherwise it fires an ACTION_VIEW intent, so the
 * context must be one that can start an activity.
 */
package com.tellavik.bigdevice.map.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.tellavik.bigdevice.R

object JMapNav {

    /**
     * googleMap
     *
     * @param context
     * @param lat
     * @param lon
     */
    fun openGoogleMapNav(context: Context, lat: Double, lon: Double) {
        if (!checkInstalledPackage(context, "com.google.android.apps.maps")) {
            val msg = context.getString(R.string.pls_install_google_map)
            showToast(context, msg)
            return
        }
        // The google.navigation scheme with q=lat,lon opens turn-by-turn guidance to that point.
        // setPackage pins the intent to the Maps app.
        val uri = Uri.parse("google.navigation:q=$lat,$lon")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage("com.google.android.apps.maps")
        context.startActivity(intent)
    }

    /**
     * 高德地图
     *
     * @param context
     * @param lat
     * @param lon
     * @param name
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun openAMapNav(context: Context, lat: Double, lon: Double, name: String) {
        if (!checkInstalledPackage(context, "com.autonavi.minimap")) {
            val msg = context.getString(R.string.pls_install_amap)
            showToast(context, msg)
            return
        }
        // dlat and dlon carry the destination, and the name is passed through Uri.encode so spaces
        // or '&' cannot break the query string.
        val uri = Uri.parse("androidamap://route?sourceApplication={你的应用名称}&dlat=${lat}&dlon=${lon}&dname=${Uri.encode(name)}&dev=1&m=0&t=0")
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        // Unlike the Google variant, no package is set, so any app that handles this URI scheme
        // can receive the intent.
        context.startActivity(intent)
    }

    private fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Scans the installed package list with a linear, exact-match search; an empty list or no
     * match gives false.
     */
    private fun checkInstalledPackage(context: Context, pakName: String?): Boolean {
        val installedPackages = context.packageManager.getInstalledPackages(0)
        if (installedPackages.size > 0) {
            for (i in installedPackages.indices) {
                if (installedPackages[i].packageName == pakName) {
                    return true
                }
            }
        }
        return false
    }
}
