// Stand-in for AMap's com.amap.api.maps.UiSettings (the AMap SDK is not served here): keeps the switches it is given.
package com.amap.api.maps;

public class UiSettings {
    private boolean tiltGestures = true, compass, scaleControls, myLocationButton, zoomControls = true, rotateGestures = true;
    private int logoBottomMargin;

    public boolean isTiltGesturesEnabled() { return tiltGestures; }

    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }

    public boolean isCompassEnabled() { return compass; }

    public void setCompassEnabled(boolean enabled) { compass = enabled; }

    public boolean isScaleControlsEnabled() { return scaleControls; }

    public void setScaleControlsEnabled(boolean enabled) { scaleControls = enabled; }

    public boolean isMyLocationButtonEnabled() { return myLocationButton; }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }

    public boolean isZoomControlsEnabled() { return zoomControls; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }

    public boolean isRotateGesturesEnabled() { return rotateGestures; }

    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }

    public void setLogoBottomMargin(int margin) { logoBottomMargin = margin; }
}
