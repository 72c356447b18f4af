/*
 * Binds the exercise screen's widgets for FragmentWorkoutExercise using the notifier flow.
 * onCreate registers this fragment, and onCreateView keeps the base view or inflates the exercise
 * layout. onViewCreated triggers onViewChanged, which reads widgets from contentView_, wires the
 * start button to startWorkout and then calls setupViews.
 */
package tr.com.rallenix.app.fragments.workout.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentWorkoutExercise_
  extends FragmentWorkoutExercise
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  
  public final void onCreate(Bundle savedInstanceState)
  {
    // Swaps in this fragment's notifier only while super.onCreate runs, so the registration lands
    // here; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public final <T extends View> T internalFindViewById(int id)
  {
    // Null before onCreateView and after onDestroyView, so late lookups find nothing rather than
    // failing.
    return this.contentView_ == null ? null : this.contentView_.findViewById(id);
  }
  
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null) {
      // Inflated only when the base class returns no view, and left unattached because the
      // fragment manager attaches it.
      this.contentView_ = inflater.inflate(R.layout.fragment_workout_exercise, container, false);
    }
    return this.contentView_;
  }
  
  public final void onDestroyView()
  {
    // Cleared first so that lookups after teardown return null.
    this.contentView_ = null;
    super.onDestroyView();
  }
  
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // An id missing from the layout leaves its field null, and a widget of another type makes the
    // cast throw.
    this.exerciseList = ((ListView)hasViews.internalFindViewById(R.id.fragmentWorkoutExerciseListView));
    this.adContainer = ((LinearLayout)hasViews.internalFindViewById(R.id.wearInfo));
    this.titleText = ((TextView)hasViews.internalFindViewById(R.id.wearText));
    this.durationText = ((TextView)hasViews.internalFindViewById(R.id.fragmentWorkoutExerciseDurationTextView));
    this.thumbnail = ((ImageView)hasViews.internalFindViewById(R.id.fragmentWorkoutExerciseMainImageView));
    this.caloriesText = ((TextView)hasViews.internalFindViewById(R.id.fragmentWorkoutExerciseCaloriesTextView));
    this.nameText = ((TextView)hasViews.internalFindViewById(R.id.fragmentWorkoutExerciseNameTextView));
    this.startButton = ((TextView)hasViews.internalFindViewById(R.id.fragmentWorkoutExerciseMainButton));
    this.descriptionText = ((TextView)hasViews.internalFindViewById(R.id.descriptionTextView));
    if (this.startButton != null) {
      this.startButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutExercise_.this.startWorkout();
        }
      });
    }
    // setupViews runs after all nine fields are assigned and the start listener is set.
    setupViews();
  }
}
