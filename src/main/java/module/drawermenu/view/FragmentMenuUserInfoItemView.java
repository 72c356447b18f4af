/*
 * Shows a user's avatar, level text and a circular ring showing progress toward the next level.
 * The avatar comes from the profile image URL through ImageLoader, or falls back to a drawable
 * chosen by gender. The ring colours depend on whether the view is used for the profile, on a
 * tablet, or in the phone menu. The view fields are bound by the subclass after inflation, so
 * setUserImage must not run before that.
 */
package module.drawermenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import model.User;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.R;

import view.CircleView;
import view.CircularImageView;

@EViewGroup(R.layout.fragment_menu_user_info_item)
public class FragmentMenuUserInfoItemView extends RelativeLayout {

    @ViewById(R.id.profileProfileImageView)
    CircularImageView profileImage;

    @ViewById(R.id.fragment_menu_user_profile_level)
    TextView level;

    @ViewById(R.id.fragment_menu_user_profile_level_text)
    TextView levelText;


    @ViewById(R.id.profileCircleView)
    CircleView circleImageView;
    /**
     * Stays false unless the is_tablet boolean resource can be read; it is read again on every
     * setUserImage call.
     */
    boolean isTablet = false;

    public FragmentMenuUserInfoItemView(Context context) {
        super(context);
    }

    public FragmentMenuUserInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentMenuUserInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUserImage(User user, boolean isProfile) {
        if (user != null) {
            // A non-empty URL always wins; the gender-based drawable is used only when the URL is
            // null or empty.
            if (user.getProfileImageUrl() != null && !user.getProfileImageUrl().isEmpty()) {
                ImageLoader.getInstance().displayImage(user.getProfileImageUrl(), profileImage);
            }
            else {
                // Only the gender string "1" selects the male avatar; any other value, including
                // null, falls through to the female one.
                if (user.getGender() != null && user.getGender().equals("1")) {
                    profileImage.setImageResource(R.drawable.fragment_menu_user_male_avatar);
                }
                else {
                    profileImage.setImageResource(R.drawable.fragment_menu_user_female_avatar);
                }
            }
            try {
                // If reading the resource throws, the exception is dropped and isTablet keeps its
                // previous value, which is false on first use.
                isTablet = getResources().getBoolean(R.bool.is_tablet);
            } catch (Exception e) {
            }
            // The profile case is checked before the tablet case, and the two share one colour
            // pair; only the phone menu uses the border colour scheme.
            if (isProfile) {
                circleImageView.setProgressColor(getResources().getColor(R.color.fragment_profil_image_progress_color));
                circleImageView.setProgressBackgroundColor(getResources().getColor(R.color.fragment_profil_image_progress_background));
            }
            else if (isTablet) {
                circleImageView.setProgressColor(getResources().getColor(R.color.fragment_profil_image_progress_color));
                circleImageView.setProgressBackgroundColor(getResources().getColor(R.color.fragment_profil_image_progress_background));
            }
            else {
                circleImageView.setProgressColor(getResources().getColor(R.color.fragment_profil_image_progress_background));
                circleImageView.setProgressBackgroundColor(getResources().getColor(R.color.fragment_menu_user_info_avatar_border));
            }

            // Progress within the current level, as a fraction of the points needed for the next one
            int pointsDifferent = user.getPointsForNextLevel().intValue() - user.getPointsForCurrentLevel().intValue();
            int currentPoints = user.getPoints().intValue() - user.getPointsForCurrentLevel().intValue();
            // Example: current-level threshold 100, next 200 and points 150 give 50 / 100 = 0.5.
            // Float division does not throw, so equal thresholds give Infinity, or NaN when the
            // points also equal the threshold.
            float progress = (float)currentPoints / (float)pointsDifferent;
            circleImageView.setProgress(progress);

            String userLevel = user.getLevel();
            level.setText(userLevel);
        }
        // Runs even when user is null, so the level label colour is set in every case.
        levelText.setTextColor(getResources().getColor(R.color.fragment_profil_button_on_background));
    }
}
