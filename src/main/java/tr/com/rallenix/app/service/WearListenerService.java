/*
 * Runs on the phone and turns each message from a connected watch into one of three actions,
 * chosen by the message path: a broadcast with a tr.com.rallenix.app action, an activity launch in
 * a new task, or a web service call. Web results travel back to the watch as Wearable data items
 * or as messages sent to every connected node, both through the one googleApiClient connected in
 * onCreate. The open-app request runs a fixed chain: openAppSummaryCallback saves the summary,
 * premium users then go through mealPlanCallback, and every path ends in fetchWorkoutList and
 * workoutListCallback. The meal and workout lists are fields so that one step of this chain can
 * fill them and a later step can send them.
 */
package tr.com.rallenix.app.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.RalleNixApplication;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.SplashActivity;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.FoodNutrition;
import tr.com.rallenix.app.model.MealQuery;
import tr.com.rallenix.app.model.SuggestedMeal;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.UserSummary;
import tr.com.rallenix.app.model.WaterLogEntry;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;

public class WearListenerService extends WearableListenerService {

	/**
	 * Built once in onCreate from the stored bearer id. A login that happens after this service is
	 * created is not seen until the service is created again. Handlers treat a value equal to just
	 * the "Bearer " prefix, ignoring case, as logged out.
	 */
	private String authHeader;
	/**
	 * Created in onCreate. The handlers and callbacks rebuild it whenever they find it null.
	 */
	private IWebServiceQueries webService;
	/**
	 * Shared by every node lookup, message send and data item write in this class. It is connected
	 * in onCreate and disconnected in onDestroy.
	 */
	GoogleApiClient googleApiClient;
	/**
	 * The five meal lists are replaced on each mealPlanCallback success, and workoutListCallback
	 * reads them for premium users. They stay null until a meal plan has arrived.
	 */
	ArrayList<String> breakMeals;
	ArrayList<String> breakfastSnackMeals;
	ArrayList<String> lunchMeals;
	ArrayList<String> lunchSnackMeals;
	ArrayList<String> dinnerMeals;
	/**
	 * The three workout lists are recreated on every workoutListCallback success. Fit users and
	 * premium users fill workoutFitItems, free users fill workoutNoItems, and users with a pending
	 * fit test fill finishedWorkouts.
	 */
	ArrayList<String> workoutFitItems;
	ArrayList<String> workoutNoItems;
	ArrayList<String> finishedWorkouts;
	/**
	 * Holds the last water entry sent, replaced on every add-water message.
	 */
	private WaterLogEntry waterRequest;
	/**
	 * Used as the log tag by all connection, message and data item logs in this service, not only
	 * by the water flow.
	 */
	String logTag = "AddWater";

