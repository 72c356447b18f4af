/*
 * Runs a bound service that clients drive through a Messenger to check, download and assemble
 * workout media, and to move that media between storages. Incoming messages go to IncomingHandler
 * on the main looper, which starts AsyncTasks for the checks and downloads. Those tasks enqueue
 * DownloadManager requests whose ids are held in downloadIds. DownloadCompleteReceiver counts the
 * completions, reports progress and, once nothing is outstanding, moves files out of the staging
 * directories and starts movie assembly. The isDownloading and isProcessing flags keep the workout
 * download and the static-file phase from overlapping, and canMoveFiles gates storage moves. Every
 * reply goes through sendMessage to the Messenger of the most recent sender.
 */
package tr.com.rallenix.app.service;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkoutExercise;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.FileInfo;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.model.WorkoutExercise;
import tr.com.rallenix.app.notifications.NotificationPopups;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.MediaUtils;

public class DownloadService extends Service {
	/**
	 * Holds the service through a WeakReference so that the handler, which stays reachable through
	 * the binder clients hold, does not keep a destroyed service in memory.
	 */
	private static class IncomingHandler extends Handler {
		private final WeakReference<DownloadService> serviceRef;

		IncomingHandler(final DownloadService service) {
			serviceRef = new WeakReference<DownloadService>(service);
		}

