/*
 * Reaches every compass screen the way the menu does, by clicking its tile and starting the
 * recorded intent, then drives it through shadowed sensor events, surface callbacks, camera
 * parameters and location fixes. Helpers read back what the screen writes: heading text, the
 * dial's final animated angle, coordinate labels, map markers and toasts. The tile tables pair
 * each tile with its screen class and map type, and several tests loop over them so every screen
 * meets the same checks.
 */
package melmelio.voice.gps.navigation.map.location.route.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import melmelio.voice.gps.navigation.map.location.route.Near_By.PlacesNoListActivity;
import melmelio.voice.gps.navigation.map.location.route.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    /**
     * TILES[i] must open SCREENS[i]; the two arrays are read in parallel.
     */
    private static final int[] TILES = {R.id.standard_mode, R.id.camera_mode, R.id.telescope_mode, R.id.normal_mode,
            R.id.night_mode, R.id.sattelite_mode, R.id.terrain_mode, R.id.Hybrid_mode, R.id.Traffic_mode};
    private static final Class<?>[] SCREENS = {Standard_Compass.class, Camera_Compass.class, TelescopeMode_Compass.class,
            Normal_Compass.class, NightMode_Compass.class, Sattelite_Compass.class, Terrain_Compass.class,
            Hybrid_Compass.class, Traffic_Compass.class};
    /**
     * Parallel to MAP_TYPES: the traffic screen keeps normal tiles and only turns traffic on.
     */
    private static final int[] MAP_TILES = {R.id.Hybrid_mode, R.id.normal_mode, R.id.sattelite_mode, R.id.terrain_mode, R.id.Traffic_mode};
    private static final int[] MAP_TYPES = {GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE,
            GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL};

    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Registered with the shadow sensor manager before each test so getDefaultSensor can return it
     * to the screens.
     */
    private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

    @Before
    public void device() {
        shadowOf(sensors).addSensor(orientation);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock and runs whatever falls due, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Opens the screen as the menu's tile opens it. */
    private static Activity launch(int tile) throws ClassNotFoundException {
        // A fresh menu each call, so the next started intent is the one this click made.
        Compass_menu_activity menu = Robolectric.buildActivity(Compass_menu_activity.class).setup().get();
        menu.findViewById(tile).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The screen is started with the very intent the menu built, extras and all.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private void turnTo(float heading) {
        // values[0] carries the heading; the other two axes are zero.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[]{heading, 0, 0}).setTimestamp(1).build());
    }

    private static String heading(Activity screen) {
        // Screens extending Camera_Compass write the heading into tvHeader, the others into
        // tvHeading.
        TextView text = screen.findViewById(screen instanceof Camera_Compass ? R.id.tvHeader : R.id.tvHeading);
        return text.getText().toString();
    }

    /** The angle at which the dial's animation leaves it. */
    private static float dialAngle(Activity screen) {
        Animation animation = screen.findViewById(R.id.CompassimageView).getAnimation();
        Transformation transformation = new Transformation();
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        // Asking at 1000 ms, well past the 210 ms the dial animations last, gives the end angle.
        animation.getTransformation(1000, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // The rotation matrix holds cos in MSCALE_X and sin in MSKEW_Y; for -48 degrees these are
        // 0.669 and -0.743, and atan2 returns -48.
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /** Tells the screen's surface callbacks that the surface was created, or destroyed. */
    private static void surface(Activity screen, boolean created) {
        // The callbacks are copied into an array first, so one that adds or removes a callback
        // while running cannot disturb the loop.
        for (SurfaceHolder.Callback callback : holder(screen).getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            if (created) {
                callback.surfaceCreated(holder(screen));
            } else {
                callback.surfaceDestroyed(holder(screen));
            }
        }
    }

    private static ShadowSurfaceView.FakeSurfaceHolder holder(Activity screen) {
        return shadowOf((SurfaceView) screen.findViewById(R.id.Surface_View)).getFakeSurfaceHolder();
    }

    private static String latitude(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvlatitude)).getText().toString();
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The screens ask for fixes at least 1 ms apart.
        idle(10);
        // Stamped after the clock moved, so each fix is newer than the one before.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        // Runs any delivery posted to the main looper before the caller reads the screen.
        idle(0);
    }

    @Test
    public void menuTilesOpenTheirScreensAndBackRaisesThirdFb() {
        Compass_menu_activity menu = Robolectric.buildActivity(Compass_menu_activity.class).setup().get();
        for (int i = 0; i < TILES.length; i++) {
            // FourFB is static, so it is cleared before each click to show that this click set it.
            Compass_menu_activity.FourFB = false;
            menu.findViewById(TILES[i]).performClick();
            assertTrue(Compass_menu_activity.FourFB);
            assertEquals(SCREENS[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        PlacesNoListActivity.ThirdFb = false;
        menu.onBackPressed();
        // Back from the menu sets the flag of the places screen's class.
        assertTrue(PlacesNoListActivity.ThirdFb);
    }

    @Test
    public void everyScreenTurnsItsDialAgainstTheHeadingAndWritesIt() throws Exception {
        for (int tile : TILES) {
            Activity screen = launch(tile);
            turnTo(47.6f);
            // 47.6 rounds to 48.0, which lies in the NE sector; the dial ends at -48.
            assertEquals(" 48.0°NE", heading(screen));
            assertEquals(-48f, dialAngle(screen), 0.01f);
        }
    }

    @Test
    public void directionSectorsChangeAtTheirEdges() throws Exception {
        // Pairs on each side of every sector edge: 22 is still N and 23 NE, 67 NE and 68 E, up to
        // 337 NW and 338 N.
        float[] headings = {0, 22, 23, 67, 68, 112, 113, 157, 158, 202, 203, 247, 248, 292, 293, 337, 338, 359};
        String[] directions = {"N", "N", "NE", "NE", "E", "E", "SE", "SE", "S", "S", "SW", "SW", "W", "W", "NW", "NW", "N", "N"};
        for (int tile : TILES) {
            Activity screen = launch(tile);
            for (int i = 0; i < headings.length; i++) {
                turnTo(headings[i]);
                // Whole headings print with one decimal, so 22 shows as 22.0.
                assertEquals(" " + headings[i] + "°" + directions[i], heading(screen));
            }
        }
    }

    @Test
    public void noCompassSensorWarnsAndMissingPermissionsAreRequested() throws Exception {
        Activity camera = launch(R.id.camera_mode);
        // With only an orientation sensor present, the camera screen still toasts notsuppor.
        assertEquals(app.getString(R.string.notsuppor), ShadowToast.getTextOfLatestToast());
        // No permission is granted in this test, so each of these screens requests it with code
        // 11.
        assertEquals(11, shadowOf(camera).getLastRequestedPermission().requestCode);
        for (int tile : new int[]{R.id.night_mode, R.id.Hybrid_mode, R.id.Traffic_mode}) {
            assertEquals(11, shadowOf(launch(tile)).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void cameraScreensPreviewWhileTheirSurfaceLivesAndTelescopeZoomsIn() throws Exception {
        for (int tile : new int[]{R.id.camera_mode, R.id.night_mode, R.id.telescope_mode}) {
            Activity screen = launch(tile);
            // Once surfaceCreated has run, the camera must be previewing.
            surface(screen, true);
            Camera camera = ReflectionHelpers.getField(screen, "camera");
            assertTrue(shadowOf(camera).isPreviewing());
            Camera.Parameters parameters = camera.getParameters();
            // Raw parameter keys make the shadow camera report zoom support with a maximum of 30.
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", 30);
            camera.setParameters(parameters);
            // After the surface change only the telescope screen is expected at zoom 30; the
            // camera and night screens stay at 0.
            holder(screen).emitSurfaceChanged(0, 480, 800);
            assertEquals(tile == R.id.telescope_mode ? 30 : 0, camera.getParameters().getZoom());
            surface(screen, false);
            // Destroying the surface must release the camera.
            assertTrue(shadowOf(camera).isReleased());
        }
    }

    @Test
    public void nightModeDimsTintsAndSwitchesTheTorch() throws Exception {
        Activity night = launch(R.id.night_mode);
        // Night mode opens at brightness 0.1 with a color filter on the dial.
        assertEquals(0.1f, night.getWindow().getAttributes().screenBrightness, 0f);
        assertNotNull(((ImageView) night.findViewById(R.id.CompassimageView)).getColorFilter());
        surface(night, true);
        Camera camera = ReflectionHelpers.getField(night, "camera");
        ImageView light = night.findViewById(R.id.light);
        light.performClick();
        // First click: torch on, lighton icon, brightness 0.5; the second click undoes all three.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.lighton, shadowOf(light.getDrawable()).getCreatedFromResId());
        assertEquals(0.5f, night.getWindow().getAttributes().screenBrightness, 0f);
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.lightoff, shadowOf(light.getDrawable()).getCreatedFromResId());
        assertEquals(0.1f, night.getWindow().getAttributes().screenBrightness, 0f);
    }

    /** Camera.open as it fails while the camera permission is asked for or denied. */
    @Implements(Camera.class)
    public static class CameraRefused extends ShadowCamera {
        /**
         * Replaces Camera.open only for tests that name this shadow in their Config.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = CameraRefused.class)
    public void nightModeWithoutTheCameraStillShowsAndCloses() throws Exception {
        Activity night = launch(R.id.night_mode);
        surface(night, true);
        night.findViewById(R.id.light).performClick();
        surface(night, false);
        // With open failing, the camera field stays null, and the light click and surface teardown
        // must still go through.
        assertNull(ReflectionHelpers.getField(night, "camera"));
    }

    @Test
    public void mapScreensMarkEachLocationFixOnTheirOwnTiles() throws Exception {
        // All three permissions are granted so the map screens take their location path without
        // asking.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        for (int i = 0; i < MAP_TILES.length; i++) {
            Activity screen = launch(MAP_TILES[i]);
            // Runs what launching posted to the main looper before the map field is read.
            idle(0);
            GoogleMap map = ReflectionHelpers.getField(screen, "map");
            assertTrue(map.isMyLocationEnabled());
            // Traffic is on only for the traffic tile.
            assertEquals(MAP_TILES[i] == R.id.Traffic_mode, map.isTrafficEnabled());
            // Each map screen shows the currentloc snackbar on opening.
            assertEquals(app.getString(R.string.currentloc), ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());
            fix(10, 20);
            // Two fixes still leave one marker: each fix replaces the last, and the camera follows
            // the newest at zoom 17.
            fix(52.52, 13.4);
            // The label prints the double as is, so 52.52 stays 52.52 while 10 would show as 10.0.
            assertEquals("Latitude: 52.52", latitude(screen));
            assertEquals("Longitude: 13.4", ((TextView) screen.findViewById(R.id.tvlongitude)).getText().toString());
            assertEquals(1, map.getMarkers().size());
            Marker marker = map.getMarkers().get(0);
            assertEquals("My Location", marker.getTitle());
            assertEquals(52.52, marker.getPosition().latitude, 0);
            assertEquals(MAP_TYPES[i], map.getMapType());
            assertEquals(13.4, map.getCameraPosition().target.longitude, 0);
            assertEquals(17f, map.getCameraPosition().zoom, 0);
            screen.finish();
        }
    }

    @Test
    public void aFixBeforeTheMapIsReadyStillWritesItsCoordinates() {
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only create runs: the map is not ready and the screen is not resumed when the fix
        // arrives.
        Hybrid_Compass screen = Robolectric.buildActivity(Hybrid_Compass.class).create().get();
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(52.52);
        // Called directly, as the location manager would call it.
        screen.onLocationChanged(location);
        assertEquals("Latitude: 52.52", latitude(screen));
    }

    @Test
    public void mapScreensFollowFixesOnceLocationIsGrantedAndOnlyWhileResumed() {
        for (Class<? extends Activity> type : new Class[]{Hybrid_Compass.class, Traffic_Compass.class}) {
            // Denied first so the screen's start goes through the permission request.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            // The user allows the request; its dialog paused the screen meanwhile.
            grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            screen.pause().resume();
            fix(10, 20);
            // 10 is a double, so it prints as 10.0.
            assertEquals("Latitude: 10.0", latitude(screen.get()));
            // While paused, a fix changes nothing; after resume the same fix is shown.
            screen.pause();
            fix(30, 40);
            assertEquals("Latitude: 10.0", latitude(screen.get()));
            screen.resume();
            fix(30, 40);
            assertEquals("Latitude: 30.0", latitude(screen.get()));
            // Full teardown so this screen stops listening before the next type starts.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void providerOffOpensLocationSettingsAndOnSaysSo() throws Exception {
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        for (int tile : new int[]{R.id.Hybrid_mode, R.id.Traffic_mode}) {
            Activity screen = launch(tile);
            // Turning the provider off must send the user to location settings with the gpsoff
            // toast; turning it back on toasts gpson.
            shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
            idle(0);
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
            assertEquals(app.getString(R.string.gpsoff), ShadowToast.getTextOfLatestToast());
            shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            idle(0);
            assertEquals(app.getString(R.string.gpson), ShadowToast.getTextOfLatestToast());
            screen.finish();
        }
    }

    @Test
    public void interstitialShowsThreeSecondsAfterResumeAndItsDismissalClearsFourFb() throws Exception {
        for (int tile : new int[]{R.id.camera_mode, R.id.night_mode, R.id.Hybrid_mode, R.id.Traffic_mode}) {
            launch(tile);
            // FourFB was set by the tile click in launch and must still hold at 2.9 s.
            idle(2900);
            assertTrue(Compass_menu_activity.FourFB);
            // By 3.1 s the flag must be cleared, which brackets the three-second delay.
            idle(200);
            assertFalse(Compass_menu_activity.FourFB);
        }
    }
}
