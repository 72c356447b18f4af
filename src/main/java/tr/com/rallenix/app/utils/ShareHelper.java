/*
 * Shares achievements with the Twitter app. Each path fills a localized message template, puts the
 * result into the common template at "[0]", attaches an image by URI, and sends ACTION_SEND to the
 * first activity whose package starts with "com.twitter.android", or shows a toast when there is
 * none. shareTimelineItem picks the message by timeline type and records analytics through
 * ActivityMain. Images live in a "share" folder under mediaPath, on the base chosen by storage
 * type. On Android N and later the image goes through FileProvider; on older versions it goes as a
 * plain file URI.
 */
package tr.com.rallenix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkoutExercise;
import tr.com.rallenix.app.model.TimelineEvent;

public final class ShareHelper {
    /**
     * Chooses the message by timeline type. For STEP, WORKOUT and BADGE, analytics are logged by
     * casting a non-null context to ActivityMain, so such a context must be an ActivityMain. Any
     * other type shares nothing.
     */
    public static void shareTimelineItem(Context context, TimelineEvent timelineEvent) {
        switch (timelineEvent.getTimelineType()) {
            case STEP:
                if (context != null) {
                    ((ActivityMain)context).trackEventName("TL_8");
                    ((ActivityMain)context).trackEvent("Timeline Interaction", "share", "tlStepsShareTwitter");
                    ((ActivityMain)context).logIntercomEvent("tlStepsShare");
                }
                // Shares only a non-empty subtitle; it replaces "[StepCount]" as one whole string,
                // so any units in it stay in the text.
                if (timelineEvent.getSubtitle() != null && timelineEvent.getSubtitle().length() > 0) {
                    timelineEvent.getSubtitle().split(" ");
                    String stepsText = timelineEvent.getSubtitle();
                    String messageText = context.getString(R.string.social_twitter_share_steps);
                    messageText = messageText.replace("[StepCount]",stepsText);

                    messageText = context.getString(R.string.social_twitter_share_common_template).replace("[0]",messageText);

                    shareTextWithLogo(context, messageText);
                }
                break;
            case WALKINGDISTANCE:
                // Works like the steps case but fills "[Distance]"; this case logs no analytics.
                if (timelineEvent.getSubtitle() != null && timelineEvent.getSubtitle().length() > 0) {
                    timelineEvent.getSubtitle().split(" ");
                    String distanceText = timelineEvent.getSubtitle();
                    String messageText = context.getString(R.string.social_twitter_share_distance);
                    messageText = messageText.replace("[Distance]",distanceText);

                    messageText = context.getString(R.string.social_twitter_share_common_template).replace("[0]",messageText);

                    shareTextWithLogo(context, messageText);
                }
                break;
            case WORKOUT:
                if (context != null) {
                    ((ActivityMain)context).trackEventName("TL_7");
                    ((ActivityMain)context).trackEvent("Timeline Interaction", "share", "tlWorkoutShareTwitter");
                    ((ActivityMain)context).logIntercomEvent("tlWorkoutShare");
                }
                // The (int) cast drops any fraction of the calories before the value goes into
                // "[Calories]".
                shareCompletedExercise(context, timelineEvent.getTitle(), (int)timelineEvent.getCalories());
                break;
            case BADGE:
                if (context != null) {
                    ((ActivityMain)context).trackEventName("TL_9");
                    ((ActivityMain)context).trackEvent("Timeline Interaction", "share", "tlAchievementShareTwitter");
                    ((ActivityMain)context).logIntercomEvent("tlAchievementShare");
                }
                // Shares the badge text with the app logo rather than the badge picture;
                // shareBadge is the path that attaches the badge image.
                String badgeTrophyName = timelineEvent.getTitle();
                String messageText = context.getString(R.string.social_twitter_share_badge);
                messageText = messageText.replace("[BadgeTrophyName]",badgeTrophyName);

                messageText = context.getString(R.string.social_twitter_share_common_template).replace("[0]",messageText);

                shareTextWithLogo(context, messageText);
                break;
            default:
                break;
        }
    }

