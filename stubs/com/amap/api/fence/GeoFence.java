// Stand-in for AMap's com.amap.api.fence.GeoFence (the AMap SDK is not served here): a round or polygon fence.
package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.List;

public final class GeoFence {
    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final int TYPE_ROUND = 0;
    public static final int TYPE_POLYGON = 1;
    public static final int TYPE_AMAPPOI = 2;
    public static final int TYPE_DISTRICT = 3;

    private final String fenceId;
    private final int type;
    private final DPoint center;
    private final float radius;
    private final List<List<DPoint>> pointList;

    public GeoFence(String fenceId, int type, DPoint center, float radius, List<List<DPoint>> pointList) {
        this.fenceId = fenceId;
        this.type = type;
        this.center = center;
        this.radius = radius;
        this.pointList = pointList;
    }

    public String getFenceId() { return fenceId; }

    public int getType() { return type; }

    public DPoint getCenter() { return center; }

    public float getRadius() { return radius; }

    public List<List<DPoint>> getPointList() { return pointList; }
}
