/*
 * Shows one subscription price option card whose look depends on a type read from XML attributes.
 * The constructor stores that type before any child view exists. Once the layout's views are
 * bound, afterView applies bold fonts, then the texts, colours, backgrounds and badge visibility
 * for that type. setPriceText fills in the price and currency afterwards, and it also needs the
 * views to be bound.
 */
package module.purchase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.R;

import utils.Fonts;

@EViewGroup(R.layout.fragment_package_details_payment_options)
public class PackageDetailsInAppPaymentOptions extends FrameLayout {

    /**
     * Kept for the font calls in afterView, which run after construction once the views are bound.
     */
    private Context context;

    @ViewById(R.id.purchaseButtonTitleTextView)
    TextView purchaseButtonTitleTextView;

    @ViewById(R.id.optionPriceValue)
    TextView priceValueTextView;
    
    @ViewById(R.id.optionPriceUnit)
    TextView priceUnitTextView;

    @ViewById(R.id.optionTitle)
    TextView optionTitleTextView;

    @ViewById(R.id.rootFrameLayout)
    FrameLayout rootFrameLayout;
    
    @ViewById(R.id.rootFrameLayout2)
    RelativeLayout rootFrameLayout2;

    @ViewById(R.id.bestPriceImage)
    ImageView bestPriceImage;

    @ViewById(R.id.purchaseButtonSubtitleTextView)
    TextView purchaseButtonSubtitleTextView;

    @ViewById(R.id.featureTextView1)
    TextView featureTextView1;

    /**
     * Stays MONTHLY when the view is built without attributes; the two-argument constructor
     * replaces it when attributes are given.
     */
    private Type type = Type.MONTHLY;

    public PackageDetailsInAppPaymentOptions(Context context) {
        // Delegates with null attributes, so type keeps its MONTHLY default.
        this(context, null);
        this.context = context;
    }

    public PackageDetailsInAppPaymentOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PackageDetailsInAppPaymentOptions);
            // Index 0 is the first attribute of the PackageDetailsInAppPaymentOptions styleable,
            // and an unset attribute gives the default 0, which maps to MONTHLY. The int is read
            // before recycle returns the array for reuse.
            int value = typedArray.getInt(0, 0);
            typedArray.recycle();
            // Any value other than 0, 1 or 2 yields null here.
            type = Type.getTypeByValue(value);
        }
    }

    /**
     * Every line below dereferences injected views, so this must run only after they are set. The
     * switch reads type once, so later changes to type are not re-applied.
     */
    @AfterViews
    void afterView() {
        Fonts.setBoldFont(context, featureTextView1);
        Fonts.setBoldFont(context, priceUnitTextView);
        Fonts.setBoldFont(context, priceValueTextView);
        Fonts.setBoldFont(context, optionTitleTextView);
        Fonts.setBoldFont(context, purchaseButtonTitleTextView);
        Fonts.setBoldFont(context, purchaseButtonSubtitleTextView);
        // Each case sets the title, feature line, trial subtitle and colours. Only MONTHLY and
        // YEARLY add a choose image to the right of the button title, QUARTERLY gives the inner
        // layout a plain colour instead of a ripple drawable, and only YEARLY shows the best price
        // image.
        switch (type) {
            case MONTHLY:
                optionTitleTextView.setText(getResources().getString(R.string.fragment_purchase_confirmation_monthly_member));
                rootFrameLayout.setBackgroundResource(R.color.fragment_package_details_option_monthly);
                rootFrameLayout2.setBackgroundResource(R.drawable.package_details_option_monthly_ripple);
                purchaseButtonTitleTextView.setTextColor(getResources().getColor(R.color.fragment_package_details_option_monthly));
                purchaseButtonTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.monthly_choose_image, 0);
                featureTextView1.setText(getResources().getString(R.string.fragment_purchase_confirmation_monthly_member_ever));
                // MONTHLY alone uses the first-week-free subtitle; the other two cases use
                // first-month-free.
                purchaseButtonSubtitleTextView.setText(R.string.fragment_purchase_payment_options_first_week_free);
                purchaseButtonSubtitleTextView.setBackgroundResource(R.color.fragment_package_details_option_monthly_trial);
                bestPriceImage.setVisibility(View.GONE);
                break;
            case QUARTERLY:
                optionTitleTextView.setText(getResources().getString(R.string.fragment_purchase_confirmation_three_monthly_member));
                rootFrameLayout.setBackgroundResource(R.color.fragment_package_details_option_quarterly);
                rootFrameLayout2.setBackgroundResource(R.color.fragment_package_details_option_quarterly);
                purchaseButtonTitleTextView.setTextColor(getResources().getColor(R.color.fragment_package_details_option_quarterly));
                featureTextView1.setText(getResources().getString(R.string.fragment_purchase_confirmation_three_monthly_member_ever));
                purchaseButtonSubtitleTextView.setText(R.string.fragment_purchase_payment_options_first_month_free);
                purchaseButtonSubtitleTextView.setBackgroundResource(R.color.fragment_package_details_option_quarterly_trial);
                bestPriceImage.setVisibility(View.GONE);
                break;
            case YEARLY:
                optionTitleTextView.setText(getResources().getString(R.string.fragment_purchase_confirmation_year_member));
                rootFrameLayout.setBackgroundResource(R.color.fragment_package_details_option_yearly);
                rootFrameLayout2.setBackgroundResource(R.drawable.package_details_option_yearly_ripple);
                purchaseButtonTitleTextView.setTextColor(getResources().getColor(R.color.fragment_package_details_option_yearly));
                purchaseButtonTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yearly_choose_image, 0);
                featureTextView1.setText(getResources().getString(R.string.fragment_purchase_confirmation_year_member_ever));
                purchaseButtonSubtitleTextView.setText(R.string.fragment_purchase_payment_options_first_month_free);
                purchaseButtonSubtitleTextView.setBackgroundResource(R.color.fragment_package_details_option_yearly_trial);
                bestPriceImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Formats with exactly two decimals and no grouping, using the default locale's separator. For
     * example, 1234.5f becomes "1234.50", and 0.5f becomes ".50" because # allows no integer
     * digit. Call this only after the views are bound.
     */
    public void setPriceText(float priceValue, String priceCurrency) {
        priceValueTextView.setText(new DecimalFormat("#.00").format(priceValue));
        priceUnitTextView.setText(priceCurrency);
    }

    /**
     * The values 0, 1 and 2 match the integers read from the attribute in the constructor.
     */
    private static enum Type {
        MONTHLY(0),
        QUARTERLY(1),
        YEARLY(2);

        private int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Returns null for any value other than 0, 1 or 2.
         */
        public static Type getTypeByValue(int value) {
            Type type = null;
            switch (value) {
                case 0:
                    type = MONTHLY;
                    break;
                case 1:
                    type = QUARTERLY;
                    break;
                case 2:
                    type = YEARLY;
                    break;
            }
            return type;
        }

    }
}
