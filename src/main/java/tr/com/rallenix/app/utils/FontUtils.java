/*
 * Every public method forwards its views to one private apply call with one of four typefaces
 * fixed when the class loads; the many names are aliases grouped by weight, and none reads its
 * context argument. apply loops over the views, adds the subpixel text flag to each one's paint,
 * then sets the typeface. Views keep whatever size, colour and other paint settings they had.
 */
package tr.com.rallenix.app.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies the app's text styles. The app ships no font files, so each style maps to a platform
 * typeface by weight: regular, light, medium or bold. Null views are skipped.
 */
public final class FontUtils {

    /**
     * REGULAR and BOLD are the platform's default typefaces; LIGHT and MEDIUM are looked up by
     * family name once, at class initialisation, and shared by all callers.
     */
    private static final Typeface REGULAR = Typeface.DEFAULT;
    private static final Typeface LIGHT = Typeface.create("sans-serif-light", Typeface.NORMAL);
    private static final Typeface MEDIUM = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private static final Typeface BOLD = Typeface.DEFAULT_BOLD;

    /**
     * Returns the regular typeface whatever context is passed, for callers that set a typeface
     * themselves.
     */
    public static Typeface getTypeface(Context context) {
        return REGULAR;
    }

    /**
     * Calling with no views does nothing; passing an explicit null array throws from the loop,
     * while null entries inside it are passed over.
     */
    private static void apply(Typeface typeface, TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                // OR keeps the view's existing paint flags.
                view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                // Setting the typeface alone replaces any bold or italic style the view had from
                // its layout.
                view.setTypeface(typeface);
            }
        }
    }

    // regular
    public static void applyFont(Context context, TextView... views) { apply(REGULAR, views); }
    /**
     * Each of these regular aliases behaves the same as applyFont; the context argument is
     * ignored.
     */
    public static void applyRegularFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void applyDefaultFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void applyPrimaryFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void applySecondaryFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void applyTextFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void applyBodyFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void applyLabelFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void applyValueFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void applyAltFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void applyMessageFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void applyMenuFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void applyInputFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void setFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void setRegularFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void setPrimaryFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void setSecondaryFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void setTextFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void setTextViewFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void setBodyFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void setDescriptionFont(Context context, TextView... views) { apply(REGULAR, views); }
    public static void setSubtitleFont(Context context, TextView... views) { apply(REGULAR, views); }

    // light
    public static void applyLightFont(Context context, TextView... views) { apply(LIGHT, views); }

    // medium
    public static void applyButtonFont(Context context, TextView... views) { apply(MEDIUM, views); }
    /**
     * These medium aliases all resolve to the sans-serif-medium family, the same as
     * applyButtonFont.
     */
    public static void applyActionFont(Context context, TextView... views) { apply(MEDIUM, views); }
    public static void applyAccentFont(Context context, TextView... views) { apply(MEDIUM, views); }
    public static void applyHighlightFont(Context context, TextView... views) { apply(MEDIUM, views); }
    public static void setMediumFont(Context context, TextView... views) { apply(MEDIUM, views); }
    public static void setButtonFont(Context context, TextView... views) { apply(MEDIUM, views); }
    public static void setActionFont(Context context, TextView... views) { apply(MEDIUM, views); }

    // bold
    public static void applyBoldFont(Context context, TextView... views) { apply(BOLD, views); }
    /**
     * These bold aliases all use Typeface.DEFAULT_BOLD, the same as applyBoldFont.
     */
    public static void applyFontBold(Context context, TextView... views) { apply(BOLD, views); }
    public static void applyTitleFont(Context context, TextView... views) { apply(BOLD, views); }
    public static void applyHeadingFont(Context context, TextView... views) { apply(BOLD, views); }
    public static void applyHeaderFont(Context context, TextView... views) { apply(BOLD, views); }
    public static void setBoldFont(Context context, TextView... views) { apply(BOLD, views); }
    public static void setTitleFont(Context context, TextView... views) { apply(BOLD, views); }
}
