/*
 * Inflates the water log layout, binds the view fields by id once the view exists, wires the
 * clicks, then calls setupViews. onCreate registers this instance with its notifier, so that
 * onViewCreated triggers onViewChanged. Lookups go through rootView, which is cleared in
 * onDestroyView.
 */
package tr.com.rallenix.app.fragments.logs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FragmentDatePicker;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;

public final class WaterLogFragment_
  extends WaterLogFragment
  implements HasViews, OnViewChangedListener
{
  private View rootView;
  private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // This helper is swapped in only while the parent's onCreate runs and the previous notifier is
    // restored afterwards, so the registration lands on this instance's helper.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final <T extends View> T internalFindViewById(int id)
  {
    // Returns null before onCreateView and after onDestroyView.
    return this.rootView == null ? null : this.rootView.findViewById(id);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);

    // The parent does not override onCreateView, so the default Fragment result is null and the
    // layout is inflated here.
    if (this.rootView == null)
    {
      this.rootView = inflater.inflate(R.layout.log_water, container, false);
    }

    return this.rootView;
  }

  @Override
  public final void onDestroyView()
  {
    this.rootView = null;
    super.onDestroyView();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.annotationHelper.notifyViewChanged(this);
  }

  @Override
  public final void onViewChanged(HasViews hasViews)
  {
  this.unitText = (TextView)hasViews.internalFindViewById(R.id.waterLogUnit);
  this.timeText = (TextView)hasViews.internalFindViewById(R.id.logWaterTime);
  this.countPager = (CustomViewPager)hasViews.internalFindViewById(R.id.waterLogCount);
  this.addButton = (TextView)hasViews.internalFindViewById(R.id.logWaterAdd);
  this.dateAndTimeLayout = (LinearLayout)hasViews.internalFindViewById(R.id.logWaterDateAndTime);
  this.dateText = (TextView)hasViews.internalFindViewById(R.id.logWaterDate);
  this.logText = (TextView)hasViews.internalFindViewById(R.id.waterLogText);

    // Each listener is attached only if its view was found in the layout.
    if (this.dateAndTimeLayout != null)
    {
        this.dateAndTimeLayout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          WaterLogFragment fragment = WaterLogFragment_.this;
          Bundle bundle = new Bundle();
          // The flag marks the picker as serving a log screen; its result comes back through
          // onDateSet2.
          bundle.putBoolean("FragmentDatePickerIsLog", true);
          DialogFragment datePicker = new FragmentDatePicker();
          datePicker.setArguments(bundle);
          ((FragmentDatePicker)datePicker).setDateSetListener(fragment);
          datePicker.show(fragment.getActivity().getSupportFragmentManager(), "datePicker");
        }
      });
    }

    if (this.addButton != null)
    {
        this.addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
              WaterLogFragment_.this.logWater();
            }
          });
    }

    if (this.timeText != null)
    {
        this.timeText.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
              WaterLogFragment_.this.showTimePicker();
        }
      });
    }

    // Runs last, so setupViews sees every field already bound.
    this.setupViews();
  }
}
