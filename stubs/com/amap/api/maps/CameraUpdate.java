// Stand-in for AMap's com.amap.api.maps.CameraUpdate (the AMap SDK is not served here): a change of the camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(AMap map);
}
