/*
 * Shows a modal message dialog with a title, subtitle, one button and an image, built from
 * arguments that the static factories store and onCreateView reads back. The image comes either
 * from a drawable resource id or from a URL loaded through Universal Image Loader, chosen by a
 * boolean argument. Pressing the button may first open the settings screen or record an analytics
 * event, depending on the button label and the title, and then dismisses the dialog.
 */
package module.generic;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import module.drawermenu.SlidingMenuListViewItem;
import module.drawermenu.SlidingMenuListViewItem.MenuItem;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.Fonts;

public class FragmentGenericPopup extends DialogFragment {

	private TextView titleTextView;
	private TextView subtitleTextView;
	private Button closeButton;
	private ImageView alertWarningImageView;
	private ImageView notificationImageView;

	public FragmentGenericPopup() {
		super();
	}

	/**
	 * Uses the small alert warning drawable as the default image.
	 */
	public static FragmentGenericPopup Instance(String Title, String Subtitle, String ButtonName) {
		FragmentGenericPopup popup = Instance(Title, Subtitle, ButtonName, R.drawable.smallalertwarning);
		return popup;
	}
	
	/**
	 * Arguments travel in a Bundle so they survive fragment re-creation. The "ImageResource" key
	 * holds an int here and a String in the URL overload, and "IsImageResourceId" tells
	 * onCreateView which getter to use.
	 */
	public static FragmentGenericPopup Instance(String Title, String Subtitle, String ButtonName, int ImageResourceId) {
		FragmentGenericPopup popup = new FragmentGenericPopup();
		// STYLE_NO_TITLE removes the dialog's title bar, and theme 0 keeps the default theme.
		popup.setStyle(STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();
		bundle.putString("Title", Title);
		bundle.putString("Subtitle", Subtitle);
		bundle.putString("ButtonName", ButtonName);
		bundle.putInt("ImageResource", ImageResourceId);
		bundle.putBoolean("IsImageResourceId", true);

		popup.setArguments(bundle);
		return popup;
	}

	public static FragmentGenericPopup Instance(String Title, String Subtitle, String ButtonName, String ImageUrl) {
		FragmentGenericPopup popup = new FragmentGenericPopup();
		popup.setStyle(STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();
		bundle.putString("Title", Title);
		bundle.putString("Subtitle", Subtitle);
		bundle.putString("ButtonName", ButtonName);
		bundle.putString("ImageResource", ImageUrl);
		bundle.putBoolean("IsImageResourceId", false);
		popup.setArguments(bundle);
		return popup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_generic_popup, container);
		titleTextView = (TextView) view.findViewById(R.id.titleTextView);
		titleTextView.setText(Html.fromHtml(titleTextView.getText().toString()));
		subtitleTextView = (TextView) view.findViewById(R.id.subtitleTextView);
		closeButton = (Button) view.findViewById(R.id.closeButton);
		alertWarningImageView = (ImageView) view.findViewById(R.id.alertWarningImageView);
		notificationImageView = (ImageView) view.findViewById(R.id.notificationImageView);
		Fonts.setBoldFont(getActivity(), titleTextView);
		Fonts.setBoldFont(getActivity(), closeButton);
		Fonts.setBookFont(getActivity(), subtitleTextView);
		alertWarningImageView.setVisibility(View.VISIBLE);
		notificationImageView.setVisibility(View.GONE);

		// Alpha 70 out of 255 makes the window background a translucent black, about 27 percent
		// opaque.
		Drawable backgroud = new ColorDrawable(Color.BLACK);
		backgroud.setAlpha(70);
		getDialog().getWindow().setBackgroundDrawable(backgroud);
		// Declared final so the click listener below can read it.
		final String title = getArguments().getString("Title");
		String subtitle = getArguments().getString("Subtitle");
		String buttonName = getArguments().getString("ButtonName");
		boolean isImageResourceId = getArguments().getBoolean("IsImageResourceId");

		// the image from drawable
		if (isImageResourceId) {
			// Bundle.getInt returns 0 if the key is missing, which would leave no valid drawable.
			int imageResourceId = getArguments().getInt("ImageResource");
			alertWarningImageView.setImageResource(imageResourceId);
		} else { // the image from url
			// URL path: the loader fetches the image asynchronously into the same view used for
			// drawables.
			String ImageUrl = getArguments().getString("ImageResource");
			ImageLoader.getInstance().displayImage(ImageUrl, alertWarningImageView);
		}

		titleTextView.setText(title);
		subtitleTextView.setText(subtitle);
		closeButton.setText(buttonName);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Compares the button label with the settings action string, ignoring case. When
				// they are equal, the main activity switches to the settings screen before the
				// dialog closes. This requires the host to be ActivityMain, or the cast throws.
				if (closeButton.getText().toString().compareToIgnoreCase(getString(R.string.dialog_go_settings)) == 0) {
					((ActivityMain) getActivity()).switchMainFragment(new SlidingMenuListViewItem(MenuItem.SETTINGS),
							false, false);
				}

				// A null title skips all analytics. Otherwise each title is compared, ignoring
				// case, with one string resource and logs its matching event. getActivity() is
				// checked because the fragment may already be detached.
				if (title != null) {
					if (title.compareToIgnoreCase(getString(R.string.fragment_evaluation_fourth_popup_title)) == 0) {
						if (getActivity() != null) {
							((ActivityMain) getActivity()).setEvent("Assessment Results - Goal Recommendation",
									"Onboarding", "Screen Changer", "Recommendation Closed");
						}
					}

					if (title.compareToIgnoreCase(getString(R.string.dialog_doing_water_title)) == 0) {
						if (getActivity() != null) {
							((ActivityMain) getActivity()).setEvent("Log - Water", "User Interaction - Log",
									"Log Step 4", "Water Log Confirmation Close");
						}
					}

					if (title.compareToIgnoreCase(getString(R.string.dialog_doing_activity_title)) == 0) {
						if (getActivity() != null) {
							((ActivityMain) getActivity()).setEvent("Log - Activity", "User Interaction - Log",
									"Log Step 4", "Activity Log Confirmation Close");
						}
					}

					if (title.compareToIgnoreCase(getString(R.string.dialog_doing_title)) == 0) {
						if (getActivity() != null) {
							((ActivityMain) getActivity()).setEvent("Log - Weight", "User Interaction - Log",
									"Log Step 4", "Weight Log Confirmation Close");
						}
					}
				}

				// Runs after any navigation or logging, so a press closes the dialog whichever
				// branch ran.
				getDialog().dismiss();

			}
		});

		return view;
	}

}
