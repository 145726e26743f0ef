/*
 * Reads the list it was given on every call, without copying it, so edits to that list show once
 * the view is refreshed.
 */
package melmelio.voice.gps.navigation.map.location.route.Voice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melmelio.voice.gps.navigation.map.location.route.R;

import java.util.ArrayList;

/**
 * The history as a list adapter, one row_voice_history row per entry.
 */
public class VoiceHistoryListAdapter extends BaseAdapter {

    ArrayList<VoiceSearchData> items;

    public VoiceHistoryListAdapter(ArrayList<VoiceSearchData> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The row id is the stored database id, not the position, so it can go straight to
     * deleteVoiceById.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when no recycled row comes in; the text is set on every call because a
        // recycled row still holds its last entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_voice_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_placename)).setText(items.get(position).getPlace());
        return convertView;
    }
}
