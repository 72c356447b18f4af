/*
 * Displays a badge in a no-title dialog over a dimmed backdrop, with its name, description and
 * image, a close button and two share buttons. newInstance stores the Achievement in the
 * arguments, and onCreateView reads it back, fills the views and wires listeners that capture it.
 * The first share button passes the badge name to SocialShare, and the second passes the name and
 * image URL to ShareHelper; neither one closes the dialog.
 */
package tr.com.rallenix.app.fragments.generic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.Achievement;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.ShareHelper;
import tr.com.rallenix.app.utils.SocialShare;

public class FragmentBadgePopup extends DialogFragment {

	private TextView title;
	private TextView subtitleTextView;
	private Button closeButton;
	private Button facebookButton;
	private Button twitterButton;
	private ImageView badgeImage;

	public FragmentBadgePopup() {
		super();
	}

	/**
	 * The badge travels in the arguments bundle rather than a field, so it survives fragment
	 * re-creation. The key must match the one read in onCreateView.
	 */
	public static FragmentBadgePopup newInstance(Achievement achievement) {
		FragmentBadgePopup fragmentBadgePopup = new FragmentBadgePopup();
		fragmentBadgePopup.setStyle(STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Achievement", achievement);

		fragmentBadgePopup.setArguments(bundle);
		return fragmentBadgePopup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_show_badge_popup, container);

		title = (TextView) view.findViewById(R.id.titleTextView);
		subtitleTextView = (TextView) view.findViewById(R.id.subtitleTextView);
		closeButton = (Button) view.findViewById(R.id.closeButton);
		facebookButton = (Button) view.findViewById(R.id.fragment_facebook_button);
		twitterButton = (Button) view.findViewById(R.id.fragment_twitter_button);
		badgeImage = (ImageView) view.findViewById(R.id.mainbadgeImageView);

		FontUtils.applyBoldFont(getActivity(), title);
		FontUtils.applyBoldFont(getActivity(), closeButton);
		FontUtils.applyRegularFont(getActivity(), subtitleTextView);

		// Forces the image to be visible whatever visibility the layout gives it, so the loaded
		// badge can be seen.
		badgeImage.setVisibility(View.VISIBLE);

		Drawable colorDrawable = new ColorDrawable(Color.BLACK);
		// Alpha 70 of 255 gives a black about 27 percent opaque, dimming the screen behind the
		// dialog.
		colorDrawable.setAlpha(70);
		// Needs getDialog() to be non-null, so the fragment must be shown as a dialog.
		getDialog().getWindow().setBackgroundDrawable(colorDrawable);
		// Declared final because the share listeners below capture it.
		final Achievement badge = (Achievement) getArguments().getSerializable(
				"Achievement");

		// This local string shadows the closeButton field, so the Button is reached through
		// this.closeButton.
		String closeButton = getString(R.string.dialog_close_button_uppercase);

		// With no badge, the title, description and image keep whatever the layout defines.
		if (badge != null) {
			title.setText(badge.getName());
			subtitleTextView.setText(badge.getDescription());
			// Universal Image Loader fetches the URL asynchronously and sets it on badgeImage when
			// it arrives; its singleton must be initialised before this call.
			ImageLoader.getInstance().displayImage(badge.getImageUrl(),
					badgeImage);
		}
		// Replaces any label from the layout with the uppercase close text from resources.
		this.closeButton.setText(closeButton);
		this.closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only dismisses the dialog; nothing is reported back to the activity.
				getDialog().dismiss();
			}
		});

		facebookButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the name from the captured local at tap time rather than reading the
				// arguments again.
				SocialShare.shareBadge(getActivity(), badge.getName());
			}
		});

		twitterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareHelper.shareBadge(getActivity(), badge.getName(), badge.getImageUrl());
			}
		});

		return view;
	}

}
