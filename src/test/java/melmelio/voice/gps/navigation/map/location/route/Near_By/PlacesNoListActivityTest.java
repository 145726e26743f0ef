/*
 * Drives the nearby-places list screen under Robolectric: shadowed location settings set up the
 * device, rows are tapped through the RecyclerView, and started intents and toasts are read back
 * from shadows. Each tap test checks the geo URI built from the stored GPS fix, or 0,0 when that
 * fix is not used. The filter, the static progress dialog in BaseActivity and the static ThirdFb
 * flag are each checked by their own test.
 */
package melmelio.voice.gps.navigation.map.location.route.Near_By;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import melmelio.voice.gps.navigation.map.location.route.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlacesNoListActivityTest {

    /** GPS on or off, location permission or not, and a last GPS fix at 12.5, 77.25. */
    private static void device(boolean gpsOn, boolean permission) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only GPS is given a last fix; the network provider has none.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Without permission the grant is skipped, but a grant made earlier in the same test
        // stays, so callers deny it first when they need it gone.
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    private static PlacesNoListActivity open() {
        // setup runs create, start and resume and lays the list out, so holders exist for the
        // first rows.
        return Robolectric.buildActivity(PlacesNoListActivity.class).setup().get();
    }

    /** Taps the first row, Atm, and returns the intent it started. */
    private static Intent tapAtm(PlacesNoListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.revPlacesList);
        // Only laid-out rows have holders, which is why taps use position 0.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void filter(PlacesNumbersListAdapter adapter, String text) throws InterruptedException {
        boolean[] done = {false};
        // The lambda flips the flag once results are published; an array is used because a lambda
        // can only capture effectively final locals.
        adapter.getFilter().filter(text, count -> done[0] = true);
        // The filter works on its own thread and publishes on the main one.
        while (!done[0]) {
            // The short sleep gives the filtering thread time to finish before the main looper is
            // drained to run the publish step.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheCategoriesInOrderEachWithItsOwnIcon() {
        PlacesNoListActivity activity = open();
        PlacesNumbersListAdapter adapter = activity.placesNumbersListAdapter;
        RecyclerView list = activity.findViewById(R.id.revPlacesList);
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoPlacesAvailable).getVisibility());
        assertEquals(73, adapter.getItemCount());
        Set<Integer> icons = new HashSet<>();
        for (int position = 0; position < 73; position++) {
            // Holders are made and bound by hand for all 73 positions because the RecyclerView
            // only creates them for rows on screen.
            PlacesNumbersListAdapter.PlacesListViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, position);
            assertEquals(adapter.placesListDataModelArrayList.get(position).getPlace_name(), row.txtPlaceName.getText().toString());
            icons.add(shadowOf(row.image.getDrawable()).getCreatedFromResId());
        }
        // 73 distinct resource ids means no two categories share an icon.
        assertEquals(73, icons.size());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtPlaceName);
        ImageView firstIcon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        assertEquals("Atm", first.getText().toString());
        assertEquals(R.drawable.ic_atm, shadowOf(firstIcon.getDrawable()).getCreatedFromResId());
        assertEquals("Zoo", adapter.placesListDataModelArrayList.get(72).getPlace_name());
    }

    @Test
    public void tapOpensGoogleMapsAtTheGpsFix() {
        device(true, true);
        Intent intent = tapAtm(open());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.google.android.apps.maps", intent.getPackage());
        // The fix 12.5, 77.25 and the first row's name Atm give geo:12.5,77.25?q=Atm, aimed at the
        // Maps package.
        assertEquals("geo:12.5,77.25?q=Atm", intent.getDataString());
    }

    @Test
    public void withGpsOffOrNoPermissionTheSearchCentresOnZero() {
        device(false, true);
        assertEquals("geo:0.0,0.0?q=Atm", tapAtm(open()).getDataString());
        // The grant from the first case would persist, so fine location is denied before the
        // no-permission case.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        device(true, false);
        assertEquals("geo:0.0,0.0?q=Atm", tapAtm(open()).getDataString());
    }

    @Test
    public void withoutTheMapsAppTheTapAsksToInstallIt() {
        // With checkActivities on, starting an intent that nothing resolves throws, as when the
        // Maps app is absent; no intent is recorded and a toast appears instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PlacesNoListActivity activity = open();
        assertEquals(null, tapAtm(activity));
        assertEquals("Install Google Map", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterNarrowsByNameCaseBlindAndEmptyTextBringsAllBack() throws InterruptedException {
        PlacesNumbersListAdapter adapter = open().placesNumbersListAdapter;
        filter(adapter, "cLuB");
        // cLuB matches four names regardless of case, Bar Club first and Sport Club fourth, in
        // list order.
        assertEquals(4, adapter.getItemCount());
        assertEquals("Bar Club", adapter.placesListDataModelArrayList.get(0).getPlace_name());
        assertEquals("Sport Club", adapter.placesListDataModelArrayList.get(3).getPlace_name());
        filter(adapter, "park");
        assertEquals(4, adapter.getItemCount());
        // An empty filter text restores all 73 rows.
        filter(adapter, "");
        assertEquals(73, adapter.getItemCount());
    }

    @Test
    public void oneSharedProgressDialogThatHidesAndGoesWithTheScreen() {
        ActivityController<PlacesNoListActivity> controller = Robolectric.buildActivity(PlacesNoListActivity.class).setup();
        BaseActivity.ShowProgressDialog(controller.get(), "Loading");
        ProgressDialog first = BaseActivity.dialog;
        // A second call while one dialog shows must dismiss the first, since BaseActivity.dialog
        // is a single static slot.
        BaseActivity.ShowProgressDialog(controller.get(), "Searching");
        assertFalse(first.isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertFalse(shadowOf(shown).isCancelable());
        assertEquals("Searching", shadowOf(BaseActivity.dialog).getMessage());
        BaseActivity.hideProgressDialog();
        assertFalse(shown.isShowing());
        BaseActivity.ShowProgressDialog(controller.get(), "Loading");
        shown = BaseActivity.dialog;
        // Destroying the screen must dismiss a dialog still showing.
        controller.pause().stop().destroy();
        assertFalse(shown.isShowing());
    }

    @Test
    public void backFinishesTheScreenAndRaisesThirdFb() {
        // ThirdFb is static, so it is cleared first to make the assertion depend only on this back
        // press.
        PlacesNoListActivity.ThirdFb = false;
        PlacesNoListActivity activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(PlacesNoListActivity.ThirdFb);
    }
}
