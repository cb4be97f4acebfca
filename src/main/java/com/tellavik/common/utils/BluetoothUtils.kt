package com.tellavik.common.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

/** Bonding with a classic Bluetooth device by its address. */
@SuppressLint("MissingPermission")
object BluetoothUtils {

    /** False when there is no adapter or address, or the bond cannot be started. */
    fun createBond(mac: String?): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || mac == null) return false
        return adapter.getRemoteDevice(mac).createBond()
    }

    /** One of BluetoothDevice.BOND_NONE, BOND_BONDING, BOND_BONDED. */
    fun getBondState(mac: String?): Int {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || mac == null) return BluetoothDevice.BOND_NONE
        return adapter.getRemoteDevice(mac).bondState
    }
}
