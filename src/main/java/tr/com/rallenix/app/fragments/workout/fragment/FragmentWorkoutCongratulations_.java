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
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  
  /**
   * Installs this fragment's notifier as the current one so that this fragment, and anything
   * registered while super.onCreate runs, listens for view changes on it. The previous notifier is
   * put back afterwards so later registrations elsewhere don't land here.
   */
  public final void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  /**
   * Returns null before onCreateView and after onDestroyView. That is why every lookup in
   * onViewChanged may yield null and each listener is guarded.
   */
  public final View findViewById(int id)
  {
    return this.contentView_ == null ? null : this.contentView_.findViewById(id);
  }
  
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // A view returned by the superclass wins. The layout is only inflated when it returns null.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      this.contentView_ = inflater.inflate(R.layout.fragment_workout_congratulations, container, false);
    }
    return this.contentView_;
  }
  
  public final void onDestroyView()
  {
    // Cleared before super so any lookup during or after teardown returns null instead of reaching
    // the discarded view tree.
    this.contentView_ = null;
    super.onDestroyView();
  }
  
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    // Notifies only after super, once the view exists, so onViewChanged can bind fields and then
    // run initViews.
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    this.twitterButton = ((ImageView)hasViews.findViewById(R.id.workout_twitter));
    this.kettlebellCheckBox = ((CheckBox)hasViews.findViewById(R.id.kettlebellCheckBox));
    this.firstCopyText = ((TextView)hasViews.findViewById(R.id.firstCopyTextView));
    this.commentText = ((TextView)hasViews.findViewById(R.id.commentTextView));
    this.facebookButton = ((ImageView)hasViews.findViewById(R.id.workout_facebook));
    this.pilatesTireCheckBox = ((CheckBox)hasViews.findViewById(R.id.pilatesTireCheckBox));
    this.star1Left = ((ImageView)hasViews.findViewById(R.id.star1Left));
    this.star3Right = ((ImageView)hasViews.findViewById(R.id.star3Right));
    this.dumbbellCheckBox = ((CheckBox)hasViews.findViewById(R.id.dumbellCheckBox));
    this.star3Left = ((ImageView)hasViews.findViewById(R.id.star3Left));
    this.star4Right = ((ImageView)hasViews.findViewById(R.id.star4Right));
    this.star2Right = ((ImageView)hasViews.findViewById(R.id.star2Right));
    this.star5Right = ((ImageView)hasViews.findViewById(R.id.star5Right));
    this.secondCopyText = ((TextView)hasViews.findViewById(R.id.secondCopyTextView));
    this.star1Right = ((ImageView)hasViews.findViewById(R.id.star1Right));
    this.star4Left = ((ImageView)hasViews.findViewById(R.id.star4Left));
    this.equipmentsLayout = ((LinearLayout)hasViews.findViewById(R.id.fragmentWorkoutCongratulatiosEquipmentsLayout));
    this.commentEditText = ((EditText)hasViews.findViewById(R.id.commentEditText));
    this.star2Left = ((ImageView)hasViews.findViewById(R.id.star2Left));
    this.parentScrollView = ((ScrollView)hasViews.findViewById(R.id.parentScrollView));
    this.star5Left = ((ImageView)hasViews.findViewById(R.id.star5Left));
    this.rateQuestionText = ((TextView)hasViews.findViewById(R.id.rateQuestionTextView));
    if (this.star4Left != null) {
      this.star4Left.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onStar4LeftClicked();
        }
      });
    }
    if (this.star1Left != null) {
      this.star1Left.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onStar1LeftClicked();
        }
      });
    }
    if (this.star3Left != null) {
      this.star3Left.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onStar3LeftClicked();
        }
      });
    }
    if (this.star5Left != null) {
      this.star5Left.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onStar5LeftClicked();
        }
      });
    }
    if (this.star4Right != null) {
      this.star4Right.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onStar4RightClicked();
        }
      });
    }
    if (this.star2Right != null) {
      this.star2Right.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onStar2RightClicked();
        }
      });
    }
    // The accept button is looked up here only to attach its listener. It is not kept as a field.
    View view = hasViews.findViewById(R.id.acceptButton);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onAcceptClicked();
        }
      });
    }
    if (this.facebookButton != null) {
      this.facebookButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onFacebookClicked();
        }
      });
    }
    if (this.star1Right != null) {
      this.star1Right.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onStar1RightClicked();
        }
      });
    }
    if (this.twitterButton != null) {
      this.twitterButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onTwitterClicked();
        }
      });
    }
    if (this.star5Right != null) {
      this.star5Right.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onStar5RightClicked();
        }
      });
    }
    if (this.star3Right != null) {
      this.star3Right.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onStar3RightClicked();
        }
      });
    }
    if (this.commentEditText != null) {
      this.commentEditText.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          // 130 is View.FOCUS_DOWN, so tapping the comment field scrolls the parent ScrollView to
          // its bottom. This dereferences parentScrollView without a null check.
          FragmentWorkoutCongratulations_.this.parentScrollView.fullScroll(130);
        }
      });
    }
    if (this.star2Left != null) {
      this.star2Left.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          FragmentWorkoutCongratulations_.this.onStar2LeftClicked();
        }
      });
    }
    // Runs last, after all views are bound and all listeners are attached.
    initViews();
  }
}
