/*
 * Turns timeline events and achievements into share posts handed to the hosting activity.
 * shareByType builds a message for each event type, records analytics on ActivityMain when a
 * Context is given, and sends its posts through sharePostWithLogo. sharePost is a separate entry
 * point for a caller-supplied image. Both casts assume the Context is an ActivityMain, or a
 * PopupActivity when fromPopup is set.
 */
package tr.com.rallenix.app.utils;

import android.content.Context;
import android.net.Uri;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.TimelineEvent;
import tr.com.rallenix.app.notifications.PopupActivity;

public final class SocialShare
{
	public static void shareByType(Context ctx, TimelineEvent tl)
	{
		switch (tl.getTimelineType())
		{
			case BADGE:
				if (ctx != null)
				{
					((ActivityMain) ctx).trackEventName("TL_6");
					((ActivityMain) ctx).trackEvent("Timeline Interaction", "share", "tlAchievementShareFacebook");
					((ActivityMain) ctx).logIntercomEvent("tlAchievementShare");
				}
				shareBadge(ctx, tl.getTitle());
				break;
			// ACTIVITY and WORKOUT produce the same post; only WORKOUT records the TL_4 event.
			case ACTIVITY:
				// Timeline workout movement
				if (ctx != null)
					((ActivityMain) ctx).trackEvent("User Interaction - General", "Share", "Workout Share Facebook");

				shareWorkout(ctx, tl);
				break;
			case WORKOUT:
				if (ctx != null)
				{
					((ActivityMain) ctx).trackEventName("TL_4");
					((ActivityMain) ctx).trackEvent("Timeline Interaction", "share", "tlWorkoutShareFacebook");
					((ActivityMain) ctx).logIntercomEvent("tlWorkoutShare");
				}

				shareWorkout(ctx, tl);
				break;
			case STEP:
				if (ctx != null)
				{
					((ActivityMain) ctx).trackEventName("TL_5");
					((ActivityMain) ctx).trackEvent("Timeline Interaction", "share", "tlStepsShareFacebook");
					((ActivityMain) ctx).logIntercomEvent("tlStepsShare");
				}

				// Steps and distance are shared only when the subtitle has text, and the whole
				// subtitle is substituted into both templates.
				if (tl.getSubtitle() != null && tl.getSubtitle().length() > 0)
				{
					String[] stepdata = tl.getSubtitle().split(" ");
					String steps = tl.getSubtitle();
					sharePostWithLogo(ctx, ctx.getString(R.string.social_facebook_share_steps_title).replace("[StepCount]",
							steps), ctx.getString(R.string.social_facebook_share_steps_message).replace("[StepCount]", steps));
				}
				break;
			case WALKINGDISTANCE:
				// Share walking distance if possible
				if (tl.getSubtitle() != null && tl.getSubtitle().length() > 0)
				{
					String[] stepdata = tl.getSubtitle().split(" ");
					String meters = tl.getSubtitle();
					// Distance reuses the steps title template with its [StepCount] placeholder;
					// only the message uses [Distance].
					sharePostWithLogo(ctx, ctx.getString(R.string.social_facebook_share_steps_title).replace("[StepCount]",
							meters), ctx.getString(R.string.social_facebook_share_distance_message).replace("[Distance]", meters));
				}
				break;
			default:
				break;
		}
	}

	private static void shareWorkout(Context ctx, TimelineEvent tl)
	{
		// Calories are narrowed to int and then boxed into shareCompletedExercise's Integer
		// parameter.
		shareCompletedExercise(ctx, tl.getTitle(), (int) tl.getCalories());
	}

	public static void shareCompletedExercise(Context ctx, String title, Integer kcal)
	{
		// The filled completed-exercise template becomes the post title, and the generic workout
		// message becomes its text.
		String message = ctx.getString(R.string.social_facebook_share_completed_exercise_message)
				.replace("[ExerciseName]", title).replace("[Calories]", String.valueOf(kcal));
		sharePostWithLogo(ctx, message, ctx.getString(R.string.social_facebook_workout_message));
	}

	public static void shareBadge(Context ctx, String title)
	{
		sharePostWithLogo(ctx, ctx.getString(R.string.social_facebook_share_badge), title);
	}

	/**
	 * The title is always the badge share string, and a null photoUrl gives a null link. fromPopup
	 * picks which activity type receives the post, so it must match the actual Context.
	 */
	public static void sharePost(Context ctx, String text, String photoUrl, boolean fromPopup)
	{
		String title = ctx.getString(R.string.social_facebook_share_badge);

		Uri linkUri = photoUrl != null ? Uri.parse(photoUrl) : null;

		if (fromPopup)
		{
			((PopupActivity) ctx).shareFacebookLink(text, title, linkUri);
		}
		else
		{
			((ActivityMain) ctx).shareAchievement(text, title, linkUri);
		}
	}

	private static void sharePostWithLogo(Context ctx, String title, String text)
	{
		// The link is a fixed logo image. shareAchievement receives text before title, the reverse
		// of this method's parameter order.
		String url = "http://static.app-logo.example/images/logo_bg_mavi.png";
		Uri linkUri = Uri.parse(url);
		((ActivityMain) ctx).shareAchievement(text, title, linkUri);
	}
}
