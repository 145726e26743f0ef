/*
 * Seeds the voice history table through DataHandler before the screen opens, then works the screen
 * by raw touch events, alert dialog buttons and clicks, checking the rows shown, what remains in
 * the database and the empty state. Rows appear newest first, so row 0 is the last place passed to
 * open. A tap goes to the Maps app, or to a market page when that app cannot be started.
 */
package melmelio.voice.gps.navigation.map.location.route.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import melmelio.voice.gps.navigation.map.location.route.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchActivityTest {

    /** Stores the places, oldest first, and opens the screen. */
    private static VoiceSearchActivity open(String... places) {
        for (String place : places) {
            // Each insert uses a bound argument; AUTOINCREMENT gives later places higher ids, so
            // the order of the arguments is id order.
            new DataHandler(RuntimeEnvironment.getApplication()).getWritableDatabase()
                    .execSQL("INSERT INTO voice_history (place) VALUES (?)", new Object[]{place});
        }
        return Robolectric.buildActivity(VoiceSearchActivity.class).setup().get();
    }

    private static List<String> shownRows(VoiceSearchActivity activity) {
        // Pending layout runs first, so the children read are the ones now bound.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, which covers these short lists.
        for (int i = 0; i < activity.lv_routehistory.getChildCount(); i++) {
            rows.add(((TextView) activity.lv_routehistory.getChildAt(i).findViewById(R.id.txt_placename)).getText().toString());
        }
        return rows;
    }

    private static List<String> stored() {
        List<String> places = new ArrayList<>();
        for (VoiceSearchData data : new DataHandler(RuntimeEnvironment.getApplication()).getVoiceHistory()) {
            places.add(data.getPlace());
        }
        return places;
    }

    private static void touch(RecyclerView list, int row, int action) {
        View child = list.getChildAt(row);
        long now = SystemClock.uptimeMillis();
        // x is 10 and y the middle of the child, so the event lands inside that row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, child.getTop() + child.getHeight() / 2f, 0));
    }

    private static void tap(RecyclerView list, int row) {
        touch(list, row, MotionEvent.ACTION_DOWN);
        // Down and up with no time between them make a tap, not a long press.
        touch(list, row, MotionEvent.ACTION_UP);
    }

    /** Long-presses the row and answers the dialog it raises with the button. */
    private static AlertDialog longPress(RecyclerView list, int row, int button) {
        touch(list, row, MotionEvent.ACTION_DOWN);
        // One second passes with the finger down, past the platform long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A cancel ends the gesture without an up, so no tap follows the long press.
        touch(list, row, MotionEvent.ACTION_CANCEL);
        return answer(button);
    }

    private static AlertDialog answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // The click's work may be posted to the main looper, so it is drained before the caller
        // checks state.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void assertEmptyState(VoiceSearchActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_error).getVisibility());
        assertEquals(View.GONE, activity.lv_routehistory.getVisibility());
        assertFalse(activity.iv_more_app.isEnabled());
        // A delta of 0 demands exactly the 0.5 alpha.
        assertEquals(0.5f, activity.iv_more_app.getAlpha(), 0f);
    }

    @Test
    public void listsNewestFirstAndShowsTheEmptyStateWithNoHistory() {
        // The first open has nothing stored; the three places are then added to the same database
        // before the second open.
        assertEmptyState(open());
        VoiceSearchActivity activity = open("Paris", "Rome", "Oslo");
        // Inserted as Paris, Rome, Oslo; shown in reverse.
        assertEquals(Arrays.asList("Oslo", "Rome", "Paris"), shownRows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_error).getVisibility());
        assertTrue(activity.iv_more_app.isEnabled());
    }

    @Test
    public void tapOpensTheEntryInGoogleMaps() {
        VoiceSearchActivity activity = open("Paris", "Rome");
        shownRows(activity);
        // Rows read Rome, Paris, so row 1 is Paris and the URI ends with q=Paris.
        tap(activity.lv_routehistory, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?q=Paris", intent.getDataString());
        // The intent names the Maps activity explicitly.
        assertEquals(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"), intent.getComponent());
    }

    @Test
    public void withoutGoogleMapsTheTapOpensItsStorePage() {
        ComponentName store = new ComponentName("store.app", "store.app.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        // An activity registered for market URIs lets the fallback intent resolve, while
        // checkActivities makes the explicit Maps intent throw since nothing provides it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        VoiceSearchActivity activity = open("Paris");
        shownRows(activity);
        tap(activity.lv_routehistory, 0);
        assertEquals("market://details?id=com.google.android.apps.maps", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void longPressDeletesOnlyThatEntryOnOkKeepsItOnCancelAndEmptiesAfterTheLast() {
        VoiceSearchActivity activity = open("Paris", "Rome");
        shownRows(activity);
        // Row 0 is Rome, the newer entry; confirming deletes it and leaves Paris both in the
        // database and on screen.
        AlertDialog dialog = longPress(activity.lv_routehistory, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Are You sure want to delete ?", shadowOf(dialog).getTitle().toString());
        assertEquals("History is deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Paris"), stored());
        assertEquals(Arrays.asList("Paris"), shownRows(activity));
        // The negative button leaves the store and the rows unchanged.
        longPress(activity.lv_routehistory, 0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Paris"), stored());
        assertEquals(Arrays.asList("Paris"), shownRows(activity));
        // Deleting the last entry switches the screen to its empty state.
        longPress(activity.lv_routehistory, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(), stored());
        assertEmptyState(activity);
    }

    @Test
    public void deleteAllEmptiesTheStoreAfterConfirmation() {
        VoiceSearchActivity activity = open("Paris", "Rome");
        // iv_more_app raises the delete-all confirmation here.
        activity.iv_more_app.performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(), stored());
        assertEmptyState(activity);
    }

    @Test
    public void backArrowClosesTheScreen() {
        VoiceSearchActivity activity = open();
        activity.findViewById(R.id.ibtn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchAdapterShowsOneStringPerRow() {
        // With no history the list is GONE, so it is made visible and then measured and laid out
        // by hand at 480 by 800 to create its children.
        RecyclerView list = open().lv_routehistory;
        VoiceSearchRecyclerAdapter adapter = new VoiceSearchRecyclerAdapter(list.getContext(), new ArrayList<>(Arrays.asList("Paris", "Rome")));
        list.setAdapter(adapter);
        list.setVisibility(View.VISIBLE);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        // Second string in, second row out.
        assertEquals("Rome", ((TextView) list.getChildAt(1).findViewById(R.id.autocompleteText)).getText().toString());
    }
}
