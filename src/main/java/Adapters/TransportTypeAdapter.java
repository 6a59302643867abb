package Adapters;

import Repositories.TransportationENT;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner rows with each transportation type's title (its toString).
 */
public class TransportTypeAdapter extends ArrayAdapter<TransportationENT> {

    public TransportTypeAdapter(Context context, int resource, int textViewResourceId, List<TransportationENT> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
