/*
 * Holds the list by reference; setListContent swaps in a new one and makes every row rebind, and
 * each holder caches its text view once so binding is a single setText.
 */
package melmelio.voice.gps.navigation.map.location.route.Voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import melmelio.voice.gps.navigation.map.location.route.R;

import java.util.ArrayList;

/**
 * Shows one history entry's place per row, using row_voice_history.
 */
public class VoiceHistoryRecyclerAdapter extends RecyclerView.Adapter<VoiceHistoryRecyclerAdapter.MyViewHolder> {

    ArrayList<VoiceSearchData> items;
    Context context;

    public VoiceHistoryRecyclerAdapter(Context context, ArrayList<VoiceSearchData> items) {
        this.context = context;
        this.items = items;
    }

    public void setListContent(ArrayList<VoiceSearchData> items) {
        this.items = items;
        // Without this the RecyclerView keeps showing the rows and count of the old list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VoiceHistoryRecyclerAdapter.MyViewHolder holder, int position) {
        holder.txt_placename.setText(items.get(position).getPlace());
    }

    @Override
    public VoiceHistoryRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The RecyclerView attaches rows itself, so the inflated row must not be attached here.
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_voice_history, parent, false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_placename;

        public MyViewHolder(View view) {
            super(view);
            // Looked up once per holder rather than on each bind.
            txt_placename = view.findViewById(R.id.txt_placename);
        }
    }
}
