/*
 * Shows a campaign on/off switch and the list of available campaigns. loadSettings reads a
 * UserSettings object and the enable flag from the fragment arguments, then sets the switch and
 * the status text. It then requests the campaign list, and campaignCallback fills the ListView
 * with a CampaignAdapter. saveSettings sends a SettingsSnapshot that carries the switch state; on
 * success the returned settings are saved locally, and on failure the switch is flipped back. The
 * views must be bound before loadSettings runs, and saveSettings relies on the context and
 * webService that loadSettings sets.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.settings.adapters.CampaignAdapter;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.CampaignList;
import tr.com.rallenix.app.model.SettingsSnapshot;
import tr.com.rallenix.app.model.UserSettings;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.view.SettingsToggle;

//Kampanya ayarları
public class FragmentCampaignSettings extends Fragment
{
    TextView currentCampaignText;

    TextView campaignContent;

    TextView informationText;

    ListView campaignsList;

    SettingsToggle campaignSwitch;

    /**
     * Taken from the arguments; saveSettings copies it into every snapshot it sends.
     */
    private UserSettings settingsItem;
    /**
     * Assigned only in loadSettings, together with webService; saveSettings does nothing while it
     * is null, so the service is never used before it is created.
     */
    private Context context;

    private String token;
    private IWebServiceQueries webService;
    /**
     * Holds the flag from the arguments; saveSettings uses a local of the same name, read from the
     * switch.
     */
    boolean enableCampaign = false;

    public final void loadSettings()
    {
        Bundle extras = getArguments();
        if (extras != null)
        {
            Serializable item = extras.getSerializable("settingsClass");
            // The instanceof test also rejects null, so a missing or wrongly typed "settingsClass"
            // entry leads to a back press.
            if (item != null && item instanceof UserSettings)
            {
                settingsItem = (UserSettings) item;
            }
            else
            {
                if (getActivity() != null)
                {
                    ((ActivityMain) getActivity()).onBackPressed();
                    return;
                }
            }

            // getBoolean yields false when the key is absent, so the switch then shows as off.
            enableCampaign = extras.getBoolean("enableCampaign");
            campaignSwitch.setChecked(enableCampaign);
            if (enableCampaign)
            {
                campaignContent.setText(getResources().getString(R.string.fragment_settings_campaigns_active));
            }
            else
            {
                campaignContent.setText(getResources().getString(R.string.fragment_settings_campaigns_inactive));
            }
        }
        else
        {
            // Without any arguments, the screen is left and no request is made.
            if (getActivity() != null)
            {
                ((ActivityMain) getActivity()).onBackPressed();
            }
            return;
        }

        if (getActivity() != null)
        {
            context = getActivity();
            webService = WebServiceClient.createWebService(context);
            // The header value is "Bearer " followed by the stored id, rebuilt for each request.
            token = "Bearer " + BearerStore.getInstance().getBearerId();
            // The call is asynchronous; the list fills only when campaignCallback runs.
            webService.campaign(token, campaignCallback);

            //set text styles
            FontUtils.setFont(context, campaignContent);
            FontUtils.setFont(context, informationText);
            FontUtils.setFont(context, currentCampaignText);
        }
    }

    Callback<CampaignList> campaignCallback = new Callback<CampaignList>()
    {
        @Override
        public void success(final CampaignList arg0, Response arg1)
        {
            // If the fragment is detached when the reply arrives, the result is dropped.
            if (getActivity() != null)
            {
                ((ActivityMain) getActivity()).hideProgress();

                final ActivityMain context = (ActivityMain) getActivity();
                // Posts the adapter change to the UI thread, where views must be changed.
                getActivity().runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // A null body or an unbound list leaves the list as it was.
                        if (arg0 != null && campaignsList != null)
                        {
                            //adapter'a kampanyaları yolla
                            CampaignAdapter adapter = new CampaignAdapter(context, arg0.getCampaigns());
                            campaignsList.setAdapter(adapter);
                            // With the divider removed and its height set to zero, rows sit
                            // directly against each other.
                            campaignsList.setDivider(null);
                            campaignsList.setDividerHeight(0);
                        }
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError arg0)
        {
            if (getActivity() != null)
            {
                ((ActivityMain) getActivity()).hideProgress();
            }
        }
    };

    final void saveSettings()
    {
        // Reads the switch at click time as the value to send.
        final boolean enableCampaign = campaignSwitch.isChecked();
        if (context != null)
        {
            // When offline, an alert is shown and the switch is set to the opposite of the value
            // read, which undoes the click.
            if (GeneralUtils.isInternetAvailable(getActivity()))
            {
                token = "Bearer " + BearerStore.getInstance().getBearerId();

                // Built from the settings in the arguments, so every other field is sent as it was
                // when the screen opened; only the campaign flag changes.
                SettingsSnapshot snapshot = new SettingsSnapshot(settingsItem);
                snapshot.setEnableCampaign(enableCampaign);

                ((ActivityMain) context).showProgress();
                // Progress is shown before the call, and both branches of settingsCallback hide
                // it.
                webService.setSettings(token, snapshot, settingsCallback);
            }
            else
            {
                ((ActivityMain) context).showAlert(getString(R.string.alert_no_internet_connection_title), null);
                campaignSwitch.setChecked(!enableCampaign);
            }
        }
    }

    private Callback<UserSettings> settingsCallback = new Callback<UserSettings>()
    {
        @Override
        public void success(UserSettings settings, Response arg1)
        {
            if (getActivity() != null)
            {
                ((ActivityMain) getActivity()).hideProgress();
                // The server's returned settings, not the snapshot, are what is stored locally.
                settings.saveSettings(getActivity());
            }
        }

        @Override
        public void failure(RetrofitError arg0)
        {
            if (getActivity() != null)
            {
                ((ActivityMain) getActivity()).hideProgress();
                // The switch is put back to its previous state so it matches the settings that
                // were not saved; views change on the main thread only.
                getActivity().runOnUiThread(() -> campaignSwitch.setChecked(!campaignSwitch.isChecked()));
            }
        }
    };
}
