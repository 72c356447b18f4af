/*
 * Runs the login landing screen: it either skips straight to the main screen for a stored user or
 * shows a swipeable product tour. setupScreen reads the host ActivityLogin's special-offer flag
 * into hasSpecialOffer before building the pager, because the adapter's page count, the page
 * content and the page listener's first and last indexes all depend on that flag. When a profile
 * is saved, or when userCallback delivers one, openMainActivity records login and tutorial state,
 * builds an ActivityMain intent with any referral, campaign, scheme, deep-link and offer extras,
 * matches the app locale to the stored language, and finishes the login activity. The view fields
 * and webService must be set before setupScreen runs.
 */
package tr.com.rallenix.app.fragments.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.CultureRequest;
import tr.com.rallenix.app.model.PromoCampaign;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;
import tr.com.rallenix.app.utils.pageindicator.LoginCirclePageIndicator;

public class FragmentLoginOnBoarding extends Fragment {
	
	/**
	 * Created in onCreateView and used only by openMainActivity, to send a language change to the
	 * server when the stored language differs from the profile culture.
	 */
	private IWebServiceQueries webService;
	CustomViewPager viewPager;
	ImageView logoImage;
	OnBoardingPagerAdapter pagerAdapter;
	LoginCirclePageIndicator pageIndicator;
	TextView introText;
	LinearLayout actionBarLayout;
	TextView signupText;
	TextView loginText;
	LinearLayout headerLayout;
	LinearLayout separatorTopLayout;
	LinearLayout separatorBottomLayout;
	TextView titleText;
	RelativeLayout loggedOutLayout;
	RelativeLayout loggedInLayout;
	/**
	 * Written by setupScreen and read by the adapter and the page listener. When true, every tour
	 * page moves one index later because an offer page takes position 0.
	 */
	private boolean hasSpecialOffer = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This must run before any openMainActivity call that takes a language branch, or
		// webService is still null when setUserLanduage is called.
		webService = WebServiceClient.createWebService(getActivity());

