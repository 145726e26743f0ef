package melmelio.voice.gps.navigation.map.location.route.compass;

import android.hardware.Camera;

/**
 * Camera_Compass zoomed in: once the preview surface is ready, the camera zooms to its maximum.
 */
public class TelescopeMode_Compass extends Camera_Compass {

    @Override
    public void refreshPreview() {
        // The camera is null when opening it failed.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(parameters.getMaxZoom());
            camera.setParameters(parameters);
        }
    }
}
