/*
 * Binds each trip row from its TripENT: title, a date range, a transportation icon picked by
 * StaticData.GetTransportationImage, a private label and the edit button's tag. Every field is set
 * on each bind, so a recycled row drops the previous trip's values.
 */
package Adapters;

import Repositories.StaticData;
import Repositories.TripENT;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.livetrips.R;

import java.util.List;

/**
 * One row per trip: transportation image, title, dates, the private mark and an edit button whose
 * tag holds the trip ID (read by TripsActivity.ClickButtonEditTrip).
 */
public class TripsAdapter extends ArrayAdapter<TripENT> {

    int LayoutResourceId;

    public TripsAdapter(Context context, int resource, int layoutResourceId, List<TripENT> objects) {
        super(context, resource, objects);
        LayoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(LayoutResourceId, parent, false);
        }
        TripENT trip = getItem(position);

        ((TextView) row.findViewById(R.id.txtTripTitleRow)).setText(trip.Title);

        // An end date of "" or "0" means none is set.
        String dates = trip.DateStart;
        // With start S and end E the row reads "S - E"; with an end of "" or "0" it reads just
        // "S".
        if (!trip.DateEnd.equals("") && !trip.DateEnd.equals("0")) {
            dates = dates + " - " + trip.DateEnd;
        }
        ((TextView) row.findViewById(R.id.txtTripDatesRow)).setText(dates);

        ((ImageView) row.findViewById(R.id.imgTransportationRow)).setImageResource(StaticData.GetTransportationImage(trip.TransportationType));

        // Only the exact string "1" shows the label; any other value hides it.
        row.findViewById(R.id.tvIsPrivateRow).setVisibility(trip.IsPrivate.equals("1") ? View.VISIBLE : View.GONE);

        // String.valueOf stores the ID as text, so whoever reads the tag gets a String.
        row.findViewById(R.id.btnEditTripRow).setTag(String.valueOf(trip.ID));
        return row;
    }
}
