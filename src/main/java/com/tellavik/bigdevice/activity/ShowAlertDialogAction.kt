/*
 * A function object that, when invoked, asks MapManagerActivity to delete the given offline map
 * item at its position.
 */
package com.tellavik.bigdevice.activity

import android.annotation.SuppressLint

import com.tellavik.bigdevice.entity.OfflineMapInfo

class ShowAlertDialogAction(private val activity: MapManagerActivity, private val item: OfflineMapInfo, private val position: Int) :
    () -> Unit {
    @SuppressLint("NotifyDataSetChanged")
    override fun invoke() {
        activity.deleteLoading(item,position)
    }
}
