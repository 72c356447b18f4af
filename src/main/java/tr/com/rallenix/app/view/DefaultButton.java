/*
 * Implements a button view that inflates its layout, applies the bold font to the label and reads
 * a label and a style flag from XML. The label attribute is parsed as HTML. The flag chooses
 * between the positive and negative background and text colour pairs. The setText overloads later
 * replace the label directly.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public class DefaultButton extends FrameLayout {

    private TextView labelView;
    private FrameLayout frameBg;

    public DefaultButton(Context context) {
        super(context);
        initView(context);
    }

    public DefaultButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        readAttributes(context, attrs);
    }

    public DefaultButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        readAttributes(context, attrs);
    }

    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.default_button, this);

        frameBg = (FrameLayout) findViewById(R.id.def_button_frame_bg);
        labelView = (TextView) findViewById(R.id.defaultButtonTextView);
        FontUtils.applyBoldFont(context, labelView);

    }

    private void readAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.
                    obtainStyledAttributes(attrs, R.styleable.DefaultButton);


            // Index 0 is the label. It is null when the attribute is absent, in which case the
            // layout's own text stays. Html.fromHtml renders simple markup such as bold tags.
            final String label = typedArray.getString(0);
            // Index 1 defaults to true, which selects the positive background with the "off" text
            // colour.
            final boolean isBottomOfContainer = typedArray.getBoolean(1, true);
            typedArray.recycle();

            if (label != null) {
                labelView.setText(Html.fromHtml(label));
            }
            if (isBottomOfContainer) {
                labelView.setBackgroundResource(R.drawable.default_button_selector_positive_background);
                labelView.setTextColor(ContextCompat.getColor(context, R.color.activity_login_default_button_off_text_color));
            } else {
                labelView.setBackgroundResource(R.drawable.default_button_selector_negative_background);
                labelView.setTextColor(ContextCompat.getColor(context, R.color.activity_login_default_button_on_text_color));
            }
        }
    }

    /**
     * Sets plain text, with no HTML parsing, unlike the XML label.
     */
    public void setText(String text) {
        labelView.setText(text);
    }

    /**
     * Takes a string resource id.
     */
    public void setText(int id){
        labelView.setText(id);
    }

}
