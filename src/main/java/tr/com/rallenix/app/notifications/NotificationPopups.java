/*
 * Launches popup activities from any context and, for most of them, plays a short bundled sound
 * afterwards. Each static method builds an Intent for one target activity, fills it with title,
 * message and other extras, starts it, and then maps the sound name onto a raw resource. The sound
 * plays only when the notification-sound preference is on; the player releases itself when
 * playback completes, or is released at once when sound is off. No state is kept between calls, so
 * the methods can be called in any order and from any thread that may start activities.
 */
package tr.com.rallenix.app.notifications;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import java.util.ArrayList;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.AppPreferences;

/**
 * Final holder of static popup launchers with no instance fields.
 */
public final class NotificationPopups {
    /**
     * Opens PopupActivity with the title falling back to the message: with title null and message
     * "Drink water", "Drink water" becomes the title, and when both are null no title extra is set
     * at all.
     */
    public static void showPopup(Context context, String title, String message, String icon, String sound) {
        //---Notification popup-------------------------------------------------------------------
        Intent popupIntent = new Intent(context, PopupActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an activity, such as a
        // service or receiver; Android refuses to start an activity from such a context without
        // it.
        popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (title != null) {
            popupIntent.putExtra(PopupActivity.titleExtraKey, title);
        } else if (message != null) {
            popupIntent.putExtra(PopupActivity.titleExtraKey, message);
        }

        // The message extra is written even when it is null, so the activity sees the key with a
        // null value.
        popupIntent.putExtra("ActivityPopupMessage", message);

        if (icon != null)
            popupIntent.putExtra("ActivityPopupIcon", icon);

        // The success sound doubles as a marker: passing "success.mp3" also sets the IsBadge extra
        // on the popup.
        if (sound != null && sound.equals("success.mp3")) {
            popupIntent.putExtra("IsBadge", true);
        }

        // The activity is started before any player is created, so the popup appears whether or
        // not a sound plays afterwards.
        context.startActivity(popupIntent);

        if (sound != null) {
            MediaPlayer mMediaPlayer = null;
            // Names are matched exactly and case-sensitively; "Water.mp3" or any unknown name
            // falls through to the final else and plays the workout sound.
            if (sound.equals("water.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.water);
            } else if (sound.equals("meal.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.meal);
            } else if (sound.equals("success.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.success);
            } else if (sound.equals("thunder.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.thunder);
            } else if (sound.equals("well.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.well);
            } else if (sound.equals("workout.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.workout);
            } else if (sound.equals("knock.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.knock);
            } else if (sound.equals("step.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.step);
            } else {
                mMediaPlayer = MediaPlayer.create(context, R.raw.workout);
            }

            // getInstance is called only for its side effect; the preference itself is read
            // through the static getter with the given context.
            AppPreferences.getInstance();
            if (AppPreferences.getEnableNotificationSound(context)) {
                // Plays once and is released when playback completes.
                mMediaPlayer.setLooping(false);
                // Releasing in the completion listener frees the native player once its single
                // play ends; without it each popup would keep one player alive.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mMediaPlayer.start();
            } else if (mMediaPlayer != null) {
                // The player was created even though sound is off, so it is released here instead
                // of being left open.
                mMediaPlayer.release();
            }
        }
    }

    /**
     * Same flow as showPopup but opens BadgePopupActivity; the title still uses PopupActivity's
     * key, and the other extras use the same key names as showPopup.
     */
    public static void showBadgePopup(Context context, String title, String message, String icon, String sound) {
        //---Badge popup--------------------------------------------------------------------------
        Intent popupIntent = new Intent(context, BadgePopupActivity.class);
        popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (title != null) {
            popupIntent.putExtra(PopupActivity.titleExtraKey, title);
        } else if (message != null) {
            popupIntent.putExtra(PopupActivity.titleExtraKey, message);
        }

        popupIntent.putExtra("ActivityPopupMessage", message);

        if (icon != null)
            popupIntent.putExtra("ActivityPopupIcon", icon);

        // Here too "success.mp3" adds IsBadge, so the flag travels to BadgePopupActivity as well.
        if (sound != null && sound.equals("success.mp3")) {
            popupIntent.putExtra("IsBadge", true);
        }

        context.startActivity(popupIntent);

        if (sound != null) {
            MediaPlayer mMediaPlayer = null;
            if (sound.equals("water.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.water);
            } else if (sound.equals("meal.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.meal);
            } else if (sound.equals("success.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.success);
            } else if (sound.equals("thunder.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.thunder);
            } else if (sound.equals("well.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.well);
            } else if (sound.equals("workout.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.workout);
            } else if (sound.equals("knock.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.knock);
            } else if (sound.equals("step.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.step);
            } else {
                mMediaPlayer = MediaPlayer.create(context, R.raw.workout);
            }

            AppPreferences.getInstance();
            if (AppPreferences.getEnableNotificationSound(context)) {
                mMediaPlayer.setLooping(false);
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mMediaPlayer.start();
            } else if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
        }
    }

    /**
     * Opens PopupActivity with no icon and no sound; unlike showPopup, the message extra is added
     * only when the message is non-null.
     */
    public static void showWorkoutPopup(Context context, String title, String message, boolean isWorkout, boolean isReady) {
        //---Workout popup------------------------------------------------------------------------
        Intent workoutActivity = new Intent(context, PopupActivity.class);
        workoutActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (title != null) {
            workoutActivity.putExtra(PopupActivity.titleExtraKey, title);
        } else if (message != null) {
            workoutActivity.putExtra(PopupActivity.titleExtraKey, message);
        }

        if (message != null) {
            workoutActivity.putExtra("ActivityPopupMessage", message);
        }

        // isReady is sent only together with IsWorkout; when isWorkout is false the activity
        // receives neither key.
        if (isWorkout) {
            workoutActivity.putExtra("IsWorkout", true);
            workoutActivity.putExtra("isReady", isReady);
        }

        context.startActivity(workoutActivity);
    }

    /**
     * Opens SpecialOfferActivity and then plays the mapped sound under the same preference check
     * as showPopup.
     */
    public static void showSpecialOffer(Context context, String id, String sound, boolean offerStatus) {
        //---Special offer activity---------------------------------------------------------------
        Intent specialOfferIntent = new Intent(context, SpecialOfferActivity.class);
        specialOfferIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // offerStatus is attached only alongside an id; with a null id the activity starts with no
        // offer extras at all.
        if (id != null) {
            specialOfferIntent.putExtra(SpecialOfferActivity.offerIdExtra, id);
            specialOfferIntent.putExtra(SpecialOfferActivity.offerStatusExtra, offerStatus);
        }

        context.startActivity(specialOfferIntent);

        if (sound != null) {
            MediaPlayer mMediaPlayer = null;
            if (sound.equals("water.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.water);
            } else if (sound.equals("meal.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.meal);
            } else if (sound.equals("success.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.success);
            } else if (sound.equals("thunder.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.thunder);
            } else if (sound.equals("well.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.well);
            } else if (sound.equals("workout.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.workout);
            } else if (sound.equals("knock.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.knock);
            } else if (sound.equals("step.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.step);
            } else {
                mMediaPlayer = MediaPlayer.create(context, R.raw.workout);
            }

            AppPreferences.getInstance();
            if (AppPreferences.getEnableNotificationSound(context)) {
                mMediaPlayer.setLooping(false);
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mMediaPlayer.start();
            } else if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
        }
    }

    /**
     * Opens FBInviteActivity with its own invite-prefixed keys; the extra playSound flag lets the
     * caller mute the sound even when the preference allows it.
     */
    public static void showInvitePopup(Context context, String title, String message, String icon, String sound, int type, boolean playSound, String image, ArrayList<String> extraInfo) {
        //---Invite popup-------------------------------------------------------------------------
        Intent popupIntent = new Intent(context, FBInviteActivity.class);
        popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (title != null) {
            popupIntent.putExtra(FBInviteActivity.inviteTitleKey, title);
        } else if (message != null) {
            popupIntent.putExtra(FBInviteActivity.inviteTitleKey, message);
        }

        popupIntent.putExtra("ActivityInvitePopupMessage", message);

        if (icon != null)
            popupIntent.putExtra("ActivityInvitePopupIcon", icon);

        if (extraInfo != null)
            popupIntent.putExtra("ActivityInvitePopupExtraInfo", extraInfo);

        // An empty image string is treated like null, so "" sends no image extra.
        if (image != null && !image.equals("")) {
            popupIntent.putExtra("ActivityInvitePopupImage", image);
        }

        // The type is always added, since an int has no null case to skip.
        popupIntent.putExtra("ActivityInvitePopupType", type);
        context.startActivity(popupIntent);

        MediaPlayer mMediaPlayer = null;
        if (sound != null) {
            if (sound.equals("water.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.water);
            } else if (sound.equals("meal.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.meal);
            } else if (sound.equals("success.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.success);
            } else if (sound.equals("thunder.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.thunder);
            } else if (sound.equals("well.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.well);
            } else if (sound.equals("workout.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.workout);
            } else if (sound.equals("knock.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.knock);
            } else if (sound.equals("step.mp3")) {
                mMediaPlayer = MediaPlayer.create(context, R.raw.step);
            } else {
                mMediaPlayer = MediaPlayer.create(context, R.raw.workout);
            }

            // Sound plays only when both playSound and the preference are true; in every other
            // case the created player is released straight away.
            if (playSound) {
                AppPreferences.getInstance();
                if (AppPreferences.getEnableNotificationSound(context)) {
                    mMediaPlayer.setLooping(false);
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mMediaPlayer.start();
                } else if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
            } else if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
        }
    }

}
