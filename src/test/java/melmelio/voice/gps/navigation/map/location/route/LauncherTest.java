/*
 * Asks the package manager for launcher entries the way a home screen does, starts each activity
 * found through Robolectric's full setup, and walks its view tree for visible text. The printed
 * line is for reading the run; the assertions only need each screen still open and showing some
 * text.
 */
package melmelio.voice.gps.navigation.map.location.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: every MAIN/LAUNCHER activity of the manifest, found as a launcher finds it, comes up
 * and prints its title and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void eachLauncherScreenComesUp() throws Exception {
        // setPackage keeps the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly three launcher entries are expected; adding or removing one breaks this count.
        assertEquals(3, found.size());
        for (ResolveInfo info : found) {
            Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // The intent is copied and made explicit so each screen receives the same action and
            // category a launcher sends.
            Activity activity = Robolectric.buildActivity(screen, new Intent(launcher).setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("== " + activity.getTitle() + " (" + screen.getSimpleName() + "):" + texts);
            assertFalse(activity.isFinishing());
            assertFalse(texts.length() == 0);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown also needs every ancestor visible, and buttons count here because they extend
        // TextView.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
