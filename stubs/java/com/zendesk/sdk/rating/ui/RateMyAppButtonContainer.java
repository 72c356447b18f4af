package com.zendesk.sdk.rating.ui;

/* Stand-in for the Zendesk support SDK's buttons of the rate-the-app dialog: what the app hears of a choice. */
public class RateMyAppButtonContainer {
    public interface RateMyAppSelectionListener {
        void selectionMade(int choice);
    }
}
