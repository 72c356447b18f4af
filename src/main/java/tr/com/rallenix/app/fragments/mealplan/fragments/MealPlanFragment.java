/*
 * Hosts the meal plan screen as a two-tab pager whose pages are premium or standard fragments,
 * chosen by the "isPremium" argument read in onCreate. setupContent needs tabLayout, fab and
 * viewPager to be bound before it runs; MealPlanFragment_.onViewChanged binds them and then calls
 * it. setupContent resets the add-meal-log preferences, builds the pages and links the tabs. It
 * also adds a page listener that sends a screen name for each page and shows the add button only
 * on page 0. The add button opens a meal-type chooser marked as coming from the meal plan, and the
 * lifecycle callbacks show or hide the host's bottom bar and overlay.
 */
package tr.com.rallenix.app.fragments.mealplan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.ChooseMealTypeFragment_;
import tr.com.rallenix.app.fragments.mealplan.items.MealPagerAdapter;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;

public class MealPlanFragment extends Fragment {

    TabLayout tabLayout;

    FloatingActionButton fab;

    CustomViewPager viewPager;

    ActivityMain activity;

    public String authToken;
    public IWebServiceQueries webService;

    /**
     * Stays false when no arguments are given, and then the standard pages and the "ST" screen
     * names are used.
     */
    boolean isPremium = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getBoolean returns false for a missing key, so arguments without "isPremium" also
        // give the standard pages.
        if (getArguments() != null) {
            isPremium = getArguments().getBoolean("isPremium");
        }
    }

    private Context context;

    /**
     * Does nothing when the fragment has no activity, and then activity, webService and authToken
     * stay unset. openMealLog and the lifecycle callbacks check activity for null for this reason.
     */
    final void setupContent() {
        if(getActivity() != null){
            this.context = getActivity();
            this.activity = (ActivityMain) getActivity();

            // The stored add-meal-log state is reset every time the content is built, and the fm
            // type is stored as 2 before the pages are created.
            AppPreferences.getInstance().clearCurrentAddMealLog(activity);
            AppPreferences.getInstance().setFmType(activity,2);
            AppPreferences.getInstance().clearRemovedAddMealLog(activity);

            if (context != null) {
                List<Fragment> pages = new ArrayList<>();

                // Page order matters: index 0 is the today page and index 1 is the next-days page,
                // which matches the cases in onPageSelected and the rule that shows the add button
                // only on index 0.
                if (isPremium) {
                    pages.add(TodayMealPlanPremiumFragment.newInstance());
                    pages.add(NextDaysMealPlanPremiumFragment.newInstance());
                } else {
                    pages.add(TodayMealPlanStandardFragment.newInstance());
                    pages.add(NextDaysMealPlanStandardFragment.newInstance());
                }

                MealPagerAdapter pagerAdapter = new MealPagerAdapter(
                        getChildFragmentManager(), context, pages);

                viewPager.setAdapter(pagerAdapter);
                // The limit equals the page count (2 here), so both pages stay alive while the
                // user switches tabs and are not torn down and rebuilt.
                viewPager.setOffscreenPageLimit(pages.size());

                // The tabs take their titles and selection from the pager's adapter, so the
                // adapter must be set before this call.
                tabLayout.setupWithViewPager(viewPager);

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        if (activity != null) {
                            // Only positions 0 and 1 send a screen name; any other position sends
                            // nothing but still hides the add button.
                            switch (position) {
                                case 0: {
                                    if (isPremium)
                                        activity.trackScreen("Diet Program - Today PM");

                                    else
                                        activity.trackScreen("Diet Program - Today ST");

                                    break;
                                }
                                case 1: {
                                    if (isPremium)
                                        activity.trackScreen("Diet Program - Next 7 Days PM");

                                    else
                                        activity.trackScreen("Diet Program - Next 7 Days ST");

                                    break;
                                }
                            }
                        }

                        // the add button is only shown on the first page
                        if (position > 0) {
                            fab.setVisibility(View.GONE);
                        } else {
                            fab.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }

            // The token is "Bearer" and the stored bearer id joined by one space; an id of "abc"
            // gives "Bearer abc".
            webService = WebServiceClient.createWebService(context);
            authToken = String.format("%s %s", "Bearer", BearerStore.getInstance().getBearerId());
        }
    }

    /**
     * Sends two tracking events and then opens the meal-type chooser with isMealPlan set to true.
     * Does nothing if setupContent has not yet set activity.
     */
    final void openMealLog() {
        if (activity != null) {
            activity.trackEventName("MP_4");
            activity.trackEvent("Meal Plan Interaction", "open", "meal loglist");

            ChooseMealTypeFragment_ mealLogFragments = new ChooseMealTypeFragment_();
            Bundle b = new Bundle();
            b.putBoolean("isMealPlan", true);
            activity.showFragmentWithTitleRes(mealLogFragments, b, R.string.fragment_meal_log_action_bar);
        }
    }

    @Override
    public void onResume() {
        // Shows the bottom bar, selects its tab at index 2 and hides the overlay each time the
        // screen returns to the foreground.
        if (activity != null) {
            activity.showBottomBar();
            activity.selectTab(2);
            activity.setOverlayVisible(false);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Undoes what onResume did: the bottom bar is hidden and the overlay shown again when the
        // screen leaves the foreground.
        if (activity != null) {
            activity.hideBottomBar();
            activity.setOverlayVisible(true);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Shows the overlay once more on destruction, so it is visible even if onStop did not run
        // with an activity set.
        if (activity != null) {
            activity.setOverlayVisible(true);
        }
        super.onDestroy();
    }
}
