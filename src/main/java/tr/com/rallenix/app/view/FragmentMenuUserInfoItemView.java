/*
 * Shows a user's avatar, level text and progress toward the next level inside a circular progress
 * view. bindUser chooses gender-specific placeholder drawables and loads the profile image through
 * Universal Image Loader when a URI is present. It then picks progress colours from the
 * specialBackground flag and the is_tablet resource, and sets the progress to the share of points
 * earned between the current and next level thresholds. AvatarLoadListener fades an image in only
 * the first time its URI finishes loading, recording URIs in a static list that all instances
 * share.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.UserProfile;

public class FragmentMenuUserInfoItemView extends RelativeLayout {

    /**
     * The four view fields are assigned in FragmentMenuUserInfoItemView_.onViewChanged and must be
     * bound before bindUser runs.
     */
    CircleView progressCircle;

    TextView levelView;

    TextView levelTextView;

    CircularImageView avatarView;

    /**
     * Keeps its previous value, initially false, when the is_tablet resource lookup throws.
     */
    boolean isTablet = false;

    private Context context;

    /**
     * Both the listener and the options are rebuilt on every bindUser call that receives a
     * non-null user.
     */
    private ImageLoadingListener imageListener;
    private DisplayImageOptions displayOptions;

    public FragmentMenuUserInfoItemView(Context context) {
        super(context);

        this.context = context;
    }

    public FragmentMenuUserInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public FragmentMenuUserInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

    /**
     * With a null user, only the level text colour at the end is applied.
     */
    public final void bindUser(UserProfile user, boolean specialBackground) {

        if(user != null) {

            imageListener = new AvatarLoadListener();

            // Gender "1" picks the male drawable; anything else, including null, picks the female
            // one. The same drawable is shown while loading, for an empty URI and on failure.
            if (user.getGender() != null && user.getGender().equals("1"))
                displayOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.fragment_menu_user_male_avatar)
                        .showImageForEmptyUri(R.drawable.fragment_menu_user_male_avatar)
                        .showImageOnFail(R.drawable.fragment_menu_user_male_avatar)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resetViewBeforeLoading(true)
                        .build();
            else
                displayOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.fragment_menu_user_female_avatar)
                        .showImageForEmptyUri(R.drawable.fragment_menu_user_female_avatar)
                        .showImageOnFail(R.drawable.fragment_menu_user_female_avatar)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resetViewBeforeLoading(true)
                        .build();

            // When the URI is null or empty, the loader is skipped and the placeholder is set
            // directly.
            if (user.getProfileImage() != null && !user.getProfileImage().isEmpty())
                ImageLoader.getInstance().displayImage(user.getProfileImage(), avatarView, displayOptions, imageListener);
            else {
                if (user.getGender() != null && user.getGender().equals("1"))
                    avatarView.setImageResource(R.drawable.fragment_menu_user_male_avatar);
                else
                    avatarView.setImageResource(R.drawable.fragment_menu_user_female_avatar);
            }

            // A failed lookup is printed and ignored, leaving isTablet unchanged.
            try {
                isTablet = getResources().getBoolean(R.bool.is_tablet);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // specialBackground takes precedence over the tablet check; the phone case swaps which
            // colour is used for the progress.
            if (specialBackground) {
                progressCircle.setProgressColor(ContextCompat.getColor(context, R.color.fragment_profil_image_progress_color));
                progressCircle.setProgressBackgroundColor(ContextCompat.getColor(context, R.color.fragment_menu_user_info_avatar_border));
            } else if (isTablet) {
                progressCircle.setProgressColor(ContextCompat.getColor(context, R.color.fragment_profil_image_progress_color));
                progressCircle.setProgressBackgroundColor(ContextCompat.getColor(context, R.color.fragment_profil_image_progress_background));
            } else {
                progressCircle.setProgressColor(ContextCompat.getColor(context, R.color.fragment_profil_image_progress_background));
                progressCircle.setProgressBackgroundColor(ContextCompat.getColor(context, R.color.fragment_menu_user_info_avatar_border));
            }

            // The float casts avoid integer division. Example: current threshold 100, next 300,
            // points 250 gives a diff of 200 and a fraktion of 150 / 200 = 0.75.
            int diff = user.getPointsForNextLevel() - user.getPointsForCurrentLevel();
            float fraktion = (float) (user.getPoints() - user.getPointsForCurrentLevel()) / (float) (diff);

            progressCircle.setProgress(fraktion);

            String level = user.getLevel();

            levelView.setText(level);
        }

        // Applied whether or not a user was given.
        levelTextView.setTextColor(ContextCompat.getColor(context, R.color.fragment_profil_button_on_background));
    }

    private static final class AvatarLoadListener extends SimpleImageLoadingListener {

        /**
         * Static, so it persists across instances and bindUser calls. Entries are only ever added,
         * and the synchronized wrapper makes each single contains or add call atomic.
         */
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the fade. The cast assumes the loader was given an ImageView, as
            // avatarView is here.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only the first successful load of a URI calls FadeInBitmapDisplayer.animate with 500; later
                // loads of the same URI skip it.
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }
}
