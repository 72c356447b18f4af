/*
 * Binds the campaign settings views once the layout exists, then starts loading. onCreate
 * registers this object with its own OnViewChangedNotifier. onCreateView inflates the layout when
 * the superclass gives no view. onViewCreated fires the notifier, which calls onViewChanged to
 * look up each view by id, connect the switch click to saveSettings and call loadSettings.
 * rootView is cleared in onDestroyView, so later lookups return null.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.view.SettingsToggle;

public final class FragmentCampaignSettings_ extends FragmentCampaignSettings implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public FragmentCampaignSettings_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The holder is current only while super.onCreate runs, so the registration goes to this
        // fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(this.holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView, so views are found only while
        // the layout exists.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view from the superclass is used; the layout is inflated only when it returns null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null)
        {
            // attachToRoot is false because the fragment manager adds the view to the container
            // itself.
            this.rootView = inflater.inflate(R.layout.fragment_settings_campaign, container, false);
        }

        return this.rootView;
    }

    public void onDestroyView()
    {
        this.rootView = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so base setup is done before the views are bound and loading starts.
        this.holder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        this.currentCampaignText = (TextView) hasViews.internalFindViewById(R.id.currentCampaignText);
        this.campaignContent = (TextView) hasViews.internalFindViewById(R.id.campaignsContent);
        this.informationText = (TextView) hasViews.internalFindViewById(R.id.campaignsInformationText);
        this.campaignsList = (ListView) hasViews.internalFindViewById(R.id.campaignsListView);
        this.campaignSwitch = (SettingsToggle) hasViews.internalFindViewById(R.id.campaignsSwitch);
        if (campaignSwitch != null)
        {
            // Every click saves at once; there is no confirmation step.
            campaignSwitch.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    FragmentCampaignSettings_.this.saveSettings();
                }
            });
        }

        // Called last, after every field is assigned, because loadSettings writes to the switch
        // and the text views.
        this.loadSettings();
    }
}
