/*
 * Implements a round plus/minus button that inflates its layout, applies the app font to its label
 * and sets the label to "+" or "-" from a boolean XML attribute that defaults to "+".
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public class DefaultAddSubButton extends FrameLayout {

    private TextView labelView;

    /**
     * Skips readSign, so the label keeps whatever text the layout gives it.
     */
    public DefaultAddSubButton(Context context) {
        super(context);
        initView(context);
    }

    public DefaultAddSubButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        readSign(context, attrs);
    }

    public DefaultAddSubButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        readSign(context, attrs);
    }

    /**
     * Must run before readSign, because readSign writes to labelView.
     */
    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.default_add_sub_button, this);

        labelView = (TextView) findViewById(R.id.defaultAddSubButtonTextView);
        FontUtils.applyFont(context, labelView);

    }

    private void readSign(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.
                    obtainStyledAttributes(attrs, R.styleable.DefaultAddSubButton);


            // Index 0 of the DefaultAddSubButton styleable. It defaults to true, which gives "+".
            boolean addButton = typedArray.getBoolean(0, true);
            typedArray.recycle();

            if (addButton) {
                labelView.setText("+");
            } else {
                labelView.setText("-");
            }
        }
    }
}
