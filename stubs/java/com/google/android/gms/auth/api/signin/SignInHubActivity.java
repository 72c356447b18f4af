package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/* Stand-in for Google Play services' sign-in screen (Google can't be reached here): it signs in the one local test
 * user at once, with the fixed id token and e-mail below, and returns. */
public class SignInHubActivity extends Activity {
    public static final String STANDIN_ID_TOKEN = "google-standin-token";
    public static final String STANDIN_EMAIL = "standin.user@example.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, STANDIN_ID_TOKEN)
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, STANDIN_EMAIL));
        finish();
    }
}
