/*
 * An osmdroid map marker that carries an arbitrary object, stored by setTag and returned by
 * getTag, which returns null until a tag is set.
 */
package com.tellavik.bigdevice.map.model;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class OsmMarker extends Marker {
    Object object = null;

    public OsmMarker(MapView mapView) {
        super(mapView);
    }

    public void setTag(Object tag) {
        this.object = tag;
    }

    public Object getTag() {
        return object;
    }
}
