/*
 * Shows a full-screen map with a compass dial and a heading readout, and follows the device
 * through network location fixes. Orientation sensor events go to onSensorChanged, which rotates
 * the compass image and writes the heading in degrees with an eight-point direction. Location
 * fixes go to onLocationChanged, which updates the coordinate text and hands the point to
 * showLocationMarker once onMapReady has stored the map. onCreate must fetch the sensor service
 * before onStart registers with it. onPause undoes what onResume starts: sensor and location
 * listening and a delayed interstitial ad, which is shown only while the static flag
 * Compass_menu_activity.FourFB is true.
 */
package melmelio.voice.gps.navigation.map.location.route.compass;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.View;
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

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.location.LocationManager.NETWORK_PROVIDER;

/**
 * Registers itself as the listener for sensor, location and map callbacks, so all three arrive on
 * this one activity and share its fields.
 */
public class Hybrid_Compass extends Activity implements SensorEventListener, LocationListener, OnMapReadyCallback{
    /**
     * Null until onMapReady runs; showLocationMarker returns early while it is null.
     */
    GoogleMap map;
    LatLng latLng;
    LocationManager locationManager;
    RelativeLayout hybridLayout;
    boolean isActive = false;
    private SensorManager mSensorManager;
    TextView latitudeText, longitudeText, heading;
    private ImageView compassImage;
    /**
     * The angle the image was last animated to, stored negated as it is passed to RotateAnimation,
     * so each new animation starts where the previous one ended; 0 is the upright image.
     */
    private float lastRotation = 0f;
    /**
     * The map tiles that showLocationMarker switches to. The screens built on this one set their
     * own.
     */
    int mapType = GoogleMap.MAP_TYPE_HYBRID;
    /**
     * Built while the activity is constructed, so it posts to that thread's looper; onPause and
     * the ad's dismiss callback both remove pending posts of runnable.
     */
    Handler handler = new Handler();
    private InterstitialAd interstitialAdFB;
    /**
     * Posted 3000 ms after each onResume; if the flag is false or the ad has not loaded by then,
     * nothing is shown and no retry is scheduled.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(Compass_menu_activity.FourFB){
                showFBInterstitial();
            }
        }
    };





    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws once content has
        // been added to the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hybrid_compass);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // initViews runs first because it fetches the SensorManager that onStart, which follows
        // onCreate, registers with.
        initViews();
        bindview();
    }

    @SuppressLint("MissingPermission")
    private void bindview() {

        hybridLayout = findViewById(R.id.hybridrelate);


        // getMapAsync returns at once and the map arrives later in onMapReady, so location fixes
        // can come in before there is a map to draw on.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PERMISSION_GRANTED) {
            // Network provider with a 1 ms minimum interval and 1 m minimum distance, so nearly
            // every new fix is delivered; requires either fine or coarse access, as checked just
            // above.
            locationManager.requestLocationUpdates(NETWORK_PROVIDER, 1L, 1.0F, this);
        }

        // get run time permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.CAMERA) != PERMISSION_GRANTED)) {

            {
                // Asks when any of the three, including CAMERA, is missing. Request code 11.
                // Updates start in onResume once location is granted.
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 11);



            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored for showLocationMarker, which does nothing before this assignment.
        map = googleMap;


        //bluedot set method -------------------------------------------------------------------------------------------------------
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PERMISSION_GRANTED) {

            //blue dot on current loc-----
            map.setMyLocationEnabled(true);
            // hybridLayout is assigned in bindview before getMapAsync is called, so it is already
            // set when this callback runs.
            Snackbar snackbar = Snackbar.make(hybridLayout, getResources().getString(R.string.currentloc), Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            snackbar.setAction("OK", null);
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.parseColor("#217ded"));
            snackbar.show();


        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onLocationChanged(Location location) {


        // The text views are looked up on each fix rather than in initViews, so these fields stay
        // null until the first fix arrives.
        latitudeText = findViewById(R.id.tvlatitude);
        longitudeText = findViewById(R.id.tvlongitude);


        // Example: a fix at 48.85, 2.35 moves the marker there and sets the latitude text to the
        // lat string followed by 48.85.
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        showLocationMarker(latLng, getResources().getString(R.string.my_location));
        latitudeText.setText(getResources().getString(R.string.lat) + location.getLatitude());
        longitudeText.setText(getResources().getString(R.string.longt) + location.getLongitude());


    }

    @Override
    public void onProviderEnabled(String s) {
        Toast.makeText(getBaseContext(), getResources().getString(R.string.gpson), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviderDisabled(String s) {
        // Opens the system location settings each time the provider is switched off; the toast is
        // still shown.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        Toast.makeText(getBaseContext(), getResources().getString(R.string.gpsoff), Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing until onMapReady has set map. Each call clears everything drawn earlier, puts
     * one marker on the point, switches to mapType's tiles and animates to zoom 17 on the point.
     */
    void showLocationMarker(LatLng latLng, String title) {
        //marker set method -------------------------------------------------------------------------------------------------------
        // A location fix may arrive before the map is ready
        if (map == null) {
            return;
        }
        map.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(title);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bluedot));
        map.addMarker(markerOptions);
        map.setMapType(mapType);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        // Zoom 17 is close street level; animating from the current camera makes successive fixes
        // glide rather than jump.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        map.getMaxZoomLevel();

    }


    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Orientation events at game rate; the first value of each event is the azimuth in
        // degrees, which onSensorChanged reads. onResume registers the same listener again.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sensor events stop here, so the dial does not animate while the screen is paused.
        mSensorManager.unregisterListener(this);
        // onResume asks for fixes and schedules the ad again.
        locationManager.removeUpdates(this);
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSensorManager.unregisterListener(this);
    }

    public void initViews() {
        compassImage = findViewById(R.id.CompassimageView);
        heading = findViewById(R.id.tvHeading);
        // A device without a compass only gets a log line and a toast; setup carries on and the
        // sensor service is still fetched.
        boolean supported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        if ((!supported)) {
            Log.d(getResources().getString(R.string.sensor), getResources().getString(R.string.devicehave));
            Toast.makeText(this, getResources().getString(R.string.notsuppor), Toast.LENGTH_LONG).show();
        }
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Math.round gives whole degrees but the value is kept as a float, so the text shows a
        // decimal. Example: 44.6 becomes 45.0 and reads " 45.0°NE".
        float currentRotation = Math.round(event.values[0]);

        heading.setText(" " + currentRotation + (char) 0x00B0 + getCompassDirection(currentRotation));

        // Turns the image by the negative heading about its centre, so the dial counter-rotates as
        // the device turns. Example: heading 90 animates from the previous angle to -90.
        RotateAnimation anim = new RotateAnimation(
                lastRotation,
                -currentRotation,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        lastRotation = -currentRotation;
        anim.setDuration(210);
        // setFillAfter keeps the image at the end angle after the 210 ms animation; without it the
        // image would snap back to upright.
        anim.setFillAfter(true);

        compassImage.startAnimation(anim);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    private void loadFBInterstitialAd() {
        // A fresh ad object is built on every onResume and replaces the previous one in
        // interstitialAdFB.
        interstitialAdFB = new InterstitialAd(Hybrid_Compass.this, getResources().getString(R.string.fb_interstitial2));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing the shared flag stops this screen and any other that checks it, such as
                // the night-mode screen, from showing the ad again; the ad still reloads.
                Compass_menu_activity.FourFB = false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        };
        interstitialAdFB.setAdListener(interstitialAdListener);

        // load the ad
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // When the ad has not finished loading, the call does nothing, so a slow load misses its
        // 3-second chance.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PERMISSION_GRANTED) {
            // Restarts the updates onPause removed, and starts them for the first time when access
            // was granted after the request in bindview.
            locationManager.requestLocationUpdates(NETWORK_PROVIDER, 1L, 1.0F, this);
        }
        // Loading starts before the show is scheduled, so the ad has those 3 seconds to arrive.
        loadFBInterstitialAd();
        // Wait 3 sec and show ad
        handler.postDelayed(runnable, 3000);
    }


    /**
     * Maps a rounded heading to one of eight 45-degree points: N below 23 or above 337, NE 23–67,
     * E 68–112, SE 113–157, S 158–202, SW 203–247, W 248–292, NW 293–337. Each nested test moves
     * on to the next band only when the heading is past the upper edge of the band before.
     * Example: 200 fails the test against 203 and returns S.
     */
    private String getCompassDirection(float heading) {
        // Example: 350 fails this test and returns N; so does 360, which rounding produces from
        // 359.6.
        if ((heading >= 23) && (heading <= 337)) {
            if ((heading <= 22) || (heading >= 68)) {
                if ((heading <= 67) || (heading >= 113)) {
                    if ((heading <= 112) || (heading >= 158)) {
                        if ((heading <= 157) || (heading >= 203)) {
                            if ((heading <= 202) || (heading >= 248)) {
                                if ((heading <= 247) || (heading >= 293)) {
                                    if ((heading <= 292) || (heading >= 338)) {
                                        return "";
                                    } else {
                                        return "NW";
                                    }
                                } else {
                                    return "W";
                                }
                            } else {
                                return "SW";
                            }
                        } else {
                            return "S";
                        }
                    } else {
                        return "SE";
                    }
                } else {
                    return "E";
                }
            } else {
                return "NE";
            }
        } else {
            return "N";
        }

    }
}
