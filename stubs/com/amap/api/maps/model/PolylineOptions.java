// Stand-in for AMap's com.amap.api.maps.model.PolylineOptions (the AMap SDK is not served here).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    public enum LineJoinType { LineJoinBevel, LineJoinMiter, LineJoinRound }

    final List<LatLng> points = new ArrayList<>();
    List<Integer> colorValues;
    int color = 0xff000000;
    float width = 10f, zIndex;
    boolean dottedLine;
    LineJoinType lineJoinType = LineJoinType.LineJoinBevel;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }

    public PolylineOptions addAll(Iterable<LatLng> list) {
        if (list != null) for (LatLng p : list) points.add(p);
        return this;
    }

    public List<LatLng> getPoints() { return points; }

    public PolylineOptions color(int color) { this.color = color; return this; }

    public int getColor() { return color; }

    public PolylineOptions colorValues(List<Integer> colors) { colorValues = colors; return this; }

    public List<Integer> getColorValues() { return colorValues; }

    public PolylineOptions width(float width) { this.width = width; return this; }

    public float getWidth() { return width; }

    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public float getZIndex() { return zIndex; }

    public PolylineOptions setDottedLine(boolean dotted) { dottedLine = dotted; return this; }

    public boolean isDottedLine() { return dottedLine; }

    /**
     * The join type is kept but nothing in this stub reads it, whereas AMap applies it when it
     * draws the line.
     */
    public PolylineOptions lineJoinType(LineJoinType type) { lineJoinType = type; return this; }
}
