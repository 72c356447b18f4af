/*
 * Shows a cancelable dialog for a promotional campaign passed in as a serialized PromoCampaign,
 * with its title, description and background image. It also shows a live countdown to the campaign
 * end time read from AppPreferences. The countdown rewrites the subtitle every second and
 * dismisses the dialog when it runs out. onDismiss and onCancel both cancel the timer so it stops
 * once the dialog is gone. The show-offer action hands off to ActivityMain.showInAppCampaign, and
 * it is hidden when the dialog is opened with the sign-in flag.
 */
package tr.com.rallenix.app.fragments.generic;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.PromoCampaign;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentOfferPopup extends DialogFragment {
    private ImageView offerImageView;
    private TextView titleView, subtitleView, subTextView, shareTextView, showOfferView;
    private Button closeButton;
    private PromoCampaign specialOffer;
    /**
     * Created only when the campaign end lies in the future, so it can stay null; every use checks
     * for that.
     */
    private CountDownTimer countDownTimer;

    public static FragmentOfferPopup newInstance(PromoCampaign specialOffer, boolean isSignIn) {
        FragmentOfferPopup f = new FragmentOfferPopup();
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putSerializable("specialOffer", specialOffer);
        args.putBoolean("signin", isSignIn);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_show_special_offer_popup, container);

        setCancelable( true );

        titleView = (TextView) v.findViewById(R.id.titleTextView);
        subtitleView = (TextView) v.findViewById(R.id.subtitleTextView);
        subTextView = (TextView) v.findViewById(R.id.subTextView);
        shareTextView = (TextView) v.findViewById(R.id.shareText);
        showOfferView = (TextView) v.findViewById(R.id.showOffer);
        closeButton = (Button) v.findViewById(R.id.closeButton);
        offerImageView = (ImageView) v.findViewById(R.id.offerImage);

        // With the sign-in flag set, show-offer is hidden and made unclickable; a listener is
        // still attached to it further down, but the gone view cannot receive taps.
        if ( getArguments().getBoolean("signin")) {
            showOfferView.setVisibility(View.GONE);
            showOfferView.setClickable(false);
        }

        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(70);
        getDialog().getWindow().setBackgroundDrawable(cd);

        // All content and both click listeners are set up inside this check; with no activity, the
        // view keeps its layout defaults and the close button has no handler, though back press
        // still cancels.
        if ( getActivity() != null ) {
            FontUtils.applyTitleFont(getActivity(), titleView);
            FontUtils.applyTitleFont(getActivity(), subtitleView);
            FontUtils.applyBodyFont(getActivity(), subTextView);
            FontUtils.applyBodyFont(getActivity(), shareTextView);
            FontUtils.applyTitleFont(getActivity(), closeButton);
            FontUtils.applyTitleFont(getActivity(), showOfferView);

            specialOffer = (PromoCampaign) this.getArguments().getSerializable("specialOffer");
            if ( specialOffer != null ) {
                // The title is parsed as HTML through Html.fromHtml, while the description below
                // is set as plain text.
                titleView.setText(Html.fromHtml(specialOffer.getDeclineTitle()));

                String explanation = specialOffer.getDeclineDescription();
                // Placeholders in both languages map to the same localized string, so campaign
                // text written in either language shows the local label.
                explanation = explanation.replace("[Kişisel Programını Başlat]", getString(R.string.create_your_personal_program));
                explanation = explanation.replace("[Start the Personal Program]", getString(R.string.create_your_personal_program));
                shareTextView.setText(explanation);

                ImageLoader.getInstance().displayImage(specialOffer.getBackgroundImageUrl(), offerImageView);

                AppPreferences.getInstance();
                // The stored value is used as an absolute end time in milliseconds since the
                // epoch, and 0 means no countdown; subtracting the current time turns it into the
                // time left.
                long campaignRemaining = AppPreferences.getCampaignRemainingTime( getActivity() );
                if ( campaignRemaining != 0 ) {
                    long commandDate = System.currentTimeMillis();
                    campaignRemaining = campaignRemaining - commandDate;

                    try {
                        // An end time that has already passed starts no timer and leaves the
                        // subtitle with its layout text.
                        if (campaignRemaining > 0) {
                            countDownTimer = new CountDownTimer(campaignRemaining, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    String subTitle = getString(R.string.puchase_campaign_time);
                                    // Example: 90,061,000 ms left gives 25 whole hours, shown as
                                    // "25"; %02d pads to two digits but does not cap the value, so
                                    // 100 or more hours shows three digits.
                                    subTitle = subTitle.replace("[hr]", "" + String.format(Locale.getDefault(), "%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));

                                    // Whole hours are subtracted first so that the minutes stay
                                    // within 0 to 59; for 90,061,000 ms, 61,000 ms remain, which
                                    // shows "01" minutes, then 1,000 ms shows "01" seconds.
                                    millisUntilFinished = millisUntilFinished - TimeUnit.HOURS.toMillis(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                                    subTitle = subTitle.replace("[mi]", "" + String.format(Locale.getDefault(), "%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                                    millisUntilFinished = millisUntilFinished - TimeUnit.MINUTES.toMillis(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                                    subTitle = subTitle.replace("[secs]", "" + String.format(Locale.getDefault(), "%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                                    subtitleView.setText(subTitle);
                                }

                                @Override
                                public void onFinish() {
                                    // Reaching the end time closes the popup by itself.
                                    getDialog().dismiss();
                                }
                            }.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            } );
            // The campaign screen is requested from ActivityMain before the dialog closes.
            showOfferView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( getActivity() != null ) {
                        ActivityMain activityMain = (ActivityMain) getActivity();
                        activityMain.showInAppCampaign();
                        getDialog().dismiss();
                    }
                }
            } );
        }
        return v;
    }

    /**
     * Stops the countdown so that onTick no longer writes to the subtitle or calls getDialog after
     * the dialog has closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDismiss(dialog);
    }

    /**
     * Back press or an outside touch comes through here, so the timer is cancelled on this route
     * too.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onCancel(dialog);
    }
}
