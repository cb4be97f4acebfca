// Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle (the AMap SDK is not served here).
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER = 6;

    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE;
    private BitmapDescriptor myLocationIcon;
    private long interval;

    public MyLocationStyle myLocationType(int type) { myLocationType = type; return this; }

    public int getMyLocationType() { return myLocationType; }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { myLocationIcon = icon; return this; }

    public BitmapDescriptor getMyLocationIcon() { return myLocationIcon; }

    public MyLocationStyle interval(long interval) { this.interval = interval; return this; }

    /**
     * The colour is dropped in this stub, as is radiusFillColor's; AMap uses them to draw the
     * accuracy circle.
     */
    public MyLocationStyle strokeColor(int color) { return this; }

    public MyLocationStyle radiusFillColor(int color) { return this; }
}
