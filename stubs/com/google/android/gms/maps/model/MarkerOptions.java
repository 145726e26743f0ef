/*
 * Stand-in for the Google Maps Android API, whose map renderer comes from Google Play services on a
 * device and is not rebuilt here: only the members the map compass screens call. The map keeps what
 * it is told (type, layers, markers, camera) and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
