/*
 * Shows a no-title modal with a title, subtitle, image and one close button, and on dismissal
 * sends analytics or opens settings depending on the texts it showed. The static factories pack
 * all content into the arguments bundle, and onCreateView unpacks it after inflating the layout,
 * so the content is kept if the fragment is recreated. The image comes either from a drawable
 * resource id or from a URL loaded through the shared ImageLoader, chosen by a boolean flag stored
 * beside it. onDismiss reads the title field and the close button text that onCreateView set, so
 * its checks depend on a view having been built.
 */
package tr.com.rallenix.app.fragments.generic;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentGenericPopup extends DialogFragment {

	private TextView titleView;
	/**
	 * Kept as a field, unlike the subtitle, because onDismiss compares it against known popup
	 * titles to decide which analytics event to send.
	 */
	private String title;
	private TextView subtitleView;
	private TextView closeButton;
	private ImageView alertImageView;
	private ImageView notificationImageView;

	

	/**
	 * Uses the small warning drawable as the image when the caller gives none.
	 */
	public static FragmentGenericPopup newInstance(String title,
			String subtitle, String buttonName) {
		return newInstance(title, subtitle, buttonName,
				R.drawable.smallalertwarning);
	}

	public static FragmentGenericPopup newInstance(String title,
			String subtitle, String buttonName, int imageResource) {

		FragmentGenericPopup exitPopup = new FragmentGenericPopup();

		exitPopup.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();
		bundle.putString("Title", title);
		bundle.putString("Subtitle", subtitle);
		bundle.putString("ButtonName", buttonName);
		bundle.putInt("ImageResource", imageResource);
		// The flag tells onCreateView to read "ImageResource" as an int resource id; the URL
		// factory below stores a String under the same key with the flag set to false.
		bundle.putBoolean("IsImageResourceId", true);
		exitPopup.setArguments(bundle);
		return exitPopup;
	}

	public static FragmentGenericPopup newInstance(String title,
			String subtitle, String buttonName, String imageUrl) {
		FragmentGenericPopup exitPopup = new FragmentGenericPopup();

		exitPopup.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();
		bundle.putString("Title", title);
		bundle.putString("Subtitle", subtitle);
		bundle.putString("ButtonName", buttonName);
		bundle.putString("ImageResource", imageUrl);
		bundle.putBoolean("IsImageResourceId", false);
		exitPopup.setArguments(bundle);
		return exitPopup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_generic_popup, container);
		// Cancelable lets back press or an outside touch close the dialog, and that path also runs
		// onDismiss.
		this.setCancelable(true);
		titleView = (TextView) view.findViewById(R.id.titleTextView);
		titleView.setText(Html.fromHtml(titleView.getText().toString()));
		subtitleView = (TextView) view.findViewById(R.id.subtitleTextView);
		closeButton = (TextView) view.findViewById(R.id.closeButton);
		alertImageView = (ImageView) view
				.findViewById(R.id.alertWarningImageView);
		notificationImageView = (ImageView) view
				.findViewById(R.id.notificationImageView);

		FontUtils.applyBoldFont(getActivity(), titleView);
		FontUtils.applyBoldFont(getActivity(), closeButton);
		FontUtils.applyRegularFont(getActivity(), subtitleView);

		// The notification image is hidden here, so only the alert image slot shows content.
		alertImageView.setVisibility(View.VISIBLE);
		notificationImageView.setVisibility(View.GONE);

		Drawable colorDrawable = new ColorDrawable(Color.BLACK);
		// Alpha runs from 0 to 255, so 70 gives a black backdrop of about 27 percent opacity
		// behind the dialog.
		colorDrawable.setAlpha(70);
		getDialog().getWindow().setBackgroundDrawable(colorDrawable);

		title = getArguments().getString("Title");
		String subtitle = getArguments().getString("Subtitle");
		String buttonName = getArguments().getString("ButtonName");
		// The flag chooses how the shared key is read: getInt for a drawable id, or getString for
		// a URL that ImageLoader loads into the view asynchronously.
		if (getArguments().getBoolean("IsImageResourceId")) {
			int imageResource = getArguments().getInt("ImageResource");
			alertImageView.setImageResource(imageResource);
		} else {
			String imageUrl = getArguments().getString("ImageResource");
			ImageLoader.getInstance().displayImage(imageUrl, alertImageView);
		}
		titleView.setText(title);
		subtitleView.setText(subtitle);
		closeButton.setText(buttonName);

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dismiss is skipped when the fragment is no longer attached to an activity.
				if (getActivity() != null) {
					FragmentGenericPopup.this.dismiss();
				}

			}
		});
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (getActivity() != null) {
			// The checks run as a posted UI task; any exception inside, including a failed cast to
			// ActivityMain, is caught and only printed, so dismissal itself is not interrupted.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						// Each comparison is case-insensitive against a string resource. For
						// example, a popup titled with the water-log confirmation text sends the
						// "Water Log Confirmation Close" event. The checks are separate ifs rather
						// than else-ifs, so every matching title sends its event.
						if (title != null) {
							if (title.compareToIgnoreCase(getActivity()
									.getString(R.string.fragment_evaluation_fourth_popup_title)) == 0) {
								if (getActivity() != null) {
									((ActivityMain) getActivity()).trackEvent(
											"Onboarding", "Screen Changer",
											"Recommendation Closed");
								}
							}
							
							if (title.compareToIgnoreCase(getActivity()
									.getString(R.string.fragment_water_log_alert_logged_title)) == 0) {
								if (getActivity() != null) {
									((ActivityMain) getActivity()).trackEvent(
											"User Interaction - Log", "Log Step 4",
											"Water Log Confirmation Close");
								}
							}
							
							if (title.compareToIgnoreCase(getActivity()
									.getString(R.string.fragment_activity_log_alert_logged_title)) == 0) {
								if (getActivity() != null) {
									((ActivityMain) getActivity()).trackEvent(
											"User Interaction - Log", "Log Step 4",
											"Activity Log Confirmation Close");
								}
							}
							
							if (title.compareToIgnoreCase(getActivity()
									.getString(R.string.fragment_weight_log_alert_logged_title)) == 0) {
								if (getActivity() != null) {
									((ActivityMain) getActivity()).trackEvent(
											"User Interaction - Log", "Log Step 4",
											"Weight Log Confirmation Close");
								}
							}

							
						}
						// This check is independent of the title: a close button labelled with the
						// go-settings text sends the user to the settings menu item after the
						// dialog closes.
						if(closeButton.getText().toString().compareToIgnoreCase(getActivity().getString(R.string.dialog_go_settings)) ==0){
							((ActivityMain) getActivity())
							.navigateTo(new MenuItem2(
									MenuItem2.MenuItemType.SETTINGS), null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}

	}
}
