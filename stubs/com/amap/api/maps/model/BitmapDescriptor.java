// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor (the AMap SDK is not served here): a marker image,
// kept as the resource id, view or bitmap it was made from.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    public final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
