/*
 * Base for location sources: a subclass holds a context and a listener, implements open and close,
 * and feeds each fix into createJPosition. A private static selector switches on
 * ExJMapFactory.mapType, but every case, including default, builds an ExJAMapLocation.
 */
package com.tellavik.bigdevice.penwel.map;

import android.content.Context;

import com.tellavik.bigdevice.entity.JPosition;

abstract class ExJLocationManager {
    public Context context;
    public OnLocationChangedListener onLocationChangedListener;
    /**
     * Last position kept by the manager; nothing in this class assigns it.
     */
    JPosition lastJPosition;
    /**
     * Update interval in milliseconds, read by subclasses when they configure their client.
     */
    long LOCATION_INTERVAL = 5000;

    private static ExJLocationManager getJLocationManger(Context context, ExJLocationManager.OnLocationChangedListener onLocationChangedListener) {
        ExJLocationManager jLocationManger = null;
        // An unset mapType is 0, which the A_MAP case matches.
        switch (ExJMapFactory.mapType) {
            case 1: // GOOGLE_MAP
                jLocationManger = new ExJAMapLocation(context, onLocationChangedListener);
                break;
            case 2: // OSM_MAP
                jLocationManger = new ExJAMapLocation(context, onLocationChangedListener);
                break;
            case 0: // A_MAP
                jLocationManger = new ExJAMapLocation(context, onLocationChangedListener);
                break;
            default:
                jLocationManger = new ExJAMapLocation(context, onLocationChangedListener);
                break;
        }
        return jLocationManger;

    }


    /**
     * Subclasses call this once per fix; this base version has no statements.
     */
    public void createJPosition(double lat, double lon, double altitude, float accuracy, boolean isGps) {
    }

    public abstract void openLocationService();

    public abstract void closeLocationService();

    interface OnLocationChangedListener {
        public void onLocationChange(JPosition jPosition);
    }
}
