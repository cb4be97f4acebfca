// Stand-in for EasySocket's com.easysocket.utils.LogUtil (EasySocket is not served here): Android's log.
package com.easysocket.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
