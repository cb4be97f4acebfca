// Stand-in for AMap's com.amap.api.maps.model.TileOverlay (the AMap SDK is not served here): the map asks its
// provider for a tile as it would to draw it.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class TileOverlay {
    private final AMap map;
    private final TileProvider provider;

    public TileOverlay(AMap map, TileOverlayOptions options) {
        this.map = map;
        provider = options.tileProvider;
    }

    public Tile getTile(int x, int y, int zoom) { return provider.getTile(x, y, zoom); }

    public void remove() { map.remove(this); }
}
