package com.tellavik.common.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

/** Bonding with a classic Bluetooth device by its address. */
@SuppressLint("MissingPermission")
object BluetoothUtils {

    /** False when there is no adapter or address, or the bond cannot be started. */
    fun createBond(mac: String?): Boolean = device(mac)?.createBond() ?: false

    /** One of BluetoothDevice.BOND_NONE, BOND_BONDING, BOND_BONDED. */
    fun getBondState(mac: String?): Int = device(mac)?.bondState ?: BluetoothDevice.BOND_NONE

    private fun device(mac: String?): BluetoothDevice? =
        mac?.let { BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(it) }
}
