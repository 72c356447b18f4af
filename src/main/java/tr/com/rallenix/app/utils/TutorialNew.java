/*
 * Dialog fragment that shows a swipeable run of tutorial images chosen by the TutorialType in its
 * arguments, with a circle page indicator and a main button that is shown only on the last page.
 * onCreateView builds the drawable ids and a parallel list of screen names from that type, binds
 * the images through ImagePagerAdapter and registers the listeners. Page selection and the close
 * text call trackTutorialPage with a page index into those names. Both lists must therefore be
 * equal in length, and onCreateView must have run before tracking is reported.
 */
package tr.com.rallenix.app.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;
import tr.com.rallenix.app.utils.pageindicator.LoginCirclePageIndicator;
import tr.com.rallenix.app.view.DefaultButton;

public class TutorialNew extends DialogFragment {

    private TextView exitText;
    private CustomViewPager pager;
    private LoginCirclePageIndicator pageIndicator;
    private DefaultButton mainButton;
    /**
     * Null until onCreateView reads the arguments; trackTutorialPage does nothing while it is
     * null.
     */
    TutorialType type = null;
    /**
     * Names indexed by pager position; each type adds exactly as many names as images.
     */
    private List<String> tutorialNames;

    /**
     * Stores the type under the key that onCreateView reads. Theme 0 keeps the default theme,
     * while STYLE_NO_TITLE drops the title.
     */
    public static TutorialNew newInstance(TutorialType type) {
        TutorialNew myFragment = new TutorialNew();

        myFragment.setStyle(STYLE_NO_TITLE, 0);

        Bundle args = new Bundle();
        args.putSerializable("TutorialType", type);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Commits with state loss allowed so the dialog can be added after the host has saved its
     * state; an IllegalStateException is printed and swallowed.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tutorial_new, container);

        // A TextView under the exitImageView id acts as the close control here.
        exitText = (TextView) rootView.findViewById(R.id.exitImageView);
        pager = (CustomViewPager) rootView.findViewById(R.id.viewPagerImage);
        pageIndicator = (LoginCirclePageIndicator) rootView.findViewById(R.id.pageIndicator);
        mainButton = (DefaultButton) rootView.findViewById(R.id.mainButton);
        mainButton.setOnClickListener(nextClickListener);
        exitText.setOnClickListener(closeClickListener);

        // Multi-page types start with the indicator visible and one-page types hide it. The
        // button's text is set here, but its visibility comes from the layout until a page is
        // selected.
        List<Integer> imageIds = new ArrayList<Integer>();
        if (getArguments() != null && getArguments().get("TutorialType") != null) {
            type = (TutorialType) getArguments().get("TutorialType");
            assert type != null;
            switch (type) {
                case TIMELINE:
                    imageIds.add(R.drawable.tutorial_dashboard_1);
                    imageIds.add(R.drawable.tutorial_dashboard_2);
                    imageIds.add(R.drawable.tutorial_dashboard_3);
                    imageIds.add(R.drawable.tutorial_dashboard_4);
                    imageIds.add(R.drawable.tutorial_dashboard_5);
                    imageIds.add(R.drawable.tutorial_dashboard_6);
                    pageIndicator.setVisibility(View.VISIBLE);
                    mainButton.setText(getResources().getString(R.string.fragment_analysis_first_continue_button));
                    break;
                case FOOD_SEARCH:
                    imageIds.add(R.drawable.search_meal_1);
                    pageIndicator.setVisibility(View.GONE);
                    mainButton.setText(getResources().getString(R.string.done));
                    break;
                case FOOD_ADD:
                    imageIds.add(R.drawable.add_meal_1);
                    pageIndicator.setVisibility(View.GONE);
                    mainButton.setText(getResources().getString(R.string.done));
                    break;
                case PROFILE:
                    imageIds.add(R.drawable.profile_1);
                    imageIds.add(R.drawable.profile_2);
                    imageIds.add(R.drawable.profile_3);
                    imageIds.add(R.drawable.profile_4);
                    imageIds.add(R.drawable.profile_5);
                    imageIds.add(R.drawable.profile_6);
                    pageIndicator.setVisibility(View.VISIBLE);
                    mainButton.setText(getResources().getString(R.string.fragment_analysis_first_continue_button));
                    break;
                case PREMIUM:
                    imageIds.add(R.drawable.premium_1);
                    imageIds.add(R.drawable.premium_2);
                    imageIds.add(R.drawable.premium_3);
                    imageIds.add(R.drawable.premium_4);
                    imageIds.add(R.drawable.premium_5);
                    pageIndicator.setVisibility(View.VISIBLE);
                    mainButton.setText(getResources().getString(R.string.fragment_analysis_first_continue_button));
                    break;
                case LOG:
                    imageIds.add(R.drawable.add_log_1);
                    pageIndicator.setVisibility(View.GONE);
                    mainButton.setText(getResources().getString(R.string.fragment_evaluation_third_accept_button_textTwo));
                    break;
            }
        }

