// Stand-in for AMap's com.amap.api.maps.model.Polygon (the AMap SDK is not served here).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public final class Polygon {
    private final AMap map;
    private final List<LatLng> points;

    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        points = options.points;
    }

    public List<LatLng> getPoints() { return points; }

    public void remove() { map.remove(this); }
}
