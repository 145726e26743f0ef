/*
 * Keeps one fix for the instance's whole life: the getters only read the stored Location, so a
 * newer position needs a new instance, while isgpsenabled asks the system afresh on every call.
 * Callers should check canGetLocation before reading coordinates, since both getters dereference
 * the stored fix directly.
 */
package melmelio.voice.gps.navigation.map.location.route.Near_By;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * Reads the device's last known position once, when it is created: the GPS fix where fine location
 * is granted, else the network fix where any location permission is granted.
 */
public class GPSTrackerService {

    private LocationManager locationManager;
    private Location location;

    public GPSTrackerService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (fine) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // Network is the fallback both when GPS had no fix and when only coarse was granted; with
        // no location permission at all, location stays null.
        if (location == null && (fine || coarse)) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }

    public boolean isgpsenabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
