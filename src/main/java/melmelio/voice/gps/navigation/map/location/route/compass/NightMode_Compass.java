/*
 * Shows a dimmed night compass over a live camera preview, with a button that switches the camera
 * flash on as a torch. The surface callbacks own the camera: surfaceCreated opens it and starts
 * the preview, surfaceDestroyed stops and releases it, and toggleTorch changes the flash only
 * while it is open. Orientation events rotate a colour-filtered compass image and update the
 * heading text with an eight-point direction. onResume registers the sensor and schedules an
 * interstitial ad after 3 seconds, shown only while the static flag Compass_menu_activity.FourFB
 * is true; onPause undoes both.
 */
package melmelio.voice.gps.navigation.map.location.route.compass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import melmelio.voice.gps.navigation.map.location.route.R;

/**
 * Registers itself as sensor, location and surface listener; the surface callbacks decide how long
 * the camera stays open.
 */
public class NightMode_Compass extends Activity implements SensorEventListener, LocationListener, SurfaceHolder.Callback {
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;

    boolean isActive = false;
    private SensorManager mSensorManager;
    TextView locationText, headingText;
    private ImageView lightButton;
    private ImageView compassImage;
    private float lastRotation = 0f;
    private ImageView spareImageOne;
    private ImageView spareImageTwo;
    /**
     * Flips only after the camera accepts the new flash mode, so it follows the flash rather than
     * the button icon.
     */
    private boolean torchOn = false;
    /**
     * Non-null from a successful open in surfaceCreated until surfaceDestroyed releases it.
     */
    private android.hardware.Camera camera;
    private InterstitialAd interstitialAdFB;

