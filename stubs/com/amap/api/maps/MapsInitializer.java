// Stand-in for AMap's com.amap.api.maps.MapsInitializer (the AMap SDK is not served here): records the privacy calls.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    public static boolean privacyShown, privacyContained, privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
