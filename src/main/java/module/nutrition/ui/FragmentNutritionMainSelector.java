/*
 * Compound selector view that shows a bold label, a food image and a background, all configured
 * from XML attributes. Each constructor that receives an AttributeSet reads the FragmentNutrition
 * styleable and keeps it. Once the child views are bound, afterViews applies the font and, if
 * attributes were kept, init pushes them into the children and recycles the array. A view built
 * with only a Context keeps no attributes, so it shows just the inflated layout with the bold
 * font.
 */
package module.nutrition.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.R;

import utils.Fonts;

@EViewGroup(R.layout.fragment_nutrition_main_selector)
public class FragmentNutritionMainSelector extends LinearLayout {

    @ViewById(R.id.fragmentNutritionMainSelectorText)
    TextView textView;
    @ViewById(R.id.fragmentNutritionMainSelectorFoodImage)
    ImageView foodImageView;
    @ViewById(R.id.fragmentNutritionMainSelectorAddImage)
    ImageView addImageView;
    @ViewById(R.id.fragmentNutritionMainSelectorBackground)
    FrameLayout backgroundLinearLayout;
    /**
     * Held from construction until init consumes it; null when the view was built without
     * attributes or after init has recycled it.
     */
    private TypedArray typedArray;

    public FragmentNutritionMainSelector(Context context) {
        super(context);
    }

    public FragmentNutritionMainSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.FragmentNutrition);
    }

    public FragmentNutritionMainSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.FragmentNutrition);
    }

    @AfterViews
    void afterViews() {
        Fonts.setBoldFont(getContext(), textView);

        // A null array means there is nothing to apply, or it was already applied; skipping it
        // keeps a recycled array from being read.
        if (typedArray != null) {
            init();
        }
    }

    private void init() {
        // Styleable indexes: background, food image, label, indicator flag
        Drawable bgColor = typedArray.getDrawable(0);
        Drawable foodDrawable = typedArray.getDrawable(1);
        String noString = typedArray.getString(2);
        boolean indicator = typedArray.getBoolean(3, false);
        // The array is recycled as soon as its values are read, and the field is nulled so no
        // later afterViews call can touch it again.
        typedArray.recycle();
        typedArray = null;

        textView.setText(noString);
        foodImageView.setImageDrawable(foodDrawable);
        backgroundLinearLayout.setBackground(bgColor);

        setIndicatorVisibility(indicator);
    }

    public void setIndicatorVisibility(boolean visible) {
    }

    /**
     * Returns whatever the label currently shows, which is the styled string from init unless it
     * was changed since.
     */
    public String getNutritionLabel() {
        return textView.getText().toString();
    }
}
