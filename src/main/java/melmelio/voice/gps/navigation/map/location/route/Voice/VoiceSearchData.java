/*
 * Plain holder for one saved voice search: the id used to delete it and its place text.
 */
package melmelio.voice.gps.navigation.map.location.route.Voice;

public class VoiceSearchData {

    int id;
    String place;

    public int getId() {
        return id;
    }

    public String getPlace() {
        return place;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
