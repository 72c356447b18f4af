/*
 * Shows a dialog that the user cannot dismiss by back press or by touching outside it, explaining
 * how to manage a purchase for one of three store types, with a continue and a cancel action.
 * newInstance stores the type string and product id as arguments. onCreateView reads them back,
 * fills the texts from resources for that type, and records the type in storeType. The continue
 * listener later switches on storeType. For the first type, continue opens a market link; for the
 * other two, it asks ActivityMain to show progress and cancel the subscription for the product id.
 * Cancel always dismisses, and an unrecognised type leaves the layout's own texts in place.
 */
package tr.com.rallenix.app.fragments.generic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentManagePurchasePopup extends DialogFragment {
    private TextView titleView, subtitleView, continueButton, cancelButton;
    /**
     * Set from the "type" argument: 1 for "GooglePlayToken", 2 for "Sysabex", 3 for "Migros". It
     * stays 0 for any other or empty type, and then the continue button does nothing.
     */
    private int storeType = 0;
    /**
     * Read from the arguments in onCreateView and possibly null after that; both null and empty
     * mean "no product" to the subtitle choice and to the continue paths for types 2 and 3.
     */
    private String productId = "";

    /**
     * Arguments are kept by the fragment when it is re-created, which is why onCreateView reads
     * type and productId from them rather than relying on fields set here; theme 0 keeps the
     * default dialog theme.
     */
    public static FragmentManagePurchasePopup newInstance(String type, String productId) {
        FragmentManagePurchasePopup f = new FragmentManagePurchasePopup();
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("productId", productId);
        f.setArguments(args);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_manage_premium_popup, container);

        // Black at alpha 70 out of 255, roughly 27% opacity, dims the window behind the popup
        // content.
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(70);
        getDialog().getWindow().setBackgroundDrawable(cd);

        // Back press and outside touches do nothing, so the dialog closes only through the cancel
        // button or the continue paths that call dismiss.
        setCancelable( false );

        titleView = (TextView) v.findViewById(R.id.manageTitle);
        subtitleView = (TextView) v.findViewById(R.id.manageSubtitle);
        continueButton = (TextView) v.findViewById(R.id.manageContinue);
        cancelButton = (TextView)v.findViewById(R.id.manageCancel);

        FontUtils.applyTitleFont(getActivity(), titleView);
        FontUtils.applyTitleFont(getActivity(), continueButton);
        FontUtils.applyTitleFont(getActivity(), cancelButton);
        FontUtils.applyBodyFont(getActivity(), subtitleView);

        productId = getArguments().getString("productId");
        String type = getArguments().getString("type");
        // A null or empty type skips the switch, so the layout's default texts stay and storeType
        // stays 0; compareToIgnoreCase against "" is non-zero for any non-empty string.
        if ( type!= null && type.compareToIgnoreCase("") != 0 ) {
            // Unlike the empty check above, the string switch is case-sensitive, so a type such as
            // "googleplaytoken" falls to default.
            switch (type) {
                case "GooglePlayToken": {
                    storeType = 1;
                    String title = getActivity().getResources().getString( R.string.fragment_settings_manage_purchase_store_title );
                    // Both store-name variants are removed, the first with a typographic
                    // apostrophe, which must match the resource exactly; if it does not, that
                    // segment survives with only its brackets stripped by the next lines.
                    title = title.replace("[App Store’a]", "");
                    title = title.replace("[App Store]", "");
                    // Stripping the remaining brackets keeps the words inside any other bracketed
                    // segment, so "A [b] c" becomes "A b c".
                    title = title.replace("[", "");
                    title = title.replace("]", "");

                    String subtitle = getActivity().getResources().getString( R.string.fragment_settings_manage_purchase_store_subtitle );
                    String _continue = getActivity().getResources().getString( R.string.fragment_settings_manage_purchase_store_continue );
                    String cancel = getActivity().getResources().getString( R.string.dialog_esc );

                    titleView.setText( title );
                    subtitleView.setText( subtitle );
                    continueButton.setText( _continue );
                    cancelButton.setText( cancel );
                    break;
                }
                case "Sysabex": {
                    storeType = 2;
                    String title = getActivity().getResources().getString( R.string.fragment_settings_manage_purchase_migros_sysabex_title );
                    // Only this bracketed card name is dropped; the other bracketed words in the
                    // shared title stay as plain text once the brackets are removed.
                    title = title.replace("[Money Club Kart]","");
                    title = title.replace("[","");
                    title = title.replace("]","");

                    String subtitle = "";
                    // A missing product id picks the old-version subtitle, which fits the continue
                    // path below that only dismisses when there is no product id.
                    if ( this.productId == null || this.productId.compareToIgnoreCase("") == 0 ) {
                        subtitle = getActivity().getResources().getString( R.string.fragment_settings_manage_purchase_migros_sysabex_subtitle_old_version );
                    } else {
                        subtitle = getActivity().getResources().getString( R.string.fragment_settings_manage_purchase_migros_sysabex_subtitle );
                    }
                    String _continue = getActivity().getResources().getString( R.string.fragment_settings_manage_purchase_migros_sysabex_continue );
                    String cancel = getActivity().getResources().getString( R.string.fragment_settings_manage_purchase_migros_sysabex_cancel );

                    titleView.setText( title );
                    subtitleView.setText( subtitle );
                    continueButton.setText( _continue );
                    cancelButton.setText( cancel );

                    break;
                }
                case "Migros": {
                    storeType = 3;
                    String title = getActivity().getResources().getString( R.string.fragment_settings_manage_purchase_migros_sysabex_title );
                    // Same title as the Sysabex case, with "[Sysabex]" removed instead.
                    title = title.replace("[Sysabex]","");
                    title = title.replace("[","");
                    title = title.replace("]","");

                    // Unlike type 2, this type always uses the newer subtitle, whatever productId
                    // holds.
                    String subtitle = getActivity().getResources().getString( R.string.fragment_settings_manage_purchase_migros_sysabex_subtitle );
                    String _continue = getActivity().getResources().getString( R.string.fragment_settings_manage_purchase_migros_sysabex_continue );
                    String cancel = getActivity().getResources().getString( R.string.fragment_settings_manage_purchase_migros_sysabex_cancel );


                    titleView.setText( title );
                    subtitleView.setText( subtitle );
                    continueButton.setText( _continue );
                    cancelButton.setText( cancel );

                    break;
                }
                default:
                    break;
            }
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        } );

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the fragment has been detached, when getActivity is
                // null; the cast that follows assumes the host is ActivityMain and would throw
                // ClassCastException otherwise.
                if ( getActivity() != null ) {
                    ActivityMain activityMain = ((ActivityMain) getActivity());
                    switch ( storeType ) {
                        case 1 : {
                            try {
                                // The market link opens through ACTION_VIEW in a new task; any
                                // failure, such as no app able to handle the link, is only
                                // printed, and this branch never dismisses the dialog.
                                String link = getString(R.string.market_rallenix_link);
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(marketIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        }
                        case 2: {
                            // Sysabex: without a product id continue just closes. Otherwise it
                            // shows loading, requests the cancel for that product, and closes.
                            if ( productId == null || productId.compareToIgnoreCase("") == 0 ) {
                                getDialog().dismiss();
                            } else {
                                if (activityMain != null) {
                                    activityMain.showProgress();
                                    activityMain.cancelSubscription(productId);
                                    getDialog().dismiss();
                                }
                            }

                            break;
                        }
                        case 3: {
                            // For type 3 with no product id, nothing happens and the dialog stays
                            // open, because only the branch with a product id calls dismiss.
                            if ( productId != null && productId.compareToIgnoreCase("") != 0 ) {
                                if (activityMain != null) {
                                    activityMain.showProgress();
                                    activityMain.cancelSubscription(productId);
                                    getDialog().dismiss();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } );

        return v;
    }

}
