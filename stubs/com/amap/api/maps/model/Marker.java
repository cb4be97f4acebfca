// Stand-in for AMap's com.amap.api.maps.model.Marker (the AMap SDK is not served here): keeps position, icon(s),
// title, rotation, object and whether its info window shows.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;

public final class Marker {
    private final AMap map;
    private LatLng position;
    private ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    private String title;
    private Object object;
    private float rotateAngle, zIndex;
    private int period;
    private boolean infoWindowShown;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        if (options.icon != null) icons.add(options.icon);
        title = options.title;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) { this.position = position; }

    public void setIcon(BitmapDescriptor icon) { icons = new ArrayList<>(); icons.add(icon); }

    public void setIcons(ArrayList<BitmapDescriptor> icons) { this.icons = icons; }

    public ArrayList<BitmapDescriptor> getIcons() { return icons; }

    public int getPeriod() { return period; }

    /**
     * Only stored in this stub; AMap swaps through the setIcons images every period frames.
     */
    public void setPeriod(int period) { this.period = period; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public Object getObject() { return object; }

    public void setObject(Object object) { this.object = object; }

    public float getRotateAngle() { return rotateAngle; }

    public void setRotateAngle(float rotateAngle) { this.rotateAngle = rotateAngle; }

    public float getZIndex() { return zIndex; }

    public void setZIndex(float zIndex) { this.zIndex = zIndex; }

    /**
     * Only sets a flag in this stub; AMap also draws the window, using the map's InfoWindowAdapter
     * for its view.
     */
    public void showInfoWindow() { infoWindowShown = true; }

    public void hideInfoWindow() { infoWindowShown = false; }

    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void remove() { map.remove(this); }
}
