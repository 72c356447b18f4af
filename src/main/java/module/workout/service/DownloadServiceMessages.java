/*
 * Groups the integer message codes passed between an activity and a download service, with
 * FROM_ACTIVITY and TO_ACTIVITY in each name giving the direction. Config holds the registration
 * pair 111 and 112. Video holds 211 to 222 for download progress, static content and movie
 * creation events. No value repeats across the two groups.
 */
package module.workout.service;

public class DownloadServiceMessages  {

	public static class Config {
		public static final int MSG_TO_ACTIVITY_ON_REGISTER_ACTIVITY= 112;
		public static final int MSG_FROM_ACTIVITY_REGISTER_ACTIVITY= 111;
	}
	
	/**
	 * The Video codes run without gaps from 211 to 222, so a new code should take an unused value
	 * such as 223 to keep every code distinct.
	 */
	public static class Video {
		public static final int MSG_FROM_ACTIVITY_DOWNLOAD_VIDEOS = 211;
		public static final int MSG_TO_ACTIVITY_DOWNLOAD_VIDEOS_PROGRESS = 212;
		public static final int MSG_TO_ACTIVITY_DOWNLOAD_VIDEOS_PROGRESS_START= 213;
		public static final int MSG_TO_ACTIVITY_DOWNLOAD_VIDEOS_PROGRESS_FINISH= 214;
		public static final int MSG_TO_ACTIVITY_ON_CREATE_MOVIE_FINISH= 215;
		public static final int MSG_TO_ACTIVITY_ALL_VIDEOS_DOWNLOADED= 216;
		public static final int MSG_TO_ACTIVITY_DOWNLOAD_VIDEOS_WORKOUT_ITEM= 217;
		public static final int MSG_FROM_ACTIVITY_DOWNLOAD_STATIC_CONTENT = 218;
		public static final int MSG_TO_ACTIVITY_DOWNLOAD_STATIC_VIDEOS_PROGRESS_FINISH= 219;
		public static final int MSG_FROM_ACTIVITY_ON_CREATE_MOVIE_FINISH_CONFIRMATION= 220;
		public static final int MSG_TO_ACTIVITY_DOWNLOAD_VIDEOS_NEEDED= 221;
		public static final int MSG_TO_ACTIVITY_DOWNLOADED_VIDEOS_NOTIFICATION= 222;
	}
}
