// Stand-in for EasySocket's com.easysocket.connection.reconnect.AbsReconnection (EasySocket is not served here): a
// reconnection policy, attached to the connection it reconnects and told how the connection fares.
package com.easysocket.connection.reconnect;

import com.easysocket.entity.SocketAddress;
import com.easysocket.interfaces.conn.IConnectionManager;

public abstract class AbsReconnection {
    protected IConnectionManager connectionManager;
    protected boolean isDetach;

    public void attach(IConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
        isDetach = false;
    }

    public abstract void onSocketConnSuccess(SocketAddress socketAddress);

    public abstract void onSocketConnFail(SocketAddress socketAddress, boolean isNeedReconnect);

    public abstract void onSocketDisconnect(SocketAddress socketAddress, boolean isNeedReconnect);

    public abstract boolean isReconning();
}
