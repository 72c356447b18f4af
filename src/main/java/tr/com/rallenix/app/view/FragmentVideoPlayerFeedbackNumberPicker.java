/*
 * Number picker that restyles its text field. Each addView overload passes the new child to
 * updateView. updateView gives any EditText a text size of 20, a fixed blue color, subpixel text
 * and the app typeface. Children that are not EditText are left unchanged.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import tr.com.rallenix.app.utils.FontUtils;

public class FragmentVideoPlayerFeedbackNumberPicker extends NumberPicker {

    public FragmentVideoPlayerFeedbackNumberPicker(Context context) {
        super(context);
    }

    public FragmentVideoPlayerFeedbackNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentVideoPlayerFeedbackNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    private void updateView(View view) {
        // setTextSize(float) takes scaled pixels. OR-ing SUBPIXEL_TEXT_FLAG into the current paint
        // flags keeps every flag that is already set.
        if (view instanceof EditText) {
            ((EditText) view).setTextSize(20);
            ((EditText) view).setTextColor(Color.parseColor("#FF2c93fe"));
            ((EditText) view).setPaintFlags(((EditText) view).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            ((EditText) view).setTypeface(FontUtils.getTypeface(getContext()));
        }
    }
}
