/*
 * Holds one Bluetooth device entry (name, MAC, selection flag, connection status text, id) and
 * makes it Parcelable, so it can travel in Intents and Bundles. The Parcel constructor reads the
 * fields back in exactly the order writeToParcel writes them. createBond and getBondState pass the
 * stored MAC on to BluetoothUtils. createRfcommSocketToServiceRecord resolves an address through
 * the default adapter and opens a secure RFCOMM socket.
 */
package com.tellavik.common.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import androidx.annotation.Nullable
import androidx.annotation.RequiresApi
import java.io.IOException
import java.util.UUID

data class Device(
    var name: String?,//设备名称
    var mac: String?,
    var status: Boolean,//选中状态
    var bluetoothStatus: String?,//蓝牙连接状态
    var id: Long = 0
) : Parcelable {
    /**
     * Read order must match writeToParcel field for field. Any field added to one side without the
     * other shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(mac)
        // The Boolean is sent as one byte, 1 or 0. The reader treats any non-zero byte as true.
        parcel.writeByte(if (status) 1 else 0)
        parcel.writeString(bluetoothStatus)
        parcel.writeLong(id)
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun getType(): Int {
        throw RuntimeException("Stub!")
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun createBond(): Boolean {
        // Passes the mac property, which may be null, as it stands.
        return BluetoothUtils.createBond(mac)
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun getBondState(): Int {
        return BluetoothUtils.getBondState(mac)
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    fun getBluetoothClass(): BluetoothClass {
        throw RuntimeException("Stub!")
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
    @Nullable
    fun getUuids(): Array<ParcelUuid?>? {
        throw RuntimeException("Stub!")
    }

    @RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun fetchUuidsWithSdp(): Boolean {
        throw RuntimeException("Stub!")
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressLint("MissingPermission")
    fun setPin(pin: ByteArray?): Boolean {
        throw RuntimeException("Stub!")
    }

    /**
     * 设置用户是否同意与设备配对
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressLint("MissingPermission")
    fun setPairingConfirmation(confirm: Boolean): Boolean {
        throw RuntimeException("Stub!")
    }

    /**
     * 创建到设备的安全RFCOMM通道。当拨的时候，这台设备将作为第一次配对请求或匹配的存储链路密钥自动连接。
     *  创建一个RFCOMM蓝牙Socket连接
     *  参数uuid根据配对双方设备的UUID保持一致
     */
    @Throws(IOException::class)
    @SuppressLint("MissingPermission")
    fun createRfcommSocketToServiceRecord(mac: String?, uuid: UUID?): BluetoothSocket {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is reported here as
        // UnsupportedOperationException.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) throw UnsupportedOperationException("设备不支持蓝牙")
        // Uses the mac argument, not this object's mac property. An address that is not a valid
        // Bluetooth MAC makes getRemoteDevice throw IllegalArgumentException.
        val bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac)
            ?: throw IllegalArgumentException("无法找到指定的蓝牙设备")
        // Secure RFCOMM pairs with a stored link key or starts pairing. The uuid must match the
        // service record the remote side listens on, or the later connect fails.
        return bluetoothDevice.createRfcommSocketToServiceRecord(uuid)
    }

    @Throws(IOException::class)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("MissingPermission")
    fun createInsecureRfcommSocketToServiceRecord(uuid: UUID?): BluetoothSocket {
        throw RuntimeException("Stub!")
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Nullable
    fun connectGatt(
        context: Context?,
        autoConnect: Boolean,
        callback: BluetoothGattCallback?
    ): BluetoothGatt? {
        throw RuntimeException("Stub!")
    }

    /**
     *  通过指定的传输模式，连接GATT服务
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    fun connectGatt(
        context: Context?,
        autoConnect: Boolean,
        callback: BluetoothGattCallback?,
        transport: Int
    ): BluetoothGatt? {
        throw RuntimeException("Stub!")
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Nullable
    fun connectGatt(
        context: Context?,
        autoConnect: Boolean,
        callback: BluetoothGattCallback?,
        transport: Int,
        phy: Int
    ): BluetoothGatt? {
        throw RuntimeException("Stub!")
    }

    /**
     * 通过指定的传输模式，连接GATT服务
     * @param autoConnect 是否自动连接
     * @param callback GATT 回调入口
     * @param transport 蓝牙设备的传输模式
     * @param phy 连接中使用的首选物理层
     * @param handler Handler
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Nullable
    fun connectGatt(
        context: Context?,
        autoConnect: Boolean,
        callback: BluetoothGattCallback?,
        transport: Int,
        phy: Int,
        @Nullable handler: Handler?
    ): BluetoothGatt? {
        throw RuntimeException("Stub!")
    }

    /**
     * The companion has to be named CREATOR because Android looks up that exact name to rebuild
     * Device objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            return Device(parcel)
        }

        /**
         * Returns an array of nulls of the given size, which the framework then fills.
         */
        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }
}