		@Override
		public void handleMessage(final Message msg) {
			final DownloadService service = serviceRef.get();

			// Every incoming message replaces the reply target, so all later replies, including
			// those from background tasks and the receiver, go to whichever client sent last.
			service.replyMessenger = msg.replyTo;
			switch (msg.what) {
			// A client that binds while a download is running is brought up to date with the
			// workout and the current percentage straight after the confirmation.
			case MSG_REGISTER_CLIENT:
				service.sendMessage(MSG_REGISTER_CONFIRMED, 0, 0, null);

				if (service.isDownloading) {
					service.sendMessage(MSG_SERVICE_ACTIVITY_LOG, 0, 0,
							service.workout);
					service.sendMessage(MSG_SERVICE_PROGRESS, service.progress,
							0, service.workout);
				}

				break;

			// A detail screen gets the running workout if a download is active, and
			// MSG_SERVICE_FINISHED otherwise, so it can tell the two states apart.
			case MSG_REGISTER_DETAIL:

				if (service.isDownloading) {
					service.sendMessage(MSG_SERVICE_ACTIVITY_LOG, 0, 0,
							service.workout);
				} else {
					service.sendMessage(MSG_SERVICE_FINISHED, 0, 0, null);
				}

				break;

			case MSG_DOWNLOAD_WORKOUT:

				// Only runs the check task, which sets needsUpdate and may reply MSG_NEEDS_UPDATE;
				// it starts no download. The request is dropped silently while either phase is
				// active.
				if (!service.isDownloading && !service.isProcessing) {
					service.workout = (Workout) msg.obj;
					final CheckNeedsUpdateTask checkNeedsUpdateTask = service.new CheckNeedsUpdateTask();
					checkNeedsUpdateTask
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;

			case MSG_SIMPLE_DOWNLOAD_WORKOUT:

				// Counters and the id list are reset and isDownloading is set here on the handler
				// thread, before the task starts, so a second request arriving at once is already
				// refused.
				if (!service.isDownloading && !service.isProcessing) {
					service.sendProgress = false;
					service.downloadIds = new ArrayList<Long>();
					service.downloadedCount = 0;
					service.totalDownloads = 0;
					service.progress = 0;
					service.isDownloading = true;
					service.workout = (Workout) msg.obj;
					final DownloadVideosTask downloadVideosTask = service.new DownloadVideosTask();
					downloadVideosTask
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;

			case MSG_STATIC_FILES:
				// The list is passed straight on; startDownloads applies its own guard against a
				// running phase.
				service.startDownloads((List<FileInfo>) msg.obj);
				break;

			case MSG_SERVICE_READY:
				// Reads service.workout for the notification text, so this message relies on a
				// workout having been stored by an earlier download or check message.
				service.canNotify = false;

				final Intent launchIntent = new Intent(service,
						ActivityMain.class);

				launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0.
				// Together with FLAG_CLEAR_TOP, tapping the notification brings ActivityMain
				// forward instead of stacking a new copy.
				final PendingIntent intent = PendingIntent.getActivity(service,
						0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				final NotificationCompat.Builder b = new NotificationCompat.Builder(
						service);
				b.setAutoCancel(true);
				b.setSmallIcon(R.drawable.fw_notification);
				b.setLargeIcon(BitmapFactory.decodeResource(
						service.getResources(),
						R.drawable.fw_notification_large));
				b.setContentTitle(service.getResources().getString(
						R.string.app_name));
				b.setContentIntent(intent);

				final String fileName = service
						.getResources()
						.getText(
								R.string.fragment_workout_details_exercise_ready_message)
						.toString()
						.replace("[ExerciseName]", service.workout.getName());

				b.setContentText(fileName);

				Uri uri = null;
				try {
					uri = Uri.parse("android.resource://"
							+ service.getApplicationContext().getPackageName()
							+ "/" + R.raw.exercise_notification);
				} catch (final Exception ex) {
					ex.printStackTrace();
				}

				// With a sound URI, only the default lights are used and the custom raw sound
				// plays; without one, every default, including the default sound, applies.
				if (uri != null) {
					b.setDefaults(Notification.DEFAULT_LIGHTS);
					b.setSound(uri);
				} else {
					b.setDefaults(Notification.DEFAULT_ALL);
				}

				try {
					Bitmap bg = null;
					bg = BitmapFactory.decodeResource(service.getResources(),
							R.drawable.workout_notification_bg);
					b.extend(new NotificationCompat.WearableExtender()
							.setHintHideIcon(true).setBackground(bg));
				} catch (final Exception e) {
					e.printStackTrace();
				}

				final NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle()
						.bigText(fileName);
				b.setStyle(s);

				// The same notification id is used for the storage-move notice in copyFiles, so
				// each of the two notices replaces the other when both are posted.
				NotificationManagerCompat.from(service).notify(112233,
						b.build());
				NotificationPopups.showWorkoutPopup(service,
						service.getString(R.string.dialog_ready_exercise), fileName,
						true, true);

				// Confirms to the client that the notification and popup have been shown.
				service.sendMessage(MSG_SERVICE_READY_ACKNOWLEDGED, 0, 0, null);

				break;

			case MSG_CHECK_STATIC_FILES:

				// Shares the guard of the other requests; while a phase runs, the client gets no
				// MSG_STATIC_FILES_CHECKED reply.
				if (!service.isDownloading && !service.isProcessing) {
					service.workout = (Workout) msg.obj;
					final CheckStaticFilesTask checkStaticFilesTask = service.new CheckStaticFilesTask();
					checkStaticFilesTask
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

				break;

			// The copy runs on a thread of its own, so the thread that delivers messages answers
			// other requests meanwhile. copyFiles deletes the source after copying.
			case MSG_MOVE_TO_EXTERNAL:

				// A move is refused with MSG_TRANSFER_STILL_IN_PROGRESS while a download or
				// processing phase runs, or while canMoveFiles is false.
				if (!service.isDownloading && !service.isProcessing) {
					if (canMoveFiles) {
						service.sendMessage(MSG_TRANSFER_TO_EXTERNAL, 0, 0,
								null);
						// The source is the media root on the storage named by the preference, and
						// the destination is the media root under the app's external files
						// directory.
						final String externalMediaPath = service
								.getExternalFilesDir(null)
								+ FragmentWorkoutExercise.mediaPath;
						final File to = new File(externalMediaPath);

						AppPreferences.getInstance();
						final String storedMediaPath = AppPreferences
								.getStorageTypeP(service)
								+ FragmentWorkoutExercise.mediaPath;
						final File from = new File(storedMediaPath);
						service.moveMedia(from, to, false);
					} else {
						service.sendMessage(MSG_TRANSFER_STILL_IN_PROGRESS, 0,
								0, null);
					}
				} else {
					service.sendMessage(MSG_TRANSFER_STILL_IN_PROGRESS, 0, 0,
							null);
				}
				break;

			case MSG_MOVE_TO_INTERNAL:
				// Mirrors the external move with source and destination swapped, passing true as
				// toInternal.
				if (!service.isDownloading && !service.isProcessing) {
					if (canMoveFiles) {
						service.sendMessage(MSG_TRANSFER_TO_INTERNAL, 0, 0,
								null);
						final String externalMediaPath = service
								.getExternalFilesDir(null)
								+ FragmentWorkoutExercise.mediaPath;

						final File from = new File(externalMediaPath);
						AppPreferences.getInstance();
						final String storedMediaPath = AppPreferences
								.getStorageTypeP(service)
								+ FragmentWorkoutExercise.mediaPath;
						final File to = new File(storedMediaPath);

						service.moveMedia(from, to, true);
					} else {
						service.sendMessage(MSG_TRANSFER_STILL_IN_PROGRESS, 0,
								0, null);
					}
				} else {
					service.sendMessage(MSG_TRANSFER_STILL_IN_PROGRESS, 0, 0,
							null);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Compares the workout's remote video names with the files already in moviesDir, then stores
	 * MediaUtils' verdict on the missing ones in needsUpdate.
	 */
	private class CheckNeedsUpdateTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(final Void... voids) {

			final List<String> movies = MediaUtils.listFileNames(moviesDir);
			final ArrayList<String> remoteFileList = MediaUtils
					.getVideoUrls(workout);
			final List<String> missingFiles = MediaUtils.filterMissingFiles(
					remoteFileList, movies);

			// needsUpdate is kept after this task ends; the receiver later reads it to choose arg2
			// of each progress message. A false result sends no reply at all.
			needsUpdate = MediaUtils.hasEnoughFiles(missingFiles, remoteFileList);
			if (needsUpdate) {
				sendMessage(MSG_NEEDS_UPDATE, 0, 0, null);
			}

			return null;
		}
	}

	/**
	 * Answers MSG_STATIC_FILES_CHECKED with arg1 as a flag and arg2 as an estimated size in
	 * megabytes. When nothing is missing, both are 0.
	 */
	private class CheckStaticFilesTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(final Void... voids) {
			final List<String> movies = MediaUtils.listFileNames(moviesDir);
			final ArrayList<String> remoteFileList = MediaUtils
					.getVideoUrls(workout);
			final List<String> missingFiles = MediaUtils.filterMissingFiles(
					remoteFileList, movies);

			if (missingFiles.size() > 0) {
				final boolean hasMostFiles = MediaUtils.hasMostFiles(
						remoteFileList, movies);
				final boolean exceedSizeLimit = MediaUtils
						.exceedsSizeLimit(missingFiles);
				// The estimate is read after exceedsSizeLimit has run on the same missing list.
				final int mbSize = MediaUtils.getEstimatedSizeMb();
				// arg1 is 1 when MediaUtils reports that most files are present or that the
				// missing ones exceed its size limit, and 0 otherwise.
				if (hasMostFiles || exceedSizeLimit) {
					sendMessage(MSG_STATIC_FILES_CHECKED, 1, mbSize, null);
				} else {
					sendMessage(MSG_STATIC_FILES_CHECKED, 0, mbSize, null);
				}
			} else {
				sendMessage(MSG_STATIC_FILES_CHECKED, 0, 0, null);
			}

			return null;
		}
	}

	/**
	 * Works out which workout videos are missing from moviesDir and which audios are missing from
	 * audioDir, then either enqueues them or, when nothing is missing, goes straight to movie
	 * assembly.
	 */
	private class DownloadVideosTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(final Void... voids) {
			Log.i("onDownloadVideos", "START");
			Crashlytics.log(Log.INFO, "onDownloadVideos", "Start");
			FirebaseCrash.log("onDownloadVideos Start");
			final List<String> movies = MediaUtils.listFileNames(moviesDir);

			final List<String> audios = MediaUtils.listFileNames(audioDir);

			final ArrayList<String> remoteFileList = MediaUtils
					.getVideoUrls(workout);
			final ArrayList<String> audioList = MediaUtils
					.getUniqueVideoUrls(workout);

			final List<String> missingFiles = MediaUtils.filterMissingFiles(
					remoteFileList, movies);

			final List<String> missingAudios = MediaUtils.filterMissingFiles(
					audioList, audios);

			// Counts every missing entry, including ones later skipped because they lack "http" or
			// because DownloadManager is disabled. The receiver divides by this total.
			totalDownloads = missingFiles.size() + missingAudios.size();

			if (missingFiles.size() > 0) {
				// Sent only for missing videos; a run in which only audios are missing skips this
				// message.
				sendMessage(MSG_SERVICE_VIDEOS_MISSING, 0, 0, null);
			}
			if (missingFiles.size() > 0 || missingAudios.size() > 0) {
				notifyDownloadStarted();

				sendProgress = true;

				// onReceive is synchronized on the same receiver object, so a completion broadcast
				// waits until every id has been added. Without that wait, an early completion
				// could find the list empty and end the run too soon.
				synchronized (downloadReceiver) {
					for (final String s : missingAudios) {
						// An empty entry or one without "http" enqueues nothing and reports the
						// manager as disabled, so the client gets the same message for both
						// causes.
						if (s.length() > 0 && s.contains("http")) {
							if (isDownloadManagerEnabled()) {
								final Request r = MediaUtils.getVideoRequest(
										DownloadService.this, s, true);
								final Long d = downloadManager.enqueue(r);
								downloadIds.add(d);
							} else {
								notifyDownloadManagerDisabled();
							}
						} else {
							notifyDownloadManagerDisabled();
						}
					}

					for (final String s : missingFiles) {
						if (s.length() > 0 && s.contains("http")) {
							if (isDownloadManagerEnabled()) {
								final Request r = MediaUtils.getVideoRequest(
										DownloadService.this, s, false);
								final Long d = downloadManager.enqueue(r);
								downloadIds.add(d);
							} else {
								notifyDownloadManagerDisabled();
							}
						} else {
							notifyDownloadManagerDisabled();
						}
					}

					// If every entry was skipped, no broadcast will arrive to end the run, so the
					// flag is cleared here and no assembly task starts.
					if (downloadIds.isEmpty()) {
						isDownloading = false;
					}
				}
			} else {
				// With nothing missing, isDownloading is cleared before assembly starts, so a new
				// download request can be accepted while CreateMovieTask is still running.
				isDownloading = false;

				final CreateMovieTask createMovieTask = new CreateMovieTask();
				createMovieTask
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			Crashlytics.log(Log.INFO, "onDownloadVideos", "End");
			FirebaseCrash.log("onDownloadVideos End");
			return null;
		}
	}

	/**
	 * Builds the playable movies from downloaded clips after a download run finishes, then replies
	 * MSG_CREATE_MOVIE.
	 */
	private class CreateMovieLogTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(final Void... voids) {
			Crashlytics.log(Log.INFO, "Create Movie", "Start");
			FirebaseCrash.log("Create Movie Start");
			String exerciseStaticDir = "";
			String exerciseStaticDownloadedDir = "";
			final List<String> movies = MediaUtils.listFileNames(moviesDir);
			AppPreferences.getInstance();
			// Storage type 0 resolves under the app's external files directory, and any other
			// value resolves under the preference path. The merged rest clips go one videoPath
			// level below the downloaded ones.
			if (AppPreferences.getStorageType(DownloadService.this) == 0) {
				exerciseStaticDir = getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                        + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath + FragmentWorkoutExercise.videoPath;
				exerciseStaticDownloadedDir = getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                        + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath;
			} else {
				AppPreferences.getInstance();
				exerciseStaticDir = AppPreferences.getStorageTypeP(DownloadService.this) + FragmentWorkoutExercise.mediaPath
                        + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath + FragmentWorkoutExercise.videoPath;
				AppPreferences.getInstance();
				exerciseStaticDownloadedDir = AppPreferences.getStorageTypeP(DownloadService.this) + FragmentWorkoutExercise.mediaPath
                        + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath;
			}
			final List<String> exerciseStatics = MediaUtils
					.listFileNames(exerciseStaticDir);
			final List<String> exerciseStatic = MediaUtils
					.listFileNames(exerciseStaticDownloadedDir);

			// The directory listings are taken once before the loop, so a file created by one
			// merge call is not seen by later iterations of this run.
			for (final WorkoutExercise exercise : workout.getExercises()) {
				if (!exercise.getIsRest()) {
					final String joinedMovieFileName = MediaUtils.getVideoFileName(exercise);
					final String introMovieFileName = MediaUtils.getIntroFileName(exercise);
					Log.e("MovieMerge", joinedMovieFileName);
					if (!movies.contains(joinedMovieFileName)
							&& !exercise.getIsRest()) {
						MediaUtils.mergeExerciseVideos(exercise, false, moviesDir);
					}

					if (!movies.contains(introMovieFileName)
							&& !exercise.getIsRest()) {
						MediaUtils.mergeExerciseVideos(exercise, true, moviesDir);
					}
				} else {
					// A rest exercise with no duration uses its rep count. If both are null, the
					// duration check below skips every merge.
					Integer duration = exercise.getDuration();
					final Integer repCount = exercise.getRepCount();
					if (duration == null && repCount != null) {
						duration = repCount;
					}
					for (final String movie : exerciseStatic) {
						// Each downloaded static clip gets a derived name with the duration
						// appended. For example, "rest.mp4" with duration 30 becomes
						// "rest_30.mp4", and it is built only if the output listing lacks that
						// name.
						final String staticMovieFileName = movie
								.replace(".mp4", "") + "_" + duration + ".mp4";
						if (!exerciseStatics.contains(staticMovieFileName)
								&& duration != null) {
							MediaUtils.mergeRepeatedVideo(exerciseStaticDownloadedDir,
									exerciseStaticDir, movie, staticMovieFileName, duration);
						}
					}
				}
			}
			Crashlytics.log(Log.INFO, "Create Movie", "Stop");
			FirebaseCrash.log("Create Movie Stop");
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread once doInBackground returns, so the reply
			// follows the end of every merge.
			sendMessage(MSG_CREATE_MOVIE, 0, 0, null);
		}
	}

	/**
	 * Performs the same assembly as CreateMovieLogTask for the case where nothing had to be
	 * downloaded, and replies with a different message.
	 */
	private class CreateMovieTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(final Void... voids) {
			Log.e("Create Movie ALL FILES", "Start");
			String exerciseStaticDir = "";
			String exerciseStaticDownloadedDir = "";
			final List<String> movies = MediaUtils.listFileNames(moviesDir);
			AppPreferences.getInstance();
			if (AppPreferences.getStorageType(DownloadService.this) == 0) {
				exerciseStaticDir = getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                        + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath + FragmentWorkoutExercise.videoPath;
				exerciseStaticDownloadedDir = getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                        + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath;
			} else {
				AppPreferences.getInstance();
				exerciseStaticDir = AppPreferences.getStorageTypeP(DownloadService.this) + FragmentWorkoutExercise.mediaPath
                        + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath + FragmentWorkoutExercise.videoPath;
				AppPreferences.getInstance();
				exerciseStaticDownloadedDir = AppPreferences.getStorageTypeP(DownloadService.this) + FragmentWorkoutExercise.mediaPath
                        + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath;
			}
			final List<String> exerciseStatics = MediaUtils
					.listFileNames(exerciseStaticDir);
			final List<String> exerciseStatic = MediaUtils
					.listFileNames(exerciseStaticDownloadedDir);

			for (final WorkoutExercise exercise : workout.getExercises()) {
				if (!exercise.getIsRest()) {
					final String joinedMovieFileName = MediaUtils.getVideoFileName(exercise);
					final String introMovieFileName = MediaUtils.getIntroFileName(exercise);
					Log.e("MovieMerge", joinedMovieFileName);
					if (!movies.contains(joinedMovieFileName)
							&& !exercise.getIsRest()) {
						MediaUtils.mergeExerciseVideos(exercise, false, moviesDir);
					}

					if (!movies.contains(introMovieFileName)
							&& !exercise.getIsRest()) {
						MediaUtils.mergeExerciseVideos(exercise, true, moviesDir);
					}
				} else {
					Integer duration = exercise.getDuration();
					final Integer repCount = exercise.getRepCount();
					if (duration == null && repCount != null) {
						duration = repCount;
					}
					for (final String movie : exerciseStatic) {
						final String staticMovieFileName = movie
								.replace(".mp4", "") + "_" + duration + ".mp4";
						if (!exerciseStatics.contains(staticMovieFileName)
								&& duration != null) {
							MediaUtils.mergeRepeatedVideo(exerciseStaticDownloadedDir,
									exerciseStaticDir, movie, staticMovieFileName, duration);
						}
					}
				}
			}
			Log.e("Create Movie ALL FILES", "Stop");
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			// MSG_CREATE_MOVIE_ALL_FILES lets the client tell this path apart from the
			// post-download path, which replies MSG_CREATE_MOVIE.
			sendMessage(MSG_CREATE_MOVIE_ALL_FILES, 0, 0, null);
		}
	}

	/**
	 * Drives both download phases to completion. It drops finished ids from downloadIds, finishes
	 * the static-file phase when none remain, and reports progress or starts assembly for a
	 * workout run.
	 */
	private final class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public synchronized void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				final long downloadId = intent.getExtras().getLong(
						DownloadManager.EXTRA_DOWNLOAD_ID);
				if (downloadIds.contains(downloadId)) {
					// downloadId is a primitive long. List.remove(int) cannot take it without
					// narrowing, so the call boxes it and removes the matching Long by value
					// rather than by index.
					downloadIds.remove(downloadId);
				}
				// The static-file phase ends only when no ids remain. It then moves the staged
				// exercise videos and audios, thumbnails and audio files into their live
				// directories before reporting the finish.
				if (isProcessing && downloadIds.size() == 0) {
					moveExerciseVideos();
					moveExerciseAudios();
					moveThumbnails();
					moveAudioFiles();
					isProcessing = false;
					notifyDownloadFinished();
				}
				if (isDownloading) {
					// Each completion broadcast received during a workout run is counted, whether
					// or not its id was in the list.
					downloadedCount++;
					if (downloadIds.size() > 0) {
						// The division is integer division before the cast. With 1 of 4 done, 100
						// × 1 / 4 gives 25; with 1 of 150, 100 / 150 gives 0, which is raised to 1
						// so the client sees that work has started.
						int p = (int) ((float) (100 * downloadedCount / totalDownloads));
						if (p == 0) {
							p = 1;
						}
						// Progress only rises within a run, so a repeated or out-of-order count
						// never lowers the value shown.
						if (progress < p) {
							progress = p;
							if (sendProgress) {
								// arg2 is 0 when the last update check found files missing and 1
								// otherwise.
								if (needsUpdate) {
									sendMessage(MSG_SERVICE_PROGRESS, progress,
											0, null);
								} else {
									sendMessage(MSG_SERVICE_PROGRESS, progress,
											1, null);
								}

							}
						}
					} else {
						Crashlytics.log(Log.INFO, "FINISH", "DOWNLOADED");
						FirebaseCrash.log("DOWNLOADED FINISH");

						// Once the last id is gone, the staged thumbnails and audios are moved and
						// MSG_SERVICE_PROCESSED is sent. The flag is cleared only after assembly
						// has been started.
						moveThumbnails();
						moveAudioFiles();
						sendMessage(MSG_SERVICE_PROCESSED, 0, 0, null);
						final CreateMovieLogTask createMovieTask = new CreateMovieLogTask();
						createMovieTask
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						isDownloading = false;
					}
				}
			}
		}
	}

