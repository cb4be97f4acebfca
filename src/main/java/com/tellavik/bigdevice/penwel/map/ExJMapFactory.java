/*
 * Holds the process-wide mapType code that ExJLocationManager switches on, its three code
 * constants, and a callback interface used by getMapAsync.
 */
package com.tellavik.bigdevice.penwel.map;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

class ExJMapFactory {

    /**
     * Static and never assigned here, so it starts at 0, the same as A_MAP.
     */
    public static int mapType;
    public static int GOOGLE_MAP=1;
    public static int OSM_MAP=2;
    public static int A_MAP=0;

    public void getMapAsync(final AppCompatActivity activity, ViewGroup container, Boolean isGoogle, Boolean isBaidu, Boolean isAMap, final CallBack callBack) {
    }

    public interface CallBack {
        void cb();
    }


}
