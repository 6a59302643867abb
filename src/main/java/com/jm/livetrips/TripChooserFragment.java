/*
 * Dialog that collects a trip id as free text and reports the outcome to its host activity. The
 * host must implement TripChosenDialogListener, because onCreateDialog casts getActivity() to it;
 * any other host throws ClassCastException when the dialog is built. OK passes the text as typed,
 * and Cancel calls onCancelTripSelection.
 */
package com.jm.livetrips;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

/**
 * Asks for the id of a trip to download. OK hands the entered text to the activity that opened
 * it, Cancel tells it that nothing was chosen.
 */
public class TripChooserFragment extends DialogFragment {

    public interface TripChosenDialogListener {
        void onSelectTrip(String inputText);

        void onCancelTripSelection();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final TripChosenDialogListener listener = (TripChosenDialogListener) getActivity();
        final EditText txtTripId = new EditText(getActivity());
        txtTripId.setHint("Trip id");

        return new AlertDialog.Builder(getActivity())
                .setTitle("Download a trip")
                .setView(txtTripId)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No trimming or validation, so an empty field gives an empty string.
                        listener.onSelectTrip(txtTripId.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the button calls this; dismissing with the back key calls neither
                        // listener method.
                        listener.onCancelTripSelection();
                    }
                })
                .create();
    }
}
