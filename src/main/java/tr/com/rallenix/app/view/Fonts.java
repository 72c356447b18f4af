/*
 * Loads a typeface from the "fontawesome.ttf" asset once, caches it statically, and applies it to
 * text views with subpixel text rendering turned on.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

public class Fonts {

    private static Typeface BOOK;

    public static Typeface getBookFont(Context context) {
        // The asset is read on the first call only; later calls return the cached typeface and
        // ignore their context.
        if (BOOK == null) {
            BOOK = Typeface.createFromAsset(context.getAssets(), "fontawesome.ttf");
        }
        return BOOK;
    }

    public static void setBookFont(Context context, TextView textView) {

        if( textView != null) {

            // OR-ing keeps the view's existing paint flags while adding subpixel rendering.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            textView.setTypeface(Fonts.getBookFont(context));
        }
    }

}
