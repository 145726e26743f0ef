/*
 * Shows the saved voice-search history in a list loaded from DataHandler, reversed before display.
 * Tapping a row opens that row's place text in Google Maps, or opens the Maps listing in an app
 * store or on the web when Maps isn't installed. Long-pressing a row and confirming deletes that
 * entry, and the toolbar icon deletes all entries after confirmation. The voiceSearchData list is
 * shared by the adapter and both delete paths, which keep the database, the list, the list's
 * visibility, the empty-state text and the icon's enabled state in step. onCreate must find the
 * views before initViewAction uses them, and it attaches listeners last.
 */
package melmelio.voice.gps.navigation.map.location.route.Voice;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import melmelio.voice.gps.navigation.map.location.route.R;

import java.util.ArrayList;
import java.util.Collections;

public class VoiceSearchActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView iv_more_app;
    public RecyclerView lv_routehistory;
    /**
     * Set to this in initView and used as the Context for dialogs, toasts, the data handler and
     * the layout manager.
     */
    VoiceSearchActivity activity;
    DataHandler dataHandler;
    VoiceHistoryListAdapter historyListAdapter;
    TextView errorText;
    ImageView backButton;
    VoiceHistoryRecyclerAdapter historyAdapter;
    public TextView toolbartxt;
    /**
     * Passed to historyAdapter. The delete handlers index it with adapter positions, so its order
     * must match the rows on screen.
     */
    public ArrayList<VoiceSearchData> voiceSearchData;
    private Button btn_delete;

    /**
     * Finds the toolbar views and sets the title and delete icon. iv_more_app is assigned here, so
     * this must run before initViewAction and initViewListner touch it.
     */
    private void actionbarset() {

        backButton = findViewById(R.id.ibtn_back);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_more_app.setImageResource(R.drawable.ic_delet);
        toolbartxt = findViewById(R.id.toolbartxt);
        toolbartxt.setText("History");
        toolbartxt.setTextColor(getResources().getColor(R.color.colorAccent));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    private void initView() {

        this.activity = this;
        lv_routehistory = this.findViewById(R.id.lv_routehistory);
        dataHandler = new DataHandler(activity);

        btn_delete = this.findViewById(R.id.btn_delete);
        errorText = findViewById(R.id.txt_error);
    }

    private void initViewAction() {

        iv_more_app.setImageResource(R.drawable.ic_delet);
        btn_delete.setVisibility(View.GONE);

        // Reversed in place, so row 0 shows the last entry that getVoiceHistory returned.
        voiceSearchData = dataHandler.getVoiceHistory();
        Log.e("VoiceSearchDataArrayList", String.valueOf(voiceSearchData.size()));
        Collections.reverse(voiceSearchData);
        Log.e("SearchDataSize", String.valueOf(voiceSearchData.size()));


        // With data, views change only when the list is currently GONE; a list that is already
        // visible leaves the icon in its layout state. In the empty branch the list is hidden only
        // when the error text was GONE, but the icon is dimmed to half alpha and disabled either
        // way.
        if (voiceSearchData.size() > 0) {
            if (lv_routehistory.getVisibility() == View.GONE) {
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.GONE);
                }

                iv_more_app.setEnabled(true);
                iv_more_app.setAlpha(1f);
                lv_routehistory.setVisibility(View.VISIBLE);


            }
        } else if (voiceSearchData.size() == 0) {
            if (errorText.getVisibility() == View.GONE) {
                errorText.setVisibility(View.VISIBLE);
                lv_routehistory.setVisibility(View.GONE);
            }
            iv_more_app.setEnabled(false);
            iv_more_app.setAlpha(0.5f);
        }


        lv_routehistory.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // Added before historyAdapter is created below. Its callbacks run only on later touches,
        // and by then the adapter is set.
        lv_routehistory.addOnItemTouchListener(new RecyclerTouchListner(this, lv_routehistory, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The place name is read from the tapped row's text view, not from
                // voiceSearchData.
                TextView txt_placename = view.findViewById(R.id.txt_placename);
                String placeName = txt_placename.getText().toString();
                startGoogleMaps(placeName);
            }

            @Override
            public void onLongClick(View view, final int position) {

                // A long press asks for confirmation, and nothing is deleted if the dialog is
                // cancelled.
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("Are You sure want to delete ?");
                dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // The row's id is read before the entry is removed from the list. Because
                        // position is the adapter position over the reversed list, position 0 is
                        // the first row shown.
                        dataHandler.deleteVoiceById(voiceSearchData.get(position).getId());
                        voiceSearchData.remove(position);
                        // notifyItemRemoved animates the removal, then notifyDataSetChanged
                        // rebinds the rows that shifted up.
                        historyAdapter.notifyItemRemoved(position);
                        historyAdapter.notifyDataSetChanged();
                        Toast.makeText(activity, "History is deleted Successfully", Toast.LENGTH_SHORT).show();

                        // Removing the last entry switches to the empty state: the list is hidden,
                        // the icon is dimmed and disabled, and the error text is shown.
                        if (voiceSearchData.size() == 0) {
                            lv_routehistory.setVisibility(View.GONE);
                            iv_more_app.setAlpha(0.5f);
                            iv_more_app.setEnabled(false);

                            if (errorText.getVisibility() == View.GONE) {
                                errorText.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });

                dialog.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.cancel();
                    }
                });

                dialog.show();
            }
        }));

        historyAdapter = new VoiceHistoryRecyclerAdapter(activity, voiceSearchData);
        historyAdapter.setListContent(voiceSearchData);
        lv_routehistory.setAdapter(historyAdapter);

    }

    private void initViewListner() {
        btn_delete.setOnClickListener(this);
        iv_more_app.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_more_app:

                // Delete-all also asks for confirmation before touching the database.
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("Are You sure want to delete all history?");
                dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {

                        dataHandler.deleteAllVoiceHistory();
                        // The count is taken before clear so the range notification covers the old
                        // rows; for example, five entries give notifyItemRangeRemoved(0, 5).
                        int removed = voiceSearchData.size();
                        voiceSearchData.clear();
                        historyAdapter.notifyItemRangeRemoved(0, removed);
                        historyAdapter.notifyDataSetChanged();
                        // After clearing, the screen goes straight to the same empty state that
                        // initViewAction sets for an empty history.
                        lv_routehistory.setVisibility(View.GONE);

                        errorText.setVisibility(View.VISIBLE);
                        iv_more_app.setEnabled(false);
                        iv_more_app.setAlpha(0.5f);

                        Toast.makeText(activity, "All History Deleted Successfully ", Toast.LENGTH_SHORT).show();

                    }
                });

                dialog.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.cancel();
                    }
                });

                dialog.show();

                break;
            case R.id.btn_delete:

                dataHandler.deleteAllVoiceHistory();
                historyListAdapter.notifyDataSetChanged();
                historyListAdapter.notifyDataSetInvalidated();
                lv_routehistory.setVisibility(View.GONE);

                btn_delete.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_search);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Order matters. initView and actionbarset find the views and create the data handler that
        // initViewAction reads, and listeners are attached only once those fields are set.
        initView();
        actionbarset();
        initViewAction();
        initViewListner();

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Callbacks fired by RecyclerTouchListner with the touched row view and its adapter position
     * from getChildAdapterPosition.
     */
    public interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the RecyclerView into tap and long-press callbacks using a
     * GestureDetector, without consuming the touches.
     */
    class RecyclerTouchListner implements RecyclerView.OnItemTouchListener {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListner(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported through this detector callback rather than through
                    // onInterceptTouchEvent's check.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null)
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));

                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because the child check comes first, the detector only sees events that land on a
            // row; touches over empty space never reach it.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e))
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));

            // Always false, so the RecyclerView keeps handling scrolling and the rows still
            // receive their touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Opens a Maps search for the given text; for example, "Central Park" becomes q=Central%20Park
     * through Uri.encode.
     */
    public void startGoogleMaps(String name) {
        try {
            Intent mapsIntent = new Intent(
                    android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(name)));
            // Targets the Maps activity explicitly, so startActivity throws
            // ActivityNotFoundException when that app isn't installed instead of offering a
            // chooser.
            mapsIntent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            startActivity(mapsIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            try {
                // The first fallback opens the Maps listing in an app store through the market
                // scheme.
                Intent marketIntent = new Intent(
                        android.content.Intent.ACTION_VIEW, Uri
                        .parse("market://details?id="
                                + "com.google.android.apps.maps"));
                startActivity(marketIntent);
            } catch (android.content.ActivityNotFoundException ex1) {
                // The second fallback, used when no app handles the market scheme, opens the same
                // listing as a web page.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/"
                                + "details?id=" + "com.google.android.apps.maps")));
            }
            // The stack trace of the first failure is printed after a fallback has been started.
            ex.printStackTrace();
        }
    }

}
