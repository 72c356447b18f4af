/*
 * Shows a popup for an earned badge, filled from Intent extras: a title, a message and an icon
 * URL. A looping video plays behind the popup when AppPreferences.getTotalRam reports true;
 * otherwise, or after a playback error, a still image takes its place. Each of the two share
 * buttons logs a Google Analytics event, a Firebase event and a trackParamEvent. It then passes
 * the title and icon URL either to ShareHelper or to the Facebook ShareDialog. The dialog's
 * outcome arrives through onActivityResult, which forwards it to the shared callbackManager. Every
 * path that calls finish also logs a close event first.
 */
package tr.com.rallenix.app.notifications;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import tr.com.rallenix.app.RalleNixApplication;
import tr.com.rallenix.app.RalleNixBaseActivity;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.ShareHelper;

public class BadgePopupActivity extends RalleNixBaseActivity {

    /**
     * Public so a caller can build the Intent with the same key. The message and icon keys are
     * written as literal strings below, so a caller must match those by hand.
     */
    public static String popupTitleKey = "ActivityPopupTitle";

    private VideoView badgeVideo;
    private ImageView badgeVideoImageView;
    private ImageView mainBadgeImageView;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private TextView shareTextView;
    private Button closeButton;
    private LinearLayout twitterButton;
    private LinearLayout facebookButton;

    /**
     * Both analytics handles are null-checked at every use, so a missing handle only skips that
     * one event and leaves the button's share action running.
     */
    private Tracker tracker2 = null;
    private FirebaseAnalytics analytics = null;

    private ShareDialog shareDialog;

