/*
 * Binds the workout list screen for FragmentWorkout with the same notifier flow as its sibling
 * fragments. onCreate registers this fragment, onCreateView keeps or inflates the root view, and
 * onViewCreated triggers onViewChanged. That method binds five widgets and makes the close image
 * store a preference and hide the prompt layout. It also forwards list taps to handleSelection as
 * Marker items, then calls initialize.
 */
package tr.com.rallenix.app.fragments.workout.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.Marker;
import tr.com.rallenix.app.utils.AppPreferences;

public final class FragmentWorkout_
  extends FragmentWorkout
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  
  public final void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public final <T extends View> T internalFindViewById(int id)
  {
    // Yields null outside the span between onCreateView and onDestroyView.
    return this.contentView_ == null ? null : this.contentView_.findViewById(id);
  }
  
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.fragment_workout, container, false);
    }
    return this.contentView_;
  }
  
  public final void onDestroyView()
  {
    // Cleared before the base call so lookups after teardown return null.
    this.contentView_ = null;
    super.onDestroyView();
  }
  
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only after the base class has handled the new view.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    this.titleText = ((TextView)hasViews.internalFindViewById(R.id.wearText));
    this.placeholderImage = ((ImageView)hasViews.internalFindViewById(R.id.wearClose));
    this.contentLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.mainLinearLayout));
    this.promptLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.wearInfoW));
    this.workoutList = ((ListView)hasViews.internalFindViewById(R.id.fragmentWorkoutListView));
    // Guarded because a layout without the close image leaves the field null.
    if (this.placeholderImage != null) {
      this.placeholderImage.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkout workout = FragmentWorkout_.this;
          // Store the wear counter, then hide the wear info layout
          if (workout.getActivity() != null)
          {
            AppPreferences.getInstance();
            // Skipped when the fragment is detached, since getActivity then returns null; the
            // prompt is hidden either way.
            Context activity = workout.getActivity();
            // Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously on the calling
            // thread.
            SharedPreferences.Editor editor = activity.getSharedPreferences("tr.rallenix.app", 0).edit();
            editor.putInt("WoCounter", 1);
            editor.commit();
          }
          workout.promptLayout.getVisibility();
          // 8 is View.GONE, so the prompt also gives up its space in the layout.
          workout.promptLayout.setVisibility(8);
        }
      });
    }
    if (this.workoutList != null) {
      this.workoutList.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
          // The adapter must hold Marker items, because the tapped item is cast and any other type
          // throws ClassCastException.
          FragmentWorkout_.this.handleSelection((Marker)parent.getAdapter().getItem(position));
        }
      });
    }
    // initialize runs after binding, so it sees all five fields and both listeners.
    initialize();
  }
}
