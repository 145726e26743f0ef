/*
 * Hybrid_Compass variant that shows terrain tiles by setting its inherited map type.
 */
package melmelio.voice.gps.navigation.map.location.route.compass;

import com.google.android.gms.maps.GoogleMap;

/**
 * Hybrid_Compass with terrain map tiles.
 */
public class Terrain_Compass extends Hybrid_Compass {
    {
        // Runs after Hybrid_Compass is constructed, so this replaces any value the superclass
        // assigned.
        mapType = GoogleMap.MAP_TYPE_TERRAIN;
    }
}
