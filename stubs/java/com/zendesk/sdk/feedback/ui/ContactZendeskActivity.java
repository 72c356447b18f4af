package com.zendesk.sdk.feedback.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/* Stand-in for the Zendesk support SDK's "contact us" screen (the support desk can't be reached here): it only
 * says so; nothing is sent. */
public class ContactZendeskActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("The support desk is not connected; no ticket can be sent.");
        setContentView(text);
    }
}
