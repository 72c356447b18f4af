/*
 * Shows the workout list screen, loads its entries from the web service and routes a tapped entry
 * to the purchase flow, a premium popup, a detail download or the exercise screen. initialize runs
 * once the views are bound: it builds the adapter, decides whether the onboarding prompt shows
 * and, when online, sends either a fit-test request or a workout-list request. Results come back
 * through onWorkoutsLoaded, which either starts the fit test with the first workout or refreshes
 * the adapter. handleSelection stores the tapped entry in selectedItem, which onWorkoutSelected
 * and startSelectedWorkout later read to open the exercises. The host activity is cast to
 * ActivityMain throughout, so this fragment must be hosted by it.
 */
package tr.com.rallenix.app.fragments.workout.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.generic.FragmenWorkoutPremiumPopup;
import tr.com.rallenix.app.fragments.workout.list.WorkoutListAdapter;
import tr.com.rallenix.app.fragments.workout.list.WorkoutsCallback;
import tr.com.rallenix.app.fragments.workout.list.WorkoutsLoader;
import tr.com.rallenix.app.model.Marker;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.service.DownloadService;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.GeneralUtils;

@EFragment(R.layout.fragment_workout)
public class FragmentWorkout extends Fragment implements WorkoutsCallback {

    /**
     * Bound by id after inflation, so these view fields are null until initialize runs;
     * updateAdapter checks workoutList for that reason.
     */
    @ViewById
    ListView workoutList;

    @ViewById
    LinearLayout promptLayout;

    @ViewById
    ImageView placeholderImage;

    @ViewById
    LinearLayout contentLayout;

    @ViewById
    TextView titleText;

    private IWebServiceQueries webService;
    /**
     * Created with this fragment as its WorkoutsCallback; its workoutsCallback field is what each
     * web service request receives.
     */
    private WorkoutsLoader responseHandler;
    /**
     * Loaded from saved storage in initialize and reloaded when workouts arrive; handleSelection
     * only stores the selection while it is null.
     */
    private UserProfile userProfile;

    /**
     * Handed to the adapter at creation; onWorkoutsLoaded replaces this reference, and the adapter
     * gets the new items through updateWorkouts.
     */
    private List<Workout> workouts = new ArrayList<Workout>();
    /**
     * Last entry passed to handleSelection, kept so the later onWorkoutSelected call can compare
     * it with the workout it receives.
     */
    private Marker selectedItem = null;


    public FragmentWorkout() {
        // Required empty public constructor
    }

