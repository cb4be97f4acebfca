// Stand-in for EasySocket's com.easysocket.interfaces.conn.IConnectionManager (EasySocket is not served here).
package com.easysocket.interfaces.conn;

public interface IConnectionManager {
    void connect();

    boolean isConnectViable();
}
