/*
 * Full-screen compass that rotates a compass image over a live camera preview and shows the
 * heading in degrees plus a compass point. The orientation sensor feeds onSensorChanged while the
 * activity is started or resumed. The camera opens when the preview surface is created and is
 * released when it is destroyed. Each resume loads an interstitial ad and schedules a check 3
 * seconds later. That check shows the ad only if the shared Compass_menu_activity.FourFB flag is
 * still set and the ad has loaded, and dismissing the ad clears the flag.
 */
package melmelio.voice.gps.navigation.map.location.route.compass;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import melmelio.voice.gps.navigation.map.location.route.R;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class Camera_Compass extends Activity implements SensorEventListener,
        SurfaceHolder.Callback {

    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    Camera camera;
    RelativeLayout relativeLayout;
    boolean adShown = false;
    private InterstitialAd interstitialAdFB;
    private ImageView compassImage;
    private SensorManager sensorManager;
    /**
     * Start angle of the next rotation animation. It holds the negated heading last drawn and
     * starts at 0.
     */
    private float currentAzimuth = 0f;
    TextView headerText;
    Handler handler = new Handler();
    /**
     * Posted 3 seconds after each resume. It shows the interstitial only while
     * Compass_menu_activity.FourFB is true; the menu sets that flag on launch and dismissing the
     * ad clears it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (Compass_menu_activity.FourFB) {
                showFBInterstitial();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.camera_with_compass);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindview();
    }

    private void bindview() {
        surfaceView = findViewById(R.id.Surface_View);
        relativeLayout = findViewById(R.id.relate);
        surfaceHolder = surfaceView.getHolder();
        // Registers this activity so the surface callbacks below open and release the camera.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        compassImage = findViewById(R.id.CompassimageView);
        headerText = findViewById(R.id.tvHeader);
        // warn when the device has no compass sensor
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {

            Log.d(getResources().getString(R.string.sensor), getResources().getString(R.string.devicehave));
            Toast.makeText(this, getResources().getString(R.string.notsuppor), Toast.LENGTH_LONG).show();

        }
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);


        // Runtime permissions exist only from Android 6.0. Below that they are granted at install,
        // so the check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (checkSelfPermission(ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // Asks for all three permissions when any one is missing; request code 11 is what
            // onRequestPermissionsResult receives.
            requestPermissions(new String[]{ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, ACCESS_COARSE_LOCATION}, 11);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sensor updates at game rate are registered here and again in onResume; onPause and
        // onStop remove them.
        Log.d("Compass_Home", getResources().getString(R.string.startcom));
        // for the system's orientation sensor registered listeners
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterListener with only the listener removes it from every sensor, so one call
        // undoes both registrations.
        sensorManager.unregisterListener(this);
        // onResume schedules the ad again.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Compass_Home", getResources().getString(R.string.stopcom));
        sensorManager.unregisterListener(this);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // Camera.open opens the first back-facing camera. Any failure here or below, including
            // a denied permission, is caught and printed, which leaves the preview empty instead
            // of crashing.
            camera = Camera.open();
            // Rotates the preview by 90 degrees so it appears upright in portrait.
            camera.setDisplayOrientation(90);
            // Writes back the camera's current parameters unchanged.
            camera.setParameters(camera.getParameters());
            try {
                // The preview output goes to the surface that this callback belongs to.
                camera.setPreviewDisplay(surfaceHolder);
                // Call startPreview() to start updating the preview
                camera.startPreview();
            } catch (Exception e) {
                System.err.println(e);
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // refreshPreview has an empty body, so a size or format change leaves the running preview
        // as it is.
        refreshPreview();
    }

    public void refreshPreview() {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return, so stop the preview and release the camera.
        if (camera == null) {
            // camera stays null when opening failed, so there is nothing to stop.
            return;
        }
        camera.stopPreview();
        camera.release();
        // Cleared so that a later destroy call returns early instead of touching a released
        // camera.
        camera = null;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees. Rounding turns 44.6
        // into 45.0, so the header text starts with " 45.0" and ends with "NE".
        float degree = Math.round(event.values[0]);
        headerText.setText(" " + degree + (char) 0x00B0 + getCompassDirection(degree));
        // The image turns opposite to the heading so its north mark keeps pointing north; for
        // example, facing 90 rotates it to -90.
        float newdegree = -degree;
        // Pivots about the image centre and starts from the angle left by the previous event, so
        // successive rotations chain together.
        RotateAnimation ra = new RotateAnimation(currentAzimuth, newdegree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Each step animates for 210 ms.
        ra.setDuration(210);

        // keep the final rotation after the animation ends
        ra.setFillAfter(true);

        // Start the animation
        compassImage.startAnimation(ra);
        // Saved as the start angle of the next animation.
        currentAzimuth = newdegree;
    }


    private void loadFBInterstitialAd() {
        // A new ad object is created on every resume, replacing the previous reference.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Clearing the flag stops later resumes from showing another ad until the menu
                // sets it again. A fresh ad is then loaded and any pending check is removed.
                Compass_menu_activity.FourFB = false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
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
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // If the ad hasn't finished loading when the check runs, nothing is shown and no retry is
        // scheduled.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
        // Each resume loads an ad and schedules the check. onPause removes the pending check so it
        // can't fire while the activity is paused.
        loadFBInterstitialAd();
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Maps a rounded heading to one of eight compass points in 45-degree sectors: below 23 or
     * above 337 gives N, 23-67 NE, 68-112 E, 113-157 SE, 158-202 S, 203-247 SW, 248-292 W, and
     * 293-337 NW. Each nested test fails only inside its own sector. For example, 100 passes the
     * NE test (>= 68), then fails the E test (neither <= 67 nor >= 113) and returns E.
     */
    static String getCompassDirection(float degree) {
        if ((degree >= 23) && (degree <= 337)) {
            if ((degree <= 22) || (degree >= 68)) {
                if ((degree <= 67) || (degree >= 113)) {
                    if ((degree <= 112) || (degree >= 158)) {
                        if ((degree <= 157) || (degree >= 203)) {
                            if ((degree <= 202) || (degree >= 248)) {
                                if ((degree <= 247) || (degree >= 293)) {
                                    if ((degree <= 292) || (degree >= 338)) {
                                        return "";
                                    }
                                    return "NW";
                                }
                                return "W";
                            }
                            return "SW";
                        }
                        return "S";
                    }
                    return "SE";
                }
                return "E";
            }
            return "NE";
        }
        return "N";
    }

}
