package Adapters;

import Repositories.StatusENT;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner rows with each trip status's title (its toString).
 */
public class StatusAdapter extends ArrayAdapter<StatusENT> {

    public StatusAdapter(Context context, int resource, int textViewResourceId, List<StatusENT> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
