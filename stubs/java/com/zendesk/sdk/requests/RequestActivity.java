package com.zendesk.sdk.requests;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/* Stand-in for the Zendesk support SDK's list of the user's tickets (the support desk can't be reached here): it
 * shows that there are none. */
public class RequestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("No support tickets.");
        setContentView(text);
    }
}
