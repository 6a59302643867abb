/*
 * Fills each notification row with the item's title, message and received date as plain text,
 * inflating the given row layout only when no recycled view is offered.
 */
package Adapters;

import Repositories.LvNotification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jm.livetrips.R;

import java.util.List;

/**
 * One row per stored notification: its title, message and the date it was received.
 */
public class NotificationsAdapter extends ArrayAdapter<LvNotification> {

    int LayoutResourceId;

    /**
     * resource goes to ArrayAdapter, but rows come from layoutResourceId because getView is
     * overridden.
     */
    public NotificationsAdapter(Context context, int resource, int layoutResourceId, List<LvNotification> objects) {
        super(context, resource, objects);
        LayoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(LayoutResourceId, parent, false);
        }
        // LvNotification fields default to "", so an entry built without values shows blank text
        // instead of failing.
        LvNotification notification = getItem(position);

        ((TextView) row.findViewById(R.id.txtNotificationTitle)).setText(notification.Title);
        ((TextView) row.findViewById(R.id.txtNotificationText)).setText(notification.Message);
        ((TextView) row.findViewById(R.id.txtNotificationDate)).setText(notification.DateReceived);
        return row;
    }
}