        List<String> titles = new ArrayList<String>();
        // A second pass over the same type builds the screen names in image order, so
        // titles.get(i) names image i.
        if (getArguments() != null && getArguments().get("TutorialType") != null) {
            type = (TutorialType) getArguments().get("TutorialType");
            assert type != null;
            switch (type) {
                case TIMELINE:
                    titles.add("Tutorial - Welcome");
                    titles.add("Tutorial - Today");
                    titles.add("Tutorial - Log Widget");
                    titles.add("Tutorial - Timeline");
                    titles.add("Tutorial - Diet Plan");
                    titles.add("Tutorial - Workout Plan");

                    break;
                case FOOD_SEARCH:
                    titles.add("Tutorial - Food Search");
                    break;
                case FOOD_ADD:
                    titles.add("Tutorial - Food Add");
                    break;
                case PROFILE:
                    titles.add("Tutorial - Profile Daily Target Progress");
                    titles.add("Tutorial - Profile Goal");
                    titles.add("Tutorial - Profile Goal change");
                    titles.add("Tutorial - Profile Daily Target");
                    titles.add("Tutorial - Profile Assesment");
                    titles.add("Tutorial - Profile Assesment change");
                    break;
                case PREMIUM:
                    titles.add("Tutorial - Premium Welcome");
                    titles.add("Tutorial - Premium Meal Plan");
                    titles.add("Tutorial - Premium Meal Plan Change");
                    titles.add("Tutorial - Premium Workout Plan");
                    titles.add("Tutorial - Premium Workout Access");
                    break;
                case LOG:
                    titles.add("Tutorial - Log");
                    break;
            }
        }
        tutorialNames = titles;

        // The inflater is taken from getActivity(), so the fragment must be attached when this
        // runs.
        ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), imageIds);
        pager.setAdapter(adapter);

        pageIndicator.setViewPager(pager);
        // The page-change listener goes to the indicator rather than straight to the pager.
        pageIndicator.setOnPageChangeListener(pageChangeListener);

        return rootView;
    }

    /**
     * On the last page the indicator is hidden and the main button shown; on any other page it is
     * the reverse.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (pager != null && pager.getAdapter() != null) {
                // Example: TIMELINE has 6 pages. Selecting position 5 calls trackTutorialPage(1,
                // 5), which reports 'Tutorial - Workout Plan' and sets the Intercom attribute,
                // while position 1 reports only 'Tutorial - Today'.
                if (position == pager.getAdapter().getCount() - 1) {
                    // Track Page
                    trackTutorialPage(1, position);
                    pageIndicator.setVisibility(View.GONE);
                    mainButton.setVisibility(View.VISIBLE);
                } else {
                    // Track Page
                    trackTutorialPage(0, position);
                    pageIndicator.setVisibility(View.VISIBLE);
                    mainButton.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    /**
     * Advances one page, or dismisses when already on the last page. Example: with 6 pages, item 4
     * moves to 5 and item 5 dismisses; a one-page tutorial dismisses on the first tap.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (pager != null && pager.getAdapter() != null) {
                int currentPageNumber = pager.getCurrentItem();
                if (currentPageNumber < pager.getAdapter().getCount() - 1) {
                    pager.setCurrentItem(currentPageNumber + 1);
                } else {
                    dismiss();
                }
            }
        }
    };

    /**
     * Reports page 0 with action 1 whatever page is showing, then dismisses; for TIMELINE that
     * records 'Tutorial - Welcome' and sets the completion attribute.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Track Page
            trackTutorialPage(1, 0);
            dismiss();
        }
    };

    /**
     * Creates one page view per drawable id and uses that view as the page's key object.
     */
    private final class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private List<Integer> imageIds;

        public ImagePagerAdapter(Context context, List<Integer> imageIds) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.imageIds = imageIds;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Not attached at inflation, so the view can be added below and returned as the key.
            View imageLayout = inflater.inflate(R.layout.tutorial_page, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView);
            // If setting the image throws, the error is printed and the page is still added.
            try {
                imageView.setImageResource(imageIds.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

            view.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public int getCount() {
            return imageIds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup view, int pos,
                                Object object) {
            view.removeView((View) object);
        }
    }

    /**
     * Selects the images, screen names, initial button text and tracking used by onCreateView and
     * trackTutorialPage.
     */
    public enum TutorialType {
        TIMELINE,
        FOOD_SEARCH,
        FOOD_ADD,
        PROFILE,
        PREMIUM,
        LOG
    }

    /**
     * Reports to the host, which must be an ActivityMain. Action 0 means a page other than the
     * last was selected; any other value means the last page or the close control.
     */
    final void trackTutorialPage(int action, int pageNumber){
        if (type != null && getActivity() != null){
            switch (type) {
                // Only TIMELINE reports a screen name, looked up by pageNumber, and it sets the
                // completion attribute only for action 1.
                case TIMELINE:
                    // Track Page
                    ((ActivityMain) getActivity()).trackScreen(tutorialNames.get(pageNumber));
                    // Track Page Event
                    if (action == 1) {
                        ((ActivityMain) getActivity()).setIntercomAttribute("Completed Today Tutorial", true);
                    }
                    break;
                // PROFILE and PREMIUM send only events: Slider for action 0 and a Screen Changer
                // close otherwise. FOOD_ADD and the remaining types send nothing.
                case PROFILE:
                    // Track User Interaction
                    if (action == 0) {
                        ((ActivityMain) getActivity()).trackEvent("User Interaction - General", "Slider", "Continue");
                    } else {
                        ((ActivityMain) getActivity()).trackEvent("User Interaction - General", "Screen Changer", "Close");
                    }

                    break;
                case PREMIUM:
                    // Track User Interaction
                    if (action == 0) {
                        ((ActivityMain) getActivity()).trackEvent("User Interaction - Premium", "Slider", "Next");
                    } else {
                        ((ActivityMain) getActivity()).trackEvent("User Interaction - Premium", "Screen Changer", "Close");
                    }
                    break;
                case FOOD_ADD:
                    break;
            }
        }

    }
}
