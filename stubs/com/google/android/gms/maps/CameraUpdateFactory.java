/*
 * Stand-in for the Google Maps Android API, whose map renderer comes from Google Play services on a
 * device and is not rebuilt here: only the members the map compass screens call. The map keeps what
 * it is told (type, layers, markers, camera) and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
