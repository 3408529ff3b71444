// Stand-in for AMap's MyLocationStyle (a plain value class), written from the app's callers.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /** Locate once and move the camera to the position. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private boolean showMyLocation = true;
    private int strokeColor;
    private int radiusFillColor;
    private int myLocationType = 4;
    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }
}