    /**
     * Fills "[ExerciseName]" and "[Calories]", wraps the result in the common template, and shares
     * it with the logo image.
     */
    public static void shareCompletedExercise(Context context, String workoutTitle, Integer calories) {
        String messageText = context.getString(R.string.social_twitter_share_completed_exercise);
        messageText = messageText.replace("[ExerciseName]", workoutTitle);
        messageText = messageText.replace("[Calories]", String.valueOf(calories));

        messageText = context.getString(R.string.social_twitter_share_common_template).replace("[0]",messageText);

        shareTextWithLogo(context, messageText);
    }

    /**
     * Loads the badge image synchronously, blocking the calling thread while it loads, then writes
     * it as share/badge.png over any earlier file and sends it with the message.
     */
    public static void shareBadge(Context context, String badgeTitle, String imageUrl) {
        String messageText = context.getString(R.string.social_twitter_share_badge);
        messageText = messageText.replace("[BadgeTrophyName]", badgeTitle);

        messageText = context.getString(R.string.social_twitter_share_common_template).replace("[0]", messageText);

        // Logs analytics only when the context is an ActivityMain, unlike shareTimelineItem, which
        // casts any non-null context.
        if (context != null && context instanceof ActivityMain) {
            ((ActivityMain) context).trackEventName("AP_1_2");
            ((ActivityMain) context).trackParamEvent("AchievementShare", "AchievementShare", "Twitter");
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImageSync(imageUrl);
        boolean written = false;
        try {
            String imagePath = "";

            AppPreferences.getInstance();
            if (AppPreferences.getStorageType(context) == 0) {
                imagePath = context.getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + "/share";
            } else {
                AppPreferences.getInstance();
                imagePath = AppPreferences.getStorageTypeP(context) + FragmentWorkoutExercise.mediaPath + "/share";
            }

            Bitmap bmp = imageLoader.loadImageSync(imageUrl);

            File dir = new File(imagePath);
            dir.mkdirs();
            File file = new File(dir, "badge.png");
            // The stream is closed in the inner finally, and written is set only after compress
            // and flush succeed. A null bitmap or a write error falls to the catches with written
            // still false.
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                fOut.flush();
                written = true;
            } finally {
                fOut.close();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rebuilds the path of the file written above; the two path builds must stay equal, or the
        // URI would point at another file.
        String imagePath = "";

        AppPreferences.getInstance();
        if (AppPreferences.getStorageType(context) == 0) {
            imagePath = context.getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + "/share/badge.png";
        } else {
            AppPreferences.getInstance();
            imagePath = AppPreferences.getStorageTypeP(context) + FragmentWorkoutExercise.mediaPath + "/share/badge.png";
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority, package name plus ".provider", must match a FileProvider declared for
            // the app, and the file must sit in a folder that provider exposes, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(imagePath));
        } else {
            uri = Uri.fromFile(new File(imagePath));
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets one intent carry both the text and an image stream.
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_TEXT, messageText);
        // A badge image that could not be written is left out, so no stale or missing file goes.
        if (written) {
            share.putExtra(Intent.EXTRA_STREAM, uri);
        }

        boolean found = false;

        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category. The first
        // Twitter package found is set with setClassName, which makes the intent explicit.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                found = true;
                break;
            }
        }

        if (!found)
            Toast.makeText(context, context.getString(R.string.no_twitter_app_found), Toast.LENGTH_LONG).show();
        else context.startActivity(share);
    }

    /**
     * Shares the text with share_logo.png from the share folder. Nothing in this method writes
     * that file, so the stream names whatever file is at that path.
     */
    private static void shareTextWithLogo(Context context, String messageText) {
        String imagePath = "";

        AppPreferences.getInstance();
        if (AppPreferences.getStorageType(context) == 0) {
            imagePath = context.getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + "/share/share_logo.png";
        } else {
            AppPreferences.getInstance();
            imagePath = AppPreferences.getStorageTypeP(context) + FragmentWorkoutExercise.mediaPath + "/share/share_logo.png";
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(imagePath));
        } else {
            uri = Uri.fromFile(new File(imagePath));
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_TEXT, messageText);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        boolean found = false;

        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                found = true;
                break;
            }
        }
        // When no matching app is found, only a toast is shown and no chooser opens.
        if (!found)
            Toast.makeText(context, context.getString(R.string.no_twitter_app_found), Toast.LENGTH_LONG).show();
        else context.startActivity(share);
    }
}
