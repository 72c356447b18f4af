/*
 * Builds a date picker dialog whose starting date and allowed range depend on which argument flag
 * is present, and hands the chosen date to a DateSetCallback. The flags are checked in a fixed
 * order (birth, log, workout, meal edit), and the first match wins. With none of them, dates from
 * today up to 30 December 2050 are allowed. Both bounds default to now, so a mode that sets only
 * one bound keeps the other at the moment the dialog is built.
 */
package tr.com.rallenix.app.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import tr.com.rallenix.app.R;

public class FragmentDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {


    private DateSetCallback dateSetListener;

    private boolean isMealEdit = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        Date minDate = new Date();
        // A parse failure in any mode leaves the affected bound at now.
        Date maxDate = new Date();

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (getArguments() != null && getArguments().getBoolean("FragmentDatePickerIsBirth", false)) {
            // Months are zero-based, so 11 opens the picker on 1 December 1979. The allowed range
            // runs from 1 January 1900 to 31 December 2005.
            year = 1979;
            month = 11;
            day = 1;

            SimpleDateFormat sdf_ = new SimpleDateFormat("yyyyMMdd");
            try {
                minDate = sdf_.parse("19000101");
                maxDate = sdf_.parse("20051231");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (getArguments() != null && getArguments().getBoolean("FragmentDatePickerIsLog", false)) {

            final Calendar c_ = Calendar.getInstance();
            // Log dates run from midnight six days ago up to now, a seven-day window that includes
            // today. The default selection stays today.
            c_.add(Calendar.DATE, -6);

            SimpleDateFormat sdf_ = new SimpleDateFormat("yyyyMMdd");
            try {
                int yyyy = c_.get(Calendar.YEAR);
                int mm = c_.get(Calendar.MONTH) + 1;
                int dd = c_.get(Calendar.DAY_OF_MONTH);

                String mm_ = String.valueOf(mm);
                // Month and day are zero-padded to build a yyyyMMdd string, so month 3 and day 5
                // become "03" and "05". Parsing that string gives midnight of that day.
                if (mm < 10) {
                    mm_ = "0" + mm;
                }
                String dd_ = String.valueOf(dd);
                if (dd < 10) {
                    dd_ = "0" + dd;
                }
                minDate = sdf_.parse(yyyy + mm_ + dd_);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (getArguments() != null && getArguments().getBoolean("FragmentDatePickerIsWorkout", false)) {

            try {
                // Workout dates run from one second before now up to the start of the day 14 days
                // ahead.
                minDate = new Date(System.currentTimeMillis() - 1000);

                final Calendar c_ = Calendar.getInstance();
                c_.add(Calendar.DATE, 14);

                SimpleDateFormat sdf_ = new SimpleDateFormat("yyyyMMdd");
                int yyyy = c_.get(Calendar.YEAR);
                int mm = c_.get(Calendar.MONTH) + 1;
                int dd = c_.get(Calendar.DAY_OF_MONTH);

                String mm_ = String.valueOf(mm);
                if (mm < 10) {
                    mm_ = "0" + mm;
                }
                String dd_ = String.valueOf(dd);
                if (dd < 10) {
                    dd_ = "0" + dd;
                }
                maxDate = sdf_.parse(yyyy + mm_ + dd_);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (getArguments() != null && getArguments().containsKey("FragmentDatePickerIsMealEdit")) {
            // The value is parsed as yyyy-MM-dd'T'HH:mm:ss, and its day, at midnight, becomes the
            // minimum, with now as the maximum. A missing or unparsable value leaves the minimum
            // at now.
            isMealEdit = true;
            String dt = getArguments().getString("FragmentDatePickerIsMealEdit");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try {
                calendar.setTime(formatter.parse(dt));
                int yyyy = calendar.get(Calendar.YEAR);
                int mm = calendar.get(Calendar.MONTH) + 1;
                int dd = calendar.get(Calendar.DAY_OF_MONTH);

                String mm_ = String.valueOf(mm);
                if (mm < 10) {
                    mm_ = "0" + mm;
                }
                String dd_ = String.valueOf(dd);
                if (dd < 10) {
                    dd_ = "0" + dd;
                }

                minDate = sdf.parse(yyyy + mm_ + dd_);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {

            SimpleDateFormat sdf_ = new SimpleDateFormat("yyyyMMdd");
            try {
                // With no flag, the only change is the upper bound, so past dates stay excluded.
                maxDate = sdf_.parse("20501230");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        // Create a new instance of DatePickerDialog and return it
        if (getActivity() != null) {
            Context androidVersionCheck = getActivity();
            // On Samsung devices running API 21 or 22, the dialog is built with the Holo light
            // dialog theme instead of the activity's theme.
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                androidVersionCheck = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(androidVersionCheck, this, year, month, day);
            datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());

            if (isMealEdit) {
                datePickerDialog.setTitle(androidVersionCheck.getString(R.string.my_meal_plan_change_log_date));
            }
            return datePickerDialog;
        } else {
            // Without an activity no dialog is built, and null is returned.
            return null;
        }
    }

    public final void setDateSetListener(DateSetCallback callback) {
        this.dateSetListener = callback;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month passed on is zero-based, as DatePicker gives it. setDateSetListener must have
        // been called before the user picks a date, or this call fails.
        dateSetListener.onDateSet2(year, month, day);
    }

    public interface DateSetCallback {
        void onDateSet2(int year, int month, int day);
    }
}