		((ActivityLogin)getActivity()).hideActionBar();
		((ActivityLogin)getActivity()).hideSplash();

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * On success the server's profile opens the main screen. On failure the locally saved profile
	 * is used instead. If nothing is saved, openMainActivity gets null and does nothing, so the
	 * user stays on this screen. The failure branch checks getActivity because the response can
	 * arrive after the fragment is detached.
	 */
	public Callback<UserProfile> userCallback = new Callback<UserProfile>() {
        @Override
        public void success(UserProfile user, Response response) {
            openMainActivity(user);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        	if (getActivity() != null) {
        		UserProfile savedUser = UserProfile.loadSavedUser(getActivity());
	        	openMainActivity(savedUser);
        	}
        }
    };
    /**
     * Receives the profile returned after a language change and stores it only while the fragment
     * is still attached. Failures are ignored, so the locale already applied on the device stays
     * as it is.
     */
    Callback<UserProfile> languageCallback = new Callback<UserProfile>() {
        @Override
        public void success(UserProfile user, Response response) {
            if(getActivity()!=null){
       				user.saveUser(getActivity());
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }
    };
	/**
	 * Picks the adapter, styles the texts, logs the screen name, and then chooses between the
	 * logged-in path and the logged-out path based on whether a profile is stored.
	 */
	final void setupScreen() {
		// Read before the adapter is built, because getCount and instantiateItem consult this
		// field on every call, not a value passed in.
		hasSpecialOffer = ((ActivityLogin)getActivity()).hasSpecialOffer();
		if (!hasSpecialOffer) {
			// With no offer the adapter gets a null campaign and reports five pages, one for each
			// title.
			pagerAdapter = new OnBoardingPagerAdapter(getActivity(), null);
			setupViewPager();
		}
		else {
			// With an offer the adapter gets the host's campaign and reports six pages: the offer
			// page first, then the five tour pages.
			pagerAdapter =  new OnBoardingPagerAdapter(getActivity(), ((ActivityLogin)getActivity()).getSpecialOffer());
			setupViewPager();
		}

		FontUtils.applyLightFont(getActivity(), titleText);
		FontUtils.applyRegularFont(getActivity(), signupText);
		FontUtils.applyRegularFont(getActivity(), loginText);
		FontUtils.applyRegularFont(getActivity(), introText);

		if (getActivity() != null) {
			// Analytics is optional: with no tracker the screen name is simply not recorded.
			if (getActivity() != null && ((ActivityLogin)getActivity()).getAnalyticsTracker() != null)
				((ActivityLogin)getActivity()).getAnalyticsTracker().setScreenName("Landing");

            UserProfile savedUser = UserProfile.loadSavedUser(getActivity());
            // A stored profile skips the tour. The logged-in layout replaces the logged-out one,
            // and openMainActivity runs at once with the local copy.
            if (savedUser != null) {
            	loggedOutLayout.setVisibility(View.GONE);
    			loggedInLayout.setVisibility(View.VISIBLE);
	            if (GeneralUtils.isInternetAvailable((Context) getActivity()))  {
	           		openMainActivity(savedUser);
	            }
	            else {
	            	openMainActivity(savedUser);
	            }
            }
            else {
            	// With no stored profile the tour stays visible, any paired wear devices are told
            	// the user is logged out, and the login preference is reset to false.
            	loggedOutLayout.setVisibility(View.VISIBLE);
   			 	loggedInLayout.setVisibility(View.GONE);
   			 	((ActivityLogin)getActivity()).notifyWearNodes(false);
  		 	((ActivityLogin)getActivity()).sendWearLoginData(false);
   			 	AppPreferences.getInstance();
   			 	AppPreferences.setLogin(getActivity(), false);
            }
		}
	}

	/**
	 * Builds each page by inflating one shared layout and toggling the visibility of its icons,
	 * captions, subtitle and campaign block. With an offer, position 0 is the campaign page and
	 * positions 1 to 5 show tour pages 0 to 4. Without one, positions 0 to 4 map to tour pages
	 * directly.
	 */
	private final class OnBoardingPagerAdapter extends PagerAdapter {
		/**
		 * One title for each tour page, indexed by tour page rather than by pager position.
		 */
		private int[] pageTitles = {R.string.product_tour_page_1_title, R.string.product_tour_page_2_title, R.string.product_tour_page_3_title,
									R.string.product_tour_page_4_title, R.string.product_tour_page_5_title};
		/**
		 * Only the three middle tour pages have subtitles. Tour page 1 uses index 0, tour page 2
		 * uses index 1 and tour page 3 uses index 2, so with an offer, pager position 3 shows
		 * pageSubtitles[1].
		 */
		private int[] pageSubtitles = {R.string.product_tour_page_2_subtitle, R.string.product_tour_page_3_subtitle, R.string.product_tour_page_4_subtitle};
		private Context context;
		private LayoutInflater inflater;
		/**
		 * Null when the host has no offer. Even with the flag set, it may be null if the host
		 * returned none.
		 */
		private PromoCampaign specialOffer;

		public OnBoardingPagerAdapter(Context context, PromoCampaign specialOffer) {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.specialOffer = specialOffer;
		}

		/**
		 * Example: five titles give 5 pages without an offer and 6 with one. The page listener's
		 * last-page checks (4 and 5) depend on these counts.
		 */
		@Override
		public int getCount() {
			// A special offer adds a leading page before the product tour.
			if (hasSpecialOffer)
				return pageTitles.length + 1;

			return pageTitles.length;
		}

		/**
		 * instantiateItem returns the page view itself as the key, so equality with the view
		 * identifies the page.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * Each call inflates a fresh view and sets the visibility of every element explicitly for
		 * its position. Example with an offer: position 3 gets pageTitles[2] and pageSubtitles[1],
		 * and only the centre icon shows the workout image.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.fragment_onboarding_page_item, container, false);
			TextView titleText = (TextView) view.findViewById(R.id.fragmentOnBoardingItemHeaderText);
			TextView subtitleText = (TextView) view.findViewById(R.id.fragmentOnBoardingItemSubTitleText);

			LinearLayout space = (LinearLayout) view.findViewById(R.id.space);

			LinearLayout thirdIcon = (LinearLayout) view.findViewById(R.id.thirdRawL);
			LinearLayout firstIconPlus = (LinearLayout) view.findViewById(R.id.firstplus);
			LinearLayout fourthIcon = (LinearLayout) view.findViewById(R.id.fourthRawL);
			LinearLayout secondIconPlus = (LinearLayout) view.findViewById(R.id.secondPlus);
			LinearLayout fifthIcon = (LinearLayout) view.findViewById(R.id.fifthRawL);

			LinearLayout specialOfferLayout = (LinearLayout) view.findViewById(R.id.campainL);

			TextView thirdIconText = (TextView) view.findViewById(R.id.thirdRaw);
			TextView fourthIconText = (TextView) view.findViewById(R.id.fourthRaw);
			TextView fifthIconText = (TextView) view.findViewById(R.id.fifthRaw);
			TextView campaignLine1 = (TextView) view.findViewById(R.id.campaign1);
			TextView campaignLine2 = (TextView) view.findViewById(R.id.campaign2);
			TextView campaignLine3 = (TextView) view.findViewById(R.id.campaign3);

			ImageView imageView1 = (ImageView) view.findViewById(R.id.thirdRawI);
			ImageView imageView2 = (ImageView) view.findViewById(R.id.fourthRawI);
			ImageView imageView3 = (ImageView) view.findViewById(R.id.fifthRawI);

			FontUtils.applyRegularFont(context, titleText);
			FontUtils.applyRegularFont(context, thirdIconText);
			FontUtils.applyRegularFont(context, fourthIconText);
			FontUtils.applyRegularFont(context, fifthIconText);
			FontUtils.applyLightFont(context, subtitleText);
			FontUtils.applyRegularFont(context, campaignLine1);
			FontUtils.applyRegularFont(context, campaignLine2);
			FontUtils.applyLightFont(context, campaignLine3);

			// The underline is applied on every page, but campaignLine1 is visible only on the
			// offer page.
			campaignLine1.setPaintFlags(campaignLine1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

			if (hasSpecialOffer) {
				// Shifts back by one for the offer page: position 1 shows pageTitles[0] and
				// position 5 shows pageTitles[4].
				if (position != 0)
					titleText.setText(pageTitles[position-1]);

				if (position == 0) {
					// When the campaign is null the offer block is still shown, but with the
					// layout's own texts. Only the accept title is parsed as HTML; the other lines
					// are set as plain text.
					if (specialOffer != null) {
						titleText.setText(Html.fromHtml(specialOffer.getAcceptTitle()));
						campaignLine3.setText(specialOffer.getAcceptDescription());
						campaignLine1.setText(specialOffer.getExtraText1());
						campaignLine2.setText(specialOffer.getExtraText2());
					}

					specialOfferLayout.setVisibility(View.VISIBLE);

					subtitleText.setVisibility(View.GONE);

					space.setVisibility(View.GONE);
					thirdIcon.setVisibility(View.GONE);
					fourthIcon.setVisibility(View.GONE);
					fifthIcon.setVisibility(View.GONE);

					firstIconPlus.setVisibility(View.GONE);
					secondIconPlus.setVisibility(View.GONE);

					thirdIconText.setVisibility(View.GONE);
					fourthIconText.setVisibility(View.GONE);
					fifthIconText.setVisibility(View.GONE);

					imageView1.setVisibility(View.GONE);
					imageView2.setVisibility(View.GONE);
					imageView3.setVisibility(View.GONE);
				}

				// The first tour page shows three icons joined by plus signs, with captions.
				// Position 5 reuses the same images but hides the captions.
				if (position == 1) {
					subtitleText.setVisibility(View.GONE);

					space.setVisibility(View.GONE);
					thirdIcon.setVisibility(View.VISIBLE);
					fourthIcon.setVisibility(View.VISIBLE);
					fifthIcon.setVisibility(View.VISIBLE);

					firstIconPlus.setVisibility(View.VISIBLE);
					secondIconPlus.setVisibility(View.VISIBLE);

					thirdIconText.setVisibility(View.VISIBLE);
					fourthIconText.setVisibility(View.VISIBLE);
					fifthIconText.setVisibility(View.VISIBLE);

					imageView1.setVisibility(View.VISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.VISIBLE);

					imageView1.setImageResource(R.drawable.signup_personal_trainer);
					imageView2.setImageResource(R.drawable.signup_personal_nutritionist);
					imageView3.setImageResource(R.drawable.signup_lifecoach);

					specialOfferLayout.setVisibility(View.GONE);
				}
				// A subtitle page: the spacer is visible, the three tracking icons show, and the
				// plus signs and captions are hidden.
				if (position == 2) {
					subtitleText.setText(pageSubtitles[0]);

					space.setVisibility(View.VISIBLE);
					subtitleText.setVisibility(View.VISIBLE);

					thirdIcon.setVisibility(View.VISIBLE);
					fourthIcon.setVisibility(View.VISIBLE);
					fifthIcon.setVisibility(View.VISIBLE);

					firstIconPlus.setVisibility(View.GONE);
					secondIconPlus.setVisibility(View.GONE);

					thirdIconText.setVisibility(View.GONE);
					fourthIconText.setVisibility(View.GONE);
					fifthIconText.setVisibility(View.GONE);

					imageView1.setVisibility(View.VISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.VISIBLE);

					imageView1.setImageResource(R.drawable.fragment_timeline_add_water_off);
					imageView2.setImageResource(R.drawable.fragment_timeline_add_nutrition_off);
					imageView3.setImageResource(R.drawable.onboarding_step);

					specialOfferLayout.setVisibility(View.GONE);
				}
				if (position == 3) {
					subtitleText.setText(pageSubtitles[1]);

					space.setVisibility(View.GONE);
					subtitleText.setVisibility(View.VISIBLE);

					// INVISIBLE rather than GONE keeps the side slots' space, so the single centre
					// icon stays in the same place it has on three-icon pages.
					thirdIcon.setVisibility(View.INVISIBLE);
					fourthIcon.setVisibility(View.VISIBLE);
					fifthIcon.setVisibility(View.INVISIBLE);

					firstIconPlus.setVisibility(View.INVISIBLE);
					secondIconPlus.setVisibility(View.INVISIBLE);

					thirdIconText.setVisibility(View.GONE);
					fourthIconText.setVisibility(View.GONE);
					fifthIconText.setVisibility(View.GONE);

					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.INVISIBLE);

					imageView1.setImageResource(R.drawable.signup_personal_trainer);
					imageView2.setImageResource(R.drawable.onboarding_workout);
					imageView3.setImageResource(R.drawable.onboarding_workout);

					specialOfferLayout.setVisibility(View.GONE);
				}
				if (position == 4) {
					subtitleText.setText(pageSubtitles[2]);

					space.setVisibility(View.GONE);
					subtitleText.setVisibility(View.VISIBLE);

					thirdIcon.setVisibility(View.INVISIBLE);
					fourthIcon.setVisibility(View.VISIBLE);
					fifthIcon.setVisibility(View.INVISIBLE);

					firstIconPlus.setVisibility(View.INVISIBLE);
					secondIconPlus.setVisibility(View.INVISIBLE);

					thirdIconText.setVisibility(View.GONE);
					fourthIconText.setVisibility(View.GONE);
					fifthIconText.setVisibility(View.GONE);

					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.INVISIBLE);

					imageView1.setImageResource(R.drawable.onboarding_heart);
					imageView2.setImageResource(R.drawable.onboarding_heart);
					imageView3.setImageResource(R.drawable.onboarding_heart);

					specialOfferLayout.setVisibility(View.GONE);
				}
				if (position == 5) {
					subtitleText.setVisibility(View.GONE);

					space.setVisibility(View.GONE);
					thirdIcon.setVisibility(View.VISIBLE);
					fourthIcon.setVisibility(View.VISIBLE);
					fifthIcon.setVisibility(View.VISIBLE);

					firstIconPlus.setVisibility(View.VISIBLE);
					secondIconPlus.setVisibility(View.VISIBLE);

					thirdIconText.setVisibility(View.GONE);
					fourthIconText.setVisibility(View.GONE);
					fifthIconText.setVisibility(View.GONE);

					imageView1.setVisibility(View.VISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.VISIBLE);

					imageView1.setImageResource(R.drawable.signup_personal_trainer);
					imageView2.setImageResource(R.drawable.signup_personal_nutritionist);
					imageView3.setImageResource(R.drawable.signup_lifecoach);

					specialOfferLayout.setVisibility(View.GONE);
				}
			}
			else {
				// Without an offer the position indexes pageTitles directly. This is valid only
				// for positions 0 to 4, which getCount guarantees.
				titleText.setText(pageTitles[position]);

				// No page in this branch shows the campaign block, so it is hidden once for all
				// positions.
				specialOfferLayout.setVisibility(View.GONE);

				if (position == 0) {
					subtitleText.setVisibility(View.GONE);

					space.setVisibility(View.GONE);
					thirdIcon.setVisibility(View.VISIBLE);
					fourthIcon.setVisibility(View.VISIBLE);
					fifthIcon.setVisibility(View.VISIBLE);

					firstIconPlus.setVisibility(View.VISIBLE);
					secondIconPlus.setVisibility(View.VISIBLE);

					thirdIconText.setVisibility(View.VISIBLE);
					fourthIconText.setVisibility(View.VISIBLE);
					fifthIconText.setVisibility(View.VISIBLE);

					imageView1.setVisibility(View.VISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.VISIBLE);

					imageView1.setImageResource(R.drawable.signup_personal_trainer);
					imageView2.setImageResource(R.drawable.signup_personal_nutritionist);
					imageView3.setImageResource(R.drawable.signup_lifecoach);
				}
				if (position == 1) {
					subtitleText.setText(pageSubtitles[0]);

					space.setVisibility(View.VISIBLE);
					subtitleText.setVisibility(View.VISIBLE);

					thirdIcon.setVisibility(View.VISIBLE);
					fourthIcon.setVisibility(View.VISIBLE);
					fifthIcon.setVisibility(View.VISIBLE);

					firstIconPlus.setVisibility(View.GONE);
					secondIconPlus.setVisibility(View.GONE);

					thirdIconText.setVisibility(View.GONE);
					fourthIconText.setVisibility(View.GONE);
					fifthIconText.setVisibility(View.GONE);

					imageView1.setVisibility(View.VISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.VISIBLE);

					imageView1.setImageResource(R.drawable.fragment_timeline_add_water_off);
					imageView2.setImageResource(R.drawable.fragment_timeline_add_nutrition_off);
					imageView3.setImageResource(R.drawable.onboarding_step);
				}
				if (position == 2) {
					subtitleText.setText(pageSubtitles[1]);

					space.setVisibility(View.GONE);
					subtitleText.setVisibility(View.VISIBLE);

					thirdIcon.setVisibility(View.INVISIBLE);
					fourthIcon.setVisibility(View.VISIBLE);
					fifthIcon.setVisibility(View.INVISIBLE);

					firstIconPlus.setVisibility(View.INVISIBLE);
					secondIconPlus.setVisibility(View.INVISIBLE);

					thirdIconText.setVisibility(View.GONE);
					fourthIconText.setVisibility(View.GONE);
					fifthIconText.setVisibility(View.GONE);

					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.INVISIBLE);

					imageView1.setImageResource(R.drawable.signup_personal_trainer);
					imageView2.setImageResource(R.drawable.onboarding_workout);
					imageView3.setImageResource(R.drawable.onboarding_workout);
				}
				if (position == 3) {
					subtitleText.setText(pageSubtitles[2]);

					space.setVisibility(View.GONE);
					subtitleText.setVisibility(View.VISIBLE);

					thirdIcon.setVisibility(View.INVISIBLE);
					fourthIcon.setVisibility(View.VISIBLE);
					fifthIcon.setVisibility(View.INVISIBLE);

					firstIconPlus.setVisibility(View.INVISIBLE);
					secondIconPlus.setVisibility(View.INVISIBLE);

					thirdIconText.setVisibility(View.GONE);
					fourthIconText.setVisibility(View.GONE);
					fifthIconText.setVisibility(View.GONE);

					imageView1.setVisibility(View.INVISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.INVISIBLE);

					imageView1.setImageResource(R.drawable.onboarding_heart);
					imageView2.setImageResource(R.drawable.onboarding_heart);
					imageView3.setImageResource(R.drawable.onboarding_heart);
				}
				if (position == 4) {
					subtitleText.setVisibility(View.GONE);

					space.setVisibility(View.GONE);
					thirdIcon.setVisibility(View.VISIBLE);
					fourthIcon.setVisibility(View.VISIBLE);
					fifthIcon.setVisibility(View.VISIBLE);

					firstIconPlus.setVisibility(View.VISIBLE);
					secondIconPlus.setVisibility(View.VISIBLE);

					thirdIconText.setVisibility(View.GONE);
					fourthIconText.setVisibility(View.GONE);
					fifthIconText.setVisibility(View.GONE);

					imageView1.setVisibility(View.VISIBLE);
					imageView2.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.VISIBLE);

					imageView1.setImageResource(R.drawable.signup_personal_trainer);
					imageView2.setImageResource(R.drawable.signup_personal_nutritionist);
					imageView3.setImageResource(R.drawable.signup_lifecoach);
				}
			}
			// The tag holds the position as a string, so a page view can be looked up by its
			// position text.
			view.setTag(String.valueOf(position));
			// The page must be added to the container here. destroyItem removes the same view
			// object when the pager drops the page.
			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * An offscreen limit equal to the page count keeps every page alive once created. Disabling
	 * state saving stops the pager from restoring an old position after recreation. The listener
	 * is attached through the indicator, which is bound to the same pager.
	 */
	private void setupViewPager() {
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setSaveEnabled(false);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

			}

			@Override
			public void onPageSelected(int position) {
				// The logo is at full strength only on the first and last pages. With an offer the
				// last index is 5; without one it is 4, matching getCount.
				if (hasSpecialOffer) {
					if (position == 0 || position == 5)
						showLogo();
					else
						dimLogo();

					// The last page gets the solid action-bar colour and a white bottom separator.
					// Every other page gets a transparent bar and the tour separator colour on
					// both lines.
					if (position == 5) {
						actionBarLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.activity_login_action_bar_background));
						separatorBottomLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
					}
					else {
						actionBarLayout.setBackgroundColor(Color.TRANSPARENT);
						separatorTopLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.onboarding_seperator));
						separatorBottomLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.onboarding_seperator));
					}
				}
				else {
					if (position == 0 || position == 4)
						showLogo();
					else
						dimLogo();

					if (position == 4) {
						actionBarLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.activity_login_action_bar_background));
						separatorBottomLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
					}
					else {
						actionBarLayout.setBackgroundColor(Color.TRANSPARENT);
						separatorTopLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.onboarding_seperator));
						separatorBottomLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.onboarding_seperator));
					}
				}

				// The intro text is visible only on the first page. INVISIBLE keeps its space so
				// the layout does not shift while swiping.
				if (position != 0)
					introText.setVisibility(View.INVISIBLE);
				else
					introText.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Alpha 0.4 fades the logo on the middle pages; showLogo restores it to fully opaque.
	 */
	private void dimLogo() {
		logoImage.setAlpha(0.4f);
	}

	private void showLogo() {
		logoImage.setAlpha(1f);
	}

	/**
	 * Does nothing if the fragment is detached or the user is null. Otherwise it runs strictly in
	 * order: preferences, profile save, intent extras, locale, then launch and finish.
	 */
	private void openMainActivity(UserProfile user) {
		if (getActivity() != null) {
			if (user != null) {
				ActivityLogin activity = (ActivityLogin)getActivity();
				activity.hideHud();
				activity.notifyWearNodes(true);
				AppPreferences.getInstance();
	    		AppPreferences.setLogin(activity, true);
	    		activity.sendWearLoginData(true);
	    		AppPreferences.getInstance();
	    		AppPreferences.setIsGfitDialogSeenIfAlreadySeen(activity, true);

	    		// The tutorial flags are copied after completeAppTutorial, so they reflect
	    		// whatever that call changed on the profile.
	    		user.completeAppTutorial();
	    		AppPreferences.getInstance();
	    		AppPreferences.setIsTutorialTimelineSeen(activity, user.getAppTutorialCompleted());
	    		AppPreferences.getInstance();
				AppPreferences.setIsTutorialLogSeen(activity, user.getLogTutorialCompleted());
				AppPreferences.getInstance();
				AppPreferences.setIsTutorialSearchFoodSeen(activity, user.getFoodSearchTutorialCompleted());
				AppPreferences.getInstance();
	    		AppPreferences.setIsTutorialAddFoodSeen(activity, user.getAddFoodTutorialCompleted());
	    		AppPreferences.getInstance();
				AppPreferences.setIsTutorialProfileSeen(activity, user.getProfileTutorialCompleted());
				AppPreferences.getInstance();
				AppPreferences.setIsTutorialPremiumSeen(activity, user.getPremiumTutorialCompleted());

	    		// Saved after the tutorial update so the stored copy, which setupScreen later
	    		// loads, includes it.
	    		user.saveUser(activity);

	    		Intent i = new Intent(activity, ActivityMain.class);

	    		i.putExtra("ActivityMainSetDevice", false);
	    		// A null culture falls back to en-US, which takes the non-Turkish branch below.
	    		String cltr = "en-US";
	    		if (user.getCulture() != null)
	    			cltr = user.getCulture();

	    		// Each optional extra is added only when the host reports it and the value is
	    		// neither null nor empty. An empty referral, token, scheme or deep link is
	    		// dropped.
	    		if (activity.hasFacebookReferral()) {
		    		String ref = activity.getFacebookReferral();
		    		if (ref != null && !ref.equals("")) {
		    			i.putExtra("facebookReferral", ref);
		    		}
	    		}

	    		if (activity.hasCampaignToken()) {
		    		String token = activity.getCampaignToken();
		    		if (token != null && !token.equals("")) {
		    			i.putExtra("campaignToken", token);
		    			Log.i("campaignToken", token);
		    		}
	    		}

	    		if (activity.hasRallenixScheme()) {
		    		String rallenixScheme = activity.getRallenixScheme();

		    		if (rallenixScheme != null && !rallenixScheme.equals("")) {
			    		i.putExtra("rallenixSchme", rallenixScheme);
		    		}
	    		}

				if (activity.hasDeepLink()) {
					String deepLink = activity.getDeepLink();
					if (deepLink != null && !deepLink.equals("")) {
						i.putExtra("rallenixSchmeDeepLink", deepLink);
					}
				}

				if (activity.hasSpecialOffer()) {
					PromoCampaign specialCampaign = activity.getSpecialOffer();
					if (specialCampaign != null) {
						// putExtra with an object needs PromoCampaign to be Serializable or
						// Parcelable, or this line will not compile.
						i.putExtra("specialOfferItem", specialCampaign);
					}
				}

	    		// The stored language decides the locale. Example: culture tr-TR with stored
	    		// language tr applies Turkish with no server call. Culture tr-TR with stored
	    		// language en applies English and sends en to the server.
	    		if (cltr.compareToIgnoreCase("tr-TR") == 0) {
	    			AppPreferences.getInstance();
	    			String s = AppPreferences.getLanguage2(activity);
	    			if (s.compareToIgnoreCase("tr") == 0) {
	    				Locale tr = new Locale("tr");
	    			    Configuration configTr = new Configuration();
	    			    activity.applyLocale(tr);
	    			}
	    			else {
	    				Locale tr = new Locale("en");
	    			    Configuration configTr = new Configuration();
	    			    activity.applyLocale(tr);
	    			    BearerStore.getInstance();
	    			    // The authorization header is the word Bearer and a space, followed by the
	    			    // stored bearer id.
	    			    String bearerToken= "Bearer "+BearerStore.getBearerId();
	    			    CultureRequest languageSelect = new CultureRequest();
	    		        languageSelect.setCulture("en");
	    			    webService.setUserLanduage(bearerToken, languageSelect, languageCallback);
	    			}
	    		}
	    		else {
	    			AppPreferences.getInstance();
	    			String s = AppPreferences.getLanguage2(activity);

	    			if(s.compareToIgnoreCase("en")==0) {
	    				Locale en = new Locale("en");
	    	            Configuration configEn = new Configuration();
	    			    activity.applyLocale(en);
	    			}
	    			else {
	    				Locale en = new Locale("tr");
	    	            Configuration configEn = new Configuration();
	    	            activity.applyLocale(en);
	    	            BearerStore.getInstance();
	    				String bearerToken= "Bearer "+BearerStore.getBearerId();
	    				CultureRequest languageSelect = new CultureRequest();
	    				languageSelect.setCulture("tr");
	    				webService.setUserLanduage(bearerToken, languageSelect, languageCallback);
	    			}
	    		}

	    		// The main activity starts before the login activity finishes, so pressing back
	    		// from the main screen does not return here.
	    		startActivity(i);

	    		activity.finish();
			}
		}
	}


}
