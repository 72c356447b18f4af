/*
 * Builds the screen name "Activity>Fragment" from simple class names, e.g.
 * MainActivity>HomeFragment, for framework or support fragments; any other source gives null.
 */
package com.optimizely.fragment;

import android.app.Fragment;
import android.os.Build;

final class ScreenNames {
    static String screenNameOf(ScreenSource screenSource) {
        Class containingActivityClass = null;
        // The framework Fragment class exists only from HONEYCOMB, so the version is checked
        // before using it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Fragment.class.isInstance(screenSource)) {
            // Requires an attached fragment, since getActivity() is dereferenced; callers invoke
            // this from onResume.
            containingActivityClass = ((Fragment) screenSource).getActivity().getClass();
        } else if (android.support.v4.app.Fragment.class.isInstance(screenSource)) {
            containingActivityClass = ((android.support.v4.app.Fragment) screenSource).getActivity().getClass();
        }
        if (containingActivityClass == null) {
            return null;
        } else {
            Class fragmentClass = screenSource.getClass();
            return containingActivityClass.getSimpleName() + ">" + fragmentClass.getSimpleName();
        }
    }
}
