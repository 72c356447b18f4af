package tr.com.rallenix.app;

/**
 * The custom views' attribute sets, under the names the views read them by. The views index them
 * by position; res/values/attrs.xml declares each set's attributes in that order.
 */
public final class AppAttrs {

    public static final class Styleable {
        public static final int[] DashBoardHeader = R.styleable.DashBoardHeader;
        public static final int[] DefaultAddSubButton = R.styleable.DefaultAddSubButton;
        public static final int[] DefaultAddSubButtonView = R.styleable.DefaultAddSubButtonView;
        public static final int[] DefaultButton = R.styleable.DefaultButton;
        public static final int[] DefaultEditText = R.styleable.DefaultEditText;
        public static final int[] MealTypes = R.styleable.MealTypes;
        public static final int[] TimelineHeader = R.styleable.TimelineHeader;
    }
}
