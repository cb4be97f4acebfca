// Stand-in for AMap's com.amap.api.maps.model.TileOverlayOptions (the AMap SDK is not served here).
package com.amap.api.maps.model;

public final class TileOverlayOptions {
    TileProvider tileProvider;
    float zIndex;

    public TileOverlayOptions tileProvider(TileProvider provider) { tileProvider = provider; return this; }

    public TileOverlayOptions diskCacheEnabled(boolean enabled) { return this; }

    public TileOverlayOptions memoryCacheEnabled(boolean enabled) { return this; }

    public TileOverlayOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
}
