/*
 * Wires the next-days calendar to its layout. After next_day_calendar_view is inflated into this
 * view, each day row and its name and number text views are looked up by id and stored in the
 * parent's fields. Every row found gets a click listener that calls the matching selectDay method.
 * populateDays runs last, once all pairs are bound. Registration on a private notifier in the
 * constructors and the one-time inflation in onFinishInflate set up that sequence.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class MealNextDaysCalendarView_
  extends MealNextDaysCalendarView
  implements HasViews, OnViewChangedListener
{
  /**
   * Set on first inflation, so a repeat onFinishInflate neither adds the layout again nor rebinds.
   */
  private boolean inflated = false;
  /**
   * Only this view registers here, so firing it calls back into this view alone.
   */
  private final OnViewChangedNotifier callbacks = new OnViewChangedNotifier();
  
  /**
   * Each constructor chains to the parent, which keeps the context used for fonts, and then
   * registers for the callback; the children arrive later.
   */
  public MealNextDaysCalendarView_(Context context)
  {
    super(context);
    initBindings();
  }
  
  public MealNextDaysCalendarView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initBindings();
  }
  
  public MealNextDaysCalendarView_(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initBindings();
  }
  
  @Override
  public final void onFinishInflate()
  {
    if (!inflated)
    {
      inflated = true;
      // Attaches the layout's children to this view, making them reachable through findViewById.
      inflate(getContext(), R.layout.next_day_calendar_view, this);
      // Binding happens here, before super.onFinishInflate, because onViewChanged needs the
      // children just inflated.
      callbacks.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  /**
   * Registration targets the static current notifier, hence the temporary swap around the call.
   */
  private void initBindings()
  {
    // Registers this view on its own notifier, then restores the previous one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(callbacks);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // The lookup order does not matter, since each result depends only on its id; a missing id
    // leaves its field null.
    day7Row = ((LinearLayout)hasViews.internalFindViewById(R.id.day7L));
    day5Row = ((LinearLayout)hasViews.internalFindViewById(R.id.day5L));
    day2NumberView = ((TextView)hasViews.internalFindViewById(R.id.day2Number));
    day3Row = ((LinearLayout)hasViews.internalFindViewById(R.id.day3L));
    day1Row = ((LinearLayout)hasViews.internalFindViewById(R.id.day1L));
    day6NumberView = ((TextView)hasViews.internalFindViewById(R.id.day6Number));
    day3NumberView = ((TextView)hasViews.internalFindViewById(R.id.day3Number));
    day4Row = ((LinearLayout)hasViews.internalFindViewById(R.id.day4L));
    day7NumberView = ((TextView)hasViews.internalFindViewById(R.id.day7Number));
    day1NumberView = ((TextView)hasViews.internalFindViewById(R.id.day1Number));
    day4NumberView = ((TextView)hasViews.internalFindViewById(R.id.day4Number));
    day2NameView = ((TextView)hasViews.internalFindViewById(R.id.day2Name));
    day2Row = ((LinearLayout)hasViews.internalFindViewById(R.id.day2L));
    day7NameView = ((TextView)hasViews.internalFindViewById(R.id.day7Name));
    day6NameView = ((TextView)hasViews.internalFindViewById(R.id.day6Name));
    day5NumberView = ((TextView)hasViews.internalFindViewById(R.id.day5Number));
    day1NameView = ((TextView)hasViews.internalFindViewById(R.id.day1Name));
    day5NameView = ((TextView)hasViews.internalFindViewById(R.id.day5Name));
    day3NameView = ((TextView)hasViews.internalFindViewById(R.id.day3Name));
    day4NameView = ((TextView)hasViews.internalFindViewById(R.id.day4Name));
    day6Row = ((LinearLayout)hasViews.internalFindViewById(R.id.day6L));
    // Rows are wired only when found; row n calls selectDayn, which reports position n.
    if (day4Row != null) {
      day4Row.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          selectDay4();
        }
      });
    }
    if (day2Row != null) {
      day2Row.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          selectDay2();
        }
      });
    }
    if (day1Row != null) {
      day1Row.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          selectDay1();
        }
      });
    }
    if (day3Row != null) {
      day3Row.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          selectDay3();
        }
      });
    }
    if (day6Row != null) {
      day6Row.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          selectDay6();
        }
      });
    }
    if (day7Row != null) {
      day7Row.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          selectDay7();
        }
      });
    }
    if (day5Row != null) {
      day5Row.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          selectDay5();
        }
      });
    }
    // Must follow every lookup above, because populateDays writes text into all fourteen name and
    // number views.
    populateDays();
  }
}
