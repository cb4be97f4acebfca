// Stand-in for AMap's com.amap.api.fence.GeoFenceListener (the AMap SDK is not served here).
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
