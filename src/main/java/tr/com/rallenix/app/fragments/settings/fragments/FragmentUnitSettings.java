/*
 * Lets the user pick one of three measurement unit systems, stored in the profile as codes 0, 1
 * and 2, and sends the choice to the web service. refreshUnitViews reads the stored profile,
 * creates the web service client and highlights the saved choice. Each select method recolours all
 * three rows, writes weight, height and BMI labels to the preferences and calls saveUnitType.
 * saveUnitType changes the shared userProfile field and posts the request; its callback saves the
 * returned profile and reopens the settings, while an offline or failed request goes back to the
 * stored unit through restoreSavedUnit. refreshUnitViews must run before any selection, since it
 * is the only place webService is set.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.MeasurementUnitRequest;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;

/**
 * The view fields are package-visible and are not assigned in this class; a subclass binds them to
 * the layout before refreshUnitViews or any select method can use them.
 */
public class FragmentUnitSettings extends Fragment {

    // UI REFERENCES
    TextView englishTextView;

    TextView britishTextView;

    TextView metricsTextView;

    TextView britishExpTextView;

    ImageView metricsImageView;

    ImageView britishImageView;

    TextView metricsExpTextView;

    ImageView englishImageView;

    TextView englishExpTextView;

    // MEMBERS
    private IWebServiceQueries webService;
    /**
     * Rebuilt from the bearer token on every save instead of being cached once, so a token change
     * between two saves is picked up.
     */
    private String authHeader;
    /**
     * Shared state: loaded in refreshUnitViews, changed in memory by saveUnitType before the
     * request, and replaced from storage by restoreSavedUnit; it is null when no profile is
     * stored.
     */
    private UserProfile userProfile;

    // EVENTS
    public void refreshUnitViews() {
        FontUtils.setPrimaryFont(getActivity(), metricsTextView);
        FontUtils.setPrimaryFont(getActivity(), metricsExpTextView);
        FontUtils.setPrimaryFont(getActivity(), englishTextView);
        FontUtils.setPrimaryFont(getActivity(), englishExpTextView);
        FontUtils.setPrimaryFont(getActivity(), britishTextView);
        FontUtils.setPrimaryFont(getActivity(), britishExpTextView);

        if (getActivity() != null) {
            // webService is assigned only here, so saveUnitType depends on this method having run
            // first; each refresh creates a new client.
            webService = WebServiceClient.createWebService(getActivity());
            ((ActivityMain) getActivity()).setToolbarTitle("Units");
            userProfile = UserProfile.loadSavedUser(getActivity());

            // Stays 0, the metric row, when no profile is saved.
            int measurementUnitType = 0;

            if (userProfile != null) {
                measurementUnitType = userProfile.getMeasurementUnitType();
            }

            // Only the saved row is highlighted and the other rows are not touched here; a code
            // outside 0 to 2 highlights none. Example: a stored code of 2 takes the third branch,
            // colours both British texts and shows britishImageView.
            if (measurementUnitType == 0) {
                metricsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
                metricsExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
                metricsImageView.setVisibility(View.VISIBLE);
            } else if (measurementUnitType == 1) {
                englishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
                englishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
                englishImageView.setVisibility(View.VISIBLE);
            } else if (measurementUnitType == 2) {
                britishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
                britishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
                britishImageView.setVisibility(View.VISIBLE);
            }

            (getActivity().findViewById(R.id.logoutImageView)).setVisibility(View.GONE);
            ((ActivityMain) getActivity()).hideNotification();
        }
    }

    public void selectEnglishUnits() {
        if (getActivity() != null) {
            // Every select method sets the colours and checkmarks of all three rows, not just the
            // chosen one, so the result does not depend on what was highlighted before.
            englishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
            englishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
            englishImageView.setVisibility(View.VISIBLE);

            metricsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
            metricsExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
            metricsImageView.setVisibility(View.INVISIBLE);

            britishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
            britishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
            britishImageView.setVisibility(View.INVISIBLE);

            // The labels are written before the network check; saveUnitType sets them back when
            // nothing is sent or the change fails.
            AppPreferences.getInstance().setUnitWeight(getActivity(), "lbs");
            AppPreferences.getInstance().setUnitHeight(getActivity(), "''");
            AppPreferences.getInstance().setUnitBmi(getActivity(), "kg/m2");

            // Code 1 is the English choice, the same value refreshUnitViews checks in its second
            // branch.
            saveUnitType(1);
        }
    }

