/*
 * Inflates the card layout into itself once, binds each child view by id, then calls afterView.
 * The parent constructor sets type before init_ registers this object as a listener, and binding
 * only happens later in onFinishInflate, so afterView sees the final type. The build factories
 * call onFinishInflate at once, so views created in code are ready to use on return.
 */
package module.purchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class PackageDetailsInAppPaymentOptions_
    extends PackageDetailsInAppPaymentOptions
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when onFinishInflate is called both by build and by the framework
     * after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PackageDetailsInAppPaymentOptions_(Context context) {
        super(context);
        init_();
    }

    public PackageDetailsInAppPaymentOptions_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The immediate onFinishInflate call binds the fields; without it they stay null until
     * something else calls it.
     */
    public static PackageDetailsInAppPaymentOptions build(Context context) {
        PackageDetailsInAppPaymentOptions_ instance = new PackageDetailsInAppPaymentOptions_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_package_details_payment_options, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's own notifier so the registration lands on it, then restores the
        // previous static notifier so other objects being set up are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PackageDetailsInAppPaymentOptions build(Context context, AttributeSet attrs) {
        PackageDetailsInAppPaymentOptions_ instance = new PackageDetailsInAppPaymentOptions_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for any id missing from the inflated layout.
        purchaseButtonTitleTextView = ((TextView) hasViews.findViewById(R.id.purchaseButtonTitleTextView));
        priceValueTextView = ((TextView) hasViews.findViewById(R.id.optionPriceValue));
        optionTitleTextView = ((TextView) hasViews.findViewById(R.id.optionTitle));
        rootFrameLayout = ((FrameLayout) hasViews.findViewById(R.id.rootFrameLayout));
        rootFrameLayout2 = ((RelativeLayout) hasViews.findViewById(R.id.rootFrameLayout2));
        bestPriceImage = ((ImageView) hasViews.findViewById(R.id.bestPriceImage));
        purchaseButtonSubtitleTextView = ((TextView) hasViews.findViewById(R.id.purchaseButtonSubtitleTextView));
        featureTextView1 = ((TextView) hasViews.findViewById(R.id.featureTextView1));
        priceUnitTextView = ((TextView) hasViews.findViewById(R.id.optionPriceUnit));
        // Runs last, so every field above is set before afterView reads it.
        afterView();
    }

}
