/*
 * Keeps the shared Const.socketConnect flag in step with the socket's state and passes failures
 * and disconnects to an optional reconnection helper. Successful connects also send an F07
 * message. Bodies from framed reads go to the service for parsing, while the raw-byte overload
 * only logs hex.
 */
package com.tellavik.bigdevice.bridge

import com.easysocket.entity.OriginReadData
import com.easysocket.entity.SocketAddress
import com.easysocket.interfaces.conn.SocketActionListener
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.utils.SmartReConnection
import com.tellavik.bigdevice.utils.sendF07Message
import com.tellavik.common.ktx.byteArrayToHexString
import com.tellavik.common.utils.LogUtil

/**
 * ReconnectingSocketListener - SocketActionListener created by CmdService.createSocketListenerWithReconnection.
 *
 * Tracks the socket connection state and hands failures and disconnects to [reconnection].
 * Received bodies are decoded as UTF-8 and passed to CmdService.formatGps.
 */

class ReconnectingSocketListener(
    private val reconnection: SmartReConnection?,
    private val service: CmdService
) : SocketActionListener() {

    override fun onSocketConnSuccess(socketAddress: SocketAddress) {
        super.onSocketConnSuccess(socketAddress)
        // The global flag is set only after the superclass handler has run.
        Const.socketConnect = true
        LogUtil.d("socketActionListener", "✅ Socket连接成功")
        sendF07Message("1")
    }

    override fun onSocketConnFail(socketAddress: SocketAddress, isNeedReconnect: Boolean) {
        super.onSocketConnFail(socketAddress, isNeedReconnect)
        Const.socketConnect = false
        LogUtil.d("socketActionListener", "❌ Socket连接失败")
        // The library's isNeedReconnect is ignored and true is always passed on; if reconnection
        // is null, nothing retries.
        reconnection?.onSocketConnFail(socketAddress, true)
    }

    override fun onSocketDisconnect(socketAddress: SocketAddress, isNeedReconnect: Boolean) {
        super.onSocketDisconnect(socketAddress, isNeedReconnect)
        Const.socketConnect = false
        LogUtil.d("socketActionListener", "⚠️ Socket断开")
        reconnection?.onSocketDisconnect(socketAddress, true)
    }

    override fun onSocketResponse(socketAddress: SocketAddress, originReadData: OriginReadData) {
        super.onSocketResponse(socketAddress, originReadData)
        try {
            // A null body throws here and is caught below, so it is logged rather than crashing
            // the listener.
            val bodyBytes = originReadData.bodyBytes!!
            val revGps = String(bodyBytes, Charsets.UTF_8)
            // The "socket" tag names the source of the data for formatGps.
            service.formatGps(revGps, "socket")
        } catch (e: Exception) {
            LogUtil.e("socketActionListener", "Exception: " + e.message)
        }
    }

    /**
     * Raw bytes are only logged here and never reach formatGps.
     */
    override fun onSocketResponse(
        socketAddress: SocketAddress?,
        readData: ByteArray?
    ) {
        super.onSocketResponse(socketAddress, readData)
        val logMsg = readData?.byteArrayToHexString()
        if (logMsg != null) {
            LogUtil.d("socketActionListener", logMsg)
        }
    }
}
