package com.facebook;

import android.content.Intent;

/* Stand-in for the Facebook Android SDK's CallbackManager: the stand-in login hands its result straight to the
 * callback, so no activity result carries one. */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
