// Stand-in for XUtil's com.xuexiang.xutil.tip.ToastUtils (XUtil is not served here): a short toast.
package com.xuexiang.xutil.tip;

import android.app.Application;
import android.widget.Toast;

public class ToastUtils {
    public static void toast(String text) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