    public void selectBritishUnits() {
        if (getActivity() != null) {
            englishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
            englishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
            englishImageView.setVisibility(View.INVISIBLE);

            metricsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
            metricsExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
            metricsImageView.setVisibility(View.INVISIBLE);

            britishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
            britishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
            britishImageView.setVisibility(View.VISIBLE);

            // The British labels differ from the metric ones only in weight; height and BMI use
            // the same labels.
            AppPreferences.getInstance().setUnitWeight(getActivity(), "st.");
            AppPreferences.getInstance().setUnitHeight(getActivity(), "cm");
            AppPreferences.getInstance().setUnitBmi(getActivity(), "kg/m2");

            // Code 2 is the British choice.
            saveUnitType(2);
        }
    }

    public void selectMetricUnits() {
        if (getActivity() != null) {
            metricsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
            metricsExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
            metricsImageView.setVisibility(View.VISIBLE);

            englishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
            englishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
            englishImageView.setVisibility(View.INVISIBLE);

            britishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
            britishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
            britishImageView.setVisibility(View.INVISIBLE);

            AppPreferences.getInstance().setUnitWeight(getActivity(), "kg");
            AppPreferences.getInstance().setUnitHeight(getActivity(), "cm");
            AppPreferences.getInstance().setUnitBmi(getActivity(), "kg/m2");

            // Code 0 is the metric choice, which is also the default when no profile exists.
            saveUnitType(0);
        }
    }

    // METHODS
    private void saveUnitType(int unitType) {
        // When offline, the request and the profile change are skipped and a snackbar is shown
        // instead. The unit labels stored by the caller go back to the saved profile's.
        if (GeneralUtils.isInternetAvailable((Context) getActivity())) {
            // The in-memory profile is updated before the request and read again if it fails.
            if (userProfile != null) {
                // Only the in-memory copy changes here; the stored profile is replaced only when
                // success saves the profile the server returns.
                userProfile.setMeasurementUnitType(Integer.valueOf(unitType));
            }
            MeasurementUnitRequest unitRequest = new MeasurementUnitRequest();
            unitRequest.setMeasurementUnitType(unitType);
            // The header is "Bearer " followed by the token held in BearerStore, read when the
            // request is sent.
            authHeader = "Bearer " + BearerStore.getInstance().getBearerId();
            // The call does not wait for the reply, which arrives through userCallback; the
            // progress indicator shown next is hidden again in both callback paths.
            webService.setUserMeasurementUnitType(authHeader, unitRequest, userCallback);
            ((ActivityMain) getActivity()).showProgress();
        } else {
            // Runs before the snackbar, so the labels the select method just wrote are already
            // reset to the saved unit.
            restoreSavedUnit();
            ((ActivityMain) getActivity()).showSnackbar(getString(R.string.alert_no_internet_connection_title), null);
        }
    }

    /**
     * The server keeps the saved profile's unit when nothing is sent or the change fails, so the
     * labels and the in-memory profile go back to it (metric without a saved profile).
     */
    private void restoreSavedUnit() {
        // Reloads from storage, dropping the unit that saveUnitType set on the in-memory profile.
        userProfile = UserProfile.loadSavedUser(getActivity());
        // Example: a saved profile with code 1 gives setUnits(activity, 1); with no saved profile
        // it gives setUnits(activity, 0).
        AppPreferences.setUnits(getActivity(), userProfile != null ? userProfile.getMeasurementUnitType() : 0);
    }

    // CALLBACKS
    Callback<UserProfile> userCallback = new Callback<UserProfile>() {
        // The profile saved here is the one that refreshUnitViews and restoreSavedUnit later read
        // back.
        @Override
        public void success(UserProfile user, Response response) {
            // Skipped when the fragment is no longer attached, so a late reply changes nothing,
            // not even the stored profile.
            if (getActivity() != null) {
                user.saveUser(getActivity());

                // Navigation and hiding the progress indicator are posted to the UI thread through
                // runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ((ActivityMain) getActivity()).openSettings();
                        ((ActivityMain) getActivity()).hideProgress();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // On failure the labels and the in-memory profile go back to the saved unit, the user is
            // told, and the settings open as after a change.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
                // The labels and profile are reset before openSettings is called, after the
                // progress indicator is hidden.
                restoreSavedUnit();
                ((ActivityMain) getActivity()).showSnackbar(getString(R.string.dialog_generic_error_message), null);
                ((ActivityMain) getActivity()).openSettings();
            }
        }
    };

}
