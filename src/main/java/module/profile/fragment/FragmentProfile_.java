/*
 * Subclass of FragmentProfile that binds views of the profile layout into the parent's fields and
 * wires their clicks to parent methods. onCreate briefly installs this instance's
 * OnViewChangedNotifier so that init_ registers the fragment with it, then restores the previous
 * notifier. onCreateView keeps the parent's view, or inflates R.layout.fragment_profile, in
 * contentView_, which findViewById searches. onViewCreated then fires the notifier, which calls
 * onViewChanged to fill the fields, attach click listeners and finally call afterViews. Instances
 * are meant to be created through builder(), whose FragmentBuilder_ builds this subclass with the
 * builder's arguments.
 */
package module.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import module.drawermenu.view.FragmentMenuUserInfoItemView;
import module.profile.view.GoalView;
import module.profile.view.SuccessView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

import view.TimelineHeaderItem;

public final class FragmentProfile_
    extends FragmentProfile
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the fragment's layout; null before onCreateView and after onDestroyView, and
     * findViewById returns null for every id while it is null.
     */
    private View contentView_;
    /**
     * Per-instance notifier; only listeners registered while it is installed in onCreate are told
     * when the view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before; init_ must run while
        // ours is installed so that its registration lands here, and restoring the old one
        // afterwards leaves the shared notifier as other components expect.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups made before the view exists, or after it is destroyed, give null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's own view takes precedence; the layout is inflated only when super returns
        // null, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that any lookup after the view is gone returns null instead of a
        // stale view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Called from onCreate while onViewChangedNotifier_ is installed, so the fragment
        // registers with its own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first, then the notifier calls onViewChanged(this), whose lookups go through
        // findViewById and therefore through contentView_.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment; see FragmentBuilder_ below.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets the view with the matching id, cast to the field's type; an id missing
        // from the layout leaves the field null, and a view of another type throws
        // ClassCastException. Field names and ids do not always match, for example
        // bmiSelectorMarginRight is bound to bmiSelectorRightMarginFrameLayout.
        waterGoalItem = ((TimelineHeaderItem) hasViews.findViewById(R.id.waterGoalItem));
        maximumSeriesDurationSuccessView = ((SuccessView) hasViews.findViewById(R.id.maximumSeriesDurationSuccessView));
        bmiSelectorMarginRight = ((FrameLayout) hasViews.findViewById(R.id.bmiSelectorRightMarginFrameLayout));
        goalsLayout = ((LinearLayout) hasViews.findViewById(R.id.goalsLayout));
        finishedWorkoutCountSuccessView = ((SuccessView) hasViews.findViewById(R.id.finishedWorkoutCountSuccessView));
        successesLayout = ((LinearLayout) hasViews.findViewById(R.id.successesLayout));
        value40 = ((TextView) hasViews.findViewById(R.id.value40));
        valueBmi40 = ((TextView) hasViews.findViewById(R.id.valueBmi40));
        bmiValueTextView = ((TextView) hasViews.findViewById(R.id.bmiValueTextView));
        // The refresh field is bound to fragment_menu_refresh_ImageView, so its id and field name
        // differ.
        refresh = ((ImageView) hasViews.findViewById(R.id.fragment_menu_refresh_ImageView));
        valueBmi25 = ((TextView) hasViews.findViewById(R.id.valueBmi25));
        dailyGoalProgressTextView = ((TextView) hasViews.findViewById(R.id.dailyGoalProgressTextView));
        userInfoView = ((FragmentMenuUserInfoItemView) hasViews.findViewById(R.id.userInfoView));
        goalAchievementRatioSuccessView = ((SuccessView) hasViews.findViewById(R.id.goalAchievementRatioSuccessView));
        bmiObeseTextView = ((TextView) hasViews.findViewById(R.id.bmiObeseTextView));
        scoreValuetv = ((TextView) hasViews.findViewById(R.id.scoreValuetv));
        value60 = ((TextView) hasViews.findViewById(R.id.value60));
        activeDayCountSuccessView = ((SuccessView) hasViews.findViewById(R.id.activeDayCountSuccessView));
        bmiUnitTextView = ((TextView) hasViews.findViewById(R.id.bmiUnitTextView));
        bestDaySuccessView = ((SuccessView) hasViews.findViewById(R.id.bestDaySuccessView));
        value80 = ((TextView) hasViews.findViewById(R.id.value80));
        bmiWeakTextView = ((TextView) hasViews.findViewById(R.id.bmiWeakTextView));
        profileBadgeFirstLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.profileBadgeFirst));
        bestWeekSuccessView = ((SuccessView) hasViews.findViewById(R.id.bestWeekSuccessView));
        valueBmi18 = ((TextView) hasViews.findViewById(R.id.valueBmi18));
        value0 = ((TextView) hasViews.findViewById(R.id.value0));
        mealGoalItem = ((TimelineHeaderItem) hasViews.findViewById(R.id.mealGoalItem));
        successesButtonLayout = ((LinearLayout) hasViews.findViewById(R.id.successesButtonLayout));
        profileBadgeImageViewSecond = ((ImageView) hasViews.findViewById(R.id.profileBadgeImageViewSecond));
        rallenixAnalysisSelectorMarginRight = ((FrameLayout) hasViews.findViewById(R.id.rallenixAnalysisSelectorRightFrameLayout));
        weightGoalView = ((GoalView) hasViews.findViewById(R.id.weightGoalView));
        bmiCopyTextView = ((TextView) hasViews.findViewById(R.id.bmiCopyTextView));
        valueBmi30 = ((TextView) hasViews.findViewById(R.id.valueBmi30));
        profileBadgesLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.profileBadges));
        badgesSubtitleTextView = ((TextView) hasViews.findViewById(R.id.badgesSubtitleTextView));
        totalSeriesCountSuccessView = ((SuccessView) hasViews.findViewById(R.id.totalSeriesCountSuccessView));
        successesButtonTextView = ((TextView) hasViews.findViewById(R.id.successesButtonTextView));
        profileBadgeImageViewThird = ((ImageView) hasViews.findViewById(R.id.profileBadgeImageViewThird));
        scoreTextView = ((TextView) hasViews.findViewById(R.id.scoreTextView));
        progressTextView = ((TextView) hasViews.findViewById(R.id.progressTextView));
        dayGoalsLabelTextView = ((TextView) hasViews.findViewById(R.id.dayGoalsLabelTextView));
        daysToGoalWeightView = ((GoalView) hasViews.findViewById(R.id.daysToGoalWeightView));
        value100 = ((TextView) hasViews.findViewById(R.id.value100));
        scoreValueTextView = ((TextView) hasViews.findViewById(R.id.scoreValueTextView));
        bmiSelectorMarginLeft = ((FrameLayout) hasViews.findViewById(R.id.bmiSelectorLeftMarginFrameLayout));
        targetLabelTextView = ((TextView) hasViews.findViewById(R.id.targetLabelTextView));
        bmiOverweightTextView = ((TextView) hasViews.findViewById(R.id.bmiOverweightTextView));
        profileBadgeImageViewFirst = ((ImageView) hasViews.findViewById(R.id.profileBadgeImageViewFirst));
        progressSeekBar = ((SeekBar) hasViews.findViewById(R.id.progressSeekBar));
        // Field name starts with a capital letter; its clicks go to the lower-case method
        // rallenixAnalysisAssesment further down.
        RallenixAnalysisAssesment = ((ImageView) hasViews.findViewById(R.id.fragment_menu_fitweel_analysis_assesment_ImageView));
        bmiNormalTextView = ((TextView) hasViews.findViewById(R.id.bmiNormalTextView));
        profileBadgeTitleTextViewSecond = ((TextView) hasViews.findViewById(R.id.ProfileBadgeTitleTextViewSecond));
        weeklyWorkoutGoalView = ((GoalView) hasViews.findViewById(R.id.weeklyWorkoutGoalView));
        profileBadgeThirdLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.profileBadgeThird));
        profileBadgeTitleTextViewThird = ((TextView) hasViews.findViewById(R.id.ProfileBadgeTitleTextViewThird));
        stepsGoalItem = ((TimelineHeaderItem) hasViews.findViewById(R.id.stepsGoalItem));
        totalComboCountSuccessView = ((SuccessView) hasViews.findViewById(R.id.totalComboCountSuccessView));
        rallenixAnalysis = ((ImageView) hasViews.findViewById(R.id.fragment_menu_fitweel_analysis_ImageView));
        badgesTextView = ((TextView) hasViews.findViewById(R.id.badgesTextView));
        profileBadgeSecondLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.profileBadgeSecond));
        valueBmi15 = ((TextView) hasViews.findViewById(R.id.valueBmi15));
        headerNameTextView = ((TextView) hasViews.findViewById(R.id.headerNameTextView));
        rallenixAnaliziLabelTextView = ((TextView) hasViews.findViewById(R.id.rallenixAnaliziLabelTextView));
        headerPointsTextView = ((TextView) hasViews.findViewById(R.id.headerPointsTextView));
        evaluationLabelTextView = ((TextView) hasViews.findViewById(R.id.evaluationLabelTextView));
        rallenixAnalysisSelectorMarginLeft = ((FrameLayout) hasViews.findViewById(R.id.rallenixAnalysisSelectorLeftFrameLayout));
        goalsButtonLayout = ((LinearLayout) hasViews.findViewById(R.id.goalsButtonLayout));
        bestMonthSuccessView = ((SuccessView) hasViews.findViewById(R.id.bestMonthSuccessView));
        goalsButtonTextView = ((TextView) hasViews.findViewById(R.id.goalsButtonTextView));
        weightView = ((GoalView) hasViews.findViewById(R.id.weightView));
        targetSublabelTextView = ((TextView) hasViews.findViewById(R.id.targetSublabelTextView));
        profileBadgeTitleTextViewFirst = ((TextView) hasViews.findViewById(R.id.ProfileBadgeTitleTextViewFirst));
        // Each listener is attached only when its view was found, and forwards the click to a
        // parent method that takes no arguments, so the clicked view itself is dropped.
        if (RallenixAnalysisAssesment!= null) {
            RallenixAnalysisAssesment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rallenixAnalysisAssesment();
                }
            }
            );
        }
        // allBadgesButton is looked up only to wire its click and is not kept in a field.
        View view_allBadgesButton = hasViews.findViewById(R.id.allBadgesButton);
        if (view_allBadgesButton!= null) {
            view_allBadgesButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickAllBadges();
                }
            }
            );
        }
        // The refresh image view forwards to refresh(), the method of the same name as the field.
        if (refresh!= null) {
            refresh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    refresh();
                }
            }
            );
        }
        // Each of the three badge layouts has its own handler: clickFirstBadge, clickSecondBadge
        // or clickThirdBadge.
        if (profileBadgeSecondLinearLayout!= null) {
            profileBadgeSecondLinearLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickSecondBadge();
                }
            }
            );
        }
        if (profileBadgeThirdLinearLayout!= null) {
            profileBadgeThirdLinearLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickThirdBadge();
                }
            }
            );
        }
        // Clicks on the user info item go to onClickUserInfoView.
        if (userInfoView!= null) {
            userInfoView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickUserInfoView();
                }
            }
            );
        }
        if (rallenixAnalysis!= null) {
            rallenixAnalysis.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rallenixAnalysis();
                }
            }
            );
        }
        // The goals and successes tab labels forward to onClickGoals and onClickSuccesses.
        if (goalsButtonTextView!= null) {
            goalsButtonTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickGoals();
                }
            }
            );
        }
        if (successesButtonTextView!= null) {
            successesButtonTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickSuccesses();
                }
            }
            );
        }
        if (profileBadgeFirstLinearLayout!= null) {
            profileBadgeFirstLinearLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickFirstBadge();
                }
            }
            );
        }
        // Runs last, after every field and listener above is set, so the parent's afterViews can
        // use any of them; because onViewCreated fires again when the view is recreated, the
        // bindings and afterViews run again each time.
        afterViews();
    }

    /**
     * Holds the arguments collected through FragmentBuilder and hands them to the new fragment in
     * build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentProfile>
    {


        @Override
        public FragmentProfile build() {
            // Creates this subclass rather than FragmentProfile so that the binding above takes
            // place, while the declared return type stays the parent.
            FragmentProfile_ fragment_ = new FragmentProfile_();
            // The arguments are set on a fresh instance that is not yet attached to any activity.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
