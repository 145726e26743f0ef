package melmelio.voice.gps.navigation.map.location.route.Near_By;

/**
 * One place category: its id, the name shown in the list and its type.
 */
public class PlacesListDataModel {

    private String place_id;
    private String place_name;
    private String place_type;

    public PlacesListDataModel(String place_id, String place_name, String place_type) {
        this.place_id = place_id;
        this.place_name = place_name;
        this.place_type = place_type;
    }

    public String getPlace_id() {
        return place_id;
    }

    public String getPlace_name() {
        return place_name;
    }

    public String getPlace_type() {
        return place_type;
    }
}
