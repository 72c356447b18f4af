/*
 * Shows workout statistics and the three most recent achievements on the profile successes screen,
 * from a WorkoutStatistics passed in the fragment arguments. newInstance stores the statistics
 * under "userStatistics", and onCreate reads them back. When an activity is attached, onCreateView
 * binds the views, posts the numeric and date values to a Handler and fills the badge row at once.
 * Unlocked badges and won trophies are merged and sorted newest first by BadgeDateComparator, and
 * the first three are kept in fields so their click handlers can open a detail popup. A button
 * opens the full badge list with the same statistics.
 */
package tr.com.rallenix.app.fragments.profile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.Achievement;
import tr.com.rallenix.app.model.WorkoutStatistics;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.view.DefaultButton;
import tr.com.rallenix.app.view.SuccessView;

public class FragmentProfileSucces extends Fragment {

    // App Objects
    private Context context;
    private ActivityMain activity;
    /**
     * Read from the arguments in onCreate; once an activity is attached, onCreateView and its
     * posted block use it without a null check, so the fragment expects to be created through
     * newInstance.
     */
    private WorkoutStatistics userStatistics;

    // View Objects
    SuccessView activeDayCountView;
    SuccessView goalAchievementRatioView;
    SuccessView finishedWorkoutCountView;
    SuccessView bestDayView;
    SuccessView bestWeekView;
    SuccessView bestMonthView;
    SuccessView totalSeriesCountView;
    SuccessView maximumSeriesDurationView;
    SuccessView totalComboCountView;
    TextView badgesTitle;
    TextView badgesSubtitle;
    LinearLayout firstBadgeLayout;
    ImageView firstBadgeImage;
    TextView firstBadgeTitle;
    LinearLayout badgesLayout;
    LinearLayout secondBadgeLayout;
    ImageView secondBadgeImage;
    TextView secondBadgeTitle;
    LinearLayout thirdBadgeLayout;
    ImageView thirdBadgeImage;
    TextView thirdBadgeTitle;
    private DefaultButton allBadgesButton;
    /**
     * The achievements shown in the three slots, kept for the click handlers; a slot's field stays
     * null when fewer achievements exist.
     */
    private Achievement firstBadge;
    private Achievement secondBadge;
    private Achievement thirdBadge;


