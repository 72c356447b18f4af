/*
 * Implements a text field with a unit label beside it. The unit text and numeric flag read in the
 * constructors are held in fields until the child views exist, and then bindViews copies them in.
 * A subclass assigns the two child view fields after inflation. setValue and setValueUnit write
 * both the field and the view, so they need the views bound.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public class DefaultEditText extends FrameLayout {

    private Context context;

    TextView defaultEditTextUnit;

    EditText defaultEditText;

    private String unitText;
    private String value;
    private boolean numeric;

    /**
     * Runs once the child views are bound. It applies fonts and then pushes the stored unit text
     * and value into them.
     */
    final void bindViews() {

        FontUtils.applyFont(context, defaultEditText);
        FontUtils.applyFont(context, defaultEditTextUnit);

        defaultEditTextUnit.setText(unitText);
        defaultEditText.setText(value);
        // Numeric mode accepts signed decimals, for example "-12.5".
        if (numeric) {
            defaultEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
        }
    }

    public DefaultEditText(Context context) {
        super(context);

        this.context = context;
    }

    public DefaultEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        readAttributes(context, attrs);
    }

    public DefaultEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.
                    obtainStyledAttributes(attrs, R.styleable.DefaultEditText);

            // Index 0 is the unit text, which may be null. Index 1 is the numeric flag, which
            // defaults to false.
            unitText = typedArray.getString(0);
            numeric = typedArray.getBoolean(1, false);
            typedArray.recycle();
        }
    }

    public void setValue(String value) {
        this.value = value;
        defaultEditText.setText(value);
    }

    public void setValueUnit(String valueUnit) {
        this.unitText = valueUnit;
        defaultEditTextUnit.setText(unitText);
    }

    /**
     * Returns what is currently typed in the field, not the stored value field.
     */
    public String getValue() {

        return defaultEditText.getText() != null ? defaultEditText.getText().toString() : null;
    }
}
