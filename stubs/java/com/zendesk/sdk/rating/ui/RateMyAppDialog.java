package com.zendesk.sdk.rating.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.zendesk.sdk.feedback.impl.BaseZendeskFeedbackConfiguration;

/* Stand-in for the Zendesk support SDK's rate-the-app dialog (the store and the support desk can't be reached
 * here): it asks with the buttons that it was built with and reports the one chosen (its position) to the
 * listener; none opens the store or sends feedback. */
public class RateMyAppDialog {
    private final String[] choices;
    private final RateMyAppButtonContainer.RateMyAppSelectionListener listener;

    private RateMyAppDialog(Builder builder) {
        choices = builder.choices.toArray(new String[0]);
        listener = builder.listener;
    }

    public void showAlways(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Rate the app")
                .setItems(choices, (dialog, which) -> {
                    if (listener != null) {
                        listener.selectionMade(which);
                    }
                }).show();
    }

    public static class Builder {
        private final java.util.List<String> choices = new java.util.ArrayList<>();
        private RateMyAppButtonContainer.RateMyAppSelectionListener listener;

        public Builder(Activity activity) {
        }

        public Builder withAndroidStoreRatingButton() {
            choices.add("Rate in the store");
            return this;
        }

        public Builder withSendFeedbackButton(BaseZendeskFeedbackConfiguration configuration) {
            choices.add("Send feedback");
            return this;
        }

        public Builder withDontRemindMeAgainButton() {
            choices.add("Don't ask again");
            return this;
        }

        public Builder withSelectionListener(RateMyAppButtonContainer.RateMyAppSelectionListener listener) {
            this.listener = listener;
            return this;
        }

        public RateMyAppDialog build() {
            return new RateMyAppDialog(this);
        }
    }
}