	public DownloadService() {
		super();
	}

	/**
	 * These ids form the message protocol shared with clients; values 111–227 cover registration,
	 * downloads and assembly, and 400–404 cover storage moves.
	 */
	public static final int MSG_REGISTER_CLIENT = 111;
	public static final int MSG_REGISTER_CONFIRMED = 112;
	public static final int MSG_REGISTER_DETAIL = 113;
	public static final int MSG_DOWNLOAD_WORKOUT = 210;
	public static final int MSG_SIMPLE_DOWNLOAD_WORKOUT = 211;
	public static final int MSG_SERVICE_PROGRESS = 212;
	public static final int MSG_DOWNLOAD_STARTED = 213;
	public static final int MSG_SERVICE_PROCESSED = 214;
	public static final int MSG_CREATE_MOVIE = 215;
	public static final int MSG_CREATE_MOVIE_ALL_FILES = 216;
	public static final int MSG_SERVICE_ACTIVITY_LOG = 217;
	public static final int MSG_STATIC_FILES = 218;
	public static final int MSG_DOWNLOAD_FINISHED = 219;
	public static final int MSG_SERVICE_READY = 220;
	public static final int MSG_SERVICE_VIDEOS_MISSING = 221;
	public static final int MSG_SERVICE_READY_ACKNOWLEDGED = 222;
	public static final int MSG_NEEDS_UPDATE = 223;
	public static final int MSG_SERVICE_FINISHED = 224;
	public static final int MSG_CHECK_STATIC_FILES = 225;
	public static final int MSG_STATIC_FILES_CHECKED = 226;
	public static final int MSG_DOWNLOAD_MANAGER_DISABLED = 227;
	public static final int MSG_TRANSFER_TO_EXTERNAL = 400;
	public static final int MSG_TRANSFER_TO_INTERNAL = 401;
	public static final int MSG_MOVE_TO_EXTERNAL = 402;
	public static final int MSG_MOVE_TO_INTERNAL = 403;
	public static final int MSG_TRANSFER_STILL_IN_PROGRESS = 404;

