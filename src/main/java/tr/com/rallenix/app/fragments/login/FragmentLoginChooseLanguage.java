/*
 * Shows a horizontal pager with one card per supported language, English at position 0 and Turkish
 * at position 1. The selected card and the activity locale are kept in sync. The subclass binds
 * the view fields and then calls setUpViewPager, which reads the saved language to pick the
 * starting card. After that, a swipe, an indicator change or a tap on a card routes through
 * selectLanguage. selectLanguage marks the chosen card, applies the matching locale through
 * ActivityLogin and re-reads every visible string with updateTexts. Any saved language other than
 * "tr" (case-insensitive) is treated as English.
 */
package tr.com.rallenix.app.fragments.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;
import tr.com.rallenix.app.utils.pageindicator.LoginCirclePageIndicator;
import tr.com.rallenix.app.view.DefaultButton;

public class FragmentLoginChooseLanguage extends Fragment {

    /**
     * The view fields are assigned by the subclass before setUpViewPager runs, and stay null until
     * then.
     */
    LoginCirclePageIndicator pageIndicator;
    CustomViewPager viewPager;

    TextView explanationText;

    DefaultButton continueButton;

    TextView signUpText;

    /**
     * Adapter created in setUpViewPager; its count decides how many pages stay attached.
     */
    LanguagePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hides the action bar and shows the splash, then returns the superclass view, which a
     * subclass may replace with an inflated layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActivityLogin) getActivity()).hideActionBar();
        ((ActivityLogin) getActivity()).showSplash();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Precondition: all view fields are bound and the fragment is attached to an ActivityLogin,
     * because the method dereferences both without checks.
     */
    final void setUpViewPager() {
        pagerAdapter = new LanguagePagerAdapter(getActivity());
        FontUtils.applyTitleFont(getActivity(), signUpText);
        FontUtils.applyTextFont(getActivity(), explanationText);

        // The page width is based on the shorter screen side, so the result is the same in
        // portrait and landscape; for 1280x720 pixels, widthPixel is 720.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float logicalDensity = metrics.density;
        float widthScreen = metrics.widthPixels;
        float heightScreen = metrics.heightPixels;
        float widthPixel;
        if (heightScreen < widthScreen) {
            widthPixel = heightScreen;
            int widthPixels = metrics.widthPixels;
        } else {
            widthPixel = widthScreen;
        }

        // A float division followed by multiplying back by refPixel leaves widthPixel, so the
        // margin comes to -(widthPixel - 180 * density). With density 2 and widthPixel 720: -(720
        // - 360) = -360. The negative margin pulls neighbouring pages into view.
        float refPixel = 320 * logicalDensity;
        float numberTabsShow = (180 * logicalDensity);
        Log.e("ReferencePixel", String.valueOf(refPixel));
        Log.e("widthPixel", String.valueOf(widthPixel));
        int pageMargin = (int) -((widthPixel / refPixel * refPixel - numberTabsShow));
        Log.e("PageMargin", String.valueOf(pageMargin));


        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(pageMargin);
        // A limit equal to the page count keeps every page attached. selectLanguage depends on
        // this, because it can only restyle pages that are current children of the pager.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // The pager does not save its state, so after recreation the starting page comes from the
        // saved language instead.
        viewPager.setSaveEnabled(false);
        pageIndicator.setViewPager(viewPager);

        // The locale and starting card are applied here directly, before the page listener below
        // is attached, so this initial choice does not pass through selectLanguage. "TR" also
        // picks Turkish (page 1); any other value picks English (page 0).
        if (((ActivityLogin) getActivity()).getSavedLanguage().compareToIgnoreCase("tr") == 0) {
            Locale locale;
            locale = new Locale("tr");
            Configuration config = new Configuration();
            ((ActivityLogin) getActivity()).applyLocale(locale);
            pageIndicator.setCurrentItem(1);
            updateTexts();
        } else {
            Locale locale;
            locale = new Locale("en");
            Configuration config = new Configuration();
            ((ActivityLogin) getActivity()).applyLocale(locale);
            pageIndicator.setCurrentItem(0);
            updateTexts();
        }

        // From here on, every page change reached by swiping, by the indicator or by a card tap
        // runs selectLanguage with the new position.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public final void onPageScrollStateChanged(final int state) { /* Do nothing */ }

            public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) { /* Do nothing */ }

            public final void onPageSelected(final int position) {
                selectLanguage(position);
            }
        });
    }

    /**
     * Inflates one card per entry in pageTitles and tags it with its position as a string, so the
     * card can later be matched back to its page.
     */
    private final class LanguagePagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        private View.OnClickListener itemClickListener;

        public LanguagePagerAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A tap on a card reads its string tag, parses it as a page index and moves the
            // indicator there. The page listener then applies the language. Tags that are missing
            // or fail to parse are ignored.
            this.itemClickListener = new View.OnClickListener() {
                public final void onClick(final View view) {
                    if (view != null) {
                        Object tagObject = view.getTag();
                        if (tagObject != null && tagObject instanceof String) {
                            try {
                                int pagerIndex = Integer.parseInt((String) tagObject);
                                pageIndicator.setCurrentItem(pagerIndex);
                            } catch (Exception ignore) {
                            }
                        }
                    }
                }
            };
        }

        /**
         * The order must match the locale mapping: index 0 is English and index 1 is Turkish.
         */
        private int[] pageTitles = new int[]{
                R.string.fragment_login_your_language_choose_english_text,
                R.string.fragment_login_your_language_choose_turkish_text,
        };

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; the view is added to the container explicitly at the end
            // and also serves as the page's key object.
            View pageItem = inflater.inflate(R.layout.fragment_login_language_page_item, container, false);
            LinearLayout pageBackground = (LinearLayout) pageItem.findViewById(R.id.fragmentLoginLanguagePageItemBackground);
            TextView pageTitleText = (TextView) pageItem.findViewById(R.id.fragmentLoginLanguagePageItemText);
            ImageView pageImage = (ImageView) pageItem.findViewById(R.id.fragmentLoginLanguagePageItemImage);

            FontUtils.applyTextFont(context, pageTitleText);
            pageTitleText.setText(pageTitles[position]);

            // New cards are pre-selected according to the saved language, not the current page,
            // using the same "tr" is position 1 rule as setUpViewPager.
            if (((ActivityLogin) getActivity()).getSavedLanguage().compareToIgnoreCase("tr") == 0) {
                if (position == 1) {
                    pageBackground.setSelected(true);
                    pageImage.setSelected(true);
                    pageTitleText.setSelected(true);
                }
            } else {
                if (position == 0) {
                    pageBackground.setSelected(true);
                    pageImage.setSelected(true);
                    pageTitleText.setSelected(true);
                }
            }


            // Both the clickable background and the page root carry the position tag: the
            // background feeds the click listener, and the root is what selectLanguage scans.
            pageBackground.setTag(String.valueOf(position));
            pageBackground.setOnClickListener(itemClickListener);
            pageItem.setTag(String.valueOf(position));

            container.addView(pageItem);
            return pageItem;
        }

        @Override
        public final int getCount() {
            return pageTitles.length;
        }

        /**
         * The key object returned by instantiateItem is the page view itself, so identity
         * comparison is enough.
         */
        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Removes the view that instantiateItem added for this page.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Restyles the cards and switches the app language for the given page; position 1 means
     * Turkish and any other value means English.
     */
    final void selectLanguage(int position) {
        // Matches pages by comparing the child's tag string with the position string, for example
        // position 1 with "1". The matching card's background, image and text become selected and
        // all others are deselected. Children without a String tag are skipped.
        for (int index = 0; index < viewPager.getChildCount(); index++) {
            View child = viewPager.getChildAt(index);
            if (child != null) {
                Object tag = child.getTag();
                if (tag != null && tag instanceof String) {
                    String indexValue = (String) tag;
                    if (String.valueOf(position).compareToIgnoreCase(indexValue) == 0) {
                        child.findViewById(R.id.fragmentLoginLanguagePageItemBackground).setSelected(true);
                        child.findViewById(R.id.fragmentLoginLanguagePageItemImage).setSelected(true);
                        child.findViewById(R.id.fragmentLoginLanguagePageItemText).setSelected(true);
                    } else {
                        child.findViewById(R.id.fragmentLoginLanguagePageItemBackground).setSelected(false);
                        child.findViewById(R.id.fragmentLoginLanguagePageItemImage).setSelected(false);
                        child.findViewById(R.id.fragmentLoginLanguagePageItemText).setSelected(false);
                    }
                }
            }
        }
        // Turkish for page 1, English for every other position, matching the order of pageTitles.
        if (position == 1) {
            Locale locale;
            locale = new Locale("tr");
            Configuration config = new Configuration();
            ((ActivityLogin) getActivity()).applyLocale(locale);
        } else {
            Locale locale;
            locale = new Locale("en");
            Configuration config = new Configuration();
            ((ActivityLogin) getActivity()).applyLocale(locale);
        }
        // Texts are reloaded only after the locale is applied, so the resource lookups resolve in
        // the new language.
        updateTexts();
    }

    /**
     * Sets the explanation, heading and continue-button texts again from resource ids, so they
     * follow the locale applied just before, then asks the activity to show its tagline.
     */
    private void updateTexts() {
        explanationText.setText(R.string.fragment_login_language_explanation);
        signUpText.setText(R.string.fragment_login_sign_up_language_preference);
        continueButton.setText(R.string.fragment_analysis_first_continue_button);
        ((ActivityLogin)getActivity()).showTagline();
    }

}
