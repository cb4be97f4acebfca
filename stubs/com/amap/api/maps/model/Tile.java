// Stand-in for AMap's com.amap.api.maps.model.Tile (the AMap SDK is not served here): one tile image.
package com.amap.api.maps.model;

public final class Tile {
    public final int width, height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
