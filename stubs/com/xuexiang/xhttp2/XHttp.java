// Stand-in for XHttp2's com.xuexiang.xhttp2.XHttp (XHttp2 is not served here): keeps the timeout.
package com.xuexiang.xhttp2;

public class XHttp {
    private static final XHttp INSTANCE = new XHttp();
    private long timeout = 15000L;

    public static XHttp getInstance() { return INSTANCE; }

    public XHttp setTimeout(long timeout) { this.timeout = timeout; return this; }

    public long getTimeout() { return timeout; }
}
