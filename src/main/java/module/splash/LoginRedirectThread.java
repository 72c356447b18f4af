/*
 * Waits two seconds on its own thread, then opens the login screen from the splash activity's base
 * context and finishes the splash activity. Any exception, including interruption during the wait,
 * is silently swallowed.
 */
package module.splash;

import android.content.Intent;

import module.login.ActivityLogin_;

class LoginRedirectThread extends Thread {
    final SplashActivity splashActivity;

    LoginRedirectThread(SplashActivity splashActivity) {
        super();
        this.splashActivity = splashActivity;
    }

    public void run() {
        try {
            sleep(2000);

            Intent i = new Intent(splashActivity.getBaseContext(), ActivityLogin_.class);
            splashActivity.startActivity(i);

            splashActivity.finish();
        } catch (Exception e) {

        }
    }
}
