// Stand-in for AMap's com.amap.api.maps.CameraUpdateFactory (the AMap SDK is not served here): the camera changes the
// code asks for; a bounds update centres the bounds and takes the largest zoom that fits them in the view.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) { return position; }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) {
                CameraPosition c = map.getCameraPosition();
                return new CameraPosition(latLng, Math.min(zoom, map.getMaxZoomLevel()), c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) {
                CameraPosition c = map.getCameraPosition();
                return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    /**
     * Only the upper limit is applied, so repeated zoomOut can go below 3, which AMap keeps as its
     * lowest zoom.
     */
    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) {
                CameraPosition c = map.getCameraPosition();
                return new CameraPosition(c.target, Math.min(zoom, map.getMaxZoomLevel()), c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) { return zoomTo(map.getCameraPosition().zoom + 1).apply(map); }
        };
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) { return zoomTo(map.getCameraPosition().zoom - 1).apply(map); }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) {
                LatLng sw = bounds.southwest, ne = bounds.northeast;
                LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
                double w = Math.max(1, map.view.getWidth() - 2 * padding), h = Math.max(1, map.view.getHeight() - 2 * padding);
                double dx = Math.max((ne.longitude - sw.longitude) / 360, 1e-9);
                double dy = Math.max(Math.abs(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(ne.latitude) / 2))
                        - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(sw.latitude) / 2))) / (2 * Math.PI), 1e-9);
                float zoom = (float) (Math.log(Math.min(w / dx, h / dy) / 256) / Math.log(2));
                CameraPosition c = map.getCameraPosition();
                return new CameraPosition(centre, Math.max(3f, Math.min(zoom, map.getMaxZoomLevel())), c.tilt, c.bearing);
            }
        };
    }
}
