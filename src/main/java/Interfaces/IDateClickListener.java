/*
 * Callback receiving a date picked in a DatePicker as year, month and day.
 */
package Interfaces;

import android.widget.DatePicker;

public interface IDateClickListener {
    void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
}
