/*
 * Reports a view goal each time a framework dialog fragment resumes, named from its host activity
 * and its own class (API 11+).
 */
package com.optimizely.fragment;

import android.annotation.TargetApi;
import android.app.DialogFragment;

import com.optimizely.Optimizely;

@TargetApi(11)
public class OptimizelyDialogFragment extends DialogFragment implements ScreenSource {
    @Override
    public void onResume() {
        super.onResume();
        Optimizely.trackViewGoal(ScreenNames.screenNameOf(this));
    }
}
