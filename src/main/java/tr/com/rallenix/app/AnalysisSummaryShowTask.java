/*
 * Re-shows the activity's current fragment on the UI thread with the analysis summary stored under
 * RallenixAnalysisSummary in its arguments, using the analysis action bar label as the title.
 */
package tr.com.rallenix.app;

import android.os.Bundle;

import tr.com.rallenix.app.model.AnalysisSummary;

final class AnalysisSummaryShowTask implements Runnable {
	final AnalysisSummaryCallback outer;
	final AnalysisSummary analysisSummary;

	AnalysisSummaryShowTask(AnalysisSummaryCallback outer, AnalysisSummary analysisSummary) {
		this.outer = outer;
		this.analysisSummary = analysisSummary;
	}

	public final void run() {
		Bundle arguments = new Bundle();
		arguments.putSerializable("RallenixAnalysisSummary", this.analysisSummary);
		this.outer.activity.showFragmentWithTitleRes(this.outer.activity.currentFragment, arguments, R.string.fragment_analysis_fourth_action_bar_label);
	}
}
