/*
 * Shows the final analysis summary screen from an AnalysisSummary passed in the fragment
 * arguments. onCreate reads the summary and logs a screen view. populateViews then applies fonts,
 * shows title, subtitle and score, colours the score by band, splits the selector's layout weights
 * around the score, and fills a ViewPager with one styled TextView per comment. populateViews
 * reads both the bound view fields and analysisSummary, so it must run after onCreate and after
 * view binding; the FragmentAnalysisFourth_ subclass calls it as the last step of binding. Page
 * selections in the comments pager are reported as analytics events through ActivityMain.
 */
package tr.com.rallenix.app.fragments.analysis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.analysis.pager.TextViewPagerAdapter;
import tr.com.rallenix.app.model.AnalysisSummary;
import tr.com.rallenix.app.model.Comment;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.pageindicator.DefaultPageIndicator;

public class FragmentAnalysisFourth
    extends Fragment {

    TextView headerCopyTextView;

    TextView titleTextView;

    TextView subtitleTextView;

    TextView scoreCopyTextView;

    TextView scoreTextView;

    TextView scale0Label;

    TextView scale40Label;

    TextView scale60Label;

    TextView scale80Label;

    TextView scale100Label;

    TextView recommendationsTextView;

    FrameLayout selectorLeftFrame;

    FrameLayout selectorRightFrame;

    ViewPager commentsViewPager;

    DefaultPageIndicator pageIndicator;

    /**
     * Set only in onCreate from the "RallenixAnalysisSummary" argument; stays null when the
     * fragment has no arguments.
     */
    private AnalysisSummary analysisSummary;

    /**
     * The comment views the pager adapter shows, one per Comment, in summary order.
     */
    private List<TextView> commentViews = new ArrayList<TextView>();

    /**
     * Registered on the page indicator in populateViews, not on the pager itself; only page
     * selection does anything.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // NOTHING
        }

        @Override
        public void onPageSelected(int position) {

            // A selection that arrives after the fragment has detached, or before an adapter is
            // set, sends no event.
            if (getActivity() != null && commentsViewPager != null && commentsViewPager.getAdapter() != null) {
                ((ActivityMain) getActivity()).trackEvent("User Interaction - General", "Slider", "Analysis Recommendations Slider Next");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // NOTHING
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The key must match the one used when the arguments bundle was built; a different
            // Serializable stored under it makes this cast throw ClassCastException.
            analysisSummary = (AnalysisSummary) getArguments().getSerializable("RallenixAnalysisSummary");
        }
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackScreen("Analysis Completion");
        }
    }

    /**
     * All work is skipped while the fragment has no activity, so the views keep their layout
     * defaults in that case.
     */
    void populateViews() {
        if (getActivity() != null) {

            // typefaces
            FontUtils.applyHeadingFont(getActivity(), titleTextView);
            FontUtils.applyHeadingFont(getActivity(), recommendationsTextView);

            FontUtils.applyTextFont(getActivity(), headerCopyTextView);
            FontUtils.applyTextFont(getActivity(), subtitleTextView);

            FontUtils.applyHeadingFont(getActivity(), scoreCopyTextView);
            FontUtils.applyTextFont(getActivity(), scoreTextView);

            FontUtils.applyTextFont(getActivity(), scale0Label);
            FontUtils.applyTextFont(getActivity(), scale40Label);
            FontUtils.applyTextFont(getActivity(), scale60Label);
            FontUtils.applyTextFont(getActivity(), scale80Label);
            FontUtils.applyTextFont(getActivity(), scale100Label);

            titleTextView.setText(analysisSummary.getTitle());
            subtitleTextView.setText(analysisSummary.getSubtitle());
            // Appending "" makes the int a String, so setText(CharSequence) is called instead of
            // setText(int), which would treat the score as a string resource id.
            scoreTextView.setText(analysisSummary.getScore() + "");

            int score = analysisSummary.getScore();
            if (getActivity() != null) {
                // Bands are below 40, 40 to 59, 60 to 79, and 80 or more, with anything above 100
                // also in the last band. For example, 59 gets score_60 and 80 gets score_100.
                if (score < 40) {
                    scoreTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.score_40));
                }
                else if (score >= 40 && score < 60) {
                    scoreTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.score_60));
                }
                else if (score >= 60 && score < 80) {
                    scoreTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.score_80));
                }
                else {
                    scoreTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.score_100));
                }
            }

            // Both weights subtract 5 and are kept at 0 or more, so for scores 5 to 95 they sum
            // to 90. Example: a score of 70 gives left 65 and right 25.
            float leftWeight = Math.max(0, score - 5);
            float rightWeight = Math.max(0, 100 - score - 5);

            // Width 0 with a weight makes the parent LinearLayout divide the row by weight alone.
            // At the ends, a score of 0 gives left 0 and right 95, and a score of 100 gives left
            // 95 and right 0.
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, leftWeight);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, rightWeight);

            selectorLeftFrame.setLayoutParams(leftParams);

            selectorRightFrame.setLayoutParams(rightParams);

            commentViews = new ArrayList<TextView>();
            // An empty comment list leaves commentViews empty and gives the pager an adapter with
            // no pages.
            for (Comment comment : analysisSummary.getComments()) {
                // Inflated with no parent, so the view is not attached to any container here.
                TextView commentText = (TextView) getActivity().getLayoutInflater().inflate(R.layout.rallenix_analysis_comment_text_view, null);
                commentText.setText(comment.getComment());

                if (getActivity() != null) {
                    FontUtils.applyTextFont(getActivity(), commentText);
                    // A comment type other than 0, 1 or 2 keeps the text colour set in the comment
                    // layout.
                    switch (comment.getCommentType()) {
                        case 0:
                            commentText.setTextColor(ContextCompat.getColor(getActivity(), R.color.analysis_comment_0));
                            break;
                        case 1:
                            commentText.setTextColor(ContextCompat.getColor(getActivity(), R.color.analysis_comment_1));
                            break;
                        case 2:
                            commentText.setTextColor(ContextCompat.getColor(getActivity(), R.color.analysis_comment_2));
                            break;
                    }
                }

                // The list is replaced on each populateViews call, so it holds only these views.
                commentViews.add(commentText);
            }

            ((ActivityMain) getActivity()).hideNotification();

            TextViewPagerAdapter adapter = new TextViewPagerAdapter(commentViews);
            commentsViewPager.setAdapter(adapter);

            // The indicator is bound after the adapter is set, and the page listener goes through
            // the indicator.
            pageIndicator.setViewPager(commentsViewPager);
            pageIndicator.setOnPageChangeListener(pageChangeListener);
        }
    }
}
