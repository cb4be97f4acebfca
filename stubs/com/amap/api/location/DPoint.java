// Stand-in for AMap's com.amap.api.location.DPoint (the AMap SDK is not served here).
package com.amap.api.location;

public final class DPoint {
    private final double latitude, longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
