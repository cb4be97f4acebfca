// Stand-in for AMap's com.amap.api.location.AMapLocationClient (the AMap SDK is not served here): while started, it
// hands on each fix of Android's GPS provider to its listener, and keeps the last one.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient implements LocationListener {
    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastKnownLocation;

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        // Only GPS locations are requested, and the option's mode and address settings are
        // ignored; AMap's client also uses network positioning and, in China, returns GCJ-02
        // coordinates.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0f, this, Looper.getMainLooper());
    }

    public void stopLocation() { locationManager.removeUpdates(this); }

    public void onDestroy() { stopLocation(); }

    public AMapLocation getLastKnownLocation() { return lastKnownLocation; }

    @Override
    public void onLocationChanged(Location location) {
        lastKnownLocation = new AMapLocation(location);
        if (listener != null) listener.onLocationChanged(lastKnownLocation);
    }
}
