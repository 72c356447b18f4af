/*
 * Lets the user mark which equipment they own (dumbbell, kettlebell, theraband) and saves the
 * choice to the web service. afterView requests the current Settings; settingsCallback keeps them
 * in the settings field and ticks the matching checkboxes. The save click copies the checkbox
 * states into that same object, wraps it in a SettingsUpdate and posts it. setSettingsCallback
 * then keeps the returned Settings and switches the main fragment back to the settings screen. The
 * settings field is the shared state: saving only goes ahead once a load has succeeded.
 */
package module.settings.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newrelic.agent.android.background.ApplicationStateMonitor;

import data.IWebServiceQueries;
import data.WebServiceHelper;

import model.Bearer;

import module.settings.model.Settings;
import module.settings.model.SettingsUpdate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.FitwellPopupDialogManager;
import utils.Fonts;
import utils.Utils;

@EFragment(R.layout.fragment_settings_sports_equipments)
public class FragmentSettingEquipment extends Fragment {
    /**
     * Without an explicit id, AndroidAnnotations binds each view to the resource id that matches
     * the field name.
     */
    @ViewById
    CheckBox kettlebellCheckbox;

    @ViewById
    CheckBox dumbellCheckbox;

    @ViewById
    CheckBox therebandCheckbox;

    @ViewById
    LinearLayout kettlebellLO;

    @ViewById
    LinearLayout dumbellLO;

    @ViewById
    LinearLayout therebandLO;

    @ViewById
    TextView sportEquipmentMainCopy;

    @ViewById
    Button saveButton;


    private String requestHeader;
    private IWebServiceQueries webService;
    /**
     * Null until the first successful getSettings. While it is null, the save click cannot send
     * anything.
     */
    private Settings settings;

    Callback<Settings> settingsCallback  = new Callback<Settings>() {
        @Override
        public void success(final Settings settings, Response response) {
            if (getActivity() != null){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback parameter shadows this field, so the outer-class qualifier
                        // is needed to assign the field and not the parameter.
                        FragmentSettingEquipment.this.settings = settings;
                        dumbellCheckbox.setChecked(settings.getDumbbell());
                        kettlebellCheckbox.setChecked(settings.getKettlebell());
                        therebandCheckbox.setChecked(settings.getTheraband());
                    }
                });
            }
        }

        // On failure settings stays null and the user is told. Saving then takes the else branch,
        // which retries the load.
        @Override
        public void failure(RetrofitError retrofitError) {
            // The activity is read once, so the check and the lambda use the same instance even if
            // the fragment detaches in between.
            final Activity activity = getActivity();
            if (activity != null){
                activity.runOnUiThread(() -> FitwellPopupDialogManager.showPopupNoInternet(activity));
            }
        }
    };

    /**
     * The server's reply replaces the local settings before leaving the screen.
     */
    Callback<Settings> setSettingsCallback = new Callback<Settings>() {
        @Override
        public void success(final Settings settings, Response response) {
            if (getActivity() != null){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FragmentSettingEquipment.this.settings = settings;
                        ((ActivityMain)getActivity()).switchMainFragmentToSettings();
                    }
                });
            }
        }

        // On failure the screen stays open and a short message is shown.
        @Override
        public void failure(RetrofitError retrofitError) {
            final Activity activity = getActivity();
            if (activity != null){
                activity.runOnUiThread(() -> FitwellPopupDialogManager.showPopupNoInternet(activity));
            }
        }
    };

    @AfterViews
    public void afterView(){
        Fonts.setBookFont(getActivity(), sportEquipmentMainCopy);
        Fonts.setBookFont(getActivity(), dumbellCheckbox);
        Fonts.setBookFont(getActivity(), kettlebellCheckbox);
        Fonts.setBookFont(getActivity(), therebandCheckbox);
        Fonts.setBoldFont(getActivity(), saveButton);

        // Stored and reused by the reload in the save click's else branch, which does not rebuild
        // it.
        requestHeader = "Bearer " + Bearer.getInstance().getBearer();
        webService = WebServiceHelper.getWebService(getActivity());
        // Asynchronous. Until it returns, the checkboxes keep their initial state and settings
        // stays null.
        webService.getSettings(requestHeader, settingsCallback);


        // Hides the activity's logout and notification icons while this screen is shown.
        getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);
        if (getActivity() != null){
            ((ActivityMain)getActivity()).hideNotificationImageView();
        }

        // Tapping a row toggles its checkbox
        dumbellLO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dumbellCheckbox.isChecked()) {
                    dumbellCheckbox.setChecked(false);
                } else {
                    dumbellCheckbox.setChecked(true);
                }
            }
        });

        kettlebellLO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kettlebellCheckbox.isChecked()) {
                    kettlebellCheckbox.setChecked(false);
                } else {
                    kettlebellCheckbox.setChecked(true);
                }
            }
        });

        therebandLO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (therebandCheckbox.isChecked()) {
                    therebandCheckbox.setChecked(false);
                } else {
                    therebandCheckbox.setChecked(true);
                }
            }
        });
    }

    @Click(R.id.fragment_settings_sports_equipments_update_button)
    void updateEquipments(){
        // The else branch covers two cases: no connection, or settings not loaded yet. Both show
        // the same no-internet popup.
        if (Utils.isInternetConnection(getActivity()) && settings != null){
            settings.setDumbbell(dumbellCheckbox.isChecked());
            settings.setKettlebell(kettlebellCheckbox.isChecked());
            settings.setTheraband(therebandCheckbox.isChecked());
            // The field is changed before the request, so it already holds the new flags even if
            // the save then fails.
            SettingsUpdate setting = new SettingsUpdate(settings);
            requestHeader = "Bearer " + Bearer.getInstance().getBearer();
            // No hud is shown. Navigation happens only in the success callback, so a failed save
            // leaves the screen open.
            webService.setSettings(requestHeader, setting, setSettingsCallback);

        } else {
            FitwellPopupDialogManager.showPopupNoInternet(getActivity());
            // Settings not loaded yet: fetch them again if the connection is back
            if (Utils.isInternetConnection(getActivity())){
                webService.getSettings(requestHeader, settingsCallback);
            }
        }
    }

    /**
     * Reports start and stop to the New Relic ApplicationStateMonitor as activity lifecycle
     * events, always in pairs.
     */
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
