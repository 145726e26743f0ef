/*
 * Keeps one progress dialog in a static field that every subclass shares, so one screen can show a
 * blocking message and any screen can close it. Destroying a subclass closes whatever dialog is
 * showing.
 */
package melmelio.voice.gps.navigation.map.location.route.Near_By;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public static ProgressDialog dialog;

    /**
     * Replaces any showing dialog with a new one that cannot be cancelled. The old dialog is
     * dismissed only when the activity is non-null and not finishing.
     */
    public static void ShowProgressDialog(Activity activity, String msg) {
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
        try {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(msg);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
    }

    public static void hideProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
