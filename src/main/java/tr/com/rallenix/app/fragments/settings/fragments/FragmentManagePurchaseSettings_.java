/*
 * Binds the purchase settings views once the layout exists, then loads the profile. onCreate
 * registers this object with its own notifier. onCreateView inflates the purchase layout when the
 * superclass gives no view. onViewCreated fires the notifier, which calls onViewChanged to find
 * the button and the row, connect the row click to cancelSubscription, and call loadProfile.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentManagePurchaseSettings_ extends FragmentManagePurchaseSettings implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public FragmentManagePurchaseSettings_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The holder is current only during super.onCreate, so the registration reaches this
        // fragment's notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(this.holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before the layout exists and after it is destroyed.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated only when the superclass supplies no view.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null)
        {
            this.rootView = inflater.inflate(R.layout.fragment_manage_purchase_settings, container, false);
        }

        return this.rootView;
    }

    public void onDestroyView()
    {
        // Cleared so that lookups after teardown return null.
        this.rootView = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so base setup finishes before the views are bound.
        this.holder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        this.cancelButton = (TextView) hasViews.internalFindViewById(R.id.cancelSubscriptionButtonTextView);
        this.cancelLayout = (LinearLayout) hasViews.internalFindViewById(R.id.cancelSubscriptionLayout);
        // The click goes on the whole row, not just the button text.
        if (cancelLayout != null)
        {
            cancelLayout.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    FragmentManagePurchaseSettings_.this.cancelSubscription();
                }
            });
        }

        // Called last, because loadProfile styles cancelButton and may hide cancelLayout.
        this.loadProfile();
    }
}
