// Stand-in for EasySocket's com.easysocket.interfaces.conn.SocketActionListener (EasySocket is not served here):
// what a connection reports; each method does nothing until overridden.
package com.easysocket.interfaces.conn;

import com.easysocket.entity.OriginReadData;
import com.easysocket.entity.SocketAddress;

public class SocketActionListener {
    public void onSocketConnSuccess(SocketAddress socketAddress) { }

    public void onSocketConnFail(SocketAddress socketAddress, boolean isNeedReconnect) { }

    public void onSocketDisconnect(SocketAddress socketAddress, boolean isNeedReconnect) { }

    public void onSocketResponse(SocketAddress socketAddress, OriginReadData originReadData) { }

    public void onSocketResponse(SocketAddress socketAddress, byte[] readData) { }
}
