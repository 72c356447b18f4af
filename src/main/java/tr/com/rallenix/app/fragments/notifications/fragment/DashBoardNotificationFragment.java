/*
 * Fetches the user's notifications from the web service, shows them in the list through a
 * NotificationAdapter, and then asks the server to mark them all read. loadNotifications starts
 * the request and sets webService and bearerToken, which the success callback later reuses for the
 * mark-all request. Each entry point reads getActivity again and skips its work while the fragment
 * is detached.
 */
package tr.com.rallenix.app.fragments.notifications.fragment;

import android.content.Context;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.notifications.adapter.NotificationAdapter;
import tr.com.rallenix.app.model.AppNotification;
import tr.com.rallenix.app.model.BearerStore;

public class DashBoardNotificationFragment extends Fragment {

    ListView notificationListView;

    Button hopiTest;

    Context context;
    ActivityMain activity;
    IWebServiceQueries webService;
    /**
     * Set in loadNotifications and reused by the success callback.
     */
    String bearerToken;

    // called by DashBoardNotificationFragment_ once the views are bound
    final void loadNotifications() {

        if (getActivity() != null) {

            context = getActivity();
            activity = (ActivityMain) getActivity();
            activity.hideNotification();
            webService = WebServiceClient.createWebService(context);
            final BearerStore store = BearerStore.getInstance();
            bearerToken = "Bearer " + store.getBearerId();
            webService.getNotification(bearerToken, notificationCallback);

            ((ActivityMain) context).setToolbarTitle("Reminders");

            getActivity().getApplication();
            // The test button is hidden whenever a load runs with an attached activity.
            hopiTest.setVisibility(View.GONE);
        }

    }

    public Callback<List<AppNotification>> notificationCallback = new Callback<List<AppNotification>>() {

        @Override
        public void success(final List<AppNotification> notifications, Response response) {

            // A response that arrives after the fragment detaches is dropped, and so is a null
            // list.
            if (getActivity() != null) {

                context = getActivity();
                activity = (ActivityMain) getActivity();

                if (notifications != null) {

                    // The adapter and the follow-up request are posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (notificationListView != null) {
                                NotificationAdapter adapter = new NotificationAdapter(context, notifications);
                                notificationListView.setAdapter(adapter);
                            }

                            // Sent even when the list view is missing; its outcome is discarded
                            // through emptyCallback.
                            webService.markAllNotificationRead(bearerToken, emptyCallback);
                        }
                    });
                }
            }

        }

        @Override
        public void failure(RetrofitError error) {

            // Captured once, so the toast lambda uses the same activity that was checked for null.
            final Activity current = getActivity();
            if (current != null) {
                current.runOnUiThread(() -> Toast.makeText(current, R.string.dialog_being_wrong_subtitle_two, Toast.LENGTH_SHORT).show());
            }
        }
    };

    Callback<Object> emptyCallback = new Callback<Object>() {

        @Override
        public void success(Object t, Response response) {

        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }
    };

    /**
     * Does nothing while activity is still null, that is, before loadNotifications, onResume or a
     * callback has cached it.
     */
    final void refreshActivity() {

        if (activity != null) {
            activity.openHopiConnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {

            context = getActivity();
            activity = (ActivityMain) getActivity();
        }
    }
}
