/*
 * Adds view binding and click wiring to FragmentWorkoutCongratulations through the
 * AndroidAnnotations notifier API. onCreate registers this fragment as the view-change listener,
 * and onCreateView keeps the root view in contentView_. onViewCreated then fires onViewChanged,
 * which looks up each widget by id and attaches listeners. Those listeners forward to the base
 * class's star-rating, sharing, scrolling and submit methods, and showCongratulations runs last.
 * Lookups read from contentView_, so they only find views between onCreateView and onDestroyView.
 */
package tr.com.rallenix.app.fragments.workout.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentWorkoutCongratulations_
  extends FragmentWorkoutCongratulations
  implements HasViews, OnViewChangedListener
{
  /**
   * Collects the listeners registered while onCreate runs and later tells them that the views
   * exist.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Root view, set in onCreateView and cleared in onDestroyView; while it is null every lookup
   * returns null.
   */
  private View contentView_;
  
  public final void onCreate(Bundle savedInstanceState)
  {
    // Makes this fragment's notifier the current one only while super.onCreate runs, so this
    // listener and any the base class registers attach here. The previous notifier is restored
    // afterwards, so later objects don't register with this fragment.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public final <T extends View> T internalFindViewById(int id)
  {
    // Returns null instead of throwing when no view exists, which is why onViewChanged checks each
    // found view before adding a listener.
    return this.contentView_ == null ? null : this.contentView_.findViewById(id);
  }
  
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The base class may supply its own view, and only a null result inflates the congratulations
    // layout. attachToRoot is false because the fragment manager adds the returned view itself.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.fragment_workout_congratulations, container, false);
    }
    return this.contentView_;
  }
  
  public final void onDestroyView()
  {
    // Cleared before the base call so lookups made after the view is gone return null.
    this.contentView_ = null;
    super.onDestroyView();
  }
  
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the base class's onViewCreated, so the widget fields are still unbound during
    // that call.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // Each cast assumes the widget with that id has the stated type; another type throws
    // ClassCastException, and an id absent from the layout leaves the field null.
    this.leftImageView = ((ImageView)hasViews.internalFindViewById(R.id.workout_twitter));
    this.kettlebellCheckBox = ((CheckBox)hasViews.internalFindViewById(R.id.kettlebellCheckBox));
    this.messageView = ((TextView)hasViews.internalFindViewById(R.id.firstCopyTextView));
    this.footerView = ((TextView)hasViews.internalFindViewById(R.id.commentTextView));
    this.rightImageView = ((ImageView)hasViews.internalFindViewById(R.id.workout_facebook));
    this.therabandCheckBox = ((CheckBox)hasViews.internalFindViewById(R.id.pilatesTireCheckBox));
    this.star1 = ((ImageView)hasViews.internalFindViewById(R.id.star1Left));
    this.star6 = ((ImageView)hasViews.internalFindViewById(R.id.star3Right));
    this.dumbbellCheckBox = ((CheckBox)hasViews.internalFindViewById(R.id.dumbellCheckBox));
    this.star5 = ((ImageView)hasViews.internalFindViewById(R.id.star3Left));
    this.star8 = ((ImageView)hasViews.internalFindViewById(R.id.star4Right));
    this.star4 = ((ImageView)hasViews.internalFindViewById(R.id.star2Right));
    this.star10 = ((ImageView)hasViews.internalFindViewById(R.id.star5Right));
    this.caloriesTextView = ((TextView)hasViews.internalFindViewById(R.id.secondCopyTextView));
    this.star2 = ((ImageView)hasViews.internalFindViewById(R.id.star1Right));
    this.star7 = ((ImageView)hasViews.internalFindViewById(R.id.star4Left));
    this.feedbackLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.fragmentWorkoutCongratulatiosEquipmentsLayout));
    this.commentsEditText = ((EditText)hasViews.internalFindViewById(R.id.commentEditText));
    this.star3 = ((ImageView)hasViews.internalFindViewById(R.id.star2Left));
    this.scrollView = ((ScrollView)hasViews.internalFindViewById(R.id.parentScrollView));
    this.star9 = ((ImageView)hasViews.internalFindViewById(R.id.star5Left));
    this.descriptionView = ((TextView)hasViews.internalFindViewById(R.id.rateQuestionTextView));
    // Each of the ten star images calls the show method whose count matches the field's number, so
    // star7 calls showSevenStars. The ids are split into left and right halves, so star5 sits on
    // star3Left.
    if (this.star7 != null) {
      this.star7.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.showSevenStars();
        }
      });
    }
    if (this.star1 != null) {
      this.star1.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.showOneStar();
        }
      });
    }
    if (this.star5 != null) {
      this.star5.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.showFiveStars();
        }
      });
    }
    if (this.star9 != null) {
      this.star9.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.showNineStars();
        }
      });
    }
    if (this.star8 != null) {
      this.star8.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.showEightStars();
        }
      });
    }
    if (this.star4 != null) {
      this.star4.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.showFourStars();
        }
      });
    }
    // The accept button is found only to attach the submit listener and is not kept in a field.
    View view = hasViews.internalFindViewById(R.id.acceptButton);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.submitExerciseLog();
        }
      });
    }
    if (this.rightImageView != null) {
      this.rightImageView.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.shareOnFacebook();
        }
      });
    }
    if (this.star2 != null) {
      this.star2.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.showTwoStars();
        }
      });
    }
    if (this.leftImageView != null) {
      this.leftImageView.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.shareOnTwitter();
        }
      });
    }
    if (this.star10 != null) {
      this.star10.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.showTenStars();
        }
      });
    }
    if (this.star6 != null) {
      this.star6.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.showSixStars();
        }
      });
    }
    if (this.commentsEditText != null) {
      this.commentsEditText.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          // 130 is View.FOCUS_DOWN, so tapping the comment box scrolls the scroll view to its
          // bottom.
          FragmentWorkoutCongratulations_.this.scrollView.fullScroll(130);
        }
      });
    }
    if (this.star3 != null) {
      this.star3.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.showThreeStars();
        }
      });
    }
    // Runs after every field is bound and every listener is set, so showCongratulations can use
    // any widget found above.
    showCongratulations();
  }
}