    /**
     * Stores the selection first, then branches on fit-test completion, the entry id, the lock
     * state and premium status; every action needs an attached activity, a Workout and a loaded
     * profile.
     */
    final void handleSelection(Marker selected) {
        selectedItem = selected;

        Workout workout = null;
        if (selected != null && selected instanceof Workout) {
            workout = (Workout) selected;
        }

        if (getActivity() != null && workout != null && userProfile != null) {
            if (userProfile.getFitTestComplete()) {
                if (workout.getWorkoutId() != null) {
                    // This id marks the list entry (built by WorkoutListAdapter) that opens the
                    // purchase flow instead of a workout.
                    if(workout.getWorkoutId().equals("PremiumUpgrade")) {
                        if(getActivity() != null){
                            int type = AppPreferences.getInstance().getPurchaseType(getActivity());
                            // For any purchase type other than 11 an event named from the type is
                            // tracked, e.g. type 3 gives "P3_1_1"; the purchase or campaign screen
                            // opens in every case.
                            if (type != 11) {
                                ((ActivityMain) getActivity()).trackEventName("P"+type+"_1_1");
                            }
                            ((ActivityMain) getActivity()).openPurchaseOrCampaign();
                        }
                    }else{
                        // Locked entries open the premium popup only for non-premium users; anyone
                        // else gets a progress spinner and a detail-registration message sent to
                        // the download service.
                        if (workout.isLocked() && !userProfile.getPremium()) {
                            android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                            // Any exception from creating or showing the popup is printed, and the
                            // tap then has no further effect.
                            try {
                                FragmenWorkoutPremiumPopup fragment = FragmenWorkoutPremiumPopup.newInstance();
                                fragment.show(fm, "dialog");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ((ActivityMain) getActivity()).showProgress();
                            ((ActivityMain) getActivity()).sendToActionService(DownloadService.MSG_REGISTER_DETAIL, 0);
                        }
                    }
                } else {
                    // Entries without an id get the same lock and premium handling as regular
                    // entries above.
                    if (workout.isLocked() && !userProfile.getPremium()) {
                        android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                        try {
                            FragmenWorkoutPremiumPopup fragment = FragmenWorkoutPremiumPopup.newInstance();
                            fragment.show(fm, "dialog");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((ActivityMain) getActivity()).showProgress();
                        ((ActivityMain) getActivity()).sendToActionService(DownloadService.MSG_REGISTER_DETAIL, 0);
                    }
                }
            }else {
                // Before the fit test is complete, a downloaded entry opens its exercises
                // directly; any other entry only scrolls the list back to its top.
                if (workout.isDownloaded()) {
                    //go to exercises
                    FragmentWorkoutExercise_ nextFrag = new FragmentWorkoutExercise_();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Workout", workout);
                    ((ActivityMain) getActivity()).showFragmentWithTitleRes(nextFrag, bundle, R.string.fragment_menu_list_view_item_exercises_label);
                } else {
                    //simply select it
                    workoutList.smoothScrollToPosition(0);
                }
            }
        }
    }

    /**
     * Hides the spinner shown by handleSelection, then either warns that a different workout is
     * being loaded or opens the exercise screen. Example: a remembered code "A" and a loaded code
     * "B" produce the alert with the loaded workout's name put in place of [exerciseName].
     */
    public final void onWorkoutSelected(final Workout workout) {
        if (getActivity() != null) {
            ((ActivityMain)getActivity()).hideProgress();

            Workout selected = null;
            if (selectedItem != null && selectedItem instanceof Workout) {
                selected = (Workout) selectedItem;
            }

            final ActivityMain activityMain = (ActivityMain) getActivity();
            // The alert appears only when the remembered selection has a code and that
            // code differs from the loaded workout's code. Otherwise the app goes on to the
            // exercises.
            if (activityMain != null && selected != null && selected.getCode() != null && workout != null && !selected.getCode().equals(workout.getCode())) {
                // The popup is posted to the UI thread so it is shown correctly whatever thread
                // calls this method.
                activityMain.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PopupDialogs.showGenericPopupWithIcon(activityMain.getSupportFragmentManager(), "",
                                activityMain.getString(R.string.fragment_workout_list_alert_another_workout_downloading_message).replace("[exerciseName]", workout.getName()),
                                activityMain.getString(R.string.done), R.drawable.ready_workout);

                    }
                });

            } else {
                if (getActivity()!= null && workout != null) {
                    if(workout.getName() != null){
                        ((ActivityMain)getActivity()).trackEvent("User Interaction - Workout - Browsing", "Screen Changer", "Workout - Start - " + workout.getName());
                    }
                    FragmentWorkoutExercise_ nextFrag = new FragmentWorkoutExercise_();
                    Bundle bundle = new Bundle();
                    // The exercise screen receives the remembered selection from selectedItem,
                    // while the tracking event above uses the loaded workout's name.
                    bundle.putSerializable("Workout", selected);
                    ((ActivityMain) getActivity()).showFragmentWithTitleRes(nextFrag, bundle, R.string.fragment_menu_list_view_item_exercises_label);
                }
            }
        }
    }

    /**
     * Opens the exercise screen for the remembered selection without any code comparison; it does
     * nothing if no Workout was selected or the fragment is detached.
     */
    public final void startSelectedWorkout() {
        Workout selected = null;
        if (selectedItem != null && selectedItem instanceof Workout) {
            selected = (Workout) selectedItem;
        }

        if (getActivity()!= null && selected != null) {
            if(selected.getName() != null){
                ((ActivityMain)getActivity()).trackEvent("User Interaction - Workout - Browsing", "Screen Changer", "Workout - Start - "+selected.getName());
            }
            FragmentWorkoutExercise_ nextFrag = new FragmentWorkoutExercise_();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Workout", selected);
            ((ActivityMain) getActivity()).showFragmentWithTitleRes(nextFrag, bundle, R.string.fragment_menu_list_view_item_exercises_label);
        }
    }

    /**
     * Runs after view binding. A Workout passed under "WEAR" is forwarded at once to the exercise
     * screen, yet the rest of the setup still runs afterwards.
     */
    @AfterViews
    final void initialize() {
        if (getActivity() != null) {
            final Context mContext = getActivity();
            final ActivityMain activityMain = (ActivityMain) mContext;
            webService = WebServiceClient.createWebService(mContext);
            responseHandler = new WorkoutsLoader(this);

            ((ActivityMain) mContext).trackScreen("Workouts - Home");
            Bundle bundle = getArguments();
            if (bundle != null) {
                Serializable data = bundle.getSerializable("WEAR");
                if (data != null && data instanceof Workout) {
                    if (mContext != null) {
                        ((ActivityMain) mContext).showProgress();

                        //go to exercises
                        Workout workout = (Workout) data;
                        FragmentWorkoutExercise_ nextFrag = new FragmentWorkoutExercise_();
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("WEAR", workout);
                        activityMain.showFragmentWithTitleRes(nextFrag, bundle1, R.string.fragment_menu_list_view_item_exercises_label);
                    }
                }
            }

            // The profile is read before the adapter is built because the adapter constructor
            // takes it along with the still-empty workouts list.
            userProfile = UserProfile.loadSavedUser(mContext);

			/*
             * Assign adapter for the workout list
			 */
            WorkoutListAdapter adapter = new WorkoutListAdapter(mContext, workouts, userProfile);
            workoutList.setAdapter(adapter);

            FontUtils.applyFont(mContext, titleText);

            // Outside onboarding the prompt is always hidden; during onboarding it shows only when
            // no workouts have been counted yet.
            if (activityMain.isOnboarding()) {
                int numWorkouts = AppPreferences.getInstance().getNumWorkouts(mContext);
                if (numWorkouts <= 0) {
                    promptLayout.setVisibility(View.VISIBLE);
                } else {
                    promptLayout.setVisibility(View.GONE);
                }
            } else {
                promptLayout.setVisibility(View.GONE);
            }

            // With no connection no request is sent and the list keeps its current contents.
            if (GeneralUtils.isInternetAvailable(mContext)) {
                boolean requestSent = false;
                if (getActivity()!= null) {
                    Boolean onBoardingOnîcatoin = AppPreferences.getInstance().getFittestSetting(getActivity());
                    // The authorization value is the bearer id prefixed with "Bearer ", as sent to
                    // every request below.
                    String userHash = "Bearer " + BearerStore.getInstance().getBearerId();
                    // A set fit-test flag takes priority and requests the fit test; otherwise the
                    // workout list is requested, passing the extra true argument only while the
                    // saved profile has not completed the fit test.
                    if (onBoardingOnîcatoin) {
                        webService.getFitTest(userHash, true, responseHandler.workoutsCallback);
                        requestSent = true;
                        if (getActivity()!= null) {
                            ((ActivityMain) getActivity()).trackEvent("Onboarding", "FitTest", "Download");
                        }

                    } else {
                        if (getActivity()!= null) {
                            UserProfile profile = UserProfile.loadSavedUser(getActivity());
                            // Without a saved profile no list request is made, and requestSent
                            // stays false so no spinner is shown.
                            if (profile != null) {
                                requestSent = true;
                                if (!profile.getFitTestComplete()) {
                                    webService.getWorkoutListItems(userHash, true, responseHandler.workoutsCallback);
                                } else {
                                    webService.getWorkoutListItems(userHash, responseHandler.workoutsCallback);
                                }
                            }
                        }
                    }
                }

                // The spinner is shown only when a request went out, since only onWorkoutsLoaded
                // or onWorkoutSelected hide it again.
                if (requestSent && getActivity() != null) {
                    ((ActivityMain) getActivity()).showProgress();
                }

            }

            (activityMain).updateToolbar();

            // The congratulations exit button belongs to the activity layout and is hidden
            // whenever this screen initializes.
            activityMain.findViewById(R.id.congratulationsexitButton).setVisibility(View.GONE);
        }
    }

    /**
     * Once workouts are loaded and provided to this method:
     * <br/> - Start the fit test when it is still pending
     * <br/> - Otherwise update workout list adapter accordingly
     *
     * @param workouts List of workouts that are provided by the server
     */
    @Override
    public final void onWorkoutsLoaded(List<Workout> workouts) {
        // Each of the three profile branches ends the same way, so the result depends only on the
        // fit-test flag; an empty list changes only the stored reference and the spinner.
        this.workouts = workouts;
        if(getActivity() != null){
            Boolean onBoardingOnîcatoin = AppPreferences.getInstance().getFittestSetting(getActivity());
            if (workouts.size() > 0) {
                if(getActivity() != null){
                    userProfile = UserProfile.loadSavedUser(getActivity());
                    if (userProfile != null) {
                        if (!userProfile.getFitTestComplete()) {
                            if (onBoardingOnîcatoin) {

                                // The flag is cleared before navigating so a later load refreshes
                                // the list instead of starting the fit test again.
                                AppPreferences.getInstance().setFittestSetting(getActivity(), false);
                                showFitTestStart(workouts.get(0));
                            } else {
                                updateAdapter(workouts);
                            }
                        } else {
                            if (onBoardingOnîcatoin) {

                                AppPreferences.getInstance().setFittestSetting(getActivity(), false);
                                showFitTestStart(workouts.get(0));
                            } else {
                                updateAdapter(workouts);
                            }
                        }
                    } else {
                        if (onBoardingOnîcatoin) {
                            AppPreferences.getInstance().setFittestSetting(getActivity(), false);
                            showFitTestStart(workouts.get(0));
                        } else {
                            updateAdapter(workouts);
                        }
                    }
                }
            }
        }


        // Hidden even when the list was empty, which ends the spinner started in initialize.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideProgress();
        }
    }

    /**
     * Tracks the fit-test start and replaces the current screens with the exercise screen for the
     * given workout, running on the UI thread.
     */
    private void showFitTestStart(final Workout workout) {
        if (getActivity() != null) {
            final Activity activity = getActivity();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The fragment can detach between posting and running, so the activity is
                    // checked again inside the runnable.
                    if (getActivity() == null) {
                        return;
                    }
                    ((ActivityMain) getActivity()).trackScreen("FitTest");
                    if (getActivity() != null) {
                        ((ActivityMain) getActivity()).trackEvent("Onboarding" , "FitTest", "Start");
                        ( (ActivityMain) getActivity()).trackEventName("Fit Test Start");
                    }
                    FragmentWorkoutExercise_ nextFrag = new FragmentWorkoutExercise_();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Workout", workout);
                    // Clearing the back stack first leaves the exercise screen at the bottom of
                    // the stack; a failure is printed and navigation still goes on.
                    try {
                        ((ActivityMain) getActivity()).clearBackStack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((ActivityMain) getActivity()).showFragmentWithTitleRes(nextFrag, bundle, R.string.fragment_menu_list_view_item_exercises_label);
                }
            };
            if (activity != null)
                activity.runOnUiThread(runnable);
        }

    }

    /**
     * Pushes new items into the existing adapter on the UI thread and reveals the content area;
     * nothing happens if the list view or its adapter is not set yet.
     */
    private void updateAdapter(final List<Workout> items) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (workoutList != null && workoutList.getAdapter() != null) {
                        WorkoutListAdapter adapter = (WorkoutListAdapter) workoutList.getAdapter();
                        if (adapter != null) {
                            adapter.updateWorkouts(items);
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Tells the activity this screen stopped before the superclass handles the stop.
     */
    @Override
    public void onStop() {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).onFragmentStopped();
        }
        super.onStop();
    }

    /**
     * On each resume the activity is notified and its tab at index 3 is selected, before the
     * superclass resume runs.
     */
    @Override
    public void onResume() {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).onFragmentResumed();
            ((ActivityMain) getActivity()).selectTab(3);
        }
        super.onResume();
    }
}