    /**
     * Created in onCreate before any click can happen. shareToFacebook registers its callback with
     * it, and onActivityResult forwards results into it, so both must see this same instance.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_show_badge_popup);

        badgeVideo = (VideoView) findViewById(R.id.badgeVideo);

        badgeVideoImageView = (ImageView) findViewById(R.id.badgeVideoImage);

        mainBadgeImageView = (ImageView) findViewById(R.id.mainbadgeImageView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        subtitleTextView = (TextView) findViewById(R.id.subtitleTextView);
        shareTextView = (TextView) findViewById(R.id.shareText);
        closeButton = (Button) findViewById(R.id.closeButton);
        twitterButton = (LinearLayout) findViewById(R.id.modalTwitterButton);
        facebookButton = (LinearLayout) findViewById(R.id.modalFacebookButton);

        // A transparent window background lets the screen underneath show around the popup layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        callbackManager = CallbackManager.Factory.create();
        getApplication();
        //create Google tracker instance
        tracker2 = ((RalleNixApplication) getApplication()).getTracker(RalleNixApplication.TrackerId.APP_TRACKER);
        analytics = FirebaseAnalytics.getInstance(this);

        shareDialog = new ShareDialog(this);

        // Each extra is optional, and a missing one leaves the layout's own text in place. The
        // click handlers below still call getIntent().getExtras() without a null check.
        if (getIntent().hasExtra(popupTitleKey)) {
            titleTextView.setText(getIntent().getExtras().getString(popupTitleKey));
        }
        if (getIntent().hasExtra("ActivityPopupMessage")) {
            subtitleTextView.setText(getIntent().getExtras().getString("ActivityPopupMessage"));
        }
        // The icon is loaded only for a non-empty, non-null string. Otherwise the ready_workout
        // drawable is shown and fonts are applied straight away.
        if (getIntent().hasExtra("ActivityPopupIcon") && !"".equals(getIntent().getExtras().getString("ActivityPopupIcon"))
                && getIntent().getExtras().getString("ActivityPopupIcon") != null) {

            // The failure callback swaps in a fallback drawable. Both callbacks apply the
            // fonts, so fonts are set only once the icon load ends, whichever way it ends.
            ImageLoader.getInstance().displayImage(getIntent().getExtras().getString("ActivityPopupIcon"), mainBadgeImageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mainBadgeImageView.setImageResource(R.drawable.fragment_evaluation_warning_icon);
                    fetchWorkoutList();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    fetchWorkoutList();
                }
            });
        } else {
            mainBadgeImageView.setImageResource(R.drawable.ready_workout);
            fetchWorkoutList();
        }
        // Hidden first; the video block below makes it visible again only when the video is
        // skipped or reports an error.
        badgeVideoImageView.setVisibility(View.GONE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Logs Firebase event AP_1_2 and the label Twitter, then hands the title and raw icon URL
        // string to ShareHelper.shareBadge.
        twitterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Google Analytics track button click
                if (tracker2 != null) {
                    tracker2.send(new HitBuilders.EventBuilder().setCategory("Achievement Interaction").setAction("share").setLabel("Twitter").build());
                }
                if (analytics != null) {
                    analytics.logEvent("AP_1_2", (Bundle)null);
                }

                trackParamEvent("AchievementShare", "AchievementShare", "Twitter");

                // Paylaşım metodu
                ShareHelper.shareBadge(BadgePopupActivity.this, getIntent().getExtras().getString(popupTitleKey),
                        getIntent().getExtras().getString("ActivityPopupIcon"));
            }

        });

        // Logs Firebase event AP_1_1 and the label Facebook, then shares through shareToFacebook.
        // The description comes from a string resource rather than the message extra.
        facebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Google Analytics track button click
                if (tracker2 != null) {
                    tracker2.send(new HitBuilders.EventBuilder().setCategory("Achievement Interaction").setAction("share").setLabel("Facebook").build());
                }
                if (analytics != null) {
                    analytics.logEvent("AP_1_1", (Bundle)null);
                }

                trackParamEvent("AchievementShare", "AchievementShare", "Facebook");

                // The icon extra becomes the share image only when present; otherwise a null Uri
                // is passed on to the link builder.
                shareToFacebook(getIntent().getExtras().getString(popupTitleKey),
                        getString(R.string.social_facebook_share_badge),
                        getIntent().getExtras().getString("ActivityPopupIcon") != null
                                ? Uri.parse(getIntent().getExtras().getString("ActivityPopupIcon")) : null);
            }
        });

        AppPreferences.getInstance();
        // True plays the looping background video; false shows the still image immediately and
        // never loads the video.
        if (AppPreferences.getTotalRam(this)) {
            // raw resource id of the background video
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131230721");

            badgeVideo.setVideoURI(uri);
            // Playback starts only after preparation completes. Looping is set on the MediaPlayer
            // that the VideoView passes to this callback.
            badgeVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    badgeVideo.start();
                    mp.setLooping(true);
                }
            });
            badgeVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    // The view swap is posted with runOnUiThread so both visibility changes happen
                    // on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            badgeVideo.setVisibility(View.GONE);
                            badgeVideoImageView.setVisibility(View.VISIBLE);
                        }
                    });
                    // Returning true marks the error as handled, so VideoView shows no alert of
                    // its own over the image.
                    return true;
                }
            });
        } else {
            badgeVideo.setVisibility(View.GONE);
            badgeVideoImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the Facebook SDK can route a share outcome to the callback that
        // shareToFacebook registered on callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Google Analytics track button click
        if (tracker2 != null) {
            tracker2.send(new HitBuilders.EventBuilder().setCategory("Achievement Interaction").setAction("close").setLabel("AchievementClose").build());
        }
        if (analytics != null) {
            analytics.logEvent("AP_2", (Bundle)null);
        }
        super.finish();
    }

    /**
     * Only applies fonts: the primary font to the title and close button, the secondary font to
     * the subtitle and share text. It runs once, when the icon load succeeds or fails, or directly
     * when there is no icon.
     */
    public void fetchWorkoutList() {

        FontUtils.applyPrimaryFont(BadgePopupActivity.this, titleTextView);
        FontUtils.applyPrimaryFont(BadgePopupActivity.this, closeButton);
        FontUtils.applySecondaryFont(BadgePopupActivity.this, subtitleTextView);
        FontUtils.applySecondaryFont(BadgePopupActivity.this, shareTextView);

    }

    /**
     * Registers a callback on each call; the callback takes no action on success, cancel or error.
     * The dialog opens only if ShareDialog.canShow accepts link content, so otherwise the click
     * ends after the analytics events.
     */
    public void shareToFacebook(String title, String description , Uri image){
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                });

        if (ShareDialog.canShow(ShareLinkContent.class)) {

            // The link carries the badge title, the resource description, the optional icon as its
            // image, and social_website_url as its target.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()

                    .setContentTitle(title)
                    .setImageUrl(image)
                    .setContentDescription(description)
                    .setContentUrl(Uri.parse(getResources().getString(R.string.social_website_url)))
                    .build();

            shareDialog.show(linkContent);

        }
    }
}
