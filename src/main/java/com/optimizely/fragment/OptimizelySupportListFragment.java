/*
 * Support-library list fragment that reports a view goal on each resume, named from host activity
 * and class.
 */
package com.optimizely.fragment;

import android.support.v4.app.ListFragment;

import com.optimizely.Optimizely;

public class OptimizelySupportListFragment extends ListFragment implements ScreenSource {
    @Override
    public void onResume() {
        super.onResume();
        Optimizely.trackViewGoal(ScreenNames.screenNameOf(this));
    }
}
