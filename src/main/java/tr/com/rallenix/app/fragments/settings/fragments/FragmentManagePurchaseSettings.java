/*
 * Shows a cancel-subscription row based on the saved user profile. loadProfile reads the
 * subscription type and id from the profile, and hides and disables the row when either is
 * missing. A tap on the row calls cancelSubscription, which picks a provider key by substring
 * match on the type and opens a popup with that key and the subscription id.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.PopupDialogs;

public class FragmentManagePurchaseSettings extends Fragment
{
    private IWebServiceQueries webService;
    private String token;
    private UserProfile profile;

    /**
     * Empty until loadProfile runs; while it is empty, cancelSubscription does nothing.
     */
    private String paymentType = "";
    private String subscriptionId = "";

    LinearLayout cancelLayout;

    TextView cancelButton;

    public void loadProfile()
    {
        if (getActivity() != null)
        {
            // Applies the app font to the button label.
            FontUtils.setFont(getActivity(), cancelButton);
        }

        if (getActivity() != null)
        {
            profile = UserProfile.loadSavedUser(getActivity());
            webService = WebServiceClient.createWebService(getActivity());
            token = "Bearer " + BearerStore.getInstance().getBearerId();

            // With no saved profile, both values stay empty and the cancel row stays visible.
            if (profile != null)
            {
                // A missing type hides and disables the row; the id check below does the same, so
                // the row shows only when both values are set.
                if (profile.getSubscriptionType() != null)
                {
                    paymentType = profile.getSubscriptionType();
                }
                else
                {
                    cancelLayout.setVisibility(View.GONE);
                    cancelLayout.setClickable(false);
                }

                if (profile.getQuoteProductSubscriptionId() != null)
                {
                    subscriptionId = profile.getQuoteProductSubscriptionId();
                }
                else
                {
                    cancelLayout.setVisibility(View.GONE);
                    cancelLayout.setClickable(false);
                }
            }

            // Hides a view in the activity's layout, outside this fragment, then refreshes the
            // activity header.
            getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);
            ((ActivityMain) getActivity()).refreshHeader();
        }
    }

    public void cancelSubscription()
    {
        // compareToIgnoreCase with "" returns 0 only for an empty string, so this requires a
        // non-empty type.
        if (paymentType != null && paymentType.compareToIgnoreCase("") != 0)
        {
            // Checked in order; the first key contained in the type is passed to the popup, and a
            // type containing none of the three opens nothing.
            if (paymentType.contains("GooglePlayToken"))
            {
                PopupDialogs.showManagePurchasePopup(getActivity().getSupportFragmentManager(), "GooglePlayToken", subscriptionId);
            }
            else if (paymentType.contains("Sysabex"))
            {
                PopupDialogs.showManagePurchasePopup(getActivity().getSupportFragmentManager(), "Sysabex", subscriptionId);
            }
            else if (paymentType.contains("Migros"))
            {
                PopupDialogs.showManagePurchasePopup(getActivity().getSupportFragmentManager(), "Migros", subscriptionId);
            }
        }
    }
}
