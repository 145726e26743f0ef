/*
 * Sets the inherited mapType in an instance initializer, so it holds before any lifecycle
 * callback.
 */
package melmelio.voice.gps.navigation.map.location.route.compass;

import com.google.android.gms.maps.GoogleMap;

/**
 * Hybrid_Compass with satellite map tiles.
 */
public class Sattelite_Compass extends Hybrid_Compass {
    {
        mapType = GoogleMap.MAP_TYPE_SATELLITE;
    }
}
