// Stand-in for EasySocket's com.easysocket.EasySocket (EasySocket is not served here): one TCP connection that sends
// what upMessage gives it and hands each line it reads ("\r\n"-terminated) to its listener; on failure or loss it
// tells the listener, which hands on to the reconnection policy.
package com.easysocket;

import com.easysocket.connection.reconnect.AbsReconnection;
import com.easysocket.entity.OriginReadData;
import com.easysocket.entity.SocketAddress;
import com.easysocket.interfaces.conn.IConnectionManager;
import com.easysocket.interfaces.conn.SocketActionListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class EasySocket implements IConnectionManager {
    private static EasySocket instance;
    private final SocketAddress address;
    private final SocketActionListener listener;
    private volatile Socket socket;

    private EasySocket(SocketAddress address, SocketActionListener listener) {
        this.address = address;
        this.listener = listener;
    }

    public static EasySocket getInstance() { return instance; }

    /** Makes the connection the one that getInstance gives, attaches the policy and connects. */
    public static EasySocket createConnection(SocketAddress address, AbsReconnection reconnection, SocketActionListener listener) {
        if (instance != null) instance.disconnect();
        instance = new EasySocket(address, listener);
        reconnection.attach(instance);
        instance.connect();
        return instance;
    }

    @Override
    public boolean isConnectViable() { return socket == null; }

    @Override
    public void connect() {
        new Thread(this::run, "easysocket").start();
    }

    private void run() {
        Socket s = new Socket();
        try {
            // The 10-second connect timeout is fixed in this stub, whereas EasySocket takes it
            // from its connection options.
            s.connect(new InetSocketAddress(address.getIp(), address.getPort()), 10000);
        } catch (IOException e) {
            listener.onSocketConnFail(address, true);
            return;
        }
        socket = s;
        listener.onSocketConnSuccess(address);
        try (InputStream in = s.getInputStream()) {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                line.write(b);
                if (b == '\n') {
                    byte[] bytes = line.toByteArray();
                    line.reset();
                    listener.onSocketResponse(address, bytes);
                    listener.onSocketResponse(address, new OriginReadData(bytes));
                }
            }
        } catch (IOException ignored) {
        }
        boolean lost = socket == s;
        socket = null;
        if (lost) listener.onSocketDisconnect(address, true);
    }

    public void upMessage(byte[] message) {
        Socket s = socket;
        if (s == null) return;
        try {
            OutputStream out = s.getOutputStream();
            synchronized (this) {
                out.write(message);
                out.flush();
            }
        } catch (IOException e) {
            disconnect();
        }
    }

    public void disconnect() {
        Socket s = socket;
        socket = null;
        try {
            if (s != null) s.close();
        } catch (IOException ignored) {
        }
    }
}
