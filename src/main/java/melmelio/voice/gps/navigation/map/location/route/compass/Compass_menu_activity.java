/*
 * Menu of nine compass screens: tapping a tile sets the shared static FourFB flag and starts the
 * matching compass activity. Compass screens read that flag. Camera_Compass shows its delayed
 * interstitial only while the flag is true and clears it once the ad is dismissed, so in that
 * screen each pick from this menu allows at most one ad. Pressing back sets
 * PlacesNoListActivity.ThirdFb after the usual back handling.
 */
package melmelio.voice.gps.navigation.map.location.route.compass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import melmelio.voice.gps.navigation.map.location.route.Near_By.PlacesNoListActivity;
import melmelio.voice.gps.navigation.map.location.route.R;

public class Compass_menu_activity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout standard_mode;
    RelativeLayout camera_mode;
    RelativeLayout telescope_mode;
    RelativeLayout normal_mode;
    RelativeLayout night_mode;
    RelativeLayout sattelite_mode;
    RelativeLayout terrain_mode;
    RelativeLayout Hybrid_mode;
    RelativeLayout Traffic_mode;
    /**
     * Static, so it is shared with the compass activities and lasts as long as the process; this
     * class only ever sets it to true.
     */
    public static boolean FourFB = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass_menu_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindview();
    }

    /**
     * Every tile uses this activity as its click listener, so all taps arrive in onClick and are
     * told apart by view id.
     */
    private void bindview() {
        standard_mode  = findViewById(R.id.standard_mode);
        standard_mode.setOnClickListener(this);

        camera_mode = findViewById(R.id.camera_mode);
        camera_mode.setOnClickListener(this);

        telescope_mode = findViewById(R.id.telescope_mode);
        telescope_mode.setOnClickListener(this);

        normal_mode = findViewById(R.id.normal_mode);
        normal_mode.setOnClickListener(this);

        sattelite_mode = findViewById(R.id.sattelite_mode);
        sattelite_mode.setOnClickListener(this);

        night_mode = findViewById(R.id.night_mode);
        night_mode.setOnClickListener(this);

        terrain_mode = findViewById(R.id.terrain_mode);
        terrain_mode.setOnClickListener(this);

        Hybrid_mode = findViewById(R.id.Hybrid_mode);
        Hybrid_mode.setOnClickListener(this);

        Traffic_mode = findViewById(R.id.Traffic_mode);
        Traffic_mode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here leave the flag unchanged and start nothing.
        switch (view.getId()) {
            case R.id.standard_mode:
                // The flag is set before startActivity, so it is already true when the started
                // screen's onResume schedules its ad check.
                FourFB = true;
                startActivity(new Intent(this,Standard_Compass.class));
                break;
            case R.id.camera_mode:
                FourFB = true;
                startActivity(new Intent(this,Camera_Compass.class));
                break;
            case R.id.telescope_mode:
                FourFB = true;
                startActivity(new Intent(this,TelescopeMode_Compass.class));
                break;
            case R.id.normal_mode:
                FourFB = true;
                startActivity(new Intent(this,Normal_Compass.class));
                break;
            case R.id.sattelite_mode:
                FourFB = true;
                startActivity(new Intent(this,Sattelite_Compass.class));
                break;
            case R.id.night_mode:
                FourFB = true;
                startActivity(new Intent(this,NightMode_Compass.class));
                break;
            case R.id.terrain_mode:
                FourFB = true;
                startActivity(new Intent(this,Terrain_Compass.class));
                break;
            case R.id.Hybrid_mode:
                FourFB = true;
                startActivity(new Intent(this,Hybrid_Compass.class));
                break;
            case R.id.Traffic_mode:
                FourFB = true;
                startActivity(new Intent(this,Traffic_Compass.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which finishes this activity.
        PlacesNoListActivity.ThirdFb = true;
    }
}
