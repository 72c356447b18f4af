/*
 * Binds the purchase screen's views to the fields of FragmentPurchase and wires the card clicks
 * that start a subscription purchase, open the campaign screen or select a plan. onCreateView
 * inflates the view and keeps it in contentView_, which internalFindViewById searches.
 * onViewCreated then makes this fragment's own OnViewChangedNotifier call onViewChanged, where the
 * lookups, the listener setup and finally setupPurchaseScreen run. The two direct purchase cards
 * save the displayed price through AppPreferences before asking ActivityMain to purchase a product
 * id. Clearing contentView_ in onDestroyView makes later lookups return null.
 */
package tr.com.rallenix.app.fragments.purchase;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.AppPreferences;

public final class FragmentPurchase_ extends FragmentPurchase
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: onCreate makes it current only while this fragment registers, so the
     * onViewChanged callback is tied to this fragment's own views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of this fragment, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById searches only this view.
     */
    private View contentView_;

    public FragmentPurchase_()
    {
    }

    /**
     * Returns null rather than throwing while no view exists (before onCreateView or after
     * onDestroyView), so callers such as onViewChanged must handle null results.
     */
    @Override
    public final <T extends View> T internalFindViewById(int i)
    {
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
        // replaceNotifier makes this fragment's notifier the current one and returns the one it
        // replaced; the register call below then attaches this listener to it. Doing the swap
        // first is what ties the registration to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        // Restores the previous notifier after super.onCreate has run, so objects set up later do
        // not register on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final android.view.View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A view returned by the superclass takes precedence; the layout is inflated only when
        // super.onCreateView returns null. attachToRoot is false because the fragment manager adds
        // the returned view to the container itself.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
        {
            contentView_ = layoutinflater.inflate(R.layout.fragment_purchase, viewgroup, false);
        }
        return contentView_;
    }

    @Override
    public final void onDestroyView()
    {
        // Cleared before the superclass runs, so any lookup during or after teardown returns null
        // instead of searching a detached view.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Runs after the view exists, so the notifier's callback to onViewChanged can find views
        // through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // Field names do not follow the view ids, so go by the id: for example, campaignAnnualCard
        // holds R.id.cardViewYearlyCampaign and sysabexPriceStrike holds R.id.yearlyPriceCampaign.
        // Any id missing from the layout leaves its field null.
        yearlyPriceLabel = (TextView)hasViews.internalFindViewById(R.id.campaign2);
        annualCard = (CardView)hasViews.internalFindViewById(R.id.cardViewYearly);
        monthlyStrikePrice = (TextView)hasViews.internalFindViewById(R.id.freeTrialMonthOldPriceCampaign);
        sysabexDescription = (TextView)hasViews.internalFindViewById(R.id.remainingTimeCampaignY);
        trialSubtitle = (TextView)hasViews.internalFindViewById(R.id.freeTrialYear);
        yearlyPriceHeader = (TextView)hasViews.internalFindViewById(R.id.sysabex3);
        monthlyTitle = (TextView)hasViews.internalFindViewById(R.id.headerTextView);
        campaignTimerDetail = (TextView)hasViews.internalFindViewById(R.id.remainingTimeTimesCampaignY);
        annualPriceLabel = (TextView)hasViews.internalFindViewById(R.id.yearlyCampaign);
        promoVideo = (VideoView)hasViews.internalFindViewById(R.id.videoViewPremium);
        trialTextLabel = (TextView)hasViews.internalFindViewById(R.id.freeTrialMonth);
        hopiCard = (CardView)hasViews.internalFindViewById(R.id.cardViewCampaign);
        annualDiscountLabel = (TextView)hasViews.internalFindViewById(R.id.freeTrialYearCampaign);
        trialCard = (CardView)hasViews.internalFindViewById(R.id.cardViewMonthly);
        monthlyPriceHeader = (TextView)hasViews.internalFindViewById(R.id.sysabex2);
        campaignTimerMain = (TextView)hasViews.internalFindViewById(R.id.remainingTimeTimesCampaign);
        promoTitleOne = (TextView)hasViews.internalFindViewById(R.id.sysabex1);
        campaignAnnualCard = (CardView)hasViews.internalFindViewById(R.id.cardViewYearlyCampaign);
        annualTitle = (TextView)hasViews.internalFindViewById(R.id.annually);
        sysabexPriceStrike = (TextView)hasViews.internalFindViewById(R.id.yearlyPriceCampaign);
        monthlyPriceLabel = (TextView)hasViews.internalFindViewById(R.id.campaign1);
        trialPriceLabel = (TextView)hasViews.internalFindViewById(R.id.monthly);
        sysabexTitle = (TextView)hasViews.internalFindViewById(R.id.adsAnnotation);
        trialTitle = (TextView)hasViews.internalFindViewById(R.id.monthlyCampaign);
        sysabexPriceLabel = (TextView)hasViews.internalFindViewById(R.id.campaign3);
        yearlyStrikePrice = (TextView)hasViews.internalFindViewById(R.id.freeTrialYearOldPriceCampaign);
        sysabexPriceValue = (TextView)hasViews.internalFindViewById(R.id.monthlyPriceCampaign);
        promoFallbackImage = (ImageView)hasViews.internalFindViewById(R.id.videoImage);
        monthlyPriceValue = (TextView)hasViews.internalFindViewById(R.id.monthlyPrice);
        subscriptionCard = (CardView)hasViews.internalFindViewById(R.id.cardViewMonthlyCampaign);
        yearlyPriceValue = (TextView)hasViews.internalFindViewById(R.id.annuallyPrice);
        planNameLabel = (TextView)hasViews.internalFindViewById(R.id.freeTrialMonthCampaign);
        annualSubtitle = (TextView)hasViews.internalFindViewById(R.id.bestOffer);
        carrierCard = (CardView)hasViews.internalFindViewById(R.id.cardViewTCell);
        sysabexSubtitle = (TextView)hasViews.internalFindViewById(R.id.remainingTimeCampaign);
        // Each listener is attached only when its card was found, so a layout without that card
        // simply has no handler for it.
        if (campaignAnnualCard != null)
        {
            campaignAnnualCard.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    // The outer fragment is read as FragmentPurchase so its fields can be reached;
                    // the handler does nothing once the fragment is detached and getActivity() is
                    // null.
                    FragmentPurchase purchase = FragmentPurchase_.this;
                    if (purchase.getActivity() != null)
                    {
                        ((ActivityMain)purchase.getActivity()).trackScreen("Premium Step 4");
                        // The shown price is saved before the purchase starts, so the stored value
                        // matches the product requested. Here it is the text of the
                        // R.id.yearlyPriceCampaign view.
                        String price = purchase.sysabexPriceStrike.getText().toString();
                        // The result of getInstance() is discarded; the setter is invoked
                        // statically with the activity as its context.
                        AppPreferences.getInstance();
                        AppPreferences.setPurchasePriceCurrency(purchase.getActivity(), price);
                        ((ActivityMain)purchase.getActivity())
                                .purchaseSubscription("tr.com.rallenix.app.fitwellpremium.annualspecial");
                    }
                }
            });
        }
        // Monthly counterpart of the annual campaign card: this card is
        // R.id.cardViewMonthlyCampaign, and it also logs a funnel event before the screen view.
        if (subscriptionCard != null)
        {
            subscriptionCard.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    FragmentPurchase purchase = FragmentPurchase_.this;
                    if (purchase.getActivity() != null)
                    {
                        ((ActivityMain)purchase.getActivity())
                                .trackEvent("User Interaction - Premium Conversion Funnel", "Premium Step 4",
                                "Monthly Subscription");
                        ((ActivityMain)purchase.getActivity()).trackScreen("Premium Step 4");
                        // The price is the text of sysabexPriceValue, which is the
                        // R.id.monthlyPriceCampaign view. It is stored before purchaseSubscription
                        // requests the monthly product id.
                        String price = purchase.sysabexPriceValue.getText().toString();
                        AppPreferences.getInstance();
                        AppPreferences.setPurchasePriceCurrency(purchase.getActivity(), price);
                        ((ActivityMain)purchase.getActivity())
                                .purchaseSubscription("tr.com.rallenix.app.fitwellpremium.monthlyspecial");
                    }
                }
            });
        }
        // This card does not purchase; it records a page condition and hands over to
        // ActivityMain's campaign screen.
        if (hopiCard != null)
        {
            hopiCard.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    FragmentPurchase purchase = FragmentPurchase_.this;
                    if (purchase.getActivity() != null)
                    {
                        AppPreferences.getInstance();
                        // The page condition (2: the payment returns to its id) is written before
                        // showCampaignScreen is called.
                        AppPreferences.setPageCondition(purchase.getActivity(), 2);
                        ((ActivityMain)purchase.getActivity()).showCampaignScreen();
                    }
                }
            });
        }
        // The remaining three cards, R.id.cardViewMonthly, R.id.cardViewYearly and
        // R.id.cardViewTCell, only delegate to the superclass selection methods and do not check
        // getActivity() here.
        if (trialCard != null)
        {
            trialCard.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    FragmentPurchase_.this.selectMonthlyPlan();
                }
            });
        }
        if (annualCard != null)
        {
            annualCard.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    FragmentPurchase_.this.selectYearlyPlan();
                }
            });
        }
        if (carrierCard != null)
        {
            carrierCard.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    FragmentPurchase_.this.selectSysabexPlan();
                }
            });
        }
        // Called last, so setupPurchaseScreen sees every field assigned above and every listener
        // in place.
        setupPurchaseScreen();
    }
}