	@Override
	public void onCreate() {
		super.onCreate();

		BearerStore.getInstance();
		// Reads the token a single time. The message handlers compare against this cached value
		// and do not read BearerStore again.
		authHeader = "Bearer " + BearerStore.getBearerId();
		this.webService = WebServiceClient.createWebService(this);

		// The connection callbacks only log. No step here waits for the connection, and the
		// background node lookups block on await() until a result arrives.
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnected(Bundle connectionHint) {
						Log.d(logTag, "onConnected: " + connectionHint);
					}

					@Override
					public void onConnectionSuspended(int cause) {
						Log.d(logTag, "onConnectionSuspended: " + cause);
					}
				})
				.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
					@Override
					public void onConnectionFailed(ConnectionResult result) {
						Log.d(logTag, "onConnectionFailed: " + result);
					}
				})
				.addApi(Wearable.API)
				.build();

		// Calls connect only when the client is neither connected nor connecting, so a second
		// connect request is never issued.
		if (googleApiClient != null && !(googleApiClient.isConnected() || googleApiClient.isConnecting()))
			googleApiClient.connect();

	}

	@Override
	public void onDestroy() {
		// Releases the Wearable connection before the superclass tears the service down.
		if (googleApiClient != null)
			googleApiClient.disconnect();
		super.onDestroy();
	}

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {

		Log.v(logTag, "msg rcvd");
		Log.v(logTag, messageEvent.getPath());

		if (messageEvent.getPath().equals("/wearable_add_water_data")) {
			// Logged out: the watch receives both a loginType data item set to false and a
			// loginstate message, and no web call is made.
			if (authHeader.compareToIgnoreCase("Bearer ") == 0) {
				sendLoginFalse();
				notifyLoginState();
			} else {

				if (webService == null) {
					webService = WebServiceClient.createWebService(this);
				}
				// A fresh entry is built for each request. The server's answer goes to
				// addWaterCallback, which then refreshes the summary and sends the new water text
				// to the watch.
				waterRequest = new WaterLogEntry((byte) 0);

				webService.addWater(authHeader, waterRequest, addWaterCallback);
			}

		} else if (messageEvent.getPath().equals("/wearable_login_button_data")) {
			// Launch Login Screen
			Intent launchLogin = new Intent(this, SplashActivity.class);
			// A service has no activity task of its own, so Android requires
			// FLAG_ACTIVITY_NEW_TASK to start an activity from here.
			launchLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchLogin.putExtra("loginPath", "loginPath");
			startActivity(launchLogin);
		} else if (messageEvent.getPath().equals("/wearable_add_meal_data")) {

			// When isEnabled() returns true the request goes out as a broadcast. Otherwise
			// ActivityMain is started with an extra whose key and value are the same string. The
			// test, purchase and activate-program branches below follow the same pattern with
			// their own action and extra.
			if (RalleNixApplication.isEnabled()) {
				Intent launchAddMeal = new Intent("tr.com.rallenix.app.OPEN_MEAL");
				sendBroadcast(launchAddMeal);
			} else {
				Intent launchAddMeal = new Intent(this, ActivityMain.class);
				launchAddMeal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchAddMeal.putExtra("openMealDataPath", "openMealDataPath");
				startActivity(launchAddMeal);
			}
		} else if (messageEvent.getPath().equals("/wearable_test_data")) {

			if (RalleNixApplication.isEnabled()) {
				Intent intent = new Intent("tr.com.rallenix.app.TEST");
				sendBroadcast(intent);
			} else {
				Intent launchAddMeal = new Intent(this, ActivityMain.class);
				launchAddMeal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchAddMeal.putExtra("openTestDataPath", "openTestDataPath");
				startActivity(launchAddMeal);
			}
		} else if (messageEvent.getPath().equals("/wearable_purchase_data")) {
			if (RalleNixApplication.isEnabled()) {
				Intent intent = new Intent("tr.com.rallenix.app.PURCHASE");
				sendBroadcast(intent);
			} else {
				Intent launchAddMeal = new Intent(this, ActivityMain.class);
				launchAddMeal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchAddMeal.putExtra("purchaseDataPath", "purchaseDataPath");
				startActivity(launchAddMeal);
			}
		} else if (messageEvent.getPath().equals("/wearable_activate_program_data")) {
			if (RalleNixApplication.isEnabled()) {
				Intent intent = new Intent("tr.com.rallenix.app.ACTIVATE_PROGRAM");
				sendBroadcast(intent);
			} else {
				Intent launchAddMeal = new Intent(this, ActivityMain.class);
				launchAddMeal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchAddMeal.putExtra("activateDataPath", "activateDataPath");
				startActivity(launchAddMeal);
			}
		} else if (messageEvent.getPath().equals("/wearable_open_app_data")) {
			// A logged-out user gets the same two false signals as in the water branch. Otherwise
			// the summary fetch starts the chain that ends in a full data item sync to the watch.
			if (authHeader.compareToIgnoreCase("Bearer ") == 0) {
				sendLoginFalse();
				notifyLoginState();
			} else {

				if (webService == null) {
					webService = WebServiceClient.createWebService(this);
				}
				webService.getUserSummary(authHeader, openAppSummaryCallback);
			}
		} else if (messageEvent.getPath().equals("/wearable_weekly_workout_start_data")) {

			Log.e("startW", "startW");
			if (RalleNixApplication.isEnabled()) {
				Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_START");
				sendBroadcast(intent);
			} else {
				// Tells the watch that the phone app is being opened, then starts ActivityMain
				// with no extra.
				notifyOpenAppForWorkout();
				Intent launchOpenApp = new Intent(this, ActivityMain.class);
				launchOpenApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(launchOpenApp);
			}
		} else if (messageEvent.getPath().equals("/wearable_workout_start_button_data")) {

			Log.e("startB", "startB");

			// Unlike the weekly start, this broadcast is sent whether or not isEnabled() is true.
			Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_BUTTON_START");
			sendBroadcast(intent);

		} else if (messageEvent.getPath().startsWith("/wearable_normal_workout_start_data")) {
			Log.e("startN", "startN");
			// For example, "/wearable_normal_workout_start_data_workoutname_Yoga" splits into the
			// prefix and "Yoga". A path with no name gives a one-element array, and partsWork[1]
			// then throws an exception that the catch below logs.
			String[] partsWork = messageEvent.getPath().split("_workoutname_");
			try {
				String workoutName = partsWork[1];
				if (RalleNixApplication.isEnabled()) {
					Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_NORMAL_START");
					intent.putExtra("workoutName", workoutName);
					sendBroadcast(intent);
				} else {
					notifyOpenAppForWorkout();

					Intent launchOpenApp = new Intent(this, ActivityMain.class);
					launchOpenApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(launchOpenApp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// heartRate
		else if (messageEvent.getPath().startsWith("/wearable_heart_rate_data")) {
			Log.e("heartR", "heartR");
			int wearHR;
			// For example, "/wearable_heart_rate_data_heartrateworkout_72" yields 72. There is no
			// try here, so a missing marker or a non-numeric tail throws out of onMessageReceived.
			String[] partsWork = messageEvent.getPath().split("_heartrateworkout_");

			wearHR = Integer.parseInt(partsWork[1]);

			Intent intent = new Intent("tr.com.rallenix.app.HEART_RATE");
			intent.putExtra("wearHR", wearHR);
			sendBroadcast(intent);
		} else if (messageEvent.getPath().equals("/wearable_pause_data")) {

			Log.e("pauseW", "pauseW");

			Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_PAUSE");
			sendBroadcast(intent);

		} else if (messageEvent.getPath().equals("/wearable_play_data")) {

			Log.e("playW", "playW");

			Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_PLAY");
			sendBroadcast(intent);

		} else if (messageEvent.getPath().equals("/wearable_next_move_data")) {

			Log.e("nextW", "nextW");

			Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_NEXT");
			sendBroadcast(intent);

		} else if (messageEvent.getPath().equals("/wearable_previous_move_data")) {

			Log.e("prevW", "prevW");

			Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_PREV");
			sendBroadcast(intent);

		} else if (messageEvent.getPath().equals("/wearable_quit_data")) {

			Log.e("quitW", "quitW");

			Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_QUIT");
			sendBroadcast(intent);

		} else if (messageEvent.getPath().startsWith("/wearable_reps_duration_count_data")) {

			Log.e("plusminus", "plusminus");

			int repsDurationCount;
			// "..._repsDurationCount_12" yields 12. As with heart rate, a malformed tail throws.
			String[] partsWork = messageEvent.getPath().split("_repsDurationCount_");

			repsDurationCount = Integer.parseInt(partsWork[1]);

			Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_REPS_DURATION");
			intent.putExtra("repsDurationCount", repsDurationCount);
			sendBroadcast(intent);

		} else if (messageEvent.getPath().startsWith("/wearable_level_data")) {

			Log.e("plusminus", "plusminus");

			int lvl;
			// "..._lvl_3" yields level 3 in the same way.
			String[] partsWork = messageEvent.getPath().split("_lvl_");

			lvl = Integer.parseInt(partsWork[1]);

			Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_LEVEL");
			intent.putExtra("lvl", lvl);
			sendBroadcast(intent);

		} else if (messageEvent.getPath().startsWith("/wearable_quit_data")) {
			Log.e("feedbackW", "feedbackW");

			int minute;
			int secondsRep;
			int level;
			// Parses the value in three splits. For example,
			// "/wearable_quit_data_feedbackdata_12_minutes_30_secondsrep_2" gives
			// "12_minutes_30_secondsrep_2", then minute 12 and "30_secondsrep_2", then secondsRep
			// 30 and level 2.
			String[] partsWork = messageEvent.getPath().split("_feedbackdata_");

			String[] arrayWork = partsWork[1].split("_minutes_");

			String minuteText = arrayWork[0];
			String secondsRepLeveltext = arrayWork[1];

			minute = Integer.parseInt(minuteText);

			// Reuses partsWork for the last split, so after this line it no longer holds the
			// feedbackdata parts.
			partsWork = secondsRepLeveltext.split("_secondsrep_");

			String secondsRepText = partsWork[0];
			String levelText = partsWork[1];

			secondsRep = Integer.parseInt(secondsRepText);
			level = Integer.parseInt(levelText);

			Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_FEEDBACK");
			intent.putExtra("minute", minute);
			intent.putExtra("secondsRep", secondsRep);
			intent.putExtra("level", level);
			sendBroadcast(intent);
		} else if (messageEvent.getPath().equals("/wearable_open_app_handheld_data")) {
			Intent launchOpenApp = new Intent(this, SplashActivity.class);
			launchOpenApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchOpenApp);
		}
		// refresh meal

		else if (messageEvent.getPath().startsWith("/wearable_refresh_meal_data")) {

			Log.e("refreshMeal", "refreshMeal");

			int mealType;
			// "..._mealtype_3" yields meal type 3, the same 0 to 4 numbering the meal callbacks
			// use to sort foods into lists.
			String[] partsWork = messageEvent.getPath().split("_mealtype_");

			mealType = Integer.parseInt(partsWork[1]);

			// Uses the UTC formatter. The meal plan fetch in openAppSummaryCallback uses
			// toIsoDateTime instead.
			final String dateString = DateUtils.toIsoDateTimeUtc(Long.valueOf(new Date().getTime()));

			final MealQuery mealRequest = new MealQuery();
			mealRequest.setMealType(mealType);
			mealRequest.setDate(dateString);

			// The result goes to refreshMealCallback, which sends only the refreshed lists and
			// leaves the meal fields untouched.
			webService.refreshMealPlan(authHeader, mealRequest, refreshMealCallback);


		} else if (messageEvent.getPath().equals("/wearable_not_continue_last_move_data")) {

			Log.e("notContinue", "notContinue");

			Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_NOT_CONTINUE");
			sendBroadcast(intent);

		} else if (messageEvent.getPath().equals("/wearable_continue_last_move_data")) {

			Log.e("continue", "continue");

			Intent intent = new Intent("tr.com.rallenix.app.WORKOUT_CONTINUE");
			sendBroadcast(intent);

		} else if (messageEvent.getPath().equals("/wear/wear_error")) {

			// The payload is a DataMap. Its "exception" byte array holds a Java-serialized
			// Throwable, and the other keys hold watch device strings.
			DataMap dataMap = DataMap.fromByteArray(messageEvent.getData());

			byte[] ba = dataMap.getByteArray("exception");

			ByteArrayInputStream bais = new ByteArrayInputStream(ba);
			ObjectInputStream ois = null;
			try {

				ois = new ObjectInputStream(bais);
				// The cast throws ClassCastException if the stream holds something other than a
				// Throwable, and neither catch below handles that exception.
				Throwable throwable = (Throwable) ois.readObject();

				SharedPreferences prefs = getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
				// The raw saved user JSON is attached below as a custom key, separate from the
				// parsed profile.
				String userJson = prefs.getString("user", null);

				// read the custom keys
				UserProfile user = UserProfile.loadSavedUser(this);
				// Identity fields are set only when they are present. The full name is set only
				// when both first and last name exist.
				if (user != null) {
					if (user.getEmail() != null)
						Crashlytics.setUserEmail(user.getEmail());
					if (user.getId() != null)
						Crashlytics.setUserIdentifier(user.getId());
					if (user.getFirstName() != null && user.getLastName() != null)
						Crashlytics.setUserName(new StringBuilder()
								.append(user.getFirstName()).append(" ").append(user.getLastName())
								.toString());
				}

				// Marks the report as coming from the watch and copies the watch's device fields
				// so it can be told apart from phone crashes.
				Crashlytics.setBool("wear_exception", true);
				Crashlytics.setString("board", dataMap.getString("board"));
				Crashlytics.setString("fingerprint", dataMap.getString("fingerprint"));
				Crashlytics.setString("model", dataMap.getString("model"));
				Crashlytics.setString("manufacturer", dataMap.getString("manufacturer"));
				Crashlytics.setString("product", dataMap.getString("product"));
				Crashlytics.setString("userJson", userJson);

				Crashlytics.logException(throwable);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sends the updated water text to the watch after a water entry is added. The text travels
	 * inside the message path: with a log of 1500 and a goal of 2500 the path is
	 * "/wearable_add_water_data_waterdata_1500 / 2500" and the payload is null.
	 */
	public retrofit.Callback<UserSummary> userSummaryCallback = new retrofit.Callback<UserSummary>() {
		@Override
		public void success(final UserSummary summary, Response arg1) {

			// If the summary or either water value is null, no message goes to the watch.
			if (summary != null && summary.getDailyWaterGoal() != null && summary.getDailyWaterLog() != null) {
				final String waterText = summary.getDailyWaterLog() + " / " + summary.getDailyWaterGoal();

				new AsyncTask<Void, Void, List<Node>>() {
					@Override
					protected List<Node> doInBackground(Void... args) {
						List<Node> results = new ArrayList<Node>();
						// await() blocks, so the node lookup runs in doInBackground. The sends
						// happen in onPostExecute on the main thread.
						NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
						// With no connected nodes the list is empty and no message is sent.
						for (Node node : nodes.getNodes()) {
							results.add(node);
						}
						return results;
					}

					@Override
					protected void onPostExecute(List<Node> results) {
						for (Node node : results) {

							Log.v(logTag, "telling " + node.getId() + " i am " + waterText);
							Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), "/wearable_add_water_data_waterdata_" + waterText,
									null).setResultCallback(
									new ResultCallback<MessageApi.SendMessageResult>() {
										@Override
										public void onResult(MessageApi.SendMessageResult sendMessageResult) {

											Log.v(logTag, "Phone: " + sendMessageResult.getStatus().getStatusMessage());
										}
									}
							);
						}
					}
				}.execute();
			}
		}

		// Failures are dropped, and the watch keeps its old water text.
		@Override
		public void failure(RetrofitError arg0) {

		}
	};

	/**
	 * Both outcomes broadcast REFRESH_TIMELINE so the phone UI can reload. Only success goes on to
	 * fetch the summary for the watch.
	 */
	retrofit.Callback<WaterLogEntry> addWaterCallback = new retrofit.Callback<WaterLogEntry>() {

		@Override
		public void success(WaterLogEntry arg0, Response arg1) {
			if (webService == null) {
				webService = WebServiceClient.createWebService(WearListenerService.this);
			}
			// Chains to userSummaryCallback so the watch gets the water totals after this entry.
			webService.getUserSummary(authHeader, userSummaryCallback);

			Intent intent = new Intent("tr.com.rallenix.app.REFRESH_TIMELINE");
			sendBroadcast(intent);
		}

		@Override
		public void failure(RetrofitError arg0) {
			Intent intent = new Intent("tr.com.rallenix.app.REFRESH_TIMELINE");
			sendBroadcast(intent);
		}
	};

	/**
	 * Sends "/wearable_login_data_loginstate_false" with no payload to every node that is
	 * connected when the lookup runs.
	 */
	private void notifyLoginState() {
		new AsyncTask<Void, Void, List<Node>>() {
			@Override
			protected List<Node> doInBackground(Void... args) {
				List<Node> results = new ArrayList<Node>();
				NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
				for (Node node : nodes.getNodes()) {
					results.add(node);
				}
				return results;
			}

			@Override
			protected void onPostExecute(List<Node> results) {
				for (Node node : results) {

					Log.v(logTag, "telling " + node.getId() + " i am " + false);
					Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), "/wearable_login_data_loginstate_" + false,
							null).setResultCallback(
							new ResultCallback<MessageApi.SendMessageResult>() {
								@Override
								public void onResult(MessageApi.SendMessageResult sendMessageResult) {

									Log.v(logTag, "Phone: " + sendMessageResult.getStatus().getStatusMessage());
								}
							}
					);
				}
			}
		}.execute();
	}

	/**
	 * Sends a bare "/wearable_open_app_for_workout_data" message to each connected node, using the
	 * same lookup-then-send pattern as notifyLoginState.
	 */
	private void notifyOpenAppForWorkout() {
		new AsyncTask<Void, Void, List<Node>>() {
			@Override
			protected List<Node> doInBackground(Void... args) {
				List<Node> results = new ArrayList<Node>();
				NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
				for (Node node : nodes.getNodes()) {
					results.add(node);
				}
				return results;
			}

			@Override
			protected void onPostExecute(List<Node> results) {
				for (Node node : results) {

					Log.v(logTag, "telling " + node.getId() + " i am ");
					Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), "/wearable_open_app_for_workout_data",
							null).setResultCallback(
							new ResultCallback<MessageApi.SendMessageResult>() {
								@Override
								public void onResult(MessageApi.SendMessageResult sendMessageResult) {

									Log.v(logTag, "Phone: " + sendMessageResult.getStatus().getStatusMessage());
								}
							}
					);
				}
			}
		}.execute();
	}

	/**
	 * Writes a data item rather than a message, so the login state reaches the watch through the
	 * data layer. The item holds only loginType and no time value, so repeated writes carry
	 * identical content.
	 */
	private void sendLoginFalse() {

		PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/wearable_login_data2");

		putDataMapRequest.getDataMap().putString("loginType", "false");

		PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
		PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, putDataRequest);

		pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
			@Override
			public void onResult(DataApi.DataItemResult dataItemResult) {

				Log.d(logTag, "login false successful: " + dataItemResult.getStatus().isSuccess());

			}
		});

	}

	/**
	 * Entry point of the open-app chain. The order matters: saveSummary must run first because
	 * workoutListCallback reads the summary back from storage instead of receiving it.
	 */
	public retrofit.Callback<UserSummary> openAppSummaryCallback = new retrofit.Callback<UserSummary>() {
		@Override
		public void success(UserSummary summary, Response arg1) {
			summary.saveSummary(WearListenerService.this);

			// Free users skip the meal plan, and the meal fields keep whatever an earlier run left
			// in them, possibly null.
			if (summary.getPremium()) {

				if (webService == null) {
					webService = WebServiceClient.createWebService(WearListenerService.this);
				}

				final String dateString = DateUtils.toIsoDateTime(Long.valueOf(new Date().getTime()));

				webService.getMealPlan(authHeader, dateString, mealPlanCallback);
			} else {
				fetchWorkoutList();
			}

		}

		@Override
		public void failure(RetrofitError arg0) {

		}
	};
	/**
	 * Turns the day's plan into display strings. Success on a non-null list is the only path that
	 * continues to fetchWorkoutList, so a failure or a null body ends the chain here.
	 */
	private retrofit.Callback<List<SuggestedMeal>> mealPlanCallback = new retrofit.Callback<List<SuggestedMeal>>() {

		@Override
		public void failure(RetrofitError arg0) {

		}

		@Override
		public void success(List<SuggestedMeal> arg0, Response arg1) {

			// The lists are reset before parsing so entries from an earlier open do not pile up.
			breakMeals = new ArrayList<String>();
			breakfastSnackMeals = new ArrayList<String>();
			lunchMeals = new ArrayList<String>();
			lunchSnackMeals = new ArrayList<String>();
			dinnerMeals = new ArrayList<String>();

			if (arg0 != null) {

				for (final SuggestedMeal meal : arg0) {

					for (FoodNutrition food : meal.getFoods()) {
						// The int cast drops any fraction, so an amount of 1.5 is shown as 1.
						int amount = (int) food.getAmount();
						String foodName = food.getFoodName();
						final String sizeAndCal = amount + " " + food.getPortionName() + ", " + food.getCalories() + " " + getString(R.string.my_meal_plan_cal);

						// Name and details are joined with the "__-__" separator, for example
						// "Apple__-__1 piece, 95 " followed by the calorie label. The same format
						// is used in refreshMealCallback.
						final String mealString = foodName + "__-__" + sizeAndCal;
						// Meal types 0 to 4 map to breakfast, breakfast snack, lunch, lunch snack
						// and dinner. Foods of any other type are dropped.
						if (meal.getMealType() == 0) {
							breakMeals.add(mealString);
							Log.i("breakMap", "breakMap" + breakMeals.size());

						} else if (meal.getMealType() == 1) {

							breakfastSnackMeals.add(mealString);
							Log.i("breakfastSnackArray", "breakfastSnackArray" + breakfastSnackMeals.size());
						} else if (meal.getMealType() == 2) {
							lunchMeals.add(mealString);
							Log.i("lunchArray", "lunchArray" + lunchMeals.size());
						} else if (meal.getMealType() == 3) {
							lunchSnackMeals.add(mealString);
							Log.i("lunchSnackArray", "lunchSnackArray" + lunchSnackMeals.size());
						} else if (meal.getMealType() == 4) {
							dinnerMeals.add(mealString);
							Log.i("dinnerArray", "dinnerArray" + dinnerMeals.size());

						}
					}

				}
				fetchWorkoutList();
			}

		}

	};

	/**
	 * Shared final step of the open-app chain for both premium and free users. The list goes to
	 * workoutListCallback.
	 */
	private void fetchWorkoutList() {
		// Fetch the workout list
		if (webService == null) {
			webService = WebServiceClient.createWebService(this);
		}

		webService.getWorkoutListItems(authHeader, workoutListCallback);
	}

	/**
	 * Sorts the workouts, picks the list that suits the user's state, and writes one data item.
	 * Without a saved summary nothing is sent. A finished fit test, or no saved profile, leads to
	 * "/wearable_breakfast_meal" for premium users or "/wearable_data" for free users. A pending
	 * fit test leads to "/wearable_fittest".
	 */
	public retrofit.Callback<List<Workout>> workoutListCallback = new retrofit.Callback<List<Workout>>() {
		@Override
		public void success(List<Workout> arg0, Response arg1) {

			workoutFitItems = new ArrayList<String>();
			workoutNoItems = new ArrayList<String>();
			finishedWorkouts = new ArrayList<String>();

			List<Workout> itemList = new ArrayList<Workout>();
			List<Workout> lockedItemList = new ArrayList<Workout>();
			List<Workout> allItemsList = new ArrayList<Workout>();
			List<Workout> fitTestItemList = new ArrayList<Workout>();

			if (arg0 != null) {
				for (final Workout item : arg0) {
					// Only the first fit test workout is listed; the workouts after it are still sorted
					if (item.getIsFitTest()) {
						// At most one fit-test workout is kept: the first one in server order.
						if (fitTestItemList.isEmpty())
							fitTestItemList.add(item);
						continue;
					}
					if (!item.getIsFitTest()) {
						if (item.isLocked()) {
							lockedItemList.add(item);
						} else {
							itemList.add(item);
						}
					}
				}
			}

			// Both lists are sorted by ascending order value, and the unlocked ones are then
			// placed before the locked ones in allItemsList.
			Collections.sort(lockedItemList, workoutComparator);

			Collections.sort(itemList, workoutComparator);

			allItemsList.addAll(itemList);
			allItemsList.addAll(lockedItemList);

			final UserProfile profile = UserProfile.loadSavedUser(WearListenerService.this);

			final UserSummary summary = UserSummary.loadSummary(WearListenerService.this);

			if (summary != null) {

				if (profile == null || profile.getFitTestComplete()) {
					for (Workout item : allItemsList) {
						if (!item.getIsFitTest()) {

							if (summary.getPremium()) {
								String workoutName = item.getName();
								// Each primary workout is inserted at index 0 using its part
								// description, so with several primaries the last one seen ends up
								// first. For example, primaries A and C around B give [C, A, B].
								if (item.getIsPrimary()) {
									workoutFitItems.add(0, item.getPartDescription());
								} else {
									workoutFitItems.add(workoutName);
								}
							} else {
								// Free users see only unlocked, non-primary workouts, listed by
								// name.
								if (!item.isLocked() && !item.getIsPrimary()) {
									String workoutName = item.getName();
									workoutNoItems.add(workoutName);
								}
							}
						}
					}
				} else {

					// Pending fit test: only the kept fit-test workout is offered, so this list
					// holds at most one name.
					for (Workout item : fitTestItemList) {
						if (item.getIsFitTest()) {

							String workoutName = item.getName();

							finishedWorkouts.add(workoutName);
						}
					}
				}

				if (profile == null || profile.getFitTestComplete() ||
						finishedWorkouts == null) {

					if (summary.getPremium()) {

						// These locals point at the same list objects as the fields, so no copy is
						// made before they are put into the data map.
						final ArrayList<String> breakfastItemsForSend = breakMeals;
						final ArrayList<String> breakfastSnackItemsForSend = breakfastSnackMeals;
						final ArrayList<String> lunchItemsForSend = lunchMeals;
						final ArrayList<String> lunchSnackItemsForSend = lunchSnackMeals;
						final ArrayList<String> dinnerItemsForSend = dinnerMeals;
						final ArrayList<String> workoutItemsForSend = workoutFitItems;

						Log.i("sendDataBreakfast", "sendDataBreakfast");

						PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/wearable_breakfast_meal");

						putDataMapRequest.getDataMap().putStringArrayList("mealBreakfast", breakfastItemsForSend);
						putDataMapRequest.getDataMap().putStringArrayList("mealBreakfastSnack", breakfastSnackItemsForSend);
						putDataMapRequest.getDataMap().putStringArrayList("mealLunch", lunchItemsForSend);
						putDataMapRequest.getDataMap().putStringArrayList("mealLunchSnack", lunchSnackItemsForSend);
						putDataMapRequest.getDataMap().putStringArrayList("mealDinner", dinnerItemsForSend);
						putDataMapRequest.getDataMap().putStringArrayList("workout", workoutItemsForSend);

						// The summary is read from storage a second time rather than reusing the
						// summary loaded above.
						final UserSummary summaryForSend = UserSummary.loadSummary(WearListenerService.this);

						if (summaryForSend != null) {
							// The summary keys are added only when every required value is
							// non-null. The item is written either way, and without them it
							// carries only the lists.
							if (summaryForSend.getId() != null && summaryForSend.getDailyStepGoal() != null && summaryForSend.getDailyStepLog() != null && summaryForSend.getDailyCalorieGoal() != null &&
									summaryForSend.getDailyCalorieLog() != null && summaryForSend.getDailyWaterGoal() != null && summaryForSend.getDailyWaterLog() != null) {

								putDataMapRequest.getDataMap().putString("loginType", "true");
								putDataMapRequest.getDataMap().putLong("time", new Date().getTime());
								putDataMapRequest.getDataMap().putString("userId", summaryForSend.getId());
								// Concatenating with an empty string turns each meal time into
								// text, and a null time becomes "null".
								putDataMapRequest.getDataMap().putString("userBT", "" + summaryForSend.getBreakfastTime());
								putDataMapRequest.getDataMap().putString("userLT", "" + summaryForSend.getLunchTime());
								putDataMapRequest.getDataMap().putString("userDT", "" + summaryForSend.getDinnerTime());
								putDataMapRequest.getDataMap().putBoolean("userNHC", summaryForSend.getNutritionHabitsComplete());
								// Each total is sent as "log / goal", for example "1500 / 2500".
								putDataMapRequest.getDataMap().putString("water", summaryForSend.getDailyWaterLog() + " / " + summaryForSend.getDailyWaterGoal());
								putDataMapRequest.getDataMap().putString("calorie", summaryForSend.getDailyCalorieLog() + " / " + summaryForSend.getDailyCalorieGoal());
								putDataMapRequest.getDataMap().putString("steps", summaryForSend.getDailyStepLog() + " / " + summaryForSend.getDailyStepGoal());
								AppPreferences appPref = AppPreferences.getInstance();
								// stepOpenClose is true when either the built-in or the Google Fit
								// step counter is enabled.
								if (appPref.getEnableStepCounter(WearListenerService.this) || appPref.getEnableGoogleFitStepCounter(WearListenerService.this)) {
									putDataMapRequest.getDataMap().putBoolean("stepOpenClose", true);
								} else {
									putDataMapRequest.getDataMap().putBoolean("stepOpenClose", false);
								}
								putDataMapRequest.getDataMap().putBoolean("premium", summaryForSend.getPremium());
							}
						}
						PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
						PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, putDataRequest);

						pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
							@Override
							public void onResult(DataApi.DataItemResult dataItemResult) {

								Log.d(logTag, "Sending breakfast was successful: " + dataItemResult.getStatus().isSuccess());
							}
						});

					} else {
						final ArrayList<String> workoutNoItemsForSend = workoutNoItems;

						// For free users the whole item is skipped if any required summary value
						// is null.
						if (summary != null && summary.getId() != null && summary.getDailyStepGoal() != null && summary.getDailyStepLog() != null && summary.getDailyCalorieGoal() != null &&
								summary.getDailyCalorieLog() != null && summary.getDailyWaterGoal() != null && summary.getDailyWaterLog() != null) {

							PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/wearable_data");

							putDataMapRequest.getDataMap().putString("loginType", "true");
							putDataMapRequest.getDataMap().putLong("time", new Date().getTime());
							putDataMapRequest.getDataMap().putString("userId", summary.getId());
							putDataMapRequest.getDataMap().putBoolean("userNHC", summary.getNutritionHabitsComplete());
							putDataMapRequest.getDataMap().putString("water", summary.getDailyWaterLog() + " / " + summary.getDailyWaterGoal());
							putDataMapRequest.getDataMap().putString("calorie", summary.getDailyCalorieLog() + " / " + summary.getDailyCalorieGoal());
							putDataMapRequest.getDataMap().putString("steps", summary.getDailyStepLog() + " / " + summary.getDailyStepGoal());
							putDataMapRequest.getDataMap().putBoolean("premium", summary.getPremium());
							putDataMapRequest.getDataMap().putStringArrayList("workoutNo", workoutNoItemsForSend);

							AppPreferences appPref = AppPreferences.getInstance();
							if (appPref.getEnableStepCounter(WearListenerService.this) || appPref.getEnableGoogleFitStepCounter(WearListenerService.this)) {
								putDataMapRequest.getDataMap().putBoolean("stepOpenClose", true);
							} else {
								putDataMapRequest.getDataMap().putBoolean("stepOpenClose", false);
							}

							PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
							PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, putDataRequest);

							pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
								@Override
								public void onResult(DataApi.DataItemResult dataItemResult) {

									Log.d(logTag, "Sending image was successful: " + dataItemResult.getStatus().isSuccess());

								}
							});
						}
					}

				} else {
					// Fit-test item: the same summary keys as the free item plus workoutFit, and
					// it is likewise skipped when a required value is null.
					if (summary != null && summary.getId() != null && summary.getDailyStepGoal() != null && summary.getDailyStepLog() != null && summary.getDailyCalorieGoal() != null &&
							summary.getDailyCalorieLog() != null && summary.getDailyWaterGoal() != null && summary.getDailyWaterLog() != null) {

						PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/wearable_fittest");

						putDataMapRequest.getDataMap().putString("loginType", "true");
						putDataMapRequest.getDataMap().putLong("time", new Date().getTime());
						putDataMapRequest.getDataMap().putString("userId", summary.getId());
						putDataMapRequest.getDataMap().putBoolean("userNHC", summary.getNutritionHabitsComplete());
						putDataMapRequest.getDataMap().putString("water", summary.getDailyWaterLog() + " / " + summary.getDailyWaterGoal());
						putDataMapRequest.getDataMap().putString("calorie", summary.getDailyCalorieLog() + " / " + summary.getDailyCalorieGoal());
						putDataMapRequest.getDataMap().putString("steps", summary.getDailyStepLog() + " / " + summary.getDailyStepGoal());
						putDataMapRequest.getDataMap().putBoolean("premium", summary.getPremium());
						putDataMapRequest.getDataMap().putStringArrayList("workoutFit", finishedWorkouts);

						AppPreferences appPref = AppPreferences.getInstance();
						if (appPref.getEnableStepCounter(WearListenerService.this) || appPref.getEnableGoogleFitStepCounter(WearListenerService.this)) {
							putDataMapRequest.getDataMap().putBoolean("stepOpenClose", true);
						} else {
							putDataMapRequest.getDataMap().putBoolean("stepOpenClose", false);
						}

						PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
						PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, putDataRequest);

						pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
							@Override
							public void onResult(DataApi.DataItemResult dataItemResult) {

								Log.d(logTag, "Sending image was successful: " + dataItemResult.getStatus().isSuccess());

							}
						});
					}
				}
			}
		}

		@Override
		public void failure(RetrofitError arg0) {

		}
	};
	/**
	 * Uses local lists, so the meal fields read by workoutListCallback are not changed. Only a
	 * non-null response leads to a write to "/wearable_rfr_meal".
	 */
	private retrofit.Callback<List<SuggestedMeal>> refreshMealCallback = new retrofit.Callback<List<SuggestedMeal>>() {

		@Override
		public void failure(RetrofitError arg0) {

		}

		@Override
		public void success(List<SuggestedMeal> arg0, Response arg1) {

			ArrayList<String> rfrBreakfastSnack = new ArrayList<String>();
			ArrayList<String> rfrBreakfast = new ArrayList<String>();
			ArrayList<String> rfrLunch = new ArrayList<String>();
			ArrayList<String> rfrLunchSnack = new ArrayList<String>();
			ArrayList<String> rfrDinner = new ArrayList<String>();

			if (arg0 != null) {

				for (final SuggestedMeal meal : arg0) {

					for (FoodNutrition food : meal.getFoods()) {
						int amount = (int) food.getAmount();
						String foodName = food.getFoodName();
						final String sizeAndCal = amount + " " + food.getPortionName() + ", " + food.getCalories() + " " + getString(R.string.my_meal_plan_cal);

						final String mealString = foodName + "__-__" + sizeAndCal;

						if (meal.getMealType() == 0) {
							rfrBreakfast.add(mealString);
							Log.i("breakMap", "breakMap" + rfrBreakfast.size());

						} else if (meal.getMealType() == 1) {
							rfrBreakfastSnack.add(mealString);
							Log.i("breakfastSnackArray", "breakfastSnackArray" + rfrBreakfastSnack.size());
						} else if (meal.getMealType() == 2) {
							rfrLunch.add(mealString);
							Log.i("lunchArray", "lunchArray" + rfrLunch.size());
						} else if (meal.getMealType() == 3) {
							rfrLunchSnack.add(mealString);
							Log.i("lunchSnackArray", "lunchSnackArray" + rfrLunchSnack.size());
						} else if (meal.getMealType() == 4) {
							rfrDinner.add(mealString);
							Log.i("dinnerArray", "dinnerArray" + rfrDinner.size());

						}
					}

				}

				Log.i("sendRfr", "sendRfr");

				PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/wearable_rfr_meal");

				// The keys carry an rfrM prefix so the watch can tell a refresh apart from the
				// full meal item.
				putDataMapRequest.getDataMap().putStringArrayList("rfrMBreakfast", rfrBreakfast);
				putDataMapRequest.getDataMap().putStringArrayList("rfrMBreakfastSnack", rfrBreakfastSnack);
				putDataMapRequest.getDataMap().putStringArrayList("rfrMLunch", rfrLunch);
				putDataMapRequest.getDataMap().putStringArrayList("rfrMLunchSnack", rfrLunchSnack);
				putDataMapRequest.getDataMap().putStringArrayList("rfrMDinner", rfrDinner);

				PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
				PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, putDataRequest);

				pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
					@Override
					public void onResult(DataApi.DataItemResult dataItemResult) {

						Log.d(logTag, "Sending rfr was successful: " + dataItemResult.getStatus().isSuccess());
					}
				});
			}

		}

	};
	/**
	 * Orders workouts by ascending getOrder(). For example, orders 3, 1 and 2 sort to 1, 2, 3.
	 * Equal orders return 0, and Collections.sort is stable, so ties keep their server order.
	 */
	private Comparator<Workout> workoutComparator = new Comparator<Workout>() {

		@Override
		public int compare(Workout o1, Workout o2) {
			int order1 = o1.getOrder();
			int order2 = o2.getOrder();

			if (order1 == order2)
				return 0;
			else
				return order1 > order2 ? 1 : -1;
		}

	};
}
