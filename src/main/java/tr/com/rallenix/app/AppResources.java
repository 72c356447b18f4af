package tr.com.rallenix.app;

/**
 * Attribute sets of the report, goal and feedback views, under the names the views read them by
 * (see res/values/attrs.xml for the order of each set).
 */
public final class AppResources {

    public static final class Styleable {
        public static final int[] FragmentReportHeaderView = R.styleable.FragmentReportHeaderView;
        public static final int[] FragmentVideoPlayerFeedbackRadioButton = R.styleable.FragmentVideoPlayerFeedbackRadioButton;
        public static final int[] GoalView = R.styleable.GoalView;
    }
}
