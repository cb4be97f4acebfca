// Stand-in for AMap's com.amap.api.maps.model.Polyline (the AMap SDK is not served here).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final AMap map;
    private List<LatLng> points;
    private final int color;
    private final float width, zIndex;
    private final boolean dottedLine;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        zIndex = options.zIndex;
        dottedLine = options.dottedLine;
    }

    public List<LatLng> getPoints() { return points; }

    /**
     * Stores the caller's list itself and redraws nothing in this stub, whereas AMap updates the
     * line drawn on the map.
     */
    public void setPoints(List<LatLng> points) { this.points = points; }

    public int getColor() { return color; }

    public float getWidth() { return width; }

    public float getZIndex() { return zIndex; }

    public boolean isDottedLine() { return dottedLine; }

    public void remove() { map.remove(this); }
}
