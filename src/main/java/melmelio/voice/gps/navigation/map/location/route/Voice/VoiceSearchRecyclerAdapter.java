/*
 * Binds a list of strings to RecyclerView rows, one string per row, with each row inflated from
 * the autocomplete item layout. The adapter keeps the caller's list itself, so changes to that
 * list show after a notify call.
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

public class VoiceSearchRecyclerAdapter extends RecyclerView.Adapter<VoiceSearchRecyclerAdapter.MyViewHolder> {

    ArrayList<String> items;
    Context context;

    public VoiceSearchRecyclerAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VoiceSearchRecyclerAdapter.MyViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
    }

    @Override
    public VoiceSearchRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row to the parent
        // itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_autocomplete_item, parent, false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;

        public MyViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binding only has to set its text.
            textView = view.findViewById(R.id.autocompleteText);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
