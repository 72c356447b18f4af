/*
 * Shows the seven days after today as tappable name-and-number pairs and reports which one the
 * user picks. The day fields are assigned from outside after inflation. populateDays then styles
 * them and fills in locale-formatted weekday names and day-of-month numbers. Each selectDayN
 * method first passes its 1-based position to the DaySelectionListener, if one is set. It then
 * marks its own pair selected and the other six not, so exactly one pair shows the selected state
 * after any pick.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import tr.com.rallenix.app.fragments.mealplan.listeners.DaySelectionListener;
import tr.com.rallenix.app.utils.FontUtils;

/**
 * Holds no layout of its own. The row and text fields stay null until a subclass such as
 * MealNextDaysCalendarView_ binds them, and populateDays and the select methods need them bound.
 */
public class MealNextDaysCalendarView
  extends LinearLayout
{
  /**
   * Row n is the clickable container for day n, which is n days after today as computed in
   * populateDays.
   */
  LinearLayout day1Row;
  TextView day1NameView;
  TextView day1NumberView;
  LinearLayout day2Row;
  TextView day2NameView;
  TextView day2NumberView;
  LinearLayout day3Row;
  TextView day3NameView;
  TextView day3NumberView;
  LinearLayout day4Row;
  TextView day4NameView;
  TextView day4NumberView;
  LinearLayout day5Row;
  TextView day5NameView;
  TextView day5NumberView;
  LinearLayout day6Row;
  TextView day6NameView;
  TextView day6NumberView;
  LinearLayout day7Row;
  TextView day7NameView;
  TextView day7NumberView;
  /**
   * Optional; when null, the select methods still update the selection state but report nothing.
   */
  private DaySelectionListener calendarListener;
  /**
   * Kept from the constructor for font styling; populateDays skips styling when it is null.
   */
  private Context context;
  /**
   * Parallel lists filled by populateDays; index i holds the day that is i + 1 days ahead.
   */
  private ArrayList<String> weekdayNames = new ArrayList<>();
  private ArrayList<String> dayNumbers = new ArrayList<>();
  
  public MealNextDaysCalendarView(Context context)
  {
    super(context);
    this.context = context;
  }
  
  public MealNextDaysCalendarView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
  }
  
  public MealNextDaysCalendarView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
  }
  
  private static void setValues(AttributeSet attrs) {}
  
  /**
   * Only selections made after this call are reported to the listener.
   */
  public void setCalendarInterface(DaySelectionListener listener)
  {
    calendarListener = listener;
  }
  
  /**
   * Needs all fourteen day views bound and non-null; the subclass calls it at the end of
   * onViewChanged.
   */
  final void populateDays()
  {
    if (context != null)
    {
      FontUtils.applyLabelFont(context, day1NameView);
      FontUtils.applyLabelFont(context, day1NumberView);
      FontUtils.applyLabelFont(context, day2NameView);
      FontUtils.applyLabelFont(context, day2NumberView);
      FontUtils.applyLabelFont(context, day3NameView);
      FontUtils.applyLabelFont(context, day3NumberView);
      FontUtils.applyLabelFont(context, day4NameView);
      FontUtils.applyLabelFont(context, day4NumberView);
      FontUtils.applyLabelFont(context, day5NameView);
      FontUtils.applyLabelFont(context, day5NumberView);
      FontUtils.applyLabelFont(context, day6NameView);
      FontUtils.applyLabelFont(context, day6NumberView);
      FontUtils.applyLabelFont(context, day7NameView);
      FontUtils.applyLabelFont(context, day7NumberView);
    }
    // Four or more E letters give the full weekday name in the default locale, and dd gives a
    // two-digit day of the month, so the ninth prints as 09.
    SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEEE", Locale.getDefault());
    SimpleDateFormat dayNumberFormat = new SimpleDateFormat("dd", Locale.getDefault());
    // The seven days shown start from tomorrow
    for (int i = 0; i < 7; i++)
    {
      // A fresh Calendar on each pass starts from the current moment, so each offset is measured
      // from now and not from the previous iteration.
      Calendar calendar = Calendar.getInstance();
      // Adds i + 1 days: i = 0 gives tomorrow and i = 6 gives seven days ahead, with month and
      // year ends handled by the calendar.
      calendar.add(5, i + 1);
      String dayName = dayNameFormat.format(calendar.getTime());
      String dayNumber = dayNumberFormat.format(calendar.getTime());
      // On a first call the lists start empty, so inserting at index i appends and position i
      // lines up with view i + 1.
      weekdayNames.add(i, dayName);
      dayNumbers.add(i, dayNumber);
    }
    // Index 0 goes to the first pair and index 6 to the seventh, matching the row order.
    day1NameView.setText(weekdayNames.get(0));
    day2NameView.setText(weekdayNames.get(1));
    day3NameView.setText(weekdayNames.get(2));
    day4NameView.setText(weekdayNames.get(3));
    day5NameView.setText(weekdayNames.get(4));
    day6NameView.setText(weekdayNames.get(5));
    day7NameView.setText(weekdayNames.get(6));
    day1NumberView.setText(dayNumbers.get(0));
    day2NumberView.setText(dayNumbers.get(1));
    day3NumberView.setText(dayNumbers.get(2));
    day4NumberView.setText(dayNumbers.get(3));
    day5NumberView.setText(dayNumbers.get(4));
    day6NumberView.setText(dayNumbers.get(5));
    day7NumberView.setText(dayNumbers.get(6));
  }
  
  /**
   * The listener hears the position before the selected flags change. setSelected drives any
   * state-based colors or drawables on the text views. Position 1 is tomorrow.
   */
  public final void selectDay1()
  {
    if (calendarListener != null) {
      calendarListener.onDaySelected(1);
    }
    setPairSelected(day1NameView, day1NumberView, true);
    setPairSelected(day2NameView, day2NumberView, false);
    setPairSelected(day3NameView, day3NumberView, false);
    setPairSelected(day4NameView, day4NumberView, false);
    setPairSelected(day5NameView, day5NumberView, false);
    setPairSelected(day6NameView, day6NumberView, false);
    setPairSelected(day7NameView, day7NumberView, false);
  }
  
  /**
   * Same pattern as selectDay1 for position 2, triggered from the second row's click listener.
   * Each of the seven methods sets its own pair true and the other six false.
   */
  final void selectDay2()
  {
    if (calendarListener != null) {
      calendarListener.onDaySelected(2);
    }
    setPairSelected(day2NameView, day2NumberView, true);
    setPairSelected(day1NameView, day1NumberView, false);
    setPairSelected(day3NameView, day3NumberView, false);
    setPairSelected(day4NameView, day4NumberView, false);
    setPairSelected(day5NameView, day5NumberView, false);
    setPairSelected(day6NameView, day6NumberView, false);
    setPairSelected(day7NameView, day7NumberView, false);
  }
  
  final void selectDay3()
  {
    if (calendarListener != null) {
      calendarListener.onDaySelected(3);
    }
    setPairSelected(day3NameView, day3NumberView, true);
    setPairSelected(day1NameView, day1NumberView, false);
    setPairSelected(day2NameView, day2NumberView, false);
    setPairSelected(day4NameView, day4NumberView, false);
    setPairSelected(day5NameView, day5NumberView, false);
    setPairSelected(day6NameView, day6NumberView, false);
    setPairSelected(day7NameView, day7NumberView, false);
  }
  
  final void selectDay4()
  {
    if (calendarListener != null) {
      calendarListener.onDaySelected(4);
    }
    setPairSelected(day4NameView, day4NumberView, true);
    setPairSelected(day1NameView, day1NumberView, false);
    setPairSelected(day2NameView, day2NumberView, false);
    setPairSelected(day3NameView, day3NumberView, false);
    setPairSelected(day5NameView, day5NumberView, false);
    setPairSelected(day6NameView, day6NumberView, false);
    setPairSelected(day7NameView, day7NumberView, false);
  }
  
  final void selectDay5()
  {
    if (calendarListener != null) {
      calendarListener.onDaySelected(5);
    }
    setPairSelected(day5NameView, day5NumberView, true);
    setPairSelected(day1NameView, day1NumberView, false);
    setPairSelected(day2NameView, day2NumberView, false);
    setPairSelected(day3NameView, day3NumberView, false);
    setPairSelected(day4NameView, day4NumberView, false);
    setPairSelected(day6NameView, day6NumberView, false);
    setPairSelected(day7NameView, day7NumberView, false);
  }
  
  final void selectDay6()
  {
    if (calendarListener != null) {
      calendarListener.onDaySelected(6);
    }
    setPairSelected(day6NameView, day6NumberView, true);
    setPairSelected(day1NameView, day1NumberView, false);
    setPairSelected(day2NameView, day2NumberView, false);
    setPairSelected(day3NameView, day3NumberView, false);
    setPairSelected(day4NameView, day4NumberView, false);
    setPairSelected(day5NameView, day5NumberView, false);
    setPairSelected(day7NameView, day7NumberView, false);
  }
  
  final void selectDay7()
  {
    if (calendarListener != null) {
      calendarListener.onDaySelected(7);
    }
    setPairSelected(day7NameView, day7NumberView, true);
    setPairSelected(day1NameView, day1NumberView, false);
    setPairSelected(day2NameView, day2NumberView, false);
    setPairSelected(day3NameView, day3NumberView, false);
    setPairSelected(day4NameView, day4NumberView, false);
    setPairSelected(day5NameView, day5NumberView, false);
    setPairSelected(day6NameView, day6NumberView, false);
  }
  
  /**
   * Applies one flag to both views of a pair so the name and number change together; neither view
   * may be null.
   */
  private static void setPairSelected(View nameView, View numberView, boolean selected)
  {
    nameView.setSelected(selected);
    numberView.setSelected(selected);
  }
  
  /**
   * Leaves all touch handling to LinearLayout; taps reach the days through the rows' own click
   * listeners.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return super.onTouchEvent(event);
  }
}
