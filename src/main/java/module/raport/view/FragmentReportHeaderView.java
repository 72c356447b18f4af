/*
 * A header row for a report screen with an icon, a bold label and a goal value text. The
 * constructors capture the label text, icon and label color from XML attributes in a TypedArray.
 * afterViews applies them once the child views are bound and then recycles the array. Callers fill
 * in the goal text later through setGoalText. Inflation and view binding happen in the
 * FragmentReportHeaderView_ subclass, so the view fields are null on a plain instance of this
 * class.
 */
package module.raport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.R;

import utils.Fonts;

@EViewGroup(R.layout.fragment_report_header)
public class FragmentReportHeaderView extends LinearLayout {

	/**
	 * Kept from construction until afterViews, because the child views do not exist yet when the
	 * constructor runs; null when no attributes were given.
	 */
	private TypedArray typedArray;
	@ViewById
	ImageView iconImageView;
	@ViewById
	TextView headerTextView, goalValueTextView;

	/**
	 * Without attributes, afterViews only sets fonts and leaves label, icon and color as the
	 * layout defines them.
	 */
	public FragmentReportHeaderView(Context context) {
		super(context);
	}

	public FragmentReportHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			typedArray = context.obtainStyledAttributes(attrs, R.styleable.FragmentReportHeaderView);
		}
	}

	public FragmentReportHeaderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			typedArray = context.obtainStyledAttributes(attrs, R.styleable.FragmentReportHeaderView);
		}
	}

	@AfterViews
	void afterViews() {
		if (typedArray != null) {
			// Reading styled attributes: label text (1), icon (0), label color (2)
			String labelString = typedArray.getString(1);
			// 0 when the icon attribute is missing.
			int imageResId = typedArray.getResourceId(0, 0);
			// This is an ARGB color value, not a resource id, and it is passed straight to
			// setTextColor; it is 0 when absent, which is fully transparent.
			int colorLabelResId = typedArray.getColor(2, 0);
			// setting values for components
			headerTextView.setText(labelString);
			headerTextView.setTextColor(colorLabelResId);
			iconImageView.setImageResource(imageResId);
			// Recycling and then clearing the field makes any later afterViews call skip this
			// block instead of reading a recycled array.
			typedArray.recycle();
			typedArray = null;
		}
		// setting fonts
		Fonts.setBoldFont(getContext(), headerTextView);
		Fonts.setBookFont(getContext(), goalValueTextView);
	}

	/**
	 * Works only after the views are bound; before that goalValueTextView is null.
	 */
	public void setGoalText(String goalString) {
		goalValueTextView.setText(goalString);
	}
}
