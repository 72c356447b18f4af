/*
 * Profile tile showing an achievement label, an icon and one value, which may be plain text, a
 * formatted date or a percentage. The constructors read the label and icon from the SuccessView
 * styleable. A subclass binds the child views and then calls refresh to apply fonts, the label and
 * the icon. setValue then shows one of three areas, the default text, the date block or the
 * percent block, chosen by DisplayType.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;

public class SuccessView extends LinearLayout {
    /**
     * Selects how setValue interprets its text and which area it shows.
     */
    public static enum DisplayType {
        DEFAULT,
        DATE_BEST_DAY,
        DATE_BEST_WEEK,
        DATE_BEST_MONTH,
        PERCENT
    }

    TextView defaultText;
    TextView nameText;
    TextView dateDayMonthText;
    TextView dateYearText;
    TextView percentValueText;
    TextView percentCharText;
    LinearLayout percentLayout;
    LinearLayout dateLayout;
    ImageView goalImage;

    private String label;
    private Drawable icon;
    /**
     * Set by readAttributes even when attrs is null, and used for fonts in refresh.
     */
    private Context context;

    public SuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Needs the child fields bound; the label and icon stay null when no attributes were supplied.
     */
    final void refresh()
    {
        FontUtils.applyPrimaryFont(context, nameText);
        FontUtils.applyPrimaryFont(context, defaultText);
        FontUtils.applyPrimaryFont(context, dateDayMonthText);
        FontUtils.applyPrimaryFont(context, dateYearText);
        FontUtils.applyPrimaryFont(context, percentValueText);
        FontUtils.applyPrimaryFont(context, percentCharText);

        nameText.setText(label);
        goalImage.setImageDrawable(icon);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        if(attrs!=null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuccessView);
            // Index 1 of the SuccessView styleable holds the label and index 0 holds the icon.
            label = a.getString(1);
            icon = a.getDrawable(0);
            a.recycle();
        }
    }

    public final void setValue(String text, DisplayType type)
    {
        // Hides all three areas and restores the year line first, so one call's visibility does
        // not carry into the next, for example after a week value has hidden the year.
        defaultText.setVisibility(GONE);
        dateLayout.setVisibility(GONE);
        percentLayout.setVisibility(GONE);
        dateYearText.setVisibility(VISIBLE);
        switch(type)
        {
            case DEFAULT:
                defaultText.setVisibility(VISIBLE);
                defaultText.setText(text);
                break;
            case DATE_BEST_DAY:
                dateLayout.setVisibility(VISIBLE);

                Calendar cal = Calendar.getInstance();
                // The text is parsed by DateUtils.parseAnyDate, and both format passes below use
                // the result.
                cal.setTime(DateUtils.parseAnyDate(text));
                // Formats with the default locale, so the day appears as two digits followed by
                // the full month name in the device language, and the four-digit year goes on a
                // separate line.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
                String date = sdf.format(cal.getTime());
                sdf = new SimpleDateFormat("yyyy");
                String year = sdf.format(cal.getTime());

                dateDayMonthText.setText(date);
                dateYearText.setText(year);
                break;
            case DATE_BEST_WEEK:
                dateLayout.setVisibility(VISIBLE);
                cal = Calendar.getInstance();
                cal.setTime(DateUtils.parseAnyDate(text));
                // The week number follows the default Calendar rules for week start and first
                // week. It is shown with the localized suffix appended directly, and the year line
                // is hidden.
                int week = cal.get(Calendar.WEEK_OF_YEAR);

                dateDayMonthText.setText(week+getResources().getString(R.string.fragment_profile_best_week));
                dateYearText.setVisibility(GONE);
                break;
            case DATE_BEST_MONTH:
                dateLayout.setVisibility(VISIBLE);
                cal = Calendar.getInstance();
                cal.setTime(DateUtils.parseAnyDate(text));
                // Shows only the full month name above the year.
                sdf = new SimpleDateFormat("MMMM");
                date = sdf.format(cal.getTime());
                sdf = new SimpleDateFormat("yyyy");
                year = sdf.format(cal.getTime());

                dateDayMonthText.setText(date);
                dateYearText.setText(year);
                break;
            case PERCENT:
                percentLayout.setVisibility(VISIBLE);
                // The percent sign is a separate view, so the text holds only the number.
                percentValueText.setText(text);
                break;
        }
    }
}
