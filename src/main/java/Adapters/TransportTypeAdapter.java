package Adapters;

import Repositories.TransportationENT;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner rows with each transportation type's title.
 */
public class TransportTypeAdapter extends ArrayAdapter<TransportationENT> {

    int TextViewResourceId;

    public TransportTypeAdapter(Context context, int resource, int textViewResourceId, List<TransportationENT> objects) {
        super(context, resource, textViewResourceId, objects);
        TextViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return SetTitle(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return SetTitle(super.getDropDownView(position, convertView, parent), position);
    }

    private View SetTitle(View row, int position) {
        ((TextView) row.findViewById(TextViewResourceId)).setText(getItem(position).Title);
        return row;
    }
}
