// Stand-in for AMap's com.amap.api.location.AMapLocation (the AMap SDK is not served here): a fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
