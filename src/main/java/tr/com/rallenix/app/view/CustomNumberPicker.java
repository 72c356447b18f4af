/*
 * Styles the text field of a NumberPicker as its children are added. Each addView overload passes
 * the new child to styleEditText, which acts only on EditText children.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import tr.com.rallenix.app.utils.FontUtils;

public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(final Context context) {
        super(context);
    }

    public CustomNumberPicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNumberPicker(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void addView(final View child) {
        // Overriding all three overloads means a child is styled whichever addView path adds it;
        // styling runs after the superclass has added it.
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

    private void styleEditText(final View child) {
        // Other children are left untouched. The size of 20 uses the default unit of
        // TextView.setTextSize, scaled pixels, and the OR keeps the existing paint flags while
        // adding subpixel text rendering.
        if (child instanceof EditText) {
            ((EditText) child).setTextSize(20);
            ((EditText) child).setTextColor(Color.parseColor("#000000"));
            ((EditText) child).setMaxLines(1);
            ((EditText) child).setEllipsize(TextUtils.TruncateAt.END);
            ((EditText) child).setPaintFlags(((EditText) child).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            ((EditText) child).setTypeface(FontUtils.getTypeface(getContext()));
        }
    }


}
