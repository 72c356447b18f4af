/*
 * Binds the two text views and the accept button of the purchase confirmation layout for
 * FragmentSysabexPurchaseConfirmation. onCreate registers this fragment on its own notifier,
 * onCreateView keeps the inflated view, and onViewCreated triggers onViewChanged. onViewChanged
 * assigns the fields, routes the accept button to submitPurchase and then runs
 * loadPurchaseOptions.
 */
package tr.com.rallenix.app.fragments.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentSysabexPurchaseConfirmation_ extends FragmentSysabexPurchaseConfirmation
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public FragmentSysabexPurchaseConfirmation_()
    {
    }

    @Override
    public final <T extends View> T internalFindViewById(int i)
    {
        // Null while no view exists, which onViewChanged must tolerate.
        if (contentView_ == null)
        {
            return null;
        } else
        {
            return contentView_.findViewById(i);
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // The listener is registered on this instance's notifier, and the previous notifier is put
        // back after super.onCreate, so the swap does not outlive creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final android.view.View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
        {
            // Fallback inflation of R.layout.fragment_purchase_confirmation when the superclass
            // supplies no view.
            contentView_ = layoutinflater.inflate(R.layout.fragment_purchase_confirmation, viewgroup, false);
        }
        return contentView_;
    }

    @Override
    public final void onDestroyView()
    {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        messageView = (TextView)hasViews.internalFindViewById(R.id.fragment_purchase_confirmation_confirmationQuestion);
        priceTitleView = (TextView)hasViews.internalFindViewById(R.id.fragment_purchase_confirmation_paymentOptionTitle);
        // The accept button is not kept in a field; it is looked up only to attach a click
        // listener and is skipped if absent.
        Object obj = hasViews.internalFindViewById(R.id.fragmentPurchaseConfirmationAcceptButton);
        if (obj != null)
        {
            ((View) (obj)).setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    FragmentSysabexPurchaseConfirmation_.this.submitPurchase();
                }
            });
        }
        // Runs after messageView and priceTitleView are assigned, so loadPurchaseOptions can use
        // them.
        loadPurchaseOptions();
    }
}
