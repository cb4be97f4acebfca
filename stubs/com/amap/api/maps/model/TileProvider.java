// Stand-in for AMap's com.amap.api.maps.model.TileProvider (the AMap SDK is not served here).
package com.amap.api.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);

    int getTileWidth();

    int getTileHeight();
}
