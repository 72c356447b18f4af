/*
 * Shows a popup over a transparent window whose title, message and icon come from intent extras,
 * and styles its views once the icon's source is settled. Boolean extras pick the controls:
 * IsWorkout swaps the close button for yes and no buttons, and IsBadge adds Twitter and Facebook
 * share buttons. Yes closes the popup and broadcasts a start-workout action. Each share button
 * logs an analytics event when a tracker exists, then passes the title and icon string to a share
 * helper. shareFacebookLink registers on the same CallbackManager that onActivityResult feeds,
 * which is how a Facebook share dialog gets its results.
 */
package tr.com.rallenix.app.notifications;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import tr.com.rallenix.app.RalleNixApplication;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.SocialShare;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.ShareHelper;

public class PopupActivity extends Activity {
    /**
     * Extra key for the title; the share buttons read the same key again, so the shared title
     * matches the one shown.
     */
    public static String titleExtraKey = "ActivityPopupTitle";
    ImageView alertWarningImage, notificationImage;
    TextView titleView, subtitleView, closeView, noButton, yesButton;
    LinearLayout closeButtonLayout;
    LinearLayout workoutButtonsLayout;
    RelativeLayout socialMediaLayout;
    Button twitterButton, facebookButton;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Stays null if the application returns no tracker; every use below checks for null first.
     */
    private Tracker tracker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_generic_popup);

        alertWarningImage = (ImageView) findViewById(R.id.alertWarningImageView);
        notificationImage = (ImageView) findViewById(R.id.notificationImageView);
        titleView = (TextView) findViewById(R.id.titleTextView);
        subtitleView = (TextView) findViewById(R.id.subtitleTextView);
        closeView = (TextView) findViewById(R.id.closeButton);
        socialMediaLayout = (RelativeLayout) findViewById(R.id.fragment_generic_popup_social_media);
        twitterButton = (Button) findViewById(R.id.fragment_generic_popup_twitter_button);
        facebookButton = (Button) findViewById(R.id.fragment_generic_popup_facebook_button);
        closeButtonLayout = (LinearLayout) findViewById(R.id.closeButtonPopUp);
        noButton = (TextView) findViewById(R.id.fragment_workout_no_button);
        yesButton = (TextView) findViewById(R.id.fragment_workout_yes_button);
        workoutButtonsLayout = (LinearLayout) findViewById(R.id.workoutButtons);

        // A color of 0 is fully transparent, so only the layout's own views are drawn and what
        // lies beneath shows around them.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Must exist before any share dialog runs, since onActivityResult hands every result to
        // it.
        callbackManager = CallbackManager.Factory.create();

        tracker = ((RalleNixApplication) getApplication()).getTracker(RalleNixApplication.TrackerId.APP_TRACKER);

        shareDialog = new ShareDialog(PopupActivity.this);
        // Without the extra, the title keeps the text set in the layout.
        if (getIntent().hasExtra(titleExtraKey)) {
            titleView.setText(getIntent().getExtras().getString(titleExtraKey));
        }
        // GONE rather than INVISIBLE, so an absent message leaves no empty gap.
        if (getIntent().hasExtra("ActivityPopupMessage")) {
            subtitleView.setText(getIntent().getExtras().getString("ActivityPopupMessage"));
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        // Only a present, non-empty, non-null icon string goes to the ImageLoader. Anything else falls back to
        // the bundled ready_workout image.
        if (getIntent().hasExtra("ActivityPopupIcon") && !"".equals(getIntent().getExtras().getString("ActivityPopupIcon")) && getIntent().getExtras().getString("ActivityPopupIcon") != null) {
            // Both callback methods end in styleViews, so the placeholder is swapped out either
            // way. The failure one sets the warning icon first.
            ImageLoader.getInstance().displayImage(getIntent().getExtras().getString("ActivityPopupIcon"), notificationImage, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    notificationImage.setImageResource(R.drawable.fragment_evaluation_warning_icon);
                    styleViews();
                }

                @Override
                public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
                    styleViews();
                }
            });
        } else {
            // Here the icon is known at once, so styling runs synchronously instead of from an
            // image callback.
            notificationImage.setImageResource(R.drawable.ready_workout);
            styleViews();
        }

        // Each level needs its own check: IsWorkout true, then a tracker. With isReady true the
        // screen name is set and a close event is sent; with false only the other screen name is
        // set; with no isReady extra neither happens. The workout buttons replace the close button
        // only inside the tracker check, so with no tracker the close button stays.
        if (getIntent().hasExtra("IsWorkout")) {
            if (getIntent().getExtras().getBoolean("IsWorkout")) {
                if (tracker != null) {
                    if (getIntent().hasExtra("isReady")) {
                        if (getIntent().getExtras().getBoolean("isReady")) {
                            tracker.setScreenName("Workout Download Finish Reminder");
                            tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("User Interaction - Workout - Browsing")
                                    .setAction("Screen Changer")
                                    .setLabel("Workout Downloading - Close")
                                    .build());
                        } else {
                            tracker.setScreenName("Workout Continue Reminder");
                        }
                    }
                    workoutButtonsLayout.setVisibility(View.VISIBLE);
                    closeButtonLayout.setVisibility(View.GONE);
                }
            }
        }

        // Badge popups keep their close button; the share row is shown beside it.
        if (getIntent().hasExtra("IsBadge")) {
            if (getIntent().getExtras().getBoolean("IsBadge")) {
                socialMediaLayout.setVisibility(View.VISIBLE);
            }
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only marks the activity to close, so the broadcast below still goes out;
                // a receiver registered for this action does the starting.
                finish();
                Intent intent = new Intent("tr.com.rallenix.app.START_WORKOUT");
                sendBroadcast(intent);
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tracker != null) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("User Interaction - General")
                            .setAction("Share")
                            .setLabel("Badge Share Twitter")
                            .build());
                }
                // Title and icon string are read from the intent at click time; a badge popup with
                // no icon extra passes null here.
                ShareHelper.shareBadge(PopupActivity.this, getIntent().getExtras().getString(titleExtraKey), getIntent().getExtras().getString("ActivityPopupIcon"));
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tracker != null) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("User Interaction - General")
                            .setAction("Share")
                            .setLabel("Badge Share Facebook")
                            .build());
                }
                SocialShare.sharePost(PopupActivity.this, getIntent().getExtras().getString(titleExtraKey), getIntent().getExtras().getString("ActivityPopupIcon"), true);
            }
        });
    }

    /**
     * Runs once per onCreate path, possibly later from an image listener; it hides the warning
     * image, sets the notification image visible and applies bold or regular fonts to the texts
     * and buttons.
     */
    public void styleViews() {
        alertWarningImage.setVisibility(View.GONE);
        notificationImage.setVisibility(View.VISIBLE);
        FontUtils.applyBoldFont(PopupActivity.this, titleView);
        FontUtils.applyBoldFont(this, closeView);
        FontUtils.applyRegularFont(this, subtitleView);
        FontUtils.applyRegularFont(this, noButton);
        FontUtils.applyRegularFont(this, yesButton);
    }

    /**
     * Registers a callback whose three methods do nothing, then opens the dialog only when
     * ShareDialog.canShow allows link content; otherwise nothing is shown. The link points at the
     * website URL from resources, with the given title, description and image.
     */
    public void shareFacebookLink(String title, String description, Uri image) {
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
                    public void onError(FacebookException error) {

                    }
                });

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setImageUrl(image)
                    .setContentDescription(description)
                    .setContentUrl(Uri.parse(getResources().getString(R.string.social_website_url)))
                    .build();

            shareDialog.show(linkContent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook SDK does not deliver share outcomes to callbacks
        // registered on callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
