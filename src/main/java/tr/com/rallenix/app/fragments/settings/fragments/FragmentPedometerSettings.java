/*
 * Shows three step-counting choices (Google Fit, the phone's step sensor, off), marks the one
 * stored in AppPreferences, and sends a new choice to the web service. setupViews needs the four
 * view fields already set and a UserSettings under the "settingsClass" argument; without that
 * argument the activity is sent back. Each click sets the phoneSelected/gFitSelected pair and
 * calls sendSettings. When the response arrives, the callback reads that same pair to choose which
 * preferences to store, which pedometer to start or stop, and how updateOptionColors redraws the
 * options. The progress indicator shown before the request is hidden on both success and failure.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.SettingsSnapshot;
import tr.com.rallenix.app.model.UserSettings;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.GeneralUtils;

public class FragmentPedometerSettings extends Fragment {

    TextView gFitTextView;

    TextView phonePedometerTextView;

    TextView offPedometerTextView;

    LinearLayout phonePedometerLayout;

    /**
     * Rebuilt on every send as "Bearer " followed by the id held in BearerStore.
     */
    private String authHeader;

    /**
     * Created in setupViews; sendSettings relies on it being set first.
     */
    private IWebServiceQueries webService;

    /**
     * Source for every SettingsSnapshot sent; only the step-counter flag of the snapshot is
     * changed before sending.
     */
    private UserSettings settingsModel;

    public final void setupViews() {

        // A missing bundle or a value of the wrong type both lead to onBackPressed and an early
        // return.
        if (getArguments() != null) {
            Serializable cl = getArguments().getSerializable("settingsClass");

            if (cl != null && cl instanceof UserSettings) {
                settingsModel = (UserSettings) cl;
            } else {
                //Error case
                if (getActivity() != null) {
                    ((ActivityMain) getActivity()).onBackPressed();
                    return;
                }
            }

        } else {
            //Error case
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).onBackPressed();
                return;
            }
        }

        // The client is created on each setup call and reused by every later sendSettings call.
        webService = WebServiceClient.createWebService(getActivity());

        FontUtils.applyFont(
                getActivity(),
                gFitTextView);
        FontUtils.applyFont(
                getActivity(),
                phonePedometerTextView);
        FontUtils.applyFont(
                getActivity(),
                offPedometerTextView);

        if (getActivity() != null) {

            // The phone option is shown only when the activity reports a step counter sensor.
            // Otherwise it is set to GONE, so its row takes no space, and it is made unclickable.
            if (((ActivityMain) getActivity()).hasStepCounterSensor()) {
                phonePedometerTextView.setVisibility(View.VISIBLE);
                phonePedometerLayout.setVisibility(View.VISIBLE);
                phonePedometerTextView.setClickable(true);
            } else {
                phonePedometerLayout.setVisibility(View.GONE);
                phonePedometerTextView.setVisibility(View.GONE);
                phonePedometerTextView.setClickable(false);
            }
        }

        // The Google Fit preference is checked before the phone one. If both are stored as true,
        // Google Fit is the option marked. Only the marked option gets the check drawable and
        // highlight colour here; the other options keep their layout defaults.
        if (AppPreferences.getInstance().getEnableGoogleFitStepCounter(getActivity())) {
            gFitSelected = true;
            gFitTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gfit, 0, R.drawable.fragment_settings_choosen, 0);

            gFitTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
        } else {
            if (AppPreferences.getInstance().getEnableStepCounter(getActivity())) {
                gFitSelected = true;
                phonePedometerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);

                phonePedometerTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
            } else {
                gFitSelected = false;
                offPedometerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);

                offPedometerTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
            }
        }

        // Hides the activity's logout icon while this screen is set up.
        getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);

    }

    /**
     * These flags hold the choice being sent. Click handlers set them, and the callback reads them
     * once the server answers. The combinations used are (false,false) for off, (true,false) for
     * phone and (false,true) for Google Fit.
     */
    boolean phoneSelected = false;
    boolean gFitSelected = false;

    public final void onGFitClicked() {
        if (getActivity() != null) {
            phoneSelected = false;
            gFitSelected = true;

            // Google Fit and phone both send true for the server's step-counter flag; only off
            // sends false. Which source is used is recorded locally by the callback.
            sendSettings(true);
        }
    }

    public final void onPhoneClicked() {
        phoneSelected = true;
        gFitSelected = false;

        sendSettings(true);
    }

    public final void onOffClicked() {
        phoneSelected = false;
        gFitSelected = false;

        sendSettings(false);
    }

    /**
     * The request is asynchronous: the progress indicator is shown and settingsCallback finishes
     * the work. With no connection, a snackbar is shown instead, the flags keep the new choice and
     * the options are not redrawn.
     */
    private void sendSettings(boolean state){
        if (GeneralUtils.isInternetAvailable(getActivity())) {
            BearerStore.getInstance();
            authHeader = "Bearer " + BearerStore.getBearerId();
            // The snapshot is built from the loaded settings, and then its step-counter flag is
            // set to state.
            SettingsSnapshot settingsSnapshot = new SettingsSnapshot(settingsModel);
            settingsSnapshot.setEnableStepCounter(state);

            if (getActivity() != null) {
                ((ActivityMain) getActivity()).showProgress();
            }

            webService.setSettings(authHeader, settingsSnapshot, settingsCallback);
        } else {
            ((ActivityMain) getActivity()).showSnackbar(getString(R.string.alert_no_internet_connection_title), null);
        }
    }

    /**
     * Gives the highlight colour and check drawable to the chosen option and resets the other two.
     * The Google Fit row keeps its left logo in every branch. For example, (true,false) checks
     * Google Fit and clears the phone and off rows, while (false,false) checks off.
     */
    public final void updateOptionColors(boolean gfit, boolean phone) {
        if (phone || gfit) {
            if (gfit && !phone) {
                phonePedometerTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
                gFitTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));

                gFitTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gfit, 0, R.drawable.fragment_settings_choosen, 0);
                phonePedometerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                offPedometerTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
                offPedometerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (phone && !gfit) {
                gFitTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
                phonePedometerTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));

                phonePedometerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
                gFitTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gfit, 0, 0, 0);
                offPedometerTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
                offPedometerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            gFitTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
            phonePedometerTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
            phonePedometerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            gFitTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gfit, 0, 0, 0);
            offPedometerTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
            offPedometerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fragment_settings_choosen, 0);
        }
    }

    /**
     * The response may arrive after the fragment has detached, so getActivity is checked first.
     * All view and activity work is posted with runOnUiThread.
     */
    private Callback<UserSettings> settingsCallback = new retrofit.Callback<UserSettings>() {
        @Override
        public void success(final UserSettings settingsClass, Response response) {

            if (getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Off turns the Google Fit preference off, stops the phone pedometer and
                        // starts syncing. Phone turns the Google Fit preference off, starts the
                        // phone pedometer and starts syncing. Google Fit turns the Google Fit
                        // preference on, stops the phone pedometer and refreshes data.
                        if (!gFitSelected && !phoneSelected) {
                            AppPreferences.getInstance().setEnableGoogleFitStepCounter(getActivity(), false);
                            // The stored step-counter preference comes from the server's reply,
                            // not from the state that was sent.
                            AppPreferences.getInstance().setEnableStepCounter(getActivity(), settingsClass.isEnableStepCounter());

                            ((ActivityMain) getActivity()).stopPhonePedometer();

                            ((ActivityMain) getActivity()).startSyncing();

                        } else if (phoneSelected && !gFitSelected) {
                            AppPreferences.getInstance().setEnableGoogleFitStepCounter(getActivity(), false);
                            AppPreferences.getInstance().setEnableStepCounter(getActivity(), settingsClass.isEnableStepCounter());

                            ((ActivityMain) getActivity()).startPhonePedometer();

                            ((ActivityMain) getActivity()).startSyncing();

                        } else if (gFitSelected && !phoneSelected) {
                            AppPreferences.getInstance().setEnableGoogleFitStepCounter(getActivity(), true);
                            AppPreferences.getInstance().setEnableStepCounter(getActivity(), settingsClass.isEnableStepCounter());

                            ((ActivityMain) getActivity()).stopPhonePedometer();

                            ((ActivityMain) getActivity()).refreshData();
                        }


                        boolean phone = phoneSelected;
                        boolean gfit = gFitSelected;


                        // The options are redrawn from the same flags that chose the branch above,
                        // so the marked option matches the stored preferences.
                        updateOptionColors(gfit, phone);
                        ((ActivityMain) getActivity()).hideProgress();

                    }
                });
            }

        }

        @Override
        public void failure(RetrofitError error) {

            // A failed request only hides the progress indicator. The flags keep the attempted
            // choice and the options keep their old look.
            if (getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ActivityMain) getActivity()).hideProgress();
                    }
                });
            }
        }
    };
}
