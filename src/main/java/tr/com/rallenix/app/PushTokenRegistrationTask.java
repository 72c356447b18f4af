/*
 * Stores a push token, sends it to Intercom and passes it to ActivityMain.sendPushToken, unless
 * the activity's instance-id thread is already interrupted. It makes up to five tries, each
 * waiting three seconds first.
 */
package tr.com.rallenix.app;

import android.util.Log;

import tr.com.rallenix.app.utils.PushRegistration;

final class PushTokenRegistrationTask implements Runnable {
	final ActivityMain activity;
	final String token;

	PushTokenRegistrationTask(ActivityMain activity, String token) {
		this.activity = activity;
		this.token = token;
	}

	public final void run() {
		Log.d("ActivityMain", "Thread run()");
		if(!this.activity.instanceIdThread.isInterrupted()) {
			// Setting attempt to 10 ends the loop after a success. Any other exception is logged
			// and the next try follows, so if the first two tries throw, the third starts after
			// about 9 seconds of waiting.
			for(int attempt = 0; attempt < 5; ++attempt) {
				try {
					Thread.sleep(3000L);
					PushRegistration.storeFirebaseToken(this.activity.getApplicationContext(), this.token);
					this.activity.intercomClient.sendTokenToIntercom(this.activity.getApplication(), this.token);
					ActivityMain.sendPushToken(this.activity, this.token);
					// ends the retry loop once the token was registered
					attempt = 10;
				} catch(InterruptedException interrupted) {
					// An interrupt restores the thread's flag and stops all further tries.
					Thread.currentThread().interrupt();
					return;
				} catch(Exception exception) {
					exception.printStackTrace();
					String details = exception.getCause() + exception.getMessage();
					Log.e("FCM", "EXCEPTION" + details);
				}
			}
		}
	}
}
