/*
 * Defines the hybrid tile source osmdroid uses for zoom levels 0 to 20, with 256-pixel PNG tiles.
 */
package com.tellavik.bigdevice.map.utils

import com.tellavik.bigdevice.map.tileUrl
import org.osmdroid.tileprovider.tilesource.ITileSource
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.util.MapTileIndex

object JTileSource {
    /**
     * Google's satellite images with roads and names (layer "y"), from tileUrl.
     */
    val googleHybrid: ITileSource = object : OnlineTileSourceBase("GoogleHybrid", 0, 20, 256, ".png", arrayOf(tileUrl)) {
        // Appends the query to baseUrl, so tileUrl must end where parameters can follow, for
        // example with "?".
        override fun getTileURLString(pMapTileIndex: Long): String =
            baseUrl + "lyrs=y&x=${MapTileIndex.getX(pMapTileIndex)}&y=${MapTileIndex.getY(pMapTileIndex)}" +
                "&z=${MapTileIndex.getZoom(pMapTileIndex)}"
    }
}
