/*
 * Shows a yes/no dialog with a title, subtitle and icon. Its texts and icon travel in the
 * arguments bundle, while its click handlers travel through static fields that are read when the
 * view is created. The Instance factories set or clear those static listeners and then delegate to
 * the five-argument overload, which only fills the bundle. onCreateView copies the static
 * listeners into per-instance fields, binds them to the buttons, and falls back to default
 * handlers for any that are null. onDestroy clears the statics only if they still match what this
 * dialog showed, so a later factory call replaces the listeners for any dialog whose view has not
 * yet been created.
 */
package module.generic;

import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import module.analysis.fragment.FragmentAnalysisMain_;
import module.evaluation.fragment.FragmentEvaluationFirst_;
import module.evaluation.fragment.FragmentEvaluationFourth_;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.Fonts;

public class FragmentInformationPopup extends DialogFragment {
    private ImageView alertWarningImageView;
    private TextView titleTextView, subtitleTextView;
    private Button noButton, yesButton;
    /**
     * Shared by every instance, so the next view to be created binds whatever the most recent
     * factory call stored; null means that button uses its built-in handler.
     */
    private static View.OnClickListener mYesOnClickListener=null, mNoOnClickListener=null;
    /**
     * Snapshot of the static listeners taken in onCreateView, which onDestroy uses to tell whether
     * a newer dialog has replaced them since.
     */
    private View.OnClickListener mShownYesOnClickListener, mShownNoOnClickListener;

    public FragmentInformationPopup() {
    }

    /**
     * Clears both static listeners first, so this dialog gets the default handlers: No dismisses,
     * and Yes routes by title.
     */
    public static FragmentInformationPopup Instance(String Title, String Subtitle, String firstButtonName, String secondButtonName) {
        mYesOnClickListener=null;
        mNoOnClickListener=null;
        FragmentInformationPopup popup = Instance(Title, Subtitle, firstButtonName, secondButtonName, R.drawable.smallalertwarning);

        return popup;
    }

    /**
     * The given listeners, either of which may be null, replace the static ones for the next
     * dialog created; a null one falls back to its default handler.
     */
    public static FragmentInformationPopup Instance(String Title, String Subtitle, String firstButtonName, String secondButtonName, View.OnClickListener yesOnClickListener, View.OnClickListener noOnClickListener) {
        mYesOnClickListener=yesOnClickListener; mNoOnClickListener=noOnClickListener;
        FragmentInformationPopup popup = Instance(Title, Subtitle, firstButtonName, secondButtonName, R.drawable.smallalertwarning);

        return popup;
    }

    /**
     * Same as the six-argument factory, but shows a caller-chosen icon resource instead of the
     * default warning icon.
     */
    public static FragmentInformationPopup Instance(String Title, String Subtitle, String firstButtonName, String secondButtonName, View.OnClickListener yesOnClickListener, View.OnClickListener noOnClickListener, int imageResourceId) {
        mYesOnClickListener=yesOnClickListener; mNoOnClickListener=noOnClickListener;
        FragmentInformationPopup popup = Instance(Title, Subtitle, firstButtonName, secondButtonName, imageResourceId);

        return popup;
    }

    /**
     * Leaves the static listeners untouched, so a direct call reuses whatever an earlier factory
     * stored. The style removes the dialog's title area, and theme 0 keeps the default theme.
     */
    public static FragmentInformationPopup Instance(String Title, String Subtitle, String firstButtonName, String secondButtonName, int imageResourceId) {

        FragmentInformationPopup popup = new FragmentInformationPopup();
        popup.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Texts and icon go into the arguments bundle so they come back with the fragment; the
        // keys must match those read in onCreateView.
        Bundle bundle = new Bundle();
        bundle.putString("Title", Title);
        bundle.putString("Subtitle", Subtitle);
        bundle.putString("ButtonNameYes", firstButtonName);
        bundle.putString("ButtonNameNo", secondButtonName);
        bundle.putInt("ImageResourceId", imageResourceId);
        popup.setArguments(bundle);

        return popup;
    }

