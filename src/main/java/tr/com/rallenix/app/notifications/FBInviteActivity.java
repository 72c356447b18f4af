/*
 * Shows an invite popup configured entirely from Intent extras: an HTML-formatted title and
 * message, a popup type that picks the action button, an optional icon and a row of up to five
 * person avatars. The avatar row takes either one image URL or a list of URLs; a list longer than
 * five shows four avatars and a "+N" count. Each avatar loads with the shared imageOptions and one
 * FadeInImageListener, which fades a URI in only the first time it is displayed. A background
 * video loops when AppPreferences.getTotalRam reports true, with a still image otherwise or after
 * an error. Both buttons close the popup; the invite button sends a broadcast only for type 23,
 * and the alright button always sends one.
 */
package tr.com.rallenix.app.notifications;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

public class FBInviteActivity extends Activity {

    /**
     * Public so callers can use the same key. The message, type, image, list and icon keys are
     * literal strings inside onCreate.
     */
    public static String inviteTitleKey = "ActivityInvitePopupTitle";

    private VideoView videoView;
    private ImageView iconImageView;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private TextView inviteButton;
    private TextView alrightButton;
    private TextView personCountText;
    private ImageView firstPersonImage;
    private ImageView secondPersonImage;
    private ImageView thirdPersonImage;
    private ImageView fourthPersonImage;
    private ImageView fifthPersonImage;
    private LinearLayout personImageLayout;
    private ImageView videoImageView;

    /**
     * Stays 0 when the type extra is absent. The invite button's click handler reads it later, so
     * only a popup started with type 23 sends the invite broadcast.
     */
    int popupType = 0;

