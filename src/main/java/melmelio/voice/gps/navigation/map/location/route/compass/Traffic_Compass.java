/*
 * Shows a full-screen map with live traffic next to a compass dial that turns with the device.
 * Orientation sensor events go to onSensorChanged, which prints the rounded heading with a
 * direction label and animates the dial. Network-provider location fixes go to onLocationChanged,
 * which writes the coordinates and moves a single marker once onMapReady has stored the map.
 * Sensor and location listeners are registered in onStart and onResume and removed in onPause.
 * Each onResume also loads an interstitial ad and schedules a check three seconds later that shows
 * it if Compass_menu_activity.FourFB is set and the ad has loaded.
 */
package melmelio.voice.gps.navigation.map.location.route.compass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import melmelio.voice.gps.navigation.map.location.route.R;

public class Traffic_Compass extends Activity implements SensorEventListener, LocationListener, OnMapReadyCallback {
    /**
     * Stays null until onMapReady runs, so showMarkerAt checks it before touching the map.
     */
    GoogleMap map;
    TextView headingText;
    LocationManager locationManager;
    TextView latitudeText;
    TextView longitudeText;
    LatLng userLatLng;
    RelativeLayout trafficLayout;
    private ImageView compassImage;
    private SensorManager sensorManager;
    /**
     * Angle the dial was last animated to; each sensor event starts its animation from here so the
     * dial moves on smoothly instead of jumping back to zero.
     */
    private float currentRotation = 0;

    boolean interstitialFlag = false;