    /**
     * Resets the shared listeners for every dialog created after this call, whichever instance
     * makes the call.
     */
    public void removeOnClickListeners() {
        mYesOnClickListener=null; mNoOnClickListener=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generic_popup_overload, container);
        titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        subtitleTextView = (TextView) view.findViewById(R.id.subtitleTextView);
        noButton = (Button) view.findViewById(R.id.fragment_analysis_no_button);
        yesButton = (Button) view.findViewById(R.id.fragment_analysis_yes_button);
        alertWarningImageView = (ImageView) view.findViewById(R.id.alertWarningImageView);

        Fonts.setBoldFont(getActivity(), titleTextView);
        Fonts.setBoldFont(getActivity(), noButton);
        Fonts.setBoldFont(getActivity(), yesButton);
        Fonts.setBookFont(getActivity(), subtitleTextView);

        alertWarningImageView.setVisibility(View.VISIBLE);
        // Alpha 70 out of 255 gives the dialog window a translucent black background.
        Drawable backgroud = new ColorDrawable(Color.BLACK);
        backgroud.setAlpha(70);
        getDialog().getWindow().setBackgroundDrawable(backgroud);

        final String title = getArguments().getString("Title");
        String subtitle = getArguments().getString("Subtitle");
        String buttonName = getArguments().getString("ButtonNameYes");
        String buttonNameNo = getArguments().getString("ButtonNameNo");
        // As with any Bundle, getInt returns 0 if the key is absent.
        int imageResourceId = getArguments().getInt("ImageResourceId");

        titleTextView.setText(title);
        subtitleTextView.setText(subtitle);
        yesButton.setText(buttonName);
        noButton.setText(buttonNameNo);
        alertWarningImageView.setImageResource(imageResourceId);
        // Recorded before binding so that onDestroy can later compare the statics against what
        // this dialog actually used.
        mShownYesOnClickListener = mYesOnClickListener;
        mShownNoOnClickListener = mNoOnClickListener;

        // With no listener supplied, the No button only dismisses the dialog.
        if (mNoOnClickListener == null) {
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
        } else {
            noButton.setOnClickListener(mNoOnClickListener);
        }

        // The default Yes handler compares the title case-insensitively with three string
        // resources; on a match it dismisses and switches the activity to the matching screen, and
        // any other title leaves the dialog open.
        if (mYesOnClickListener == null) {
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (title != null) {
                        // rallenix survey popup cevapla butonu
                        if (title.compareToIgnoreCase(getResources().getString(R.string.dialog_target_title)) == 0) {
                            getDialog().dismiss();

                            Fragment evaluationFragment = new FragmentEvaluationFourth_();
                            ((ActivityMain) getActivity()).switchContent(evaluationFragment, null, true, R.string.fragment_evaluation_fourth_action_bar);
                        }

                        // Analysis RalleNix Survey Popup Cevapla butonu
                        else if (title.compareToIgnoreCase(getString(R.string.dialog_analysis_title)) == 0) {
                            getDialog().dismiss();

                            // The activity's main fragment is set to a separate new instance,
                            // while evaluationFragment is the one switched in for display.
                            Fragment evaluationFragment = new FragmentAnalysisMain_();
                            ((ActivityMain) getActivity()).setMainFragment(new FragmentAnalysisMain_());
                            ((ActivityMain) getActivity()).switchContent(evaluationFragment, null, true, R.string.fragment_analysis_main_action_bar_label);
                        } else if (title.compareToIgnoreCase(getString(R.string.dialog_body_title)) == 0) {
                            getDialog().dismiss();

                            Fragment evaluationFragment = new FragmentEvaluationFirst_();
                            ((ActivityMain) getActivity()).switchContent(evaluationFragment, null, true, R.string.fragment_evaluation_first_action_bar);
                        }
                    }
                }
            });
        } else {
            yesButton.setOnClickListener(mYesOnClickListener);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On a configuration change the dialog is recreated, so the static listeners are kept for
        // the recreated view.
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            return;
        }
        // Clears the statics only if no factory call has replaced them since this dialog was
        // built; otherwise they belong to a newer dialog and must stay.
        if (mYesOnClickListener == mShownYesOnClickListener && mNoOnClickListener == mShownNoOnClickListener) {
            mYesOnClickListener = null;
            mNoOnClickListener = null;
        }
        mShownYesOnClickListener = null;
        mShownNoOnClickListener = null;
    }

}
