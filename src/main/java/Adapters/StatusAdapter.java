package Adapters;

import Repositories.StatusENT;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner rows with each trip status's title.
 */
public class StatusAdapter extends ArrayAdapter<StatusENT> {

    int TextViewResourceId;

    public StatusAdapter(Context context, int resource, int textViewResourceId, List<StatusENT> objects) {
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
