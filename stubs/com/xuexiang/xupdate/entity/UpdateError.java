// Stand-in for XUpdate's com.xuexiang.xupdate.entity.UpdateError (XUpdate is not served here).
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {
    /**
     * Only three of XUpdate's error codes are defined in this stub.
     */
    public static final int CHECK_NET_REQUEST = 2000;
    public static final int CHECK_NO_NEW_VERSION = 2004;
    public static final int CHECK_PARSE = 2006;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() { return code; }

    @Override
    public String toString() { return "UpdateError{code=" + code + ", message=" + getMessage() + "}"; }
}
