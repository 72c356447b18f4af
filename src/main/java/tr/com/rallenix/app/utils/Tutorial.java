/*
 * Dialog fragment that pages through a fixed set of tutorial images chosen by the TutorialType
 * stored in its arguments. onCreateView reads that type, fills a list of drawable ids and a
 * parallel list of screen names, sets the indicator's visibility and the button text, then binds
 * the images to the pager through ImagePagerAdapter. The page-change and close listeners pass a
 * page index to trackTutorialPage, which reports to the hosting ActivityMain by looking that index
 * up in the screen names. Both lists must therefore stay the same length, and onCreateView must
 * run before any tracking.
 */
package tr.com.rallenix.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;
import tr.com.rallenix.app.utils.pageindicator.DefaultPageIndicator;
import tr.com.rallenix.app.view.DefaultButton;

public class Tutorial extends DialogFragment {

    private ImageView exitImage;
    private CustomViewPager pager;
    private DefaultPageIndicator pageIndicator;
    private DefaultButton mainButton;
    /**
     * Set in onCreateView from the arguments; while it is null, trackTutorialPage reports nothing.
     */
    TutorialType type = null;
    /**
     * Screen names indexed by pager position; for every type the two switches in onCreateView add
     * as many names as images (6, 1, 1, 6, 5, 1 in enum order).
     */
    private List<String> tutorialNames;

    /**
     * This factory is what stores the type. A null type leaves both lists empty, so the pager has
     * no pages and the first main-button click dismisses, because 0 < -1 is false.
     */
    public static Tutorial newInstance(TutorialType type) {
        Tutorial myFragment = new Tutorial();

        // Theme 0 keeps the default dialog theme; only the title bar is dropped.
        myFragment.setStyle(STYLE_NO_TITLE, 0);

        Bundle args = new Bundle();
        // The enum is stored as a Serializable under the same key that onCreateView reads back.
        args.putSerializable("TutorialType", type);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Adds the fragment with commitAllowingStateLoss so that showing it after the host has saved
     * its state does not throw; an IllegalStateException from the transaction is printed and not
     * rethrown.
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
        View rootView = inflater.inflate(R.layout.fragment_tutorial, container);

        exitImage = (ImageView) rootView.findViewById(R.id.exitImageView);
        pager = (CustomViewPager) rootView.findViewById(R.id.viewPagerImage);
        pageIndicator = (DefaultPageIndicator) rootView.findViewById(R.id.pageIndicator);
        mainButton = (DefaultButton) rootView.findViewById(R.id.mainButton);
        // The main button advances one page and the exit image closes the dialog; both listeners
        // are fields, so they are already initialised when this method runs.
        mainButton.setOnClickListener(nextClickListener);
        exitImage.setOnClickListener(closeClickListener);

        // Black at alpha 70 out of 255 (about 27% opacity) gives the dialog window a translucent
        // dark backdrop behind the images.
        Drawable d = new ColorDrawable(Color.BLACK);
        d.setAlpha(70);
        this.getDialog().getWindow().setBackgroundDrawable(d);

        // Multi-page types start with the continue text and a visible indicator, and one-page
        // types start with their final text and no indicator; onPageSelected changes the text
        // later.
        List<Integer> imageIds = new ArrayList<Integer>();
        if (getArguments() != null && getArguments().get("TutorialType") != null) {
            type = (TutorialType) getArguments().get("TutorialType");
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
                    // LOG is the one-page type whose button shows its own text instead of the done
                    // text.
                    mainButton.setText(getResources().getString(R.string.fragment_evaluation_third_accept_button_textTwo));
                    break;
            }
        }

        List<String> titles = new ArrayList<String>();
        // Reads the type a second time to build the screen names in the same order as the images,
        // so titles.get(i) names image i.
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
        // Kept for trackTutorialPage, which looks up names by pager position.
        tutorialNames = titles;

