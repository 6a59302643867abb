/*
 * Shows a date picker dialog that opens at today's date and hands the picked date to the
 * IDateClickListener set through setOnDateClickListener. Its Cancel button marks the fragment so
 * that onDateSet passes nothing on. Its Clear button instead empties the trip's start or end date
 * through TripActivity's static methods, chosen by TripActivity.IsDateStart.
 */
package Widgets;

import Interfaces.IDateClickListener;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.jm.livetrips.R;

import java.text.ParseException;
import java.util.Calendar;

import static com.jm.livetrips.TripActivity.IsDateStart;
import static com.jm.livetrips.TripActivity.UpdateDateEnd;
import static com.jm.livetrips.TripActivity.UpdateDateStart;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Set only by Cancel and never reset, so after one cancel this instance passes on no further
     * date.
     */
    private Boolean hasCanceled = false;
    private IDateClickListener onDateClickListener;

    public void setOnDateClickListener(IDateClickListener listener) {
        onDateClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months count from 0 (January is 0), the same base DatePickerDialog takes and
        // later reports to onDateSet.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dp= new DatePickerDialog(getActivity(), this, year, month, day);
        dp.setButton(Dialog.BUTTON_NEGATIVE,getString(R.string.cancel),new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==Dialog.BUTTON_NEGATIVE){
                    hasCanceled=true;
                }
            }
        });
        // IsDateStart is read when Clear is pressed, not when the dialog is built. Only
        // UpdateDateStart declares ParseException, which is why the try wraps that call alone.
        dp.setButton(Dialog.BUTTON_NEUTRAL,"Clear",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==Dialog.BUTTON_NEUTRAL){
                   if(IsDateStart){
                       try {
                           UpdateDateStart(null,true);
                       } catch (ParseException e) {
                           e.printStackTrace();
                       }
                   } else{
                       UpdateDateEnd(null, true);
                   }
                }
            }
        });
        return dp;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Nothing is handed on when the dialog was cancelled.
        if(hasCanceled){
            return;
        }
        // The listener must be set before a date is picked, since it is called without a null
        // check; the month it gets is 0-based.
        onDateClickListener.onDateSet(view, year, month, day);
    }
}
