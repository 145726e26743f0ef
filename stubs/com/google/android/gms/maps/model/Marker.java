/*
 * Stand-in for the Google Maps Android API, whose map renderer comes from Google Play services on a
 * device and is not rebuilt here: only the members the map compass screens call. The map keeps what
 * it is told (type, layers, markers, camera) and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
