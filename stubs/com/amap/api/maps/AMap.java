// Stand-in for AMap's com.amap.api.maps.AMap (the AMap SDK is not served here): a map that draws nothing but keeps
// what the code gives it (overlays, map type, camera, listeners) and calls the listeners when the camera moves.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.*;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    CameraPosition cameraPosition = new CameraPosition(new LatLng(39.908, 116.397), 10f, 0f, 0f);
    private float maxZoomLevel = 19f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private float myLocationRotateAngle;
    private MyLocationStyle myLocationStyle;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnPOIClickListener onPOIClickListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;
    public final List<Object> overlays = new ArrayList<>();

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public Projection getProjection() { return projection; }

    public float getMaxZoomLevel() { return maxZoomLevel; }

    public void setMaxZoomLevel(float maxZoomLevel) { this.maxZoomLevel = maxZoomLevel; }

    public int getMapType() { return mapType; }

    public void setMapType(int mapType) { this.mapType = mapType; }

    public boolean isTrafficEnabled() { return trafficEnabled; }

    public void setTrafficEnabled(boolean trafficEnabled) { this.trafficEnabled = trafficEnabled; }

    /**
     * Does nothing in this stub; AMap shows or hides 3D buildings.
     */
    public void showBuildings(boolean show) { }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationEnabled(boolean myLocationEnabled) { this.myLocationEnabled = myLocationEnabled; }

    public MyLocationStyle getMyLocationStyle() { return myLocationStyle; }

    public void setMyLocationStyle(MyLocationStyle myLocationStyle) { this.myLocationStyle = myLocationStyle; }

    public void setMyLocationRotateAngle(float angle) { myLocationRotateAngle = angle; }

    /**
     * Ignored in this stub; AMap calls activate on the source to feed the my-location layer.
     */
    public void setLocationSource(LocationSource locationSource) { }

    public CameraPosition getCameraPosition() { return cameraPosition; }

    /**
     * Listeners hear both callbacks synchronously inside this call, while AMap reports them after
     * the call returns.
     */
    public void moveCamera(CameraUpdate update) {
        if (update == null) return;
        cameraPosition = update.apply(this);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
            onCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Jumps at once and calls onFinish before returning, ignoring the duration; AMap animates,
     * then calls onFinish, or onCancel if the animation is interrupted.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public Marker addMarker(MarkerOptions options) { return add(new Marker(this, options)); }

    public Polyline addPolyline(PolylineOptions options) { return add(new Polyline(this, options)); }

    public Polygon addPolygon(PolygonOptions options) { return add(new Polygon(this, options)); }

    public Circle addCircle(CircleOptions options) { return add(new Circle(this, options)); }

    public TileOverlay addTileOverlay(TileOverlayOptions options) { return add(new TileOverlay(this, options)); }

    private <T> T add(T overlay) {
        overlays.add(overlay);
        return overlay;
    }

    public void remove(Object overlay) { overlays.remove(overlay); }

    public void clear() { overlays.clear(); }

    /** Removes every overlay; the my-location layer is not an overlay here, so the flag changes nothing. */
    public void clear(boolean keepMyLocationOverlay) { overlays.clear(); }

    public void removecache() { }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    public InfoWindowAdapter getInfoWindowAdapter() { return infoWindowAdapter; }

    public void setOnCameraChangeListener(OnCameraChangeListener l) { onCameraChangeListener = l; }

    /**
     * Click, long-click, POI and marker-click listeners are only stored, and nothing in this stub
     * calls them; AMap calls them when the user taps.
     */
    public void setOnMapClickListener(OnMapClickListener l) { onMapClickListener = l; }

    public void setOnMapLongClickListener(OnMapLongClickListener l) { onMapLongClickListener = l; }

    public void setOnPOIClickListener(OnPOIClickListener l) { onPOIClickListener = l; }

    public void setOnMapLoadedListener(OnMapLoadedListener l) { onMapLoadedListener = l; }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { onMarkerClickListener = l; }

    void loaded() {
        if (onMapLoadedListener != null) onMapLoadedListener.onMapLoaded();
    }
}
