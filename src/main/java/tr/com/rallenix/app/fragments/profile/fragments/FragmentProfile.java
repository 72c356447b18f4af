/*
 * Shows the current user's profile: a header with name and points, a daily goal percentage ring,
 * and a pager with goals and achievements pages. loadProfile first binds the user saved on disk to
 * the info view, then requests the user from the web service. A successful user response saves the
 * user and requests workout statistics, and a successful statistics response fills the ring and
 * builds the pager. Both failure callbacks do nothing, so the pager exists only after both
 * requests succeed. The fragment also shows the profile tutorial once and offers camera or gallery
 * choices for a new profile image.
 */
package tr.com.rallenix.app.fragments.profile.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.profile.adapters.ProfilePagerAdapter;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.ProfileTutorialStatus;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.WorkoutStatistics;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.Tutorial;
import tr.com.rallenix.app.utils.ViewPagerforScrollView;
import tr.com.rallenix.app.view.FragmentMenuUserInfoItemView;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentProfile extends Fragment {

	TextView pointsText; // Points indicator
	// Header
	TextView nameText; // Name (Surname) of the user.
	TextView subtitleText;
	TextView percentText; // Percentage completed
	FragmentMenuUserInfoItemView userInfoView; // All other info
	ProgressBar progressBar; //Ring percentige indicator
	ViewPagerforScrollView viewPager; //Swipable viewer
	TabLayout tabLayout; //Swipe selection tabs
	private IWebServiceQueries webService;
	private String bearerToken;
	private Uri imageUri;

	//User
	UserProfile user;
	/**
	 * Starts as an empty object and is replaced when the statistics response arrives.
	 */
	WorkoutStatistics statistics = new WorkoutStatistics();
    /**
     * Taken from the "achievementsType" argument; true opens the second pager page once the pager
     * is built.
     */
    boolean showAchievements = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so loadProfile can issue requests without building its own client.
		this.webService = WebServiceClient.createWebService(getActivity());

        //Check showbadges argument is passed
        if (getArguments() != null) {
            this.showAchievements = getArguments().getBoolean("achievementsType");
        }
	}

	/**
	 * Expects the header views, ring, info view, pager and tab layout to be bound already, since
	 * it styles them now and the callbacks fill them later.
	 */
	final void loadProfile() {

		// Set font
		FontUtils.applyFont(getActivity(), pointsText);
        FontUtils.applySecondaryFont(getActivity(), nameText);
        FontUtils.applySecondaryFont(getActivity(), subtitleText);
        FontUtils.applyFont(getActivity(), percentText);

		// Update the toolbar
		if (getActivity() != null) {
			((ActivityMain) getActivity()).setToolbarTitle("Profile");

            ((ActivityMain) getActivity()).updateToolbar();
		}

        // Load user
        BearerStore.getInstance();
        // The token is rebuilt from the store on each load, so the current bearer id is used.
        this.bearerToken = "Bearer " + BearerStore.getBearerId();
		// Asynchronous; the result arrives in userCallback, which starts the rest of the loading
		// chain.
		this.webService.getUser(this.bearerToken, this.userCallback);

		// Disable percentage ring
		progressBar.setEnabled(false);

        // Show user
        refreshUserInfo();

		// Update tutorial flag
        AppPreferences.getInstance();
        SharedPreferences preferences = getActivity().getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);

        // Get status
        Boolean isTutorialSeen = preferences.getBoolean("IsTutorialProfileSeen", true);

        if (!isTutorialSeen) {


            //Update preferences
            AppPreferences.getInstance();
            // Marked as seen before the tutorial is shown, so it appears only once even if the
            // server update below fails.
            AppPreferences.setIsTutorialProfileSeen(getActivity(), true);

            // Log tutorial start
            ((ActivityMain)getActivity()).logIntercomEventWithData("Started Profile Tutorial", true);

            //Show Tutorial
            Tutorial tutorial = Tutorial.newInstance(Tutorial.TutorialType.PROFILE);
            tutorial.show(getActivity().getSupportFragmentManager(),"tutorial");

            // Update profile tutorial status
            ProfileTutorialStatus status = new ProfileTutorialStatus();
            status.completeProfileTutorial();
            BearerStore.getInstance();
            this.bearerToken = "Bearer " + BearerStore.getBearerId();

            // Post to server
            this.webService = WebServiceClient.createWebService(getActivity());
            // Posts the completed tutorial status; tutorialCallback saves a returned profile, and
            // failures are ignored.
            this.webService.setUserProfileTutorial(this.bearerToken, status, this.tutorialCallback);

        }
	}

	// Tutorial callback
    Callback<UserProfile> tutorialCallback = new Callback<UserProfile>() {
        @Override
        public void success(final UserProfile user, Response response) {

            // Save to disk
            if (getActivity() != null && user != null) {
                // The check skips saving if the fragment has been detached or the server returned
                // no profile.
                user.saveUser(getActivity());
            }
        }

        @Override
        public void failure(RetrofitError error) {
        }
    };

    // User callback
    Callback<UserProfile> userCallback = new Callback<UserProfile>() {
        @Override
        public void success(final UserProfile userProfile, Response response) {

            // Save the user to disk
            if (getActivity() != null) {
                // A response that arrives after the fragment is detached is dropped entirely, and
                // the statistics request is never sent.
                user = userProfile;
                userProfile.saveUser(getActivity());

                // Update the profile item
                ((ActivityMain)getActivity()).refreshUserInfo();

                // Refresh bearer token
                BearerStore.getInstance();
                bearerToken = "Bearer " + BearerStore.getBearerId();
                // Get stats
                webService.getUserStatistics(bearerToken, statisticsCallback);

                // Update views
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nameText.setText(userProfile.getFirstName() + " "
                                + userProfile.getLastName());
                        // For 120 points, the text is the points label, a space, then 120.
                        String points = getString(R.string.fragment_profile_header_points)
                                + " " + userProfile.getPoints();
                        pointsText.setText(points);
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
        }
    };

    //StatisticsCallback
    Callback<WorkoutStatistics> statisticsCallback = new Callback<WorkoutStatistics>() {
        @Override
        public void success(final WorkoutStatistics workoutStatistics, Response response) {

            if(getActivity() != null){
            // Run the goals percentage, achievements
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                        // Stored so the achievements page is created with these statistics.
                        statistics = workoutStatistics;

                        // Percentage
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Set percentage
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The progress value goes directly to both the label
                                                // and the ring; for 75 the label reads "%75" and the
                                                // ring is set to 75.
                                                int hit = workoutStatistics.getDailyGoalProgress();
                                                percentText.setText("%" + hit);
                                                progressBar.setProgress(hit);

                                                // Setup main tabs
                                                // Create Adapter here
                                                List<Fragment> fragments = new ArrayList<>();
                                                // Page order matches the titles in
                                                // ProfilePagerAdapter: goals first, then
                                                // achievements.
                                                fragments.add(FragmentProfileGoals.newInstance(user));
                                                fragments.add(FragmentProfileSucces
                                                        .newInstance(statistics));
                                                ProfilePagerAdapter adapter = new ProfilePagerAdapter(
                                                        getChildFragmentManager(), getActivity(),
                                                        fragments);
                                                // A new adapter is set on each statistics response,
                                                // and the tabs are bound after it so they take their
                                                // titles from this adapter.
                                                viewPager.setAdapter(adapter);
                                                // A limit of 2 keeps both pages alive while swiping.
                                                viewPager.setOffscreenPageLimit(2);
                                                viewPager.setPagingEnabled(true);
                                                viewPager.setSwipeableNestedScrollEnabled(true);

                                                // Open the achievements page if requested
                                                 if (showAchievements) {
                                                    // Scrolls smoothly to the achievements page;
                                                    // otherwise the first page is selected without
                                                    // animation.
                                                    viewPager.setCurrentItem(1, true);
                                                } else {
                                                    viewPager.setCurrentItem(0, false);
                                                }

                                                // Bind pager
                                                tabLayout.setupWithViewPager(viewPager);
                                            }
                                        });

                                }
                            });
                        }

                }
            });
            }
        }

        @Override
        public void failure(RetrofitError error) {
        }
    };

    //Refresh user info
    public final void refreshUserInfo() {
       // Reads the user saved on disk rather than the user field, and this local variable shadows
       // that field.
       UserProfile user = UserProfile.loadSavedUser(getActivity());
        // Bind the graphics
        this.userInfoView.bindUser(user, true);
    }

	public final void changeProfileImage() {
        // Requires READ_EXTERNAL_STORAGE. Without it, the activity's permission popup is shown
        // with code 1; with no activity attached, nothing happens.
        if (getActivity() != null && ActivityCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
		    // Change profile image
		    final CharSequence[] items = {
                    getString(R.string.fragment_profile_change_image_new_photo),
				    getString(R.string.fragment_profile_change_image_choose_from_gallery),
                    getString(R.string.fragment_profile_change_image_cancel) };
		    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		    builder.setTitle(R.string.fragment_profile_change_image_title);
		    builder.setItems(items, new DialogInterface.OnClickListener() {

			    @Override
			    public void onClick(DialogInterface dialog, int which) {

				    // Options
				    switch (which) {
				    // Both choices are started on the activity, not the fragment, so results reach
				    // the activity's onActivityResult with request code 333 for the camera and 222
				    // for the gallery.
				    case 0:
					    // Take a photo
					    Intent takePictureIntent = new Intent(
							    MediaStore.ACTION_IMAGE_CAPTURE);

					    // The file name in the public Pictures directory comes from the current
					    // time to the second, so captures in different seconds get different
					    // files.
					    String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
                        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), timeStamp + ".jpg");

                        /* the photo uri */
                        imageUri = Uri.fromFile(imageStorageDir);
                        // The camera writes to this URI instead of returning the image, so it is
                        // kept in imageUri for getImageUri once the result comes back.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

					    //Set to Activity result, camera request code
					    getActivity().startActivityForResult(
							    Intent.createChooser(takePictureIntent,
                                        getString(R.string.fragment_profile_change_image_camera_chooser_title)),
							    333);

					    break;
                    case 1:
					    // Get existing image
					    Intent getFileIntent = new Intent();
					    getFileIntent.setType("image/*");
					    getFileIntent.setAction(Intent.ACTION_GET_CONTENT);

					    //Set to Activity result, gallery request code
					    getActivity().startActivityForResult(Intent.createChooser(getFileIntent,
									    getString(R.string.fragment_profile_change_image_gallery_chooser_title)),
							    222);

					    break;
                    // The cancel item, index 2, and any other index just let the dialog close.
                    default:
                        break;
                    }
			    }

		    });

		    AlertDialog alert = builder.create();
		    alert.show();
        } else if (getActivity() != null && ActivityCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ((ActivityMain)getActivity()).showPermissionPopup(
                    getString(R.string.permission_popop_subtitle_storage),
                    1);
        }

	}

    /**
     * Null until a camera choice is made; the gallery choice does not change it.
     */
    public final Uri getImageUri() {
        return imageUri;
    }

    @Override
    public View getView() {
        return super.getView();
    }

}
