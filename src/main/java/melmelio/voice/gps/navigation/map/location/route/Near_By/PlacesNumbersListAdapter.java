/*
 * Binds place categories into RecyclerView rows, each with a name and an icon, and reports row
 * taps to a ClickItem listener. The adapter holds two lists: the one being displayed and the full
 * source that filtering searches. Both start as the same list object passed in by the caller. The
 * Filter matches a case-insensitive substring of the display name and swaps in a new displayed
 * list. Icons come from an int array indexed by row position, so the array's order must match the
 * order of the categories the caller supplies.
 */
package melmelio.voice.gps.navigation.map.location.route.Near_By;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import melmelio.voice.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class PlacesNumbersListAdapter extends RecyclerView.Adapter<PlacesNumbersListAdapter.PlacesListViewHolder> implements Filterable {

    public Context context;
    public ArrayList<PlacesListDataModel> placesListDataModelArrayList = new ArrayList<>();
    public CustomFilter filter;
    /**
     * Source list for filtering. It is never reassigned, so each search runs over all categories
     * rather than over the previous result.
     */
    public ArrayList<PlacesListDataModel> filterList = new ArrayList<>();
    public ClickItem clickItem;

    /**
     * Stores the caller's list in both fields without copying it, so changes the caller makes to
     * that list are visible to the adapter.
     */
    public PlacesNumbersListAdapter(Context context, ArrayList<PlacesListDataModel> placesListDataModelArrayList) {
        this.context = context;
        this.placesListDataModelArrayList = placesListDataModelArrayList;
        this.filterList = placesListDataModelArrayList;
    }


    @Override
    public Filter getFilter() {
        // Created on the first call and reused on later calls.
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }

    public void setClickItem(PlacesNumbersListAdapter.ClickItem clickItem) {
        this.clickItem = clickItem;
    }

    @Override
    public PlacesNumbersListAdapter.PlacesListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlacesNumbersListAdapter.PlacesListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_places_data_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlacesNumbersListAdapter.PlacesListViewHolder holder, int position) {
        holder.txtPlaceName.setText(placesListDataModelArrayList.get(position).getPlace_name());
        // The icon is picked by row position rather than from the item, so this array's order must
        // follow the order of the displayed list.
        holder.image.setImageResource(images[position]);
        holder.llPlaceSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickItem != null) {
                    // Sends the display name, which the activity uses as the map query. With no
                    // listener set, taps do nothing.
                    clickItem.click(position, placesListDataModelArrayList.get(position).getPlace_name());

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return placesListDataModelArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        if (placesListDataModelArrayList != null) {
            // Looks up this row's item from filterList in the displayed list. While no filter
            // result has been published, both fields are the same list, so the id equals the
            // position.
            return placesListDataModelArrayList.indexOf(filterList.get(position));
        } else {
            return position;
        }

    }

    public class PlacesListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llPlaceSelect;
        TextView txtPlaceName;
        ImageView image;

        public PlacesListViewHolder(View itemView) {
            super(itemView);
            llPlaceSelect = itemView.findViewById(R.id.llPlaceSelect);
            txtPlaceName = itemView.findViewById(R.id.txtPlaceName);
            image = itemView.findViewById(R.id.image);
        }

    }
    public interface ClickItem {
        void click(int pos, String placeName);
    }
    class CustomFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full source list itself, which restores every row.
            if ((constraint != null) && (constraint.length() > 0)) {
                // The name is upper-cased as well, so typing ba matches Bakery, Bank and Bar Club.
                constraint = constraint.toString().toUpperCase();
                ArrayList<PlacesListDataModel> filters = new ArrayList<PlacesListDataModel>();
                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getPlace_name().toUpperCase().contains(constraint)) {
                        // Matches are added as new objects with the same id, name and type, not as
                        // the source objects themselves.
                        filters.add(new PlacesListDataModel(filterList.get(i).getPlace_id(), filterList.get(i).getPlace_name(), filterList.get(i).getPlace_type()));
                    }
                }
                results.count = filters.size();
                results.values = filters;
            } else {
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list reference and redraws every row. The source list stays
            // untouched.
            placesListDataModelArrayList = (ArrayList) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * One drawable per category, in the same order as the activity's category list.
     */
    int[] images = {R.drawable.ic_atm,
            R.drawable.airports,
            R.drawable.ic_ambulance,
            R.drawable.ic_amusement,
            R.drawable.ic_aquarium,
            R.drawable.ic_art_gallery,
            R.drawable.ic_bakery,
            R.drawable.ic_bank,
            R.drawable.ic_bar_club,
            R.drawable.ic_beautyy_salon,
            R.drawable.ic_bicycle,
            R.drawable.ic_bookstore,
            R.drawable.ic_bowling,
            R.drawable.ic_busstop,
            R.drawable.ic_cafe,
            R.drawable.ic_cardealer,
            R.drawable.ic_carrent,
            R.drawable.ic_carrepair,
            R.drawable.ic_carwash,
            R.drawable.ic_casino,
            R.drawable.ic_cemestry,
            R.drawable.ic_chursh,
            R.drawable.ic_cityholl,
            R.drawable.ic_clothing_store,
            R.drawable.ic_courthou,
            R.drawable.ic_convinens,
            R.drawable.ic_collage,
            R.drawable.ic_currency_chang,
            R.drawable.ic_dentist,
            R.drawable.ic_docotor,
            R.drawable.ic_electronic,
            R.drawable.ic_embassy,
            R.drawable.ic_fire,
            R.drawable.ic_gasstatiom,
            R.drawable.ic_gym,
            R.drawable.ic_haircare,
            R.drawable.ic_historicalplace,
            R.drawable.ic_temple,
            R.drawable.ic_hotel,
            R.drawable.ic_hospital,
            R.drawable.ic_insurance,
            R.drawable.ic_jewellery,
            R.drawable.ic_govermentoffice,
            R.drawable.ic_mealdelive,
            R.drawable.ic_mosque,
            R.drawable.ic_moview,
            R.drawable.ic_museum,
            R.drawable.ic_noght_club,
            R.drawable.ic_painter,
            R.drawable.ic_park,
            R.drawable.ic_parking,
            R.drawable.ic_pet,
            R.drawable.ic_petrolpump,
            R.drawable.ic_pharmacy,
            R.drawable.ic_physiotherapist,
            R.drawable.ic_plumber,
            R.drawable.ic_postoffice,
            R.drawable.ic_police,
            R.drawable.ic_railway,
            R.drawable.ic_resturant,
            R.drawable.ic_rvvpark,
            R.drawable.ic_school,
            R.drawable.ic_shoes,
            R.drawable.ic_shoppingmoll,
            R.drawable.ic_snookerclub,
            R.drawable.ic_sportclub,
            R.drawable.ic_stadium,
            R.drawable.ic_subway_st,
            R.drawable.ic_supermarket,
            R.drawable.ic_textstaion,
            R.drawable.ic_university,
            R.drawable.ic_venetery,
            R.drawable.ic_zoo

    };
}