        // The inflater comes from getActivity(), so the fragment must be attached when this runs.
        ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), imageIds);
        pager.setAdapter(adapter);

        pageIndicator.setViewPager(pager);
        // The listener is handed to the indicator rather than set directly on the pager.
        pageIndicator.setOnPageChangeListener(pageChangeListener);

        return rootView;
    }

    /**
     * Reports each newly selected page and sets the button text. The last page counts as action 1
     * and shows done; any other page counts as action 0 and shows continue.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (pager != null && pager.getAdapter() != null) {
                // Example: PROFILE has 6 pages, so selecting position 5 calls trackTutorialPage(1,
                // 5), which reports 'Tutorial - Profile Assesment change' plus the close event and
                // the Intercom completion event. Position 2 reports 'Tutorial - Profile Goal
                // change' with a Slider event.
                if (position == pager.getAdapter().getCount() - 1) {
                    // Track Page
                    trackTutorialPage(1, position);
                    // Set Done Button Text
                    mainButton.setText(getResources().getString(R.string.done));
                } else {
                    // Track Page
                    trackTutorialPage(0, position);
                    // Set Continue Button Text
                    mainButton.setText(getResources().getString(R.string.fragment_analysis_first_continue_button));
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    /**
     * Moves to the next page, or dismisses once the last page is showing.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (pager != null && pager.getAdapter() != null) {
                int currentPageNumber = pager.getCurrentItem();
                // With 5 pages, item 3 goes to 4 and item 4 dismisses; in a one-page tutorial
                // count - 1 is 0, so the first click dismisses.
                if (currentPageNumber < pager.getAdapter().getCount() - 1) {
                    pager.setCurrentItem(currentPageNumber + 1);
                } else {
                    dismiss();
                }
            }
        }
    };

    /**
     * Closing always reports page 0 with action 1, whichever page is showing, and then dismisses.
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
     * Builds one page per drawable id and returns the page view itself as the key object, which
     * isViewFromObject and destroyItem rely on.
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
            // Inflated without attaching so it can be added explicitly below and returned as the
            // key.
            View imageLayout = inflater.inflate(R.layout.tutorial_page, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView);
            // If setting the image throws, the error is printed and the page is still added
            // without the image being set.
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

        /**
         * Removes the same view that instantiateItem added for this page.
         */
        @Override
        public void destroyItem(ViewGroup view, int pos,
                                Object object) {
            view.removeView((View) object);
        }
    }

    /**
     * Each value selects the images, screen names, initial button text and tracking applied in
     * onCreateView and trackTutorialPage.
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
     * Sends analytics for a page to the host, which must be an ActivityMain. pageNumber indexes
     * tutorialNames; action 0 means moving on, and any other value means closing or reaching the
     * last page.
     */
    final void trackTutorialPage(int action, int pageNumber){
        if (type != null && getActivity() != null){
            switch (type) {
                // Only PROFILE and PREMIUM send anything: the screen name, then a Slider event for
                // action 0, or otherwise a close event and an Intercom completion flag. Other
                // types fall through without reporting.
                case PROFILE:
                    // Track Page
                    ((ActivityMain) getActivity()).trackScreen(tutorialNames.get(pageNumber));
                    // Track User Interaction
                    if (action == 0) {
                        ((ActivityMain) getActivity()).trackEvent("User Interaction - General", "Slider", "Continue");
                    } else {
                        ((ActivityMain) getActivity()).trackEvent("User Interaction - General", "Screen Changer", "Close");
                        ((ActivityMain) getActivity()).logIntercomEventWithData("Completed Profile Tutorial", true);
                    }

                    break;
                case PREMIUM:
                    // Track Page
                    ((ActivityMain) getActivity()).trackScreen(tutorialNames.get(pageNumber));
                    // Track User Interaction
                    if (action == 0) {
                        ((ActivityMain) getActivity()).trackEvent("User Interaction - Premium", "Slider", "Next");
                    } else {
                        ((ActivityMain) getActivity()).trackEvent("User Interaction - Premium", "Screen Changer", "Close");
                        ((ActivityMain) getActivity()).logIntercomEventWithData("Completed PM Tutorial", true);
                    }
                    break;
                // FOOD_ADD, like the types with no case, reports nothing.
                case FOOD_ADD:
                    break;
            }
        }

    }
}
