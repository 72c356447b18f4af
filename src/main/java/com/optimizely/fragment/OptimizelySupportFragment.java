/*
 * Support-library fragment that reports a view goal on each resume, named from host activity and
 * fragment class.
 */
package com.optimizely.fragment;

import android.support.v4.app.Fragment;

import com.optimizely.Optimizely;

public class OptimizelySupportFragment extends Fragment implements ScreenSource {
    @Override
    public void onResume() {
        super.onResume();
        Optimizely.trackViewGoal(ScreenNames.screenNameOf(this));
    }
}