    private InterstitialAd interstitialAdFB;
    /**
     * The handler is created on the thread that builds the activity, so the runnable, posted from
     * onResume and removed in onPause or on ad dismissal, runs on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            if (Compass_menu_activity.FourFB) {
                showFBInterstitial();
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.traffic_compass);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        trafficLayout = findViewById(R.id.trafficrelate);

        // Getting a reference to the map
        android.app.FragmentManager fm = getFragmentManager();
        // The map arrives asynchronously through onMapReady; location fixes that come earlier are
        // dropped by showMarkerAt.
        MapFragment fragment = (MapFragment) fm.findFragmentById(R.id.map);
        fragment.getMapAsync(this);

        // Getting Location Manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if ((ContextCompat.checkSelfPermission(Traffic_Compass.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(Traffic_Compass.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Network provider only, with a minimum of 1 ms and 1 m between updates. Updates are
            // requested only if a location permission is granted; onResume asks again.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1, this);
        }

        // Asks when any of the three is missing. Updates start in onResume once location is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 11);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        }
    }

    /**
     * Traffic and the my-location layer are switched on only when a location permission is already
     * granted; otherwise the map stays plain until showMarkerAt turns traffic on for the first
     * fix.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if ((ContextCompat.checkSelfPermission(Traffic_Compass.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(Traffic_Compass.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            map.setMyLocationEnabled(true);
            map.setTrafficEnabled(true);
            // The action has no listener, so tapping OK just closes the bar.
            Snackbar snack = Snackbar.make(trafficLayout, getResources().getString(R.string.currentloc), Snackbar.LENGTH_LONG);
            snack.setAction("OK", null);
            TextView snackText = snack.getView().findViewById(R.id.snackbar_text);
            snackText.setTextColor(Color.parseColor("#217ded"));
            snack.show();
        }
    }


    /**
     * Views are looked up again on every fix; each fix replaces the marker and prefixes the raw
     * degrees with the localized lat and long labels.
     */
    @Override
    public void onLocationChanged(Location location) {
        latitudeText = findViewById(R.id.tvlatitude);
        longitudeText = findViewById(R.id.tvlongitude);

        userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        showMarkerAt(userLatLng, getResources().getString(R.string.my_location));

        latitudeText.setText(getResources().getString(R.string.lat) + location.getLatitude());
        longitudeText.setText(getResources().getString(R.string.longt) + location.getLongitude());
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
        Toast.makeText(getBaseContext(), getResources().getString(R.string.gpson), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the system location settings so the user can turn the provider back on;
     * onProviderEnabled then shows the matching toast.
     */
    @Override
    public void onProviderDisabled(String s) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
        Toast.makeText(getBaseContext(), getResources().getString(R.string.gpsoff), Toast.LENGTH_SHORT).show();
    }

    
    /**
     * Redraws the map around one point: clearing first means only the newest marker is shown, then
     * the camera animates there at zoom 17.
     */
    void showMarkerAt(LatLng latLng, String place) {
        // A location fix may arrive before the map is ready
        if (map == null) {
            return;
        }
        // Removes every marker and overlay, including the one from the previous fix.
        map.clear();
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.title(place);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.bluedot));
        map.addMarker(options);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setTrafficEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        map.getMaxZoomLevel();

    }

    /**
     * Sensor listening starts here and is registered again in onResume.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Stops sensor and location callbacks and cancels a pending ad check, so nothing fires while
     * the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        // onResume asks for fixes and schedules the ad again.
        locationManager.removeUpdates(this);
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(this);
    }

    /**
     * Must run before onStart, because onStart and onResume use sensorManager without a null
     * check. A missing compass only logs and warns; the manager is still fetched.
     */
    public void initViews() {
        compassImage = findViewById(R.id.CompassimageView);
        headingText = findViewById(R.id.tvHeading);
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_SENSOR_COMPASS)) {
            Log.d(getResources().getString(R.string.sensor), getResources().getString(R.string.devicehave));
            Toast.makeText(this, getResources().getString(R.string.notsuppor),Toast.LENGTH_LONG).show();

        }

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

    }


    /**
     * values[0] of the orientation sensor is the azimuth in degrees, 0 meaning north.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Rounding makes the heading a whole number, which is what the integer ranges in
        // getCompassDirection depend on.
        float azimuthinDegree = Math.round(event.values[0]);
        headingText.setText(" " + azimuthinDegree + "°" + getCompassDirection(azimuthinDegree));
        // The dial turns opposite to the device so its north mark keeps pointing north; a heading
        // of 90 turns the image to -90.
        float newRotation = -azimuthinDegree;

        // Pivot is the image centre (0.5, 0.5 of its own size). Example: a move from heading 80 to
        // 90 animates from -80 to -90 over 210 ms.
        RotateAnimation ra = new RotateAnimation(currentRotation, newRotation, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        currentRotation = newRotation;
        ra.setDuration(210);
        // Keeps the end angle after the animation; without it the image would snap back to its
        // unrotated layout.
        ra.setFillAfter(true);
        compassImage.startAnimation(ra);

    }


    /**
     * Builds a new ad object on every onResume and loads it with the placement id from resources;
     * the listener acts only on dismissal.
     */
    private void loadFBInterstitialAd() {

        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));

        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            // Clearing the shared flag stops later scheduled checks from showing another ad until
            // other code sets it again, and a new ad is loaded in advance.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Compass_menu_activity.FourFB = false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
            }
        });

        interstitialAdFB.loadAd();
    }

    /**
     * Showing is skipped quietly if the ad has not loaded yet, for example when the three-second
     * timer fires before loading finishes.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }


    /**
     * Restarts what onPause stopped: the sensor listener, location updates when permission is
     * held, a fresh ad load, and the delayed ad check.
     */
    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        if ((ContextCompat.checkSelfPermission(Traffic_Compass.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(Traffic_Compass.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1, this);
        }
        loadFBInterstitialAd();
        // Three seconds gives the ad time to load before runnable checks the flag and calls
        // showFBInterstitial.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Maps a whole-degree heading to one of eight 45-degree sectors centred on the compass points:
     * 0 to 22 and 338 upward are N, 23 to 67 NE, 68 to 112 E, and so on to 293 to 337 NW. For
     * example 200 gives S and 250 gives W.
     */
    private String getCompassDirection(float azimuthDegrees) {
        String direction;

        if (azimuthDegrees < 23 || azimuthDegrees > 337) {
            direction = "N";
        } else if (azimuthDegrees > 22 && azimuthDegrees < 68) {
            direction = "NE";
        } else if (azimuthDegrees > 67 && azimuthDegrees < 113) {
            direction = "E";
        } else if (azimuthDegrees > 112 && azimuthDegrees < 158) {
            direction = "SE";
        } else if (azimuthDegrees > 157 && azimuthDegrees < 203) {
            direction = "S";
        } else if (azimuthDegrees > 202 && azimuthDegrees < 248) {
            direction = "SW";
        } else if (azimuthDegrees > 247 && azimuthDegrees < 293) {
            direction = "W";
        } else if (azimuthDegrees > 292 && azimuthDegrees < 338) {
            direction = "NW";
        } else {
            direction = "";
        }

        return direction;
    }


}
