/*
 * Shows the same kind of one-button message dialog as FragmentGenericPopup, but inflated from a
 * white layout, with arguments written by static factories and read back in onCreateView. The
 * image is either a drawable resource id or a URL handed to Universal Image Loader. The button
 * ignores the title and label: it opens the nutrition program premium test start screen in the
 * main activity and then dismisses the dialog.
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

import module.nutrition.fragment.FragmentNutritionProgramPremiumTestStart_;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.Fonts;

public class FragmentGenericPopupWhite extends DialogFragment {

	private TextView titleTextView;
	private TextView subtitleTextView;
	private Button closeButton;
	private ImageView alertWarningImageView;
	private ImageView notificationImageView;

	public FragmentGenericPopupWhite() {
		super();
	}

	/**
	 * Defaults the image to the small alert warning drawable.
	 */
	public static FragmentGenericPopupWhite Instance(String Title, String Subtitle, String ButtonName) {
		FragmentGenericPopupWhite popup = Instance(Title, Subtitle, ButtonName, R.drawable.smallalertwarning);
		return popup;
	}

	/**
	 * Stores arguments in a Bundle. "ImageResource" is an int here and a String in the URL
	 * overload, with "IsImageResourceId" set to match.
	 */
	public static FragmentGenericPopupWhite Instance(String Title, String Subtitle, String ButtonName,
			int ImageResourceId) {
		FragmentGenericPopupWhite popup = new FragmentGenericPopupWhite();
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

	public static FragmentGenericPopupWhite Instance(String Title, String Subtitle, String ButtonName, String ImageUrl) {
		FragmentGenericPopupWhite popup = new FragmentGenericPopupWhite();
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
		View view = inflater.inflate(R.layout.fragment_generic_popup_white, container);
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

		// Alpha 70 out of 255 gives a translucent black window background, about 27 percent
		// opaque.
		Drawable backgroud = new ColorDrawable(Color.BLACK);
		backgroud.setAlpha(70);
		getDialog().getWindow().setBackgroundDrawable(backgroud);
		String title = getArguments().getString("Title");
		String subtitle = getArguments().getString("Subtitle");
		String buttonName = getArguments().getString("ButtonName");
		boolean isImageResourceId = getArguments().getBoolean("IsImageResourceId");

		// the image from drawable
		if (isImageResourceId) {
			// Resource id path, taken when the int factory built the arguments. Bundle.getInt
			// returns 0 if the key is missing.
			int imageResourceId = getArguments().getInt("ImageResource");
			alertWarningImageView.setImageResource(imageResourceId);
		} else { // the image from url
			// URL path: the image loads asynchronously into the same view.
			String ImageUrl = getArguments().getString("ImageResource");
			ImageLoader.getInstance().displayImage(ImageUrl, alertWarningImageView);
		}

		titleTextView.setText(title);
		subtitleTextView.setText(subtitle);
		closeButton.setText(buttonName);
		// Casts the host to ActivityMain, so the dialog must be shown from that activity or the
		// cast throws. switchContent receives a fresh test start fragment and its action bar title
		// string.
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				((ActivityMain) getActivity()).switchContent(new FragmentNutritionProgramPremiumTestStart_(), null,
						true, R.string.fragment_nutrition_program_nutrition_start_test_action_bar);
				// Closes the dialog only after the content switch has been requested.
				getDialog().dismiss();

			}
		});

		return view;
	}

}
