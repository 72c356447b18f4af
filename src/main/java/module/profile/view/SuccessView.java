/*
 * Custom LinearLayout that shows one achievement: an icon, a name and a value drawn in one of
 * three groups (plain text, date or percent). The constructors store the label and image XML
 * attributes. Once SuccessView_ has inflated the layout and bound the child views, afterViews
 * applies fonts and those values. setValue hides every group and shows the one chosen by
 * SuccessViewType; for the three date types it parses the value as a JSON date.
 */
package module.profile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.R;

import utils.DateTimeHelper;
import utils.Fonts;

@EViewGroup(R.layout.fragment_profile_success_view)

public class SuccessView extends LinearLayout {

    /**
     * Picks how setValue shows its string: DEFAULT as plain text, the DATE_ types as a formatted
     * date, and PERCENT in the percent group.
     */
    public enum SuccessViewType {
        DEFAULT,
        DATE_BEST_DAY,
        DATE_BEST_WEEK,
        DATE_BEST_MONTH,
        PERCENT
    }

    // UI elements

    @ViewById
    TextView nameTextView;
    @ViewById
    TextView defaultValueTextView;
    @ViewById
    TextView dateDayMonthValueTextView;
    @ViewById
    TextView dateYearValueTextView;
    @ViewById
    TextView percentValueTextView;
    @ViewById
    TextView percentCharValueTextView;
    @ViewById
    LinearLayout percentLinearLayout;
    @ViewById
    LinearLayout dateLinearLayout;
    @ViewById
    ImageView goalImageView;


    // Attribute values

    private String label;
    private Drawable imageDrawable;

    // Custom

    private Context context;


    // Constructors

    public SuccessView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // This only stores the attribute values. Child views stay null until binding, so the
        // values are applied in afterViews.
        setViewValues(context, attributeSet);
    }

    public SuccessView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setViewValues(context, attributeSet);
    }


    // Annotation methods

    @AfterViews
    void afterViews() {
        Fonts.setBookFont(context, nameTextView);
        Fonts.setBookFont(context, defaultValueTextView);
        Fonts.setBookFont(context, dateDayMonthValueTextView);
        Fonts.setBookFont(context, dateYearValueTextView);
        Fonts.setBookFont(context, percentValueTextView);
        Fonts.setBookFont(context, percentCharValueTextView);
        nameTextView.setText(label);
        goalImageView.setImageDrawable(imageDrawable);
    }


    // Private methods

    private void setViewValues(Context context, AttributeSet attributeSet) {
        this.context = context;
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SuccessView);
            // Styleable indices: 0 = image, 1 = label
            label = typedArray.getString(1);
            // Read before the recycle below, after which the TypedArray must not be used.
            imageDrawable = typedArray.getDrawable(0);
            typedArray.recycle();
        }
    }


    // Public methods

    public void setValue(String value, SuccessViewType successViewType) {
        // Hiding every group first stops a group shown by an earlier call from staying visible
        // next to the new one.
        hideViews();
        // Reset here because DATE_BEST_WEEK sets the year view to GONE. Without this, a later day
        // or month value would lose its year.
        dateYearValueTextView.setVisibility(VISIBLE);
        // A null successViewType makes this switch throw NullPointerException.
        switch (successViewType) {
            case DEFAULT:
                defaultValueTextView.setVisibility(VISIBLE);
                defaultValueTextView.setText(value);
                break;
            case DATE_BEST_DAY:
                dateLinearLayout.setVisibility(VISIBLE);
                Calendar calendar = Calendar.getInstance();
                Date date = DateTimeHelper.getDateFromJSON(value);
                calendar.setTime(date);
                // With no locale given, both formats use the device default. dd MMMM gives a
                // two-digit day and the full month name, and yyyy gives the four-digit year.
                String dayMonthValue = (new SimpleDateFormat("dd MMMM")).format(calendar.getTime());
                String yearValue = (new SimpleDateFormat("yyyy")).format(calendar.getTime());
                dateDayMonthValueTextView.setText(dayMonthValue);
                dateYearValueTextView.setText(yearValue);
                break;
            case DATE_BEST_WEEK:
                dateLinearLayout.setVisibility(VISIBLE);
                Calendar calendar2 = Calendar.getInstance();
                Date date2 = DateTimeHelper.getDateFromJSON(value);
                calendar2.setTime(date2);
                // WEEK_OF_YEAR depends on the default locale's first day of the week. The number
                // is placed before the resource text, so week 12 shows as 12 followed by that
                // text, and no year line is shown.
                value = calendar2.get(Calendar.WEEK_OF_YEAR) + getResources().getString(R.string.fragment_profile_best_week);
                dateDayMonthValueTextView.setText(value);
                dateYearValueTextView.setVisibility(GONE);
                break;
            case DATE_BEST_MONTH:
                dateLinearLayout.setVisibility(VISIBLE);
                Calendar calendar3 = Calendar.getInstance();
                Date date3 = DateTimeHelper.getDateFromJSON(value);
                calendar3.setTime(date3);
                // The month name goes in the upper line and the year in the lower one.
                String month = (new SimpleDateFormat("MMMM")).format(calendar3.getTime());
                String year = (new SimpleDateFormat("yyyy")).format(calendar3.getTime());
                dateDayMonthValueTextView.setText(month);
                dateYearValueTextView.setText(year);
                break;
            case PERCENT:
                percentLinearLayout.setVisibility(VISIBLE);
                // The value is shown as given, with no formatting.
                percentValueTextView.setText(value);
                break;
        }
    }


    // Private methods

    private void hideViews() {
        defaultValueTextView.setVisibility(GONE);
        dateLinearLayout.setVisibility(GONE);
        percentLinearLayout.setVisibility(GONE);
    }

}