	/**
	 * The binder handed to clients; every request enters through its IncomingHandler.
	 */
	private final Messenger messenger = new Messenger(new IncomingHandler(this));
	/**
	 * Stays null until the first incoming message arrives.
	 */
	private Messenger replyMessenger;

	private DownloadManager downloadManager;
	private DownloadCompleteReceiver downloadReceiver;

	/**
	 * isDownloading marks a workout run and isProcessing marks the static-file phase; every start
	 * request checks both.
	 */
	private boolean isDownloading = false;
	private boolean isProcessing = false;
	private boolean sendProgress = false;
	/**
	 * Holds the ids of outstanding DownloadManager requests. Each phase replaces it with a new
	 * list, and the receiver treats an empty list as finished.
	 */
	private List<Long> downloadIds = new ArrayList<Long>();
	private int downloadedCount = 0;
	private int totalDownloads;
	/**
	 * The last percentage sent, between 0 and 100. It is reset to 0 by
	 * MSG_SIMPLE_DOWNLOAD_WORKOUT.
	 */
	private int progress;
	private Workout workout;
	private String moviesDir;
	private String dataDir;
	private String imagesDir;
	private String exerciseVideoDir;
	private String exerciseAudioDir;
	private String exerciseVideoBackupDir;
	private String exerciseAudioBackupDir;
	private String audioDir;