    /**
     * Built once in onCreate and passed to every avatar load, so all five slots share the same
     * placeholder and caching rules.
     */
    private DisplayImageOptions imageOptions;
    private ImageLoadingListener loadingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_popup);

        videoView = (VideoView) findViewById(R.id.notificationInviteVideoView);
        iconImageView = (ImageView) findViewById(R.id.notificationInviteImage);
        titleTextView = (TextView) findViewById(R.id.notificationInviteTitle);
        subtitleTextView = (TextView) findViewById(R.id.notificationInviteSubtitle);
        inviteButton = (TextView) findViewById(R.id.notificationInviteButton);
        alrightButton = (TextView) findViewById(R.id.notificationAlrightButton);
        personCountText = (TextView) findViewById(R.id.personText);
        firstPersonImage = (ImageView) findViewById(R.id.personImage1);
        secondPersonImage = (ImageView) findViewById(R.id.personImage2);
        thirdPersonImage = (ImageView) findViewById(R.id.personImage3);
        fourthPersonImage = (ImageView) findViewById(R.id.personImage4);
        fifthPersonImage = (ImageView) findViewById(R.id.personImage5);
        videoImageView = (ImageView) findViewById(R.id.videoImage);
        personImageLayout = (LinearLayout) findViewById(R.id.personImageL);

        // One listener serves all avatar loads. Its list of shown URIs is static, so fade history
        // also carries over to later instances of this activity.
        loadingListener = new FadeInImageListener();

        // The placeholder shows while loading, for an empty URI and on failure. Caching in memory
        // and on disk is off, so each avatar is fetched again every time. resetViewBeforeLoading
        // clears the view first, so a bitmap from a previous load does not flash before the new
        // one arrives.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.badge_placeholder)
                .showImageForEmptyUri(R.drawable.badge_placeholder)
                .showImageOnFail(R.drawable.badge_placeholder)
                .displayer(new SimpleBitmapDisplayer()).cacheInMemory(false).cacheOnDisk(false).resetViewBeforeLoading(true).build();

        // Hidden first; made visible below only when the video is skipped or its player reports an
        // error.
        videoImageView.setVisibility(View.GONE);
        AppPreferences.getInstance();
        if (AppPreferences.getTotalRam(this)) {
            // raw resource id of the background video
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131230723");

            videoView.setVideoURI(uri);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                    mp.setLooping(true);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoImageView.setVisibility(View.VISIBLE);
                            videoView.setVisibility(View.GONE);
                        }
                    });
                    return true;
                }
            });
        } else {
            videoImageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        }

        if (getIntent().hasExtra(inviteTitleKey)) {
            // Html.fromHtml turns markup in the extra into styled spans, so tags such as bold show
            // as formatting rather than as literal text.
            Spanned titleText = Html.fromHtml(getIntent().getExtras().getString(inviteTitleKey));
            titleTextView.setText(titleText);
        }

        if (getIntent().hasExtra("ActivityInvitePopupMessage")) {
            Spanned messageText = Html.fromHtml(getIntent().getExtras().getString("ActivityInvitePopupMessage"));
            subtitleTextView.setText(messageText);
        }

        if (getIntent().hasExtra("ActivityInvitePopupType")) {
            // Types other than 21, 22 and 23 match no case, so the buttons keep the visibility set
            // in the layout.
            popupType = getIntent().getExtras().getInt("ActivityInvitePopupType");

            // types 21 and 22 show the alright button, type 23 the invite button
            switch (popupType) {
                // This switch runs after the video setup, so a type of 21 or 22 sets the video
                // view visible whatever that setup chose. Type 23 hides it.
                case 21:
                case 22:
                    videoView.setVisibility(View.VISIBLE);
                    inviteButton.setVisibility(View.GONE);
                    alrightButton.setVisibility(View.VISIBLE);
                    break;
                case 23:
                    videoView.setVisibility(View.GONE);
                    // Only type 23 makes the window background transparent; other types keep the
                    // activity's default window background.
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    inviteButton.setVisibility(View.VISIBLE);
                    alrightButton.setVisibility(View.GONE);
                    break;
            }
        }

        // A single non-empty image URL takes priority. The URL list is read only when this string
        // is missing or empty, so sending both shows just the single image.
        if (getIntent().hasExtra("ActivityInvitePopupImage")
                && getIntent().getExtras().getString("ActivityInvitePopupImage") != null
                && !getIntent().getExtras().getString("ActivityInvitePopupImage").isEmpty()) {
            String url = getIntent().getExtras().getString("ActivityInvitePopupImage");

            if (url != null) {
                // One URL fills only the first slot and hides the other four and the count.
                personImageLayout.setVisibility(View.VISIBLE);

                firstPersonImage.setVisibility(View.VISIBLE);
                secondPersonImage.setVisibility(View.GONE);
                thirdPersonImage.setVisibility(View.GONE);
                fourthPersonImage.setVisibility(View.GONE);
                fifthPersonImage.setVisibility(View.GONE);
                personCountText.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage(url, firstPersonImage, imageOptions, loadingListener);

            }
        } else {
            if (getIntent().hasExtra("ActivityInvitePopupExtraInfo")
                    && getIntent().getExtras().getStringArrayList("ActivityInvitePopupExtraInfo") != null) {
                ArrayList<String> imageArray = getIntent().getExtras().getStringArrayList("ActivityInvitePopupExtraInfo");

                if (imageArray != null) {
                    int imageArraySize = imageArray.size();

                    personImageLayout.setVisibility(View.VISIBLE);

                    // More than five URLs fill the first four slots and show the remaining count
                    // as size minus 4. For example, 7 URLs give four avatars and "+3". The fifth
                    // slot stays hidden so the count text sits in its place. Exactly five URLs go
                    // to case 5 instead, with no count.
                    if (imageArraySize > 5) {
                        ImageLoader.getInstance().displayImage(imageArray.get(0), firstPersonImage, imageOptions, loadingListener);
                        ImageLoader.getInstance().displayImage(imageArray.get(1), secondPersonImage, imageOptions, loadingListener);
                        ImageLoader.getInstance().displayImage(imageArray.get(2), thirdPersonImage, imageOptions, loadingListener);
                        ImageLoader.getInstance().displayImage(imageArray.get(3), fourthPersonImage, imageOptions, loadingListener);

                        firstPersonImage.setVisibility(View.VISIBLE);
                        secondPersonImage.setVisibility(View.VISIBLE);
                        thirdPersonImage.setVisibility(View.VISIBLE);
                        fourthPersonImage.setVisibility(View.VISIBLE);
                        fifthPersonImage.setVisibility(View.GONE);
                        personCountText.setText("+" + (imageArraySize - 4));
                        personCountText.setVisibility(View.VISIBLE);
                    } else {
                        personCountText.setVisibility(View.GONE);
                        // Sizes 1 to 5 fill that many slots in list order and hide the rest. An
                        // empty list matches no case, so the row stays visible and each avatar
                        // keeps the visibility set in the layout.
                        switch (imageArraySize) {
                            case 1:
                                ImageLoader.getInstance().displayImage(imageArray.get(0), firstPersonImage, imageOptions, loadingListener);
                                firstPersonImage.setVisibility(View.VISIBLE);
                                secondPersonImage.setVisibility(View.GONE);
                                thirdPersonImage.setVisibility(View.GONE);
                                fourthPersonImage.setVisibility(View.GONE);
                                fifthPersonImage.setVisibility(View.GONE);
                                break;
                            case 2:
                                ImageLoader.getInstance().displayImage(imageArray.get(0), firstPersonImage, imageOptions, loadingListener);
                                ImageLoader.getInstance().displayImage(imageArray.get(1), secondPersonImage, imageOptions, loadingListener);
                                firstPersonImage.setVisibility(View.VISIBLE);
                                secondPersonImage.setVisibility(View.VISIBLE);
                                thirdPersonImage.setVisibility(View.GONE);
                                fourthPersonImage.setVisibility(View.GONE);
                                fifthPersonImage.setVisibility(View.GONE);
                                break;
                            case 3:
                                ImageLoader.getInstance().displayImage(imageArray.get(0), firstPersonImage, imageOptions, loadingListener);
                                ImageLoader.getInstance().displayImage(imageArray.get(1), secondPersonImage, imageOptions, loadingListener);
                                ImageLoader.getInstance().displayImage(imageArray.get(2), thirdPersonImage, imageOptions, loadingListener);
                                firstPersonImage.setVisibility(View.VISIBLE);
                                secondPersonImage.setVisibility(View.VISIBLE);
                                thirdPersonImage.setVisibility(View.VISIBLE);
                                fourthPersonImage.setVisibility(View.GONE);
                                fifthPersonImage.setVisibility(View.GONE);
                                break;
                            case 4:
                                ImageLoader.getInstance().displayImage(imageArray.get(0), firstPersonImage, imageOptions, loadingListener);
                                ImageLoader.getInstance().displayImage(imageArray.get(1), secondPersonImage, imageOptions, loadingListener);
                                ImageLoader.getInstance().displayImage(imageArray.get(2), thirdPersonImage, imageOptions, loadingListener);
                                ImageLoader.getInstance().displayImage(imageArray.get(3), fourthPersonImage, imageOptions, loadingListener);
                                firstPersonImage.setVisibility(View.VISIBLE);
                                secondPersonImage.setVisibility(View.VISIBLE);
                                thirdPersonImage.setVisibility(View.VISIBLE);
                                fourthPersonImage.setVisibility(View.VISIBLE);
                                fifthPersonImage.setVisibility(View.GONE);
                                break;
                            case 5:
                                ImageLoader.getInstance().displayImage(imageArray.get(0), firstPersonImage, imageOptions, loadingListener);
                                ImageLoader.getInstance().displayImage(imageArray.get(1), secondPersonImage, imageOptions, loadingListener);
                                ImageLoader.getInstance().displayImage(imageArray.get(2), thirdPersonImage, imageOptions, loadingListener);
                                ImageLoader.getInstance().displayImage(imageArray.get(3), fourthPersonImage, imageOptions, loadingListener);
                                ImageLoader.getInstance().displayImage(imageArray.get(4), fifthPersonImage, imageOptions, loadingListener);
                                firstPersonImage.setVisibility(View.VISIBLE);
                                secondPersonImage.setVisibility(View.VISIBLE);
                                thirdPersonImage.setVisibility(View.VISIBLE);
                                fourthPersonImage.setVisibility(View.VISIBLE);
                                fifthPersonImage.setVisibility(View.VISIBLE);
                                break;
                        }
                    }

                }
            } else {
                // With neither the single image nor the list, every avatar and the row itself are
                // hidden.
                firstPersonImage.setVisibility(View.GONE);
                secondPersonImage.setVisibility(View.GONE);
                thirdPersonImage.setVisibility(View.GONE);
                fourthPersonImage.setVisibility(View.GONE);
                fifthPersonImage.setVisibility(View.GONE);
                personImageLayout.setVisibility(View.GONE);
            }
        }

        // The icon loads only for a non-empty, non-null string. A failed load swaps in the
        // facebook_invite_badge drawable. applyFonts is called only from these two callbacks, so
        // without a usable icon extra the layout's fonts stay unchanged.
        if (getIntent().hasExtra("ActivityInvitePopupIcon") && !"".equals(getIntent().getExtras().getString("ActivityInvitePopupIcon"))
                && getIntent().getExtras().getString("ActivityInvitePopupIcon") != null) {

            ImageLoader.getInstance().displayImage(getIntent().getExtras().getString("ActivityInvitePopupIcon"), iconImageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    iconImageView.setImageResource(R.drawable.facebook_invite_badge);
                    applyFonts();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    applyFonts();
                }

            });
        }

        inviteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // popupType was fixed in onCreate. Only type 23 broadcasts the invite action, and
                // every type still closes the popup.
                if (popupType == 23) {
                    Intent intent = new Intent("tr.com.rallenix.app.INVITE_FRIENDS");
                    sendBroadcast(intent);
                }

                finish();
            }
        });
        alrightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the update broadcast on every tap, whatever the popup type, before
                // closing.
                Intent intent = new Intent("tr.com.rallenix.app.UPDATE_USER_INFO");
                sendBroadcast(intent);

                finish();
            }
        });
    }

    /**
     * Gives the two buttons and the count text the primary font and the title and subtitle the
     * secondary font. It runs only once the icon load ends, whether the load succeeds or fails.
     */
    public void applyFonts() {
        FontUtils.applyPrimaryFont(FBInviteActivity.this, inviteButton);
        FontUtils.applyPrimaryFont(FBInviteActivity.this, alrightButton);
        FontUtils.applySecondaryFont(FBInviteActivity.this, titleTextView);
        FontUtils.applySecondaryFont(FBInviteActivity.this, subtitleTextView);
        FontUtils.applyPrimaryFont(FBInviteActivity.this, personCountText);

    }

    // Fades an image in the first time its URI is displayed
    private static final class FadeInImageListener extends SimpleImageLoadingListener
    {
        /**
         * Static, so it outlives each activity and records URIs across all instances. The
         * synchronized wrapper locks each single contains or add call; the check and the add in
         * onLoadingComplete are still two separate calls.
         */
        static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            // A null bitmap skips both the fade and the record, so a later successful load of the
            // same URI still counts as its first display.
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView)view;
                // Matched by exact URI string, so the same picture reached through a different URI
                // fades in again.
                boolean firstDisplay = !displayedUris.contains(imageUri);

                if (firstDisplay)
                {
                    // Fades in over 100 ms. The URI is recorded only after the fade starts, so
                    // later displays of it, here or in a later popup, appear at once without
                    // fading.
                    FadeInBitmapDisplayer.animate(imageView, 100);
                    displayedUris.add(imageUri);
                }
            }
        }
    }
}
