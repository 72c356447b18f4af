/*
 * Lets the congratulations screen's base fragment have its views looked up and its click handlers
 * wired without writing that code itself. onCreate installs a per-instance OnViewChangedNotifier
 * and registers this fragment with it. onCreateView keeps the root view so that findViewById can
 * search it. onViewCreated then fires the notifier, which calls onViewChanged. That method fills
 * the base class's view fields, routes each click to the base class's handler methods and ends
 * with afterViews. FragmentBuilder_ creates this subclass rather than the base class, so that the
 * steps above take effect.
 */
package module.workout.fragment;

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

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentWorkoutCongratulations_
    extends FragmentWorkoutCongratulations
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; it is null before the view exists and again after
     * onDestroyView, so findViewById only finds views while the layout is alive.
     */
    private View contentView_;
    /**
     * Per-instance notifier that holds the listeners registered during onCreate; onViewCreated
     * fires it once the layout has been inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one while init_ runs, so the listener
        // registration in init_ lands on it rather than on any other notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whichever notifier was current before onCreate, so registrations made by other
        // objects afterwards are not routed into this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Searches only inside the stored root view and returns null when there is none; onViewChanged
     * relies on this lookup for every view it binds.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes priority; the fragment_workout_congratulations
        // layout is inflated only when the superclass returns null. Passing false leaves
        // attachment to the container to the fragment machinery.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_workout_congratulations, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root view before the superclass tears down makes later lookups return null
        // rather than views from a destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this fragment as a view-changed listener on the notifier that onCreate has
        // just made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after super.onViewCreated, so onViewChanged, and the afterViews
        // it calls, see the fully created view hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder that yields this subclass, so that the binding steps run on the fragment
     * it creates.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is looked up through hasViews, which here is this fragment, so an id that is
        // absent from the layout leaves its field null.
        workout_facebook = ((ImageView) hasViews.findViewById(R.id.workout_facebook));
        workout_twitter = ((ImageView) hasViews.findViewById(R.id.workout_twitter));
        commentEditText = ((EditText) hasViews.findViewById(R.id.commentEditText));
        star4Right = ((ImageView) hasViews.findViewById(R.id.star4Right));
        star4Left = ((ImageView) hasViews.findViewById(R.id.star4Left));
        parentScrollView = ((ScrollView) hasViews.findViewById(R.id.parentScrollView));
        star5Left = ((ImageView) hasViews.findViewById(R.id.star5Left));
        star1Right = ((ImageView) hasViews.findViewById(R.id.star1Right));
        star3Left = ((ImageView) hasViews.findViewById(R.id.star3Left));
        star1Left = ((ImageView) hasViews.findViewById(R.id.star1Left));
        star5Right = ((ImageView) hasViews.findViewById(R.id.star5Right));
        pilatesTireCheckBox = ((CheckBox) hasViews.findViewById(R.id.pilatesTireCheckBox));
        star2Right = ((ImageView) hasViews.findViewById(R.id.star2Right));
        kettlebellCheckBox = ((CheckBox) hasViews.findViewById(R.id.kettlebellCheckBox));
        fragmentWorkoutCongratulatiosEquipmentsLayout = ((LinearLayout) hasViews.findViewById(R.id.fragmentWorkoutCongratulatiosEquipmentsLayout));
        star3Right = ((ImageView) hasViews.findViewById(R.id.star3Right));
        secondCopyTextView = ((TextView) hasViews.findViewById(R.id.secondCopyTextView));
        // This field is bound to the rateQuestionTextView id, not to an id that matches the
        // field's name.
        rateQuestionLabelTextView = ((TextView) hasViews.findViewById(R.id.rateQuestionTextView));
        star2Left = ((ImageView) hasViews.findViewById(R.id.star2Left));
        commentTextView = ((TextView) hasViews.findViewById(R.id.commentTextView));
        firstCopyTextView = ((TextView) hasViews.findViewById(R.id.firstCopyTextView));
        dumbellCheckBox = ((CheckBox) hasViews.findViewById(R.id.dumbellCheckBox));
        // Listeners are attached only to views that were found, so a missing view silently gets no
        // click handler instead of throwing.
        if (commentEditText!= null) {
            commentEditText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickCommentEditText();
                }

            }
            );
        }
        if (star5Right!= null) {
            star5Right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickStar5Right();
                }

            }
            );
        }
        if (star1Right!= null) {
            star1Right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickStar1Right();
                }

            }
            );
        }
        if (star3Left!= null) {
            star3Left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickStar3Left();
                }

            }
            );
        }
        if (star2Right!= null) {
            star2Right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickStar2Right();
                }

            }
            );
        }
        if (star3Right!= null) {
            star3Right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickStar3Right();
                }

            }
            );
        }
        if (star4Left!= null) {
            star4Left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickStar4Left();
                }

            }
            );
        }
        {
            // The accept button is not stored in a field; it is looked up here only to attach its
            // click handler.
            View view = hasViews.findViewById(R.id.acceptButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickAcceptButton();
                    }

                }
                );
            }
        }
        if (workout_twitter!= null) {
            workout_twitter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    workoutTwitter();
                }

            }
            );
        }
        if (star1Left!= null) {
            star1Left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickStar1Left();
                }

            }
            );
        }
        if (star5Left!= null) {
            star5Left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickStar5Left();
                }

            }
            );
        }
        if (workout_facebook!= null) {
            workout_facebook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Unlike the other handlers, the Facebook handler receives the clicked view as
                    // its argument.
                    workoutFacebook(view);
                }

            }
            );
        }
        if (star2Left!= null) {
            star2Left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickStar2Left();
                }

            }
            );
        }
        if (star4Right!= null) {
            star4Right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickStar4Right();
                }

            }
            );
        }
        // Runs last, after every field has been assigned and every listener attached, so
        // afterViews can use all the bound views.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentWorkoutCongratulations>
    {


        @Override
        public FragmentWorkoutCongratulations build() {
            FragmentWorkoutCongratulations_ fragment_ = new FragmentWorkoutCongratulations_();
            // Passes the arguments collected by the builder to the new fragment before it is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
