/*
 * Turns a push message into one visible alert. onReceive filters out repeats by comparing itemId
 * with the id kept in the tr.rallenix.app preferences, then asks the web service for the full
 * notification record. The asynchronous notificationCallback then chooses between popups and a
 * system notification, based on the record's type and deeplink and on the push's sound name. The
 * receiver's fields carry the context, web service and bearer token from onReceive to the
 * callback, and the callback adds keys to the extras bundle before handing it on. showNotification
 * and getSoundUri are static helpers that build the system notification, its tap and action
 * intents, and its sound.
 */
package tr.com.rallenix.app.service;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.RalleNixApplication;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.AppNotification;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.InvitationInfo;
import tr.com.rallenix.app.notifications.NotificationPopups;
import tr.com.rallenix.app.utils.AppPreferences;

/**
 * Receives push messages. For each new itemId it fetches the full notification, then shows an
 * in-app popup when RalleNixApplication.isEnabled() or posts a system notification otherwise.
 * onReceive sets extras and context, and notificationCallback reads them later, so the callback
 * sees the values from the latest onReceive on this instance.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    /**
     * Besides reading these extras, notificationCallback adds notifType, icon and image-url keys
     * to this same bundle before passing it to showNotification.
     */
    Bundle extras;
    Context context;

    /**
     * Rebuilt on each push in onReceive, together with the "Bearer "-prefixed token below; the
     * callback uses both for the read receipt, so a newer push replaces them for any callback
     * still pending.
     */
    private IWebServiceQueries webService;
    private String authToken;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.extras = intent.getExtras();

        String alert = extras.getString("alert");
        String id = extras.getString("id");
        String deepLinking = extras.getString("DeepLinking");
        String from = extras.getString("from");
        String icon = extras.getString("icon");
        String badge = extras.getString("badge");
        String title = extras.getString("title");
        String sound = extras.getString("sound");
        String collapseKey = extras.getString("collapse_key");
        String itemId = extras.getString("itemId");
        String isWaterNotification = extras.getString("isWaterNotification");
        String isActionableNotification = extras.getString("ActionableNotification");

        Log.e("GCM", "Received, ID: " + id + " alert: " + alert + " deeplink: " + deepLinking);

        this.context = context;

        this.webService = WebServiceClient.createWebService(context);
        this.authToken = "Bearer " + BearerStore.getInstance().getBearerId();

        Date d = new Date();
        AppPreferences.getInstance();
        Long t = context.getSharedPreferences("tr.rallenix.app", 0).getLong("LastNotificationDate", 0L);
        AppPreferences.getInstance();
        // This is compared with itemId without regard to case, so an itemId of "A7" after a stored
        // "a7" counts as the same item and nothing is fetched. A null itemId skips the fetch and
        // the preference writes.
        String lastNotificationId = context.getSharedPreferences("tr.rallenix.app", 0).getString("LastNotificationId", "");

        // Fetch the notification only once per item id
        if (itemId != null && itemId.compareToIgnoreCase(lastNotificationId) != 0) {
            // The record is requested by the id extra, while repeats are filtered by itemId. The
            // call returns at once, and notificationCallback runs when the response arrives.
            this.webService.getNotification(this.authToken, id, this.notificationCallback);

            // Date and id are saved as soon as the request is queued, so a failed or null response
            // still marks this itemId as handled. commit() writes synchronously, and each value
            // goes through its own editor.
            AppPreferences.getInstance();
            SharedPreferences.Editor dateEditor = context.getSharedPreferences("tr.rallenix.app", 0).edit();
            dateEditor.putLong("LastNotificationDate", d.getTime());
            dateEditor.commit();

            AppPreferences.getInstance();
            SharedPreferences.Editor idEditor = context.getSharedPreferences("tr.rallenix.app", 0).edit();
            idEditor.putString("LastNotificationId", itemId);
            idEditor.commit();
        }

        // Reports success to the broadcast sender without waiting for the fetch.
        setResultCode(Activity.RESULT_OK);
    }

    /**
     * Read receipts are posted with this callback, so their outcome, success or failure, is
     * ignored.
     */
    private Callback<Object> emptyCallback = new Callback<Object>() {
        @Override
        public void success(Object object, Response response) { }

        @Override
        public void failure(RetrofitError error) { }
    };

    /**
     * Receives the fetched record; a null body or a failed request shows nothing.
     */
    private Callback<AppNotification> notificationCallback = new Callback<AppNotification>() {

        @Override
        public void success(AppNotification note, Response response) {

            if (note != null) {

                String alert = extras.getString("alert");
                String id = extras.getString("id");
                String deepLinking = extras.getString("DeepLinking");
                String from = extras.getString("from");
                String icon = extras.getString("icon");
                String badge = extras.getString("badge");
                String title = extras.getString("title");
                String sound = extras.getString("sound");
                String collapseKey = extras.getString("collapse_key");
                String itemId = extras.getString("itemId");
                String isWaterNotification = extras.getString("isWaterNotification");
                int isActionableNotification = extras.getInt("Actionable");

                Log.e("GCM", "Received, ID: " + id + " alert: " + alert + " deeplink: " + deepLinking);

                // Popups are chosen in this order: notification type 21, 22 or 23 gives an invite
                // popup, 18 or 19 a badge popup, otherwise deeplink 27 gives a special offer and
                // anything else the plain popup. For example, type 5 with deeplink 27 reaches the
                // special offer. The title, alert and sound come from the push, and the icon comes
                // from the fetched record.
                if (RalleNixApplication.isEnabled()) {


                    if (note.getNotificationType() == 21 || note.getNotificationType() == 22 || note.getNotificationType() == 23) {

                        int notificationType = note.getNotificationType();

                        String extraInfoOneStr = "";

                        ArrayList<String> extraInfoList = new ArrayList<>();

                        if (note.getExtraInfo() != null) {

                            InvitationInfo invitationInfo = note.getExtraInfo();

                            // The inviter image takes precedence: invitee images are collected
                            // only when the inviter url is null, so at most one of extraInfoOneStr
                            // and extraInfoList gets data.
                            if (invitationInfo.getInviterProfileImageUrl() != null) {

                                extraInfoOneStr = invitationInfo.getInviterProfileImageUrl();
                            } else {

                                if (invitationInfo.getInviteeProfileImageUrls() != null) {

                                    for (int x = 0; x < invitationInfo.getInviteeProfileImageUrls().size(); x++) {

                                        // x always equals the list's current size, so add(x, ...)
                                        // appends and keeps the server's order.
                                        extraInfoList.add(x, invitationInfo.getInviteeProfileImageUrls().get(x));
                                    }
                                }
                            }
                        }

                        NotificationPopups.showInvitePopup(context, title, alert, note.getIcon(), sound, notificationType, true, extraInfoOneStr, extraInfoList);

                        // Every popup branch marks the item read, then rebroadcasts the original
                        // extras under tr.com.rallenix.app.GCM_BROADCAST_ACTION.
                        webService.postNotificationRead(authToken, id, emptyCallback);

                        Intent notificationIntent = new Intent("tr.com.rallenix.app.GCM_BROADCAST_ACTION");

                        notificationIntent.putExtras(extras);

                        context.sendBroadcast(notificationIntent);

                    } else if (note.getNotificationType() == 18 || note.getNotificationType() == 19) {

                        NotificationPopups.showBadgePopup(context, title, alert, note.getIcon(), sound);

                        webService.postNotificationRead(authToken, id, emptyCallback);

                        Intent notificationIntent = new Intent("tr.com.rallenix.app.GCM_BROADCAST_ACTION");

                        notificationIntent.putExtras(extras);

                        context.sendBroadcast(notificationIntent);
                    } else {

                        if (note.getDeeplink() == 27) {

                            String specialOfferStr = "";

                            if (note.getExtraInfo() != null) {

                                InvitationInfo invitationInfo = note.getExtraInfo();

                                if (invitationInfo.getSpecialOfferId() != null) {

                                    specialOfferStr = invitationInfo.getSpecialOfferId();
                                }
                            }

                            // The offer id stays an empty string when the record has no extra info
                            // or no offer id.
                            NotificationPopups.showSpecialOffer(context, specialOfferStr, sound, true);

                            webService.postNotificationRead(authToken, id, emptyCallback);

                            Intent notificationIntent = new Intent("tr.com.rallenix.app.GCM_BROADCAST_ACTION");

                            notificationIntent.putExtras(extras);

                            context.sendBroadcast(notificationIntent);

                        } else {

                            NotificationPopups.showPopup(context, title, alert, note.getIcon(), sound);

                            webService.postNotificationRead(authToken, id, emptyCallback);

                            Intent notificationIntent = new Intent("tr.com.rallenix.app.GCM_BROADCAST_ACTION");

                            notificationIntent.putExtras(extras);

                            context.sendBroadcast(notificationIntent);
                        }
                    }
                } else {

                    // With a sound name, notifType takes the record's deeplink and the sound also
                    // picks the notification id. Without one, notifType takes the notification
                    // type and id 77777 is used.
                    if (sound != null) {

                        extras.putInt("notifType", note.getDeeplink());

                        String extraInfoOneStr = "";
                        String specialOfferIdStr = "";

                        ArrayList<String> extraInfoList = new ArrayList<>();

                        if (note.getExtraInfo() != null) {

                            InvitationInfo invitationInfo = note.getExtraInfo();

                            if (invitationInfo.getInviterProfileImageUrl() != null) {

                                extraInfoOneStr = invitationInfo.getInviterProfileImageUrl();
                            } else {

                                if (invitationInfo.getInviteeProfileImageUrls() != null) {

                                    for (int x = 0; x < invitationInfo.getInviteeProfileImageUrls().size(); x++) {

                                        extraInfoList.add(x, invitationInfo.getInviteeProfileImageUrls().get(x));
                                    }
                                }
                            }

                            // This is read independently of the image urls, so both an image and
                            // an offer id can be passed on.
                            if (invitationInfo.getSpecialOfferId() != null) {

                                specialOfferIdStr = invitationInfo.getSpecialOfferId();
                            }
                        }

                        // These keys travel in the extras into ActivityMain's tap intent; icon is
                        // overwritten with the record's icon.
                        extras.putString("specialOfferId", specialOfferIdStr);
                        extras.putString("extraInfoOne", extraInfoOneStr);
                        extras.putStringArrayList("extraInfoList", extraInfoList);
                        extras.putString("icon", note.getIcon());

                        // Each listed sound name maps to its own id, and posting with an existing
                        // id replaces that notification. So two meal.mp3 pushes leave one
                        // notification with id 222222. Names not listed, step.mp3 among them,
                        // share 77777 with silent pushes.
                        if (sound.equals("water.mp3")) {
                            showNotification(context, extras, 111111);
                        } else if (sound.equals("meal.mp3")) {
                            showNotification(context, extras, 222222);
                        } else if (sound.equals("well.mp3")) {
                            showNotification(context, extras, 333333);
                        } else if (sound.equals("success.mp3")) {
                            showNotification(context, extras, 44444);
                        } else if (sound.equals("thunder.mp3")) {
                            showNotification(context, extras, 55555);
                        } else if (sound.equals("workout.mp3")) {
                            showNotification(context, extras, 66666);
                        } else if (sound.equals("knock.mp3")) {
                            showNotification(context, extras, 88888);
                        } else {
                            showNotification(context, extras, 77777);
                        }
                    } else {

                        extras.putInt("notifType", note.getNotificationType());

                        ArrayList<String> extraInfoList = new ArrayList<>();

                        if (note.getExtraInfo() != null) {

                            InvitationInfo invitationInfo = note.getExtraInfo();

                            // Unlike the sound branch, this branch never keeps the inviter url;
                            // invitee urls are collected only when it is null.
                            if (invitationInfo.getInviterProfileImageUrl() == null) {

                                if (invitationInfo.getInviteeProfileImageUrls() != null) {

                                    for (int x = 0; x < invitationInfo.getInviteeProfileImageUrls().size(); x++) {

                                        extraInfoList.add(x, invitationInfo.getInviteeProfileImageUrls().get(x));
                                    }
                                }
                            }
                        }

                        extras.putStringArrayList("extraInfoOne", extraInfoList);
                        extras.putStringArrayList("extraInfoList", extraInfoList);

                        showNotification(context, extras, 77777);
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Only logs. The itemId was already stored in onReceive, so a later push with the same
            // itemId is still skipped.
            Log.i("fail", "fail");
        }
    };

    /**
     * Posts a system notification whose tap opens ActivityMain with all of extras. notificationId
     * serves both as the notification id and as the PendingIntent request code.
     */
    private static void showNotification(Context context, Bundle extras, int notificationId) {

        String alert = extras.getString("alert");

        Intent mainIntent = new Intent(context, ActivityMain.class);

        mainIntent.putExtras(extras);

        // CLEAR_TOP finishes any activities above an existing ActivityMain in the task.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The request code keeps tap intents for different ids apart. FLAG_UPDATE_CURRENT replaces
        // the stored extras when an id is reused, so tapping opens the newest push for that id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                notificationId,
                mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri uri = getSoundUri(context, extras);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.fw_notification);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.fw_notification_large));
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentText(alert);

        // The wear background is added only on API 23 and later. Any exception while decoding or
        // extending is printed, and the notification is still posted without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {

                Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_bg);

                NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender()
                        .setHintHideIcon(false)
                        .setBackground(background);

                builder.extend(wearableExtender);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        // Only the water id 111111 gets the add-water action, a one-shot broadcast to
        // AddWaterReceiver. It is a broadcast PendingIntent, so sharing the request code with the
        // activity intent above does not collide.
        if (notificationId == 111111) {

            Intent addWater = new Intent(context, AddWaterReceiver.class);

            addWater.setAction("tr.com.rallenix.app.service.AddWaterReceiver");

            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingSwipeIntent = PendingIntent.getBroadcast(context, notificationId, addWater, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            builder.addAction(R.drawable.notification_item_white, context.getResources().getString(R.string.add_water_button_label), pendingSwipeIntent);
        }

        // The custom sound is set only when the push named a sound and the sound setting is on.
        // Every path sets only DEFAULT_LIGHTS as defaults, so no default sound or vibration is
        // added when the custom sound is skipped.
        if (uri != null) {

            if (AppPreferences.getInstance().getEnableNotificationSound(context)) {

                builder.setSound(uri);
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            } else {

                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }
        } else {

            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        }

        // The expanded view shows the whole alert text instead of a single truncated line.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(alert));

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);

        manager.notify(notificationId, builder.build());

        manager.cancel("", notificationId);
    }

    /**
     * Maps the push's sound name to an android.resource URI in this package by numeric resource
     * id. A null name returns null, which means no custom sound; names not listed get the same
     * resource as well.mp3.
     */
    private static Uri getSoundUri(Context context, Bundle data) {
        Uri soundUri = null;
        String sound = data.getString("sound");
        if (sound != null)
        {
            try {

                if (sound.equals("water.mp3")){

                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131230735");

                } else if (sound.equals("meal.mp3")){

                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131230730");

                } else if (sound.equals("success.mp3")){

                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131230733");

                } else if (sound.equals("knock.mp3")){

                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131230728");

                } else if (sound.equals("well.mp3")){

                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131230736");

                } else if (sound.equals("step.mp3")){

                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131230732");

                } else if (sound.equals("workout.mp3")){

                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131230737");

                } else if (sound.equals("thunder.mp3")){

                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131230734");

                } else {

                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131230736");
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return soundUri;
    }
}