    boolean needsUpdate = false;
    boolean isInternalStorage = false;
    /**
     * On success, the fetched static-file list starts the static-file phase just as
     * MSG_STATIC_FILES would.
     */
    private Callback<List<FileInfo>> staticFilesCallback = new Callback<List<FileInfo>>() {
        @Override
        public void success(List<FileInfo> fileInfos, Response response) {
            startDownloads(fileInfos);
        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

	@Override
	public IBinder onBind(final Intent intent) {
		// Clients talk to the service only through messages sent to this binder.
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The receiver is registered here for the whole life of the service and unregistered in
		// onDestroy.
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

		downloadReceiver = new DownloadCompleteReceiver();
		final IntentFilter downloadReceiverFilter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadReceiver, downloadReceiverFilter);

		// Directories are resolved once from the storage preference. A storage move points them
		// at the new storage (pointDirectoriesAt).
		AppPreferences.getInstance();
		// Storage type 0 puts every media directory under the app's external files directory; any
		// other value puts them under the path stored in preferences. pointDirectoriesAt can
		// change these paths later.
		if (AppPreferences.getStorageType(this) == 0) {
			moviesDir = getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.videoPath;
			imagesDir = getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.videoDownloadedPath;
			dataDir = getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.audioDownloadedPath;
			audioDir = getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.audioPath;
			exerciseVideoDir = getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath;
			exerciseAudioDir = getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.audioPath;
			exerciseVideoBackupDir = getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.staticDownloadedPath + FragmentWorkoutExercise.videoPath;
			exerciseAudioBackupDir = getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.staticDownloadedPath + FragmentWorkoutExercise.audioPath;
		} else {
			AppPreferences.getInstance();
			moviesDir = AppPreferences.getStorageTypeP(this) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.videoPath;
			AppPreferences.getInstance();
			imagesDir = AppPreferences.getStorageTypeP(this)  + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.videoDownloadedPath;
			AppPreferences.getInstance();
			dataDir = AppPreferences.getStorageTypeP(this) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.audioDownloadedPath;
			AppPreferences.getInstance();
			audioDir = AppPreferences.getStorageTypeP(this)  + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.audioPath;

			AppPreferences.getInstance();
			exerciseVideoDir = AppPreferences.getStorageTypeP(this)  + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath;
			AppPreferences.getInstance();
			exerciseAudioDir = AppPreferences.getStorageTypeP(this)  + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.audioPath;
			AppPreferences.getInstance();
			exerciseVideoBackupDir = AppPreferences.getStorageTypeP(this) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.staticDownloadedPath + FragmentWorkoutExercise.videoPath;
			AppPreferences.getInstance();
			exerciseAudioBackupDir = AppPreferences.getStorageTypeP(this)  + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.staticDownloadedPath + FragmentWorkoutExercise.audioPath;
		}

		// Every creation of the service requests the static-file list with the stored bearer
		// token. The callback then starts the static-file phase.
		IWebServiceQueries webService = WebServiceClient.createWebService(this);
		BearerStore.getInstance();
		webService.getStaticFiles("Bearer " + BearerStore.getBearerId(), staticFilesCallback);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_REDELIVER_INTENT makes the system restart the service and redeliver the last start
		// intent if the process is killed.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
	}

	/**
	 * Any exception from sending is printed and dropped. This includes a null replyMessenger
	 * before any client has sent a message, and a client that has gone away.
	 */
	private void sendMessage(final int messageId, final int arg1,
			final int arg2, final Object payload) {
		try {
			replyMessenger.send(Message.obtain(null, messageId, arg1, arg2,
					payload));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the static-file phase. It enqueues the fixed files missing from moviesDir or audioDir,
	 * plus every listed file missing from the live exercise directories, then leaves completion to
	 * the receiver.
	 */
	private void startDownloads(List<FileInfo> staticFileList) {
		boolean needsDownload = false;
		try {
			if (!isDownloading && !isProcessing) {
				notifyDownloadStarted();
				isProcessing = true;
				downloadIds = new ArrayList<Long>();

				// Listings are compared by file name only, so a present file with the same name
				// counts as downloaded whatever its contents.
				final List<String> movies = MediaUtils.listFileNames(exerciseVideoDir);

				final List<String> misc_movies = MediaUtils.listFileNames(moviesDir);

				final List<String> audios = MediaUtils.listFileNames(exerciseAudioDir);

				final List<String> misc_audios = MediaUtils.listFileNames(audioDir);

				final String fittest_movie = "http://static.media-host.example/videos/fittest.mp4";
				final String fittest_audio =  "http://static.media-host.example/audios/fittest.mp3";
				final String fittest_audio_en =  "http://static.media-host.example/audios/en/en_fittest.mp3";
				final String fittest_movie_filename = MediaUtils.getFileName(fittest_movie);
				final String fittest_audio_filename = MediaUtils.getFileName(fittest_audio);
				final String fittest_audio_en_filename = MediaUtils.getFileName(fittest_audio_en);

				// The fixed video is checked against moviesDir and both fixed audios against
				// audioDir, each with a request of its own.
				if (!misc_movies.contains(fittest_movie_filename)) {
					if (isDownloadManagerEnabled()) {
						final Request r = MediaUtils.getVideoRequest(
								DownloadService.this, fittest_movie, false);
						final Long d = downloadManager.enqueue(r);
						downloadIds.add(d);
						needsDownload = true;
					} else {
						notifyDownloadManagerDisabled();
					}
				}

				if (!misc_audios.contains(fittest_audio_filename)) {
					if (isDownloadManagerEnabled()) {
						final Request r = MediaUtils.getVideoRequest(
								DownloadService.this, fittest_audio, true);
						final Long d = downloadManager.enqueue(r);
						downloadIds.add(d);
						needsDownload = true;
					} else {
						notifyDownloadManagerDisabled();
					}
				}

				if (!misc_audios.contains(fittest_audio_en_filename)) {
					if (isDownloadManagerEnabled()) {
						final Request r = MediaUtils.getVideoRequest(
								DownloadService.this, fittest_audio_en, true);
						final Long d = downloadManager.enqueue(r);
						downloadIds.add(d);
						needsDownload = true;
					} else {
						notifyDownloadManagerDisabled();
					}
				}

				// File type 0 is checked against exerciseVideoDir and type 1 against
				// exerciseAudioDir; other types are ignored.
				for (FileInfo s: staticFileList) {
					if (s.getFileType() == 0 && !movies.contains(MediaUtils.getFileName(s.getFileName()))) {
						if (isDownloadManagerEnabled()) {
							final Request r = MediaUtils.getRestVideoRequest(
									DownloadService.this, s.getFileName(), false);
							final Long d = downloadManager.enqueue(r);
							downloadIds.add(d);
							needsDownload = true;
						}
					} else if (s.getFileType() == 1 && !audios.contains(MediaUtils.getFileName(s.getFileName()))) {
						if (isDownloadManagerEnabled()) {
							final Request r = MediaUtils.getRestVideoRequest(
									DownloadService.this, s.getFileName(), true);
							final Long d = downloadManager.enqueue(r);
							downloadIds.add(d);
							needsDownload = true;
						} else {
							notifyDownloadManagerDisabled();
						}
					}
				}

				// When nothing was enqueued, no broadcast will arrive, so the phase is closed here
				// at once.
				if (!needsDownload) {
					isProcessing = false;
					notifyDownloadFinished();
				}
			}

		} catch (Exception e) {
			// An exception partway through leaves isProcessing set if some ids were already
			// enqueued, so the receiver still ends the phase. Otherwise the phase is closed here.
			e.printStackTrace();
			if (isProcessing && downloadIds.isEmpty()) {
				isProcessing = false;
				notifyDownloadFinished();
			}
		}
	}

	/**
	 * These four methods move every file from a staging directory into the matching live one; the
	 * receiver calls them when a phase finishes.
	 */
	public final void moveExerciseVideos() {
		moveFiles(exerciseVideoBackupDir, exerciseVideoDir);
	}

	public final void moveExerciseAudios() {
		moveFiles(exerciseAudioBackupDir, exerciseAudioDir);
	}

	public final void moveThumbnails() {
		moveFiles(imagesDir, moviesDir);
	}

	public final void moveAudioFiles() {
		moveFiles(dataDir, audioDir);
	}

	/**
	 * Moves each entry of oldDir into newDir, creating newDir if needed. A missing oldDir lists as
	 * null and moves nothing, and an IOException stops the loop, leaving the remaining files in
	 * place.
	 */
	private static void moveFiles(final String oldDir, final String newDir) {
		if (oldDir != null && newDir != null) {
			try {
				final File[] listing = new File(oldDir).listFiles();
				final File to = new File(newDir);
				to.mkdirs();
				if (listing != null) {
					for (final File listFile : listing) {
						final File file = new File(FilenameUtils.concat(to.getPath(), listFile.getName()));
						// An existing target is deleted first because commons-io's
						// moveFileToDirectory fails when the destination file already exists.
						if (file.exists()) {
							file.delete();
						}
						FileUtils.moveFileToDirectory(listFile, to, true);
					}
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}

	}

	private void notifyDownloadStarted() {
		sendMessage(MSG_DOWNLOAD_STARTED, 0, 0, null);
	}

	private void notifyDownloadFinished() {
		sendMessage(MSG_DOWNLOAD_FINISHED, 0, 0, null);
	}

	/**
	 * Reads the enabled state of the system downloads provider. On SDK levels above 18,
	 * DISABLED_UNTIL_USED also counts as disabled.
	 */
	private boolean isDownloadManagerEnabled() {
		final PackageManager pm = getPackageManager();
		final int enabledSetting = pm.getApplicationEnabledSetting("com.android.providers.downloads");
		if (Build.VERSION.SDK_INT > 18) {
			if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					|| enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
					|| enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
				return false;
			}
		} else {
			if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					|| enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
				return false;
			}
		}

		return true;
	}

	private void notifyDownloadManagerDisabled() {
		sendMessage(MSG_DOWNLOAD_MANAGER_DISABLED, 0, 0, null);
	}

	/**
	 * Static and volatile, so a change made on the copy thread is seen by the handler thread that
	 * checks it.
	 */
	public static volatile boolean canMoveFiles = true;

	/**
	 * Moves the media on a thread of its own; toInternal is true for a move to the SD card
	 * (MSG_MOVE_TO_INTERNAL). A move that fails leaves the media where it was, so the choice goes
	 * back to that storage and the client hears so. With nothing to move the choice holds.
	 */
	private void moveMedia(final File from, final File to, final boolean toInternal) {
		// The copy runs off the handler thread so that messages keep being handled during a long
		// move.
		new Thread(() -> {
			try {
				copyFiles(from, to);
				// The directories are repointed only after the whole copy returns, so downloads
				// during the copy still use the source paths.
				pointDirectoriesAt(from, to);
				isInternalStorage = toInternal;
			} catch (final IOException e) {
				e.printStackTrace();
				// The flag is reset here because an exception can leave the copy before the
				// deletion step that otherwise resets it.
				canMoveFiles = true;
				if (from.exists()) {
					AppPreferences.setStorageType(this, toInternal ? 0 : 1);
					sendMessage(toInternal ? MSG_TRANSFER_TO_EXTERNAL : MSG_TRANSFER_TO_INTERNAL, 0, 0, null);
				}
			}
		}).start();
	}

	/**
	 * After a move the media directories name the storage that the media now lies on.
	 */
	private void pointDirectoriesAt(final File from, final File to) {
		// Each path has every occurrence of the source path replaced by the destination path. For
		// example, with source S, "S/videos" becomes "D/videos"; a path that does not contain S is
		// left unchanged.
		moviesDir = moviesDir.replace(from.getPath(), to.getPath());
		imagesDir = imagesDir.replace(from.getPath(), to.getPath());
		dataDir = dataDir.replace(from.getPath(), to.getPath());
		audioDir = audioDir.replace(from.getPath(), to.getPath());
		exerciseVideoDir = exerciseVideoDir.replace(from.getPath(), to.getPath());
		exerciseAudioDir = exerciseAudioDir.replace(from.getPath(), to.getPath());
		exerciseVideoBackupDir = exerciseVideoBackupDir.replace(from.getPath(), to.getPath());
		exerciseAudioBackupDir = exerciseAudioBackupDir.replace(from.getPath(), to.getPath());
	}

	// Copies the source tree into the destination, then deletes the source.
	private void copyFiles(final File from, final File to) throws IOException {
		canMoveFiles = false;

		// A plain file is streamed in 1024-byte chunks. read returns -1 at the end, which ends the
		// loop.
		if (!from.isDirectory()) {
			final InputStream in = new FileInputStream(from);
			try {
				final OutputStream out = new FileOutputStream(to);
				try {
					final byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} else {
			if (!to.exists()) {
				// mkdir creates only the last level, so the destination's parent must exist. For
				// children, the enclosing call has already created it.
				to.mkdir();
			}
			final String[] children = from.list();
			if (from.listFiles() != null) {
				// Each copied child is deleted from the source, so the loop follows the initial listing.
				for (int i = 0; i < children.length; i++) {
					copyFiles(new File(from, children[i]), new File(to, children[i]));

					// After the last child of either storage's media root has been copied, a
					// completion notice is posted. This happens before the root itself is deleted
					// below.
					if (i == children.length - 1
							&& (from.equals(new File(getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath))
							|| from.equals(new File(AppPreferences.getStorageTypeP(this) + FragmentWorkoutExercise.mediaPath)))) {

						final Intent launchIntent = new Intent(
								DownloadService.this, ActivityMain.class);

						launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						final PendingIntent intent = PendingIntent.getActivity(
								DownloadService.this, 0, launchIntent,
								PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

						final NotificationCompat.Builder b = new NotificationCompat.Builder(
								DownloadService.this);
						b.setAutoCancel(true);
						b.setSmallIcon(R.drawable.fw_notification);
						b.setLargeIcon(BitmapFactory.decodeResource(
								DownloadService.this.getResources(),
								R.drawable.fw_notification_large));
						b.setContentTitle(getResources().getString(
								R.string.app_name));
						b.setContentIntent(intent);

						String destination;
						// The notice names the destination as device or SD card from the current
						// isInternalStorage value.
						if (isInternalStorage) {
							destination = getString(R.string.fragment_settings_storage_preference_device);
						} else {
							destination = getString(R.string.fragment_settings_storage_preference_sdcard);
						}

						final String fileName = getResources()
								.getText(
										R.string.fragment_settings_storage_preference_move_ok)
								.toString()
								.replace("[location]", destination);

						b.setContentText(fileName);

						Uri uri = null;
						try {
							uri = Uri.parse("android.resource://"
									+ DownloadService.this
											.getApplicationContext()
											.getPackageName() + "/"
									+ R.raw.download_ready);
						} catch (final Exception ex) {
							ex.printStackTrace();
						}

						if (uri != null) {
							b.setDefaults(Notification.DEFAULT_LIGHTS);
							b.setSound(uri);
						} else {
							b.setDefaults(Notification.DEFAULT_ALL);
						}

						try {
							Bitmap bg = null;
							bg = BitmapFactory.decodeResource(
									DownloadService.this.getResources(),
									R.drawable.workout_notification_bg);
							b.extend(new NotificationCompat.WearableExtender()
									.setHintHideIcon(true).setBackground(bg));
						} catch (final Exception e) {
							e.printStackTrace();
						}

						final NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle()
								.bigText(fileName);
						b.setStyle(s);

						NotificationManagerCompat.from(DownloadService.this)
								.notify(112233, b.build());
						NotificationPopups.showWorkoutPopup(DownloadService.this,
								fileName, "", false, false);
					}
				}
			}
		}

		// Runs after every child has been copied, so the source tree is removed only after its
		// copy completes.
		deleteFiles(from);
	}

	/**
	 * Deletes depth first so each directory is already empty when its own delete runs; File.delete
	 * does not remove a non-empty directory.
	 */
	private void deleteFiles(final File file) {
		if (file.isDirectory()) {
			final File[] children = file.listFiles();
			for (final File child : children) {
				deleteFiles(child);
			}
		}
		file.delete();
		canMoveFiles = true;
	}

	boolean canNotify = true;
}
