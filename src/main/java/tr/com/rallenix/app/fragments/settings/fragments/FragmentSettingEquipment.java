/*
 * Lets the user mark which of three pieces of sport equipment they own (dumbbell, kettlebell,
 * theraband), backed by the server's user settings. setupViews fetches the settings with a bearer
 * header, and loadCallback copies the three flags into the checkboxes; tapping a row toggles its
 * checkbox. saveButton writes the checkbox states back into the loaded settings object and sends a
 * snapshot of it, after which saveCallback returns to the settings screen. The settings field is
 * shared by both callbacks and saveButton, and it must be loaded before any save can go out.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.SettingsSnapshot;
import tr.com.rallenix.app.model.UserSettings;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;

public class FragmentSettingEquipment extends Fragment {

    LinearLayout dumbbellLO, kettlebellLO, therebandLO;
    CheckBox dumbellCheckbox, kettlebellCheckbox, therebandCheckbox;
    TextView sportEquipmentMainCopy;
    Button saveButton;

    /**
     * Created in setupViews, so saveButton depends on setupViews having run first.
     */
    private IWebServiceQueries webService;
    /**
     * Authorization header value: "Bearer " followed by the stored bearer id, rebuilt in
     * setupViews and before each save.
     */
    private String bearerString;

    public FragmentSettingEquipment() {
    }

    /**
     * Last settings object received from the server; it stays null until the first load succeeds,
     * and while it is null saving is blocked.
     */
    UserSettings settings;

    /**
     * Handles the settings fetch: the checkbox updates are posted to the UI thread and skipped
     * when the fragment is no longer attached to an activity.
     */
    Callback<UserSettings> loadCallback = new Callback<UserSettings>() {
        @Override
        public void success(final UserSettings userSettings, Response response) {

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        settings = userSettings;
                        dumbellCheckbox.setChecked(userSettings.isDumbbell());
                        kettlebellCheckbox.setChecked(userSettings.isKettlebell());
                        therebandCheckbox.setChecked(userSettings.isTheraband());
                    }
                });
            }

        }

        // Every failure is reported as a missing internet connection, and no retry is made here.
        @Override
        public void failure(RetrofitError error) {
            final ActivityMain activity = (ActivityMain) getActivity();
            if (activity != null) {
                activity.showSnackbar(activity.getString(R.string.alert_no_internet_connection_title), null);
            }
        }
    };

    /**
     * Handles the save: keeps the settings the server returns, then navigates back to the settings
     * screen through ActivityMain.
     */
    Callback<UserSettings> saveCallback = new Callback<UserSettings>() {
        @Override
        public void success(final UserSettings userSettings, Response response) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        settings = userSettings;
                        ((ActivityMain) getActivity()).openSettings();
                    }
                });

            }

        }

        @Override
        public void failure(RetrofitError error) {
            final ActivityMain activity = (ActivityMain) getActivity();
            if (activity != null) {
                activity.showSnackbar(activity.getString(R.string.alert_no_internet_connection_title), null);
            }
        }
    };

    /**
     * Must run after the view fields are bound, because it styles and wires them directly.
     */
    public final void setupViews(){

        FontUtils.applyRegularFont(getActivity(), sportEquipmentMainCopy);
        FontUtils.applyRegularFont(getActivity(), dumbellCheckbox);
        FontUtils.applyRegularFont(getActivity(), kettlebellCheckbox);
        FontUtils.applyRegularFont(getActivity(), therebandCheckbox);
        FontUtils.applyBoldFont(getActivity(), saveButton);

        bearerString = "Bearer " + BearerStore.getInstance().getBearerId();

        webService = WebServiceClient.createWebService(getActivity());
        // Starts the asynchronous load; the checkboxes keep their layout defaults until
        // loadCallback fires.
        webService.getSettings(bearerString, loadCallback);

        getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);

        if (getActivity() != null){
            ((ActivityMain)getActivity()).hideNotification();
        }

        // Each row toggles its own checkbox so the whole row works as the tap target; the three
        // listeners differ only in which checkbox they flip.
        dumbbellLO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dumbellCheckbox.isChecked())
                    dumbellCheckbox.setChecked(false);
                else
                    dumbellCheckbox.setChecked(true);
            }
        });

        kettlebellLO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kettlebellCheckbox.isChecked())
                    kettlebellCheckbox.setChecked(false);
                else
                    kettlebellCheckbox.setChecked(true);
            }
        });


        therebandLO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (therebandCheckbox.isChecked())
                    therebandCheckbox.setChecked(false);
                else
                    therebandCheckbox.setChecked(true);
            }
        });
    }

    /**
     * Two cases. With internet and loaded settings, say dumbbell checked and the others unchecked,
     * the object becomes dumbbell=true, kettlebell=false, theraband=false and is sent. Otherwise a
     * snackbar appears, and if internet is in fact available (so settings was still null) the load
     * is retried so that a later save can work; that retry reuses the header from setupViews.
     */
    final void saveButton(){

        if (GeneralUtils.isInternetAvailable(getActivity()) && settings != null) {
            settings.setDumbbell(dumbellCheckbox.isChecked());
            settings.setKettlebell(kettlebellCheckbox.isChecked());
            settings.setTheraband(therebandCheckbox.isChecked());
            // The request carries a SettingsSnapshot built from the edited object, not the object
            // itself.
            SettingsSnapshot snapshot = new SettingsSnapshot(settings);

            bearerString = "Bearer " + BearerStore.getInstance().getBearerId();
            webService.setSettings(bearerString, snapshot, saveCallback);
        } else {
            ((ActivityMain)getActivity()).showSnackbar(getString(R.string.alert_no_internet_connection_title), null);
            if (GeneralUtils.isInternetAvailable(getActivity()))
                webService.getSettings(bearerString, loadCallback);
        }
    }
}
