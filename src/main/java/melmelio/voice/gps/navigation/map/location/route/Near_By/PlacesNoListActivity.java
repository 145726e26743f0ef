/*
 * Shows a fixed, ordered list of nearby-place categories. Tapping a category opens Google Maps
 * with a search for it around the device's position. onCreate reads the location once, fills the
 * category list, then builds the RecyclerView, whose adapter calls back into click with the tapped
 * row's display name. The order of the list is shared with the adapter's icon array, which is
 * indexed by row position. Leaving with the back key sets a static flag that other code can read
 * after this screen is gone.
 */
package melmelio.voice.gps.navigation.map.location.route.Near_By;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import melmelio.voice.gps.navigation.map.location.route.R;

import java.util.ArrayList;

/**
 * Acts as the adapter's ClickItem, so row taps arrive in click.
 */
public class PlacesNoListActivity extends BaseActivity implements PlacesNumbersListAdapter.ClickItem {
    private Activity activity = null;
    private RecyclerView revPlacesList;
    /**
     * Both default to 0.0 and stay there when no location was obtained in onCreate. In that case
     * click sends the coordinates 0.0,0.0 to Maps.
     */
    private Double latitude = 0.0, longitude = 0.0;
    /**
     * Category rows in display order. The adapter keeps this same list object as its initial data
     * and as its unfiltered source for searches.
     */
    private ArrayList<PlacesListDataModel> placesListDataModelArrayList = new ArrayList<>();
    public PlacesNumbersListAdapter placesNumbersListAdapter = null;
    private TextView txtNoPlacesAvailable;
    private EditText editSearches;
    /**
     * Static, so it outlives this activity. It is set true on back press and never reset to false
     * in this class.
     */
    public static boolean ThirdFb = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_no_list);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = PlacesNoListActivity.this;
        // The location is read only once. If GPS is off or no fix is available, the coordinates
        // keep their 0.0 defaults.
        GPSTrackerService gpsTrackerService = new GPSTrackerService(activity);
        if (gpsTrackerService.isgpsenabled() && gpsTrackerService.canGetLocation()) {
            latitude = gpsTrackerService.getLatitude();
            longitude = gpsTrackerService.getLongitude();
        }
        // Order matters here: the list is filled before initComponentsData hands it to the
        // adapter, so the first layout already shows every category.
        AddPlacesDataListType();
        initComponentsData();
    }
    /**
     * Each entry is built as (id, display name, type), the same order in which the adapter's
     * filter reads the getters. The display name is what the row shows and what click sends to
     * Maps as the query. Clearing first stops a second call from duplicating rows. Each entry's
     * position must match the icon at the same index in the adapter's images array. Inserting,
     * removing or reordering a category therefore means editing that array at the same place.
     */
    private void AddPlacesDataListType() {
        placesListDataModelArrayList.clear();
        placesListDataModelArrayList.add(new PlacesListDataModel("atm", "Atm", "atm"));
        placesListDataModelArrayList.add(new PlacesListDataModel("airport", "Airport", "airport"));
        placesListDataModelArrayList.add(new PlacesListDataModel("ambulance", "Ambulance", "ambulance"));
        placesListDataModelArrayList.add(new PlacesListDataModel("amusement_park", "Amusement Park", "amusement_park"));
        placesListDataModelArrayList.add(new PlacesListDataModel("aquarium", "Aquarium", "aquarium"));
        placesListDataModelArrayList.add(new PlacesListDataModel("art_gallery", "Art Gallery", "art_gallery"));
        placesListDataModelArrayList.add(new PlacesListDataModel("bakery", "Bakery", "bakery"));
        placesListDataModelArrayList.add(new PlacesListDataModel("Bank", "Bank", "Bank"));
        placesListDataModelArrayList.add(new PlacesListDataModel("barclub", "Bar Club", "barclub"));
        placesListDataModelArrayList.add(new PlacesListDataModel("beauty_salon", "Beauty Salon", "beauty_salon"));
        placesListDataModelArrayList.add(new PlacesListDataModel("bicycle_store", "Bicycle Store", "bicycle_store"));
        placesListDataModelArrayList.add(new PlacesListDataModel("book_store", "Book Store", "book_store"));
        placesListDataModelArrayList.add(new PlacesListDataModel("bowling_alley", "Bowling Alley", "bowling_alley"));
        placesListDataModelArrayList.add(new PlacesListDataModel("bus_station", "Bus Station", "bus_station"));
        placesListDataModelArrayList.add(new PlacesListDataModel("cafe", "Cafe", "cafe"));
        placesListDataModelArrayList.add(new PlacesListDataModel("car_dealer", "Car Dealer", "car_dealer"));
        placesListDataModelArrayList.add(new PlacesListDataModel("car_rental", "Car Rental", "car_rental"));
        placesListDataModelArrayList.add(new PlacesListDataModel("car_repair", "Car Repair", "car_repair"));
        placesListDataModelArrayList.add(new PlacesListDataModel("car_wash", "Car Wash", "car_wash"));
        placesListDataModelArrayList.add(new PlacesListDataModel("casino", "Casino", "casino"));
        placesListDataModelArrayList.add(new PlacesListDataModel("cemetery", "Cemetery", "cemetery"));
        placesListDataModelArrayList.add(new PlacesListDataModel("church", "Church", "church"));
        placesListDataModelArrayList.add(new PlacesListDataModel("city_hall", "City Hall", "city_hall"));
        placesListDataModelArrayList.add(new PlacesListDataModel("clothing_store", "Clothing Store", "clothing_store"));
        placesListDataModelArrayList.add(new PlacesListDataModel("courthouse", "Court house", "courthouse"));
        placesListDataModelArrayList.add(new PlacesListDataModel("convenience_store", "Convenience Store", "convenience_store"));
        placesListDataModelArrayList.add(new PlacesListDataModel("collage", "Collage", "collage"));
        placesListDataModelArrayList.add(new PlacesListDataModel("Currency_Change", "Currency Change", "Currency_Change"));
        placesListDataModelArrayList.add(new PlacesListDataModel("dentist", "Dentist", "dentist"));
        placesListDataModelArrayList.add(new PlacesListDataModel("doctor", "Doctor", "doctor"));
        placesListDataModelArrayList.add(new PlacesListDataModel("electrician", "Electrician", "electrician"));
        placesListDataModelArrayList.add(new PlacesListDataModel("embassy", "Embassy", "embassy"));
        placesListDataModelArrayList.add(new PlacesListDataModel("fire_station", "Fire Station", "fire_station"));
        placesListDataModelArrayList.add(new PlacesListDataModel("gas_station", "Gas Station", "gas_station"));
        placesListDataModelArrayList.add(new PlacesListDataModel("gym", "Gym", "gym"));
        placesListDataModelArrayList.add(new PlacesListDataModel("hair_care", "Hair Care", "hair_care"));
        placesListDataModelArrayList.add(new PlacesListDataModel("historical_place", "Historical Place", "historical_place"));
        placesListDataModelArrayList.add(new PlacesListDataModel("hindu_temple", "Hindu Temple", "hindu_temple"));
        placesListDataModelArrayList.add(new PlacesListDataModel("hotel", "Hotel", "hotel"));
        placesListDataModelArrayList.add(new PlacesListDataModel("hospital", "Hospital", "hospital"));
        placesListDataModelArrayList.add(new PlacesListDataModel("insurance_agency", "Insurance Agency", "insurance_agency"));
        placesListDataModelArrayList.add(new PlacesListDataModel("jewelry_store", "Jewellry Store", "jewelry_store"));
        placesListDataModelArrayList.add(new PlacesListDataModel("local_government_office", "Local government office", "local_government_office"));
        placesListDataModelArrayList.add(new PlacesListDataModel("meal_delivery", "Meal delivery", "meal_delivery"));
        placesListDataModelArrayList.add(new PlacesListDataModel("mosque", "Mosque", "mosque"));
        placesListDataModelArrayList.add(new PlacesListDataModel("movie_theater", "Movie Theater", "movie_theater"));
        placesListDataModelArrayList.add(new PlacesListDataModel("museum", "Museum", "museum"));
        placesListDataModelArrayList.add(new PlacesListDataModel("night_club", "Night Club", "night_club"));
        placesListDataModelArrayList.add(new PlacesListDataModel("painter", "Painter", "painter"));
        placesListDataModelArrayList.add(new PlacesListDataModel("park", "Park", "park"));
        placesListDataModelArrayList.add(new PlacesListDataModel("parking", "Parking", "parking"));
        placesListDataModelArrayList.add(new PlacesListDataModel("pet_store", "Pet Store", "pet_store"));
        placesListDataModelArrayList.add(new PlacesListDataModel("petrolpump", "Petrol Pump", "petrolpump"));
        placesListDataModelArrayList.add(new PlacesListDataModel("pharmacy", "Pharmacy", "pharmacy"));
        placesListDataModelArrayList.add(new PlacesListDataModel("physiotherapist", "Physiotherapist", "physiotherapist"));
        placesListDataModelArrayList.add(new PlacesListDataModel("plumber", "Plumber", "plumber"));
        placesListDataModelArrayList.add(new PlacesListDataModel("post_office", "Post Office", "post_office"));
        placesListDataModelArrayList.add(new PlacesListDataModel("police", "Police", "police"));
        placesListDataModelArrayList.add(new PlacesListDataModel("railway_station", "Railway Station", "railway_station"));
        placesListDataModelArrayList.add(new PlacesListDataModel("restaurant", "Restaurant", "restaurant"));
        placesListDataModelArrayList.add(new PlacesListDataModel("rv_park", "Rv park", "rv_park"));
        placesListDataModelArrayList.add(new PlacesListDataModel("school", "School", "school"));
        placesListDataModelArrayList.add(new PlacesListDataModel("shoe_store", "Shoe Store", "shoe_store"));
        placesListDataModelArrayList.add(new PlacesListDataModel("shopping_mall", "Shopping Mall", "shopping_mall"));
        placesListDataModelArrayList.add(new PlacesListDataModel("snookerclub", "Snooker Club", "snookerclub"));
        placesListDataModelArrayList.add(new PlacesListDataModel("sport_club", "Sport Club", "sport_club"));
        placesListDataModelArrayList.add(new PlacesListDataModel("stadium", "Stadium", "stadium"));
        placesListDataModelArrayList.add(new PlacesListDataModel("subway_station", "Subway Station", "subway_station"));
        placesListDataModelArrayList.add(new PlacesListDataModel("supermarket", "Super Market", "supermarket"));
        placesListDataModelArrayList.add(new PlacesListDataModel("taxi_stand", "Taxi Stand", "taxi_stand"));
        placesListDataModelArrayList.add(new PlacesListDataModel("university", "University", "university"));
        placesListDataModelArrayList.add(new PlacesListDataModel("veterinary_care", "Veterinary care", "veterinary_care"));
        placesListDataModelArrayList.add(new PlacesListDataModel("zoo", "Zoo", "zoo"));

    }
    /**
     * Builds a vertical, non-reversed list and registers this activity as the tap listener before
     * attaching the adapter. The empty-state text is hidden because the category list filled in
     * onCreate is never empty.
     */
    private void initComponentsData() {
        revPlacesList = findViewById(R.id.revPlacesList);
        revPlacesList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        placesNumbersListAdapter = new PlacesNumbersListAdapter(activity, placesListDataModelArrayList);
        placesNumbersListAdapter.setClickItem(this);
        revPlacesList.setAdapter(placesNumbersListAdapter);
        txtNoPlacesAvailable = findViewById(R.id.txtNoPlacesAvailable);
        txtNoPlacesAvailable.setVisibility(View.GONE);

    }





    /**
     * Builds a geo URI centred on the stored coordinates, with the category name as the search
     * query. For example, latitude 12.5, longitude 77.6 and Bank give geo:12.5,77.6?q=Bank. The
     * position argument is not used.
     */
    @Override
    public void click(int position, String place_name) {
        try {
            String address = "geo:" + latitude + "," + longitude + "?q=" + place_name;
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
            // Restricts the intent to the Google Maps app. If that app is missing, startActivity
            // throws and the catch shows a toast instead of opening some other map app.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Install Google Map", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The flag is set after super.onBackPressed, which finishes this activity by default, so other
     * code sees it only once this screen is closing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ThirdFb = true;
    }
}
