/*
 * Shows a no-title modal with the new-test icon, a title, a subtitle and one button that opens the
 * premium nutrition test start screen. The factory stores the texts in the arguments bundle, and
 * onCreateView reads them back after inflating the white layout, using the same argument keys and
 * image flag as the generic popup. Pressing the button first navigates through ActivityMain and
 * then dismisses the dialog.
 */
package tr.com.rallenix.app.fragments.generic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.nutritionprogramtest.FragmentNutritionProgramPremiumTestStart_;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentGenericPopupWhite extends DialogFragment {

	private TextView titleView;
	private TextView subtitleView;
	private Button closeButton;
	private ImageView alertImageView;
	private ImageView notificationImageView;

	public static FragmentGenericPopupWhite newInstance(String title,
			String subtitle, String buttonName) {

		FragmentGenericPopupWhite exitPopup = new FragmentGenericPopupWhite();

		exitPopup.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();
		bundle.putString("Title", title);
		bundle.putString("Subtitle", subtitle);
		bundle.putString("ButtonName", buttonName);
		// The image is fixed to the test icon and the flag is set to true, so onCreateView loads
		// it as a drawable resource id.
		bundle.putInt("ImageResource", R.drawable.nt_new_test_icon);
		bundle.putBoolean("IsImageResourceId", true);
		exitPopup.setArguments(bundle);
		return exitPopup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_generic_popup_white, container);
		
		titleView = (TextView) view.findViewById(R.id.titleTextView);
		titleView.setText(Html.fromHtml(titleView.getText().toString()));
		subtitleView = (TextView) view.findViewById(R.id.subtitleTextView);
		closeButton = (Button) view.findViewById(R.id.closeButton);
		alertImageView = (ImageView) view
				.findViewById(R.id.alertWarningImageView);
		notificationImageView = (ImageView) view
				.findViewById(R.id.notificationImageView);

		FontUtils.applyBoldFont(getActivity(), titleView);
		FontUtils.applyBoldFont(getActivity(), closeButton);
		FontUtils.applyRegularFont(getActivity(), subtitleView);

		alertImageView.setVisibility(View.VISIBLE);
		notificationImageView.setVisibility(View.GONE);

		Drawable colorDrawable = new ColorDrawable(Color.BLACK);
		colorDrawable.setAlpha(70);
		// An alpha of 70 out of 255 dims the window background to about 27 percent black.
		getDialog().getWindow().setBackgroundDrawable(colorDrawable);

		String title = getArguments().getString("Title");
		String subtitle = getArguments().getString("Subtitle");
		String buttonName = getArguments().getString("ButtonName");
		// The flag is read the same way as in the generic popup: an int resource id when true,
		// otherwise a URL string passed to ImageLoader.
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

			// Casts the host to ActivityMain to show the new screen with its action bar title, and
			// only then dismisses this dialog through getDialog.
			@Override
			public void onClick(View arg0) {
				((ActivityMain) getActivity()).showFragmentWithTitleRes(
						new FragmentNutritionProgramPremiumTestStart_(), null,
						R.string.fragment_nutrition_program_nutrition_start_test_action_bar);
				FragmentGenericPopupWhite.this.getDialog().dismiss();
			}
		});
		return view;
	}

}
