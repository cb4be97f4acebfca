// Stand-in for XHttp2's com.xuexiang.xhttp2.XHttpSDK (XHttp2 is not served here): nothing to set up.
package com.xuexiang.xhttp2;

import android.app.Application;

public class XHttpSDK {
    public static void init(Application application) { }

    public static void debug(String tag) { }
}
