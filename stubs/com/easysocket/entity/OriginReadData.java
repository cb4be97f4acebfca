// Stand-in for EasySocket's com.easysocket.entity.OriginReadData (EasySocket is not served here): one message read.
package com.easysocket.entity;

public class OriginReadData {
    private final byte[] bodyBytes;

    public OriginReadData(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    public byte[] getBodyBytes() { return bodyBytes; }
}
