// Stand-in for EasySocket's com.easysocket.entity.SocketAddress (EasySocket is not served here): host and port.
package com.easysocket.entity;

public class SocketAddress {
    private final String ip;
    private final int port;

    public SocketAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() { return ip; }

    public int getPort() { return port; }
}