    /**
     * Built while the activity is constructed, so it posts to that thread's looper; onPause and
     * the ad's dismiss callback remove pending posts.
     */
    Handler handler = new Handler();
    /**
     * Posted 3000 ms after each onResume; if the flag is false or the ad is not loaded yet,
     * nothing happens and no retry is scheduled.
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
        setContentView(R.layout.nightmode_compass);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        bindview();
    }

    private void bindview() {


        surfaceView = findViewById(R.id.Surface_View);
        surfaceHolder = surfaceView.getHolder();
        // Callbacks arrive only once the surface exists, so the camera is opened later in
        // surfaceCreated, not here.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims this window to a tenth of full brightness for night use; toggleTorch switches
        // between this value and 0.5.
        lp.screenBrightness = 0.1f;


        // The new brightness applies only once the attributes are set back on the window.
        getWindow().setAttributes(lp);


        compassImage = findViewById(R.id.CompassimageView);
        lightButton = findViewById(R.id.light);


        lightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleTorch();
            }
        });

        // With 150, every pixel's red channel is replaced by 150 and green and blue are kept; see
        // createTintFilter.
        compassImage.setColorFilter(createTintFilter(150));

        headingText = findViewById(R.id.tvHeading);


        boolean supported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        // A device without a compass only gets a log line and a toast; setup carries on and the
        // sensor service is still fetched.
        if ((!supported)) {
            Log.d(getResources().getString(R.string.sensor), getResources().getString(R.string.devicehave));
            Toast.makeText(this, getResources().getString(R.string.notsuppor), Toast.LENGTH_LONG).show();
        }
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Before Android 6 permissions are granted at install time, so there is nothing to
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 11);
        }


    }

    /**
     * The result is ignored; a newly granted camera is only opened the next time surfaceCreated
     * runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Builds a 4×5 colour matrix whose red row is all zeros except the offset column, so each
     * pixel's red becomes the constant red while green, blue and alpha pass through. The offset is
     * on the 0–255 scale. Example with 150: black becomes (150, 0, 0) and white becomes (150, 255,
     * 255).
     */
    public static ColorMatrixColorFilter createTintFilter(final int red) {
        final ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(new float[]{0, 0, 0, 0, red, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(colorMatrix);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sensor events stop here, so the dial does not animate while the screen is paused.
        mSensorManager.unregisterListener(this);
        // onResume schedules the ad again.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Math.round gives whole degrees kept as a float. Example: 179.7 becomes 180.0 and reads "
        // 180.0°S".
        float currentRotation = Math.round(event.values[0]);

        headingText.setText(" " + currentRotation + (char) 0x00B0 + getCompassDirection(currentRotation));

        // Turns the image by the negative heading about its centre, starting from the angle left
        // by the previous event.
        RotateAnimation anim = new RotateAnimation(
                lastRotation,
                -currentRotation,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        // Saved negated, so the next animation starts from this angle.
        lastRotation = -currentRotation;
        anim.setDuration(210);
        // Keeps the image at the end angle after the 210 ms animation instead of snapping back to
        // upright.
        anim.setFillAfter(true);


        compassImage.startAnimation(anim);

    }

    @Override
    public void onLocationChanged(Location location) {

        locationText.setText(getResources().getString(R.string.lat) + location.getLatitude() + getResources().getString(R.string.long1) + location.getLongitude());
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d(getResources().getString(R.string.lat), getResources().getString(R.string.dis));
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d(getResources().getString(R.string.longt), getResources().getString(R.string.ena));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(getResources().getString(R.string.lat), getResources().getString(R.string.sta));
    }


    /**
     * The icon and brightness of the state switched to (lit and 0.5, or unlit and the 0.1 night
     * brightness) are set before the camera check, so they change even with no camera open.
     */
    private void toggleTorch() {
        lightButton.setImageResource(!torchOn ? R.drawable.lighton : R.drawable.lightoff);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = !torchOn ? 0.5f : 0.1f;
        getWindow().setAttributes(lp);
        // With no camera open, torchOn never flips, so each press sets the lit icon and 0.5
        // brightness again.
        if (camera != null) {


            try {
                Camera.Parameters parameters = camera.getParameters();

                // The mode follows the old state: off becomes torch, on becomes off.
                parameters.setFlashMode(!torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);

                // Reached only when setParameters did not throw.
                torchOn = !torchOn;
            } catch (Exception e) {
                // A failed switch-on restores the unlit icon and 0.1 brightness. A failed
                // switch-off keeps the unlit look set above while torchOn stays true.
                if (!torchOn) {

                    lightButton.setImageResource(R.drawable.lightoff);
                    WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                    lp1.screenBrightness = 0.1f;
                    getWindow().setAttributes(lp1);
                }

            }


        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // open() takes the first back-facing camera and throws if it cannot connect, for
            // example when it is busy or not permitted; the catch below handles that.
            camera = android.hardware.Camera.open();

            // Turns the preview 90 degrees to suit a portrait screen.
            camera.setDisplayOrientation(90);

            android.hardware.Camera.Parameters p = camera.getParameters();

            camera.setParameters(p);
            // The preview display has to be set before startPreview, or nothing is drawn on the
            // surface.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // A camera that cannot be opened, as before the permission is granted, or a failed
            // preview is only printed. An opened camera stays open, and the torch can still be
            // toggled.
            System.err.println(e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is null if opening it failed.
        if (camera == null) {
            return;
        }
        // The preview is stopped before release, and the field is set to null afterwards so
        // toggleTorch skips the camera until a new surface opens one.
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    private void loadFBInterstitialAd() {
        // A fresh ad object is built on every onResume and replaces the previous one in
        // interstitialAdFB.
        interstitialAdFB = new InterstitialAd(NightMode_Compass.this, getResources().getString(R.string.fb_interstitial2));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing the shared flag stops this screen and the hybrid screen from showing
                // the ad again; the ad still reloads.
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
        // Sensor listening restarts here after onPause removed it.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        // Loading starts before the show is scheduled, so the ad has those 3 seconds to arrive.
        loadFBInterstitialAd();
        // Wait 3 sec and show ad
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Maps a rounded heading to one of eight 45-degree points: N below 23 or above 337, then NE,
     * E, SE, S, SW, W and NW in bands starting at 23, 68, 113, 158, 203, 248 and 293. Example: 250
     * passes the tests against 68 through 248, fails the one against 293 and returns W.
     */
    private String getCompassDirection(float heading) {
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
