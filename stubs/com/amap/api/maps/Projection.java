// Stand-in for AMap's com.amap.api.maps.Projection (the AMap SDK is not served here): Web Mercator between lat/lng and
// the points of the map view, around the camera target at the view's centre; the two directions invert each other.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    private double worldSize() { return 256 * Math.pow(2, map.cameraPosition.zoom); }

    private static double x(double lng) { return (lng + 180) / 360; }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng t = map.cameraPosition.target;
        double w = worldSize();
        return new Point((int) Math.round((x(latLng.longitude) - x(t.longitude)) * w + map.view.getWidth() / 2.0),
                (int) Math.round((y(latLng.latitude) - y(t.latitude)) * w + map.view.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng t = map.cameraPosition.target;
        double w = worldSize();
        double px = x(t.longitude) + (point.x - map.view.getWidth() / 2.0) / w;
        double py = y(t.latitude) + (point.y - map.view.getHeight() / 2.0) / w;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py)))), px * 360 - 180);
    }
}
