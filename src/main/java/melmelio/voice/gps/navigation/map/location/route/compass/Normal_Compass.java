package melmelio.voice.gps.navigation.map.location.route.compass;

import com.google.android.gms.maps.GoogleMap;

/**
 * Hybrid_Compass with normal map tiles.
 */
public class Normal_Compass extends Hybrid_Compass {
    {
        mapType = GoogleMap.MAP_TYPE_NORMAL;
    }
}
