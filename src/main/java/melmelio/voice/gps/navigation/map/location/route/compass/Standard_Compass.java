/*
 * Sensor events arrive only between onResume and onPause; each one rewrites the heading text and
 * starts a short rotation of the dial from the angle the previous event left it at, which
 * currentRotation tracks between events.
 */
package melmelio.voice.gps.navigation.map.location.route.compass;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import melmelio.voice.gps.navigation.map.location.route.R;

/**
 * The plain compass: a dial turned by the orientation sensor while the screen is resumed.
 */
public class Standard_Compass extends Activity implements SensorEventListener {

    private ImageView compassImage;
    private TextView headingText;
    private SensorManager sensorManager;
    /**
     * Angle in degrees the dial was last animated to; it starts at 0, so the first event turns the
     * dial from its unrotated position.
     */
    private float currentRotation = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView adds content, so this call
        // stays ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.standard_compass);

        compassImage = findViewById(R.id.CompassimageView);
        headingText = findViewById(R.id.tvHeading);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_GAME gives frequent updates; onPause unregisters the listener, so the
        // sensor does not run while the screen is hidden.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Whole degrees, as on the other compass screens: 47.6 shows as " 48.0°NE".
        float degree = Math.round(event.values[0]);
        headingText.setText(" " + degree + (char) 0x00B0 + Camera_Compass.getCompassDirection(degree));
        // The dial turns against the heading, from its last angle, and stays there.
        RotateAnimation ra = new RotateAnimation(currentRotation, -degree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(210);
        ra.setFillAfter(true);
        compassImage.startAnimation(ra);
        // Example: after a heading of 48 the dial sits at -48, so a next event at 50 animates from
        // -48 to -50 rather than from 0.
        currentRotation = -degree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
