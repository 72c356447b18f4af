/*
 * Builds a time picker dialog that opens at the current time, follows the device's 12- or 24-hour
 * setting, and passes the chosen time to a TimeSetCallback. When the FragmentDatePickerIsMealTime
 * argument is true, the dialog is titled with the same meal-log string the date picker uses. On
 * Samsung devices running API 21 or 22 it is built with the Holo light dialog theme.
 */
package tr.com.rallenix.app.utils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.ContextThemeWrapper;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

import tr.com.rallenix.app.R;

@SuppressWarnings("deprecation")
public class FragmentTimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {


    private TimeSetCallback timeSetListener;

    private boolean isMealTime = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the current time as the default time in the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // A missing argument bundle, or a missing key, counts as false.
        isMealTime = getArguments() != null && getArguments().getBoolean("FragmentDatePickerIsMealTime", false);
        // Create a new instance of TimePickerDialog and return it
        Context androidVersionCheck = getActivity();
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            androidVersionCheck = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(androidVersionCheck, this, hour, minute, DateFormat.is24HourFormat(getActivity()));

        if (isMealTime) {
            timePickerDialog.setTitle(androidVersionCheck.getString(R.string.my_meal_plan_change_log_date));
        }

        return timePickerDialog;

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // hourOfDay is 0 to 23 whatever the display format. setTimeSetListener must have been
        // called before the user confirms a time, or this call fails.
        timeSetListener.onTimeSet2(hourOfDay, minute);
    }

    public final void setTimeSetListener(TimeSetCallback callback) {
        this.timeSetListener = callback;
    }

    public interface TimeSetCallback {
        void onTimeSet2(int hourOfDay, int minute);
    }
}