    /**
     * Stores the statistics as a Serializable argument so the system can recreate the fragment
     * with them.
     */
    public static FragmentProfileSucces newInstance(WorkoutStatistics statistics) {
        FragmentProfileSucces fragment = new FragmentProfileSucces();
        Bundle args = new Bundle();
        args.putSerializable("userStatistics", statistics);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentProfileSucces() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both checks leave userStatistics null when the argument is absent.
        if (getArguments() != null && getArguments().getSerializable("userStatistics") != null) {
            userStatistics = (WorkoutStatistics) getArguments().getSerializable("userStatistics");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile_successes, container, false);

        activeDayCountView = (SuccessView) rootView.findViewById(R.id.activeDayCountSuccessView);
        goalAchievementRatioView = (SuccessView) rootView.findViewById(R.id.goalAchievementRatioSuccessView);
        finishedWorkoutCountView = (SuccessView) rootView.findViewById(R.id.finishedWorkoutCountSuccessView);
        bestDayView = (SuccessView) rootView.findViewById(R.id.bestDaySuccessView);
        bestWeekView = (SuccessView) rootView.findViewById(R.id.bestWeekSuccessView);
        bestMonthView = (SuccessView) rootView.findViewById(R.id.bestMonthSuccessView);
        totalSeriesCountView = (SuccessView) rootView.findViewById(R.id.totalSeriesCountSuccessView);
        maximumSeriesDurationView = (SuccessView) rootView.findViewById(R.id.maximumSeriesDurationSuccessView);
        totalComboCountView = (SuccessView) rootView.findViewById(R.id.totalComboCountSuccessView);
        badgesTitle = (TextView) rootView.findViewById(R.id.badgesTextView);
        badgesSubtitle = (TextView) rootView.findViewById(R.id.badgesSubtitleTextView);
        firstBadgeLayout = (LinearLayout) rootView.findViewById(R.id.profileBadgeFirst);
        firstBadgeImage = (ImageView) rootView.findViewById(R.id.profileBadgeImageViewFirst);
        firstBadgeTitle = (TextView) rootView.findViewById(R.id.ProfileBadgeTitleTextViewFirst);
        badgesLayout = (LinearLayout) rootView.findViewById(R.id.profileBadges);
        secondBadgeLayout = (LinearLayout) rootView.findViewById(R.id.profileBadgeSecond);
        secondBadgeImage = (ImageView) rootView.findViewById(R.id.profileBadgeImageViewSecond);
        secondBadgeTitle = (TextView) rootView.findViewById(R.id.ProfileBadgeTitleTextViewSecond);
        thirdBadgeLayout = (LinearLayout) rootView.findViewById(R.id.profileBadgeThird);
        thirdBadgeImage = (ImageView) rootView.findViewById(R.id.profileBadgeImageViewThird);
        thirdBadgeTitle = (TextView) rootView.findViewById(R.id.ProfileBadgeTitleTextViewThird);
        allBadgesButton = (DefaultButton) rootView.findViewById(R.id.allBadgesButton);

        if(getActivity() != null){
            context = getActivity();
            activity = (ActivityMain) getActivity();

            FontUtils.applyFont(context, badgesTitle);
            FontUtils.applyFont(context, badgesSubtitle);


            // Captured as a final local for the nested Runnables.
            final WorkoutStatistics statsSnapshot = userStatistics;
            if(getActivity() != null){
                // Called from onCreateView on the main thread, runOnUiThread runs its action at
                // once; the Handler created there is bound to the main looper, so the posted block
                // runs on a later pass of the message loop, after onCreateView has returned.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Counts use the default display type and the achievement ratio
                                // the percent type; the best day, week and month values are passed
                                // unchanged with their own date display types.
                                activeDayCountView.setValue("" + statsSnapshot.getActiveDayCount(), SuccessView.DisplayType.DEFAULT);
                                goalAchievementRatioView.setValue("" + statsSnapshot.getGoalAchievementRatio(), SuccessView.DisplayType.PERCENT);
                                finishedWorkoutCountView.setValue("" + statsSnapshot.getFinishedWorkoutCount(), SuccessView.DisplayType.DEFAULT);

                                bestDayView.setValue(statsSnapshot.getBestDay(), SuccessView.DisplayType.DATE_BEST_DAY);
                                bestWeekView.setValue(statsSnapshot.getBestWeek(), SuccessView.DisplayType.DATE_BEST_WEEK);
                                bestMonthView.setValue(statsSnapshot.getBestMonth(), SuccessView.DisplayType.DATE_BEST_MONTH);

                                totalSeriesCountView.setValue("" + statsSnapshot.getTotalSeriesCount(), SuccessView.DisplayType.DEFAULT);
                                maximumSeriesDurationView.setValue("" + statsSnapshot.getMaximumSeriesDuration(), SuccessView.DisplayType.DEFAULT);
                                totalComboCountView.setValue("" + statsSnapshot.getTotalComboCount(), SuccessView.DisplayType.DEFAULT);
                            }
                        });
                    }
                });
            }

            // Badges are added before trophies; since Collections.sort is stable, items whose
            // dates compare equal keep that order after sorting.
            WorkoutStatistics userStatsSnapshot = userStatistics;
            List<Achievement> achievements = new ArrayList<Achievement>();
            List<Achievement> badges = userStatsSnapshot.getUnlockedBadges();
            if (badges.size() > 0) {
                achievements.addAll(badges);
            }
            List<Achievement> trophies = userStatsSnapshot.getWonTrophies();
            if (trophies.size() > 0) {
                achievements.addAll(trophies);
            }
            // With at least one achievement the empty-state subtitle is hidden and the row shown;
            // slots beyond the available count are left as they are.
            if (achievements.size() > 0) {
                badgesSubtitle.setVisibility(View.GONE);
                badgesLayout.setVisibility(View.VISIBLE);
                // Newest first, so the slots hold the three most recent achievements; with five
                // achievements, the two oldest are not shown here.
                Collections.sort(achievements, new BadgeDateComparator());
                firstBadge = achievements.get(0);
                firstBadgeLayout.setVisibility(View.VISIBLE);
                firstBadgeTitle.setText(firstBadge.getName());
                // The shared Universal Image Loader instance loads the image asynchronously into
                // the slot.
                ImageLoader.getInstance().displayImage(firstBadge.getImageUrl(), firstBadgeImage);
                if (achievements.size() > 1) {
                    secondBadge = achievements.get(1);
                    secondBadgeLayout.setVisibility(View.VISIBLE);
                    secondBadgeTitle.setText(secondBadge.getName());
                    ImageLoader.getInstance().displayImage(secondBadge.getImageUrl(), secondBadgeImage);
                }

                if (achievements.size() > 2) {
                    thirdBadge = achievements.get(2);
                    thirdBadgeLayout.setVisibility(View.VISIBLE);
                    thirdBadgeTitle.setText(thirdBadge.getName());
                    ImageLoader.getInstance().displayImage(thirdBadge.getImageUrl(), thirdBadgeImage);
                }
            } else {
                badgesSubtitle.setVisibility(View.VISIBLE);
                badgesLayout.setVisibility(View.GONE);
            }

            // All three slot handlers are registered whether or not their slot is filled, and each
            // reads its slot field at click time.
            firstBadgeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.trackEvent("User Interaction - General", "Dynamic Content", "Badge Detail Click");
                    PopupDialogs.showBadgePopup(getActivity().getSupportFragmentManager(), firstBadge);
                }
            });

            secondBadgeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.trackEvent("User Interaction - General", "Dynamic Content", "Badge Detail Click");
                    PopupDialogs.showBadgePopup(getActivity().getSupportFragmentManager(), secondBadge);
                }
            });

            thirdBadgeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.trackEvent("User Interaction - General", "Dynamic Content", "Badge Detail Click");
                    PopupDialogs.showBadgePopup(getActivity().getSupportFragmentManager(), thirdBadge);
                }
            });

            // Logs a tracking event, then opens the full badge list with the same statistics
            // object passed under its own argument key and the badges title.
            allBadgesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.trackEvent("User Interaction - General", "Screen Changer", "All Badges Click");
                    Bundle args = new Bundle();
                    args.putSerializable("FragmentProfileBadgesUserStatistics", userStatistics);
                    ((ActivityMain) getActivity()).showFragmentWithTitleRes(new FragmentProfileBadges_(), args,
                            R.string.fragment_profil_badges_action_bar);
                }
            });
        }
        return rootView;
    }

    /**
     * Orders achievements by creation date, newest first, parsing each createdAt string on every
     * comparison; it is a non-static inner class used only for the sort above.
     */
    public final class BadgeDateComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Achievement badge1 = (Achievement) o1;
            Achievement badge2 = (Achievement) o2;

            Date date1 = DateUtils.parseAnyDate(badge1.getCreatedAt());
            Date date2 = DateUtils.parseAnyDate(badge2.getCreatedAt());

            if (date1 != null && date2 != null) {
                // Comparing date2 to date1 reverses natural order: a later date on o1 gives a
                // negative result and puts it first.
                return date2.compareTo(date1);
            } else if (date1 == null && date2 == null) {
                return 0;
            } else {
                // A null date sorts after any real date, and two nulls compare as equal, so
                // achievements whose date comes back null end up at the end.
                return date1 == null ? 1 : -1;
            }
        }
    }
}
