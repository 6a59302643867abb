/*
 * A fragment that shows a trip's name and, for private trips, a privacy label.
 */
package com.jm.livetrips;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TripFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.trip_fragment_view, container, false);
    }

    /**
     * Call only after the view exists, since it reads getView(). isPrivate must be non-null, and
     * only the exact text "1" shows the label while anything else hides it.
     */
    public void SetTripTitle(String title, String isPrivate)
    {
        ((TextView)getView().findViewById(R.id.txtTripNameFragment)).setText(title);

        TextView tv = (TextView)getView().findViewById(R.id.tvIsPrivate);
        if(isPrivate.equals("1"))
            tv.setVisibility(View.VISIBLE);
        else
            tv.setVisibility(View.GONE);
    }
}
