/*
 * Binds a list of AppNotification records to list rows and turns a tap on a row into a read
 * receipt and a navigation action. getView reuses each inflated row through a ViewHolder kept as
 * the view tag, then fills in the title, message, time and icon. For badge and trophy types it
 * also adds share controls through bindShareOptions. Only one row's share controls are expanded at
 * a time, tracked by selectedPosition, and each change calls notifyDataSetChanged so the list
 * rebinds. The click handlers choose a popup, a purchase deep link or the water screen from the
 * deep link number and the type code.
 */
package tr.com.rallenix.app.fragments.notifications.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.AppNotification;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.InvitationInfo;
import tr.com.rallenix.app.notifications.NotificationPopups;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.ShareHelper;
import tr.com.rallenix.app.utils.SocialShare;

public final class NotificationAdapter extends BaseAdapter {

    /**
     * Maps the integer type codes sent with each notification to constants. The codes skip values,
     * so a constant's ordinal is not its code.
     */
    public enum NotificationType {
        NT1("FirstWaterMorning", 0),
        NT2("Water", 1),
        NT3("Step", 2),
        NT4("PastWorkout2Days", 6),
        NT5("PastWorkout7Days", 7),
        NT6("Breakfast", 8),
        NT7("Lunch", 9),
        NT8("Dinner", 10),
        NT9("Snack1", 11),
        NT10("Snack2", 12),
        NT11("Level", 16),
        NT12("Badge", 18),
        NT13("Trophy", 19),
        NT14("Promotion", 20),
        NT15("FacebookInviter", 21),
        NT16("FacebookInvitee", 22),
        NT17("FacebookInviteReminder", 23),
        NT18("None", 50);

        private String label;
        private int code;

        private NotificationType(String label, int code) {
            this.label = label;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Scans every constant and returns the first whose code matches. Any code not listed, for
         * example 5, falls back to NT1, so it is handled like type 0.
         */
        public static NotificationType fromCode(int code) {

            for (NotificationType nt : NotificationType.values())

                if (nt.code == code)
                    return nt;

            return NotificationType.NT1;
        }
    }

    /**
     * Position whose share options are expanded; -1 means none. Only one position is held, so
     * expanding one row collapses any other on the next rebind.
     */
    int selectedPosition = -1;
    Context context;

    /**
     * Held by reference, as passed to the constructor, so setReadTime in the click handlers
     * changes the caller's own AppNotification objects.
     */
    List<AppNotification> items;

    /**
     * Both are reassigned on each tap of an unread row, not in the constructor.
     */
    private IWebServiceQueries webService;
    private String bearerToken;
    /**
     * Shared callback for the read-receipt request. Success and failure are both ignored, so the
     * local read time stays set whatever the server answers.
     */
    public Callback<Object> emptyCallback = new Callback<Object>() {

        @Override
        public void success(Object t, Response response) {

        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }
    };

    /**
     * context must be an ActivityMain, because the click and share handlers cast it to reach
     * tracking and navigation.
     */
    public NotificationAdapter(Context context, List<AppNotification> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the raw type code, not a dense index. For example, server type 19 gives NT13 and
     * returns 19, while an unknown type 5 gives NT1 and returns 0. getView and the click handlers
     * compare against these codes.
     */
    @Override
    public int getItemViewType(int position) {
        NotificationType nt = NotificationType.fromCode(items.get(position).getNotificationType());
        return nt.getCode(); // notification type
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AppNotification notification = items.get(position);
        // Computed once per bind and captured by the click handlers, so their type checks use the
        // value from bind time.
        final int accessoryType = getItemViewType(position);

        final ViewHolder holder;
        // Inflation, view lookups and font setup run only for a new row. A recycled row already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.fragment_timeline_notification_listview_item, null);

            holder = new ViewHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.notificationListViewItemTitleText);
            holder.subText = (TextView) convertView
                    .findViewById(R.id.notificationListViewItemSubText);
            holder.timeText = (TextView) convertView.findViewById(R.id.notificationListViewTimeText);
            holder.detailIcon = (ImageView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailIconImageView);
            holder.facebookShareIcon = (ImageView) convertView.findViewById(R.id.fragmentNotificationListViewItemDetailShareFacebookImageView);
            holder.twitterShareIcon = (ImageView) convertView.findViewById(R.id.fragmentNotificationViewItemDetailShareTwitterImageView);
            holder.optionsButton = (ImageView) convertView.findViewById(R.id.fragmentNotificationListViewItemDetailOptionsButton);
            holder.optionsLayout = (LinearLayout) convertView.findViewById(R.id.fragmentNotificationListViewItemDetailOptionsLinearLayout);
            holder.optionsContainer = (FrameLayout) convertView.findViewById(R.id.fragmentNotificationListViewItemDetailOptionsContainerFrameLayout);

            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainNotifi);
            holder.twitterLayout = (LinearLayout) convertView.findViewById(R.id.twit);
            holder.facebookLayout = (LinearLayout) convertView.findViewById(R.id.face);
            FontUtils.applyTitleFont(context, holder.titleText);
            FontUtils.applyTitleFont(context, holder.timeText);
            FontUtils.applyBodyFont(context, holder.subText);

            // Stored here so the else branch can recover the same holder when the view is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Badge (18) and trophy (19) rows get share controls. Every other type hides them and
        // clears their listeners, because a recycled row may still carry them from an earlier
        // badge row.
        if (accessoryType == NotificationType.NT12.getCode()) {

            bindShareOptions(holder, notification, position);

        } else if (accessoryType == NotificationType.NT13.getCode()) {

            bindShareOptions(holder, notification, position);

        } else {
            holder.optionsContainer.setVisibility(View.GONE);
            holder.optionsButton.setVisibility(View.GONE);
            holder.optionsButton.setOnClickListener(null);
            holder.twitterLayout.setOnClickListener(null);
            holder.facebookLayout.setOnClickListener(null);
            holder.optionsLayout.setVisibility(View.GONE);
        }

        Date notifDate = DateUtils.parseAnyDate(notification.getSentTime());
        String notifTime = "";

        // If formatting throws, notifTime stays empty, so the row shows no time instead of failing
        // the bind.
        try {
            notifTime = DateUtils.toTimeFromDate(notifDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Bind detail icon image; a recycled row drops the icon it showed
        ImageLoader.getInstance().cancelDisplayTask(holder.detailIcon);
        holder.detailIcon.setImageDrawable(null);
        // A null or empty icon URL leaves the row without an icon, since the image was cleared
        // just above. compareToIgnoreCase with "" is non-zero only for a non-empty string.
        if (notification.getIcon() != null) {

            String iconUrl = notification.getIcon();
            if (iconUrl.compareToIgnoreCase("") != 0) {
                ImageLoader.getInstance().displayImage(iconUrl, holder.detailIcon);
            }
        }

        holder.titleText.setText(notification.getTitle());
        holder.subText.setText(notification.getMessage());
        holder.timeText.setText(notifTime);

        // A null read time marks the row as unread. Its tap handler marks it read both locally and
        // on the server before routing, while the read branch below only routes.
        if (notification.getReadTime() == null) {

            convertView.setBackgroundResource(R.drawable.fragment_timeline_notification_item_bg);

            // The id is read at bind time, so the handler posts the receipt for the item bound to
            // this row now.
            final String id = items.get(position).getId();
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    //IS_READ
                    Calendar c = Calendar.getInstance();
                    // Formats the tap time into the read-time string stored on the notification.
                    // notifyDataSetChanged then rebinds, and with a read time set this row takes
                    // the read branch from then on.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss'Z'");
                    String formattedDate = df.format(c.getTime());
                    notification.setReadTime(formattedDate);
                    notifyDataSetChanged();

                    // The web client and the bearer header are rebuilt on each tap from the
                    // current BearerStore id.
                    webService = WebServiceClient.createWebService(context);
                    BearerStore store = BearerStore.getInstance();
                    bearerToken = "Bearer " + store.getBearerId();
                    webService.postNotificationRead(bearerToken, id, emptyCallback);

                    int deepLink = notification.getDeeplink();
                    final int notificationType = accessoryType;

                    if (context != null) {

                        ((ActivityMain)context).trackEventName("NC_1");

                        // Routing: deep link 0 routes by type code. Types 0 and 1 open the water
                        // screen through openDeepLink(-1), type 50 shows a plain popup, and other
                        // types do nothing. Deep links 22 and 23 show the invite popup, 27 shows a
                        // special offer, and any other value sets purchase type 18 and opens that
                        // deep link.
                        if (deepLink == 0) {

                            if (notificationType == 0 || notificationType == 1) { // notification type 0 or 1: water reminders

                                ((ActivityMain) context).trackEvent("Notification Interaction", "select", "water");
                                ((ActivityMain) context).openDeepLink(-1);

                            } else if (notificationType == 50) {

                                NotificationPopups.showPopup(context, notification.getTitle(), notification.getMessage(),
                                        notification.getIcon(), notification.getSound());
                            }

                        } else  { // goto deeplink

                            ((ActivityMain) context).trackEvent("Notification Interaction", "select", String.valueOf(deepLink));

                            if (deepLink == 22 || deepLink == 23) {

                                ArrayList<String> inviteeProfileImageUrls = new ArrayList<String>();
                                String inviterProfileImageUrl = "";

                                // The inviter image URL wins when present. The invitee URL list is
                                // copied only when the inviter URL is null, so the popup gets one
                                // or the other. Without extra info it gets an empty string and an
                                // empty list.
                                if (notification.getExtraInfo() != null) {

                                    InvitationInfo extraInfo = notification.getExtraInfo();
                                    if (extraInfo.getInviterProfileImageUrl() != null) {

                                        inviterProfileImageUrl = extraInfo.getInviterProfileImageUrl();

                                    } else if (extraInfo.getInviteeProfileImageUrls() != null) {

                                        for (int i = 0; i < extraInfo.getInviteeProfileImageUrls().size(); i++) {
                                            inviteeProfileImageUrls.add(i, extraInfo.getInviteeProfileImageUrls().get(i));
                                        }
                                    }

                                }

                                NotificationPopups.showInvitePopup(context, notification.getTitle(), notification.getMessage(),
                                        notification.getIcon(), notification.getSound(), notification.getNotificationType(), false,
                                        inviterProfileImageUrl, inviteeProfileImageUrls);

                            } else if (deepLink == 27) {
                                // Without extra info or a special offer id, a tap only records the
                                // tracking events.
                                if (notification.getExtraInfo() != null) {

                                    InvitationInfo extraInfo = notification.getExtraInfo();
                                    String specialOfferId = null;
                                    if (extraInfo.getSpecialOfferId() != null) {

                                        specialOfferId = extraInfo.getSpecialOfferId();
                                        NotificationPopups.showSpecialOffer(context, specialOfferId, null, false);
                                    }
                                }

                            } else {

                                // Purchase type 18 is written to preferences before any deep link
                                // other than 0, 22, 23 or 27 is opened.
                                AppPreferences.getInstance();
                                AppPreferences.setPurchaseType(context, 18);
                                ((ActivityMain)context).trackEventName("P18_1_1");
                                ((ActivityMain) context).openDeepLink(deepLink);

                            }
                        }
                    }
                }
            });

        } else {

            // Read rows only route: no read time is set and no request is sent to the server.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final int deepLink = notification.getDeeplink();
                    final int notificationType = accessoryType;

                    if (context != null) {

                        ((ActivityMain)context).trackEventName("NC_1");

                        // Same routing as the unread handler above.
                        if (deepLink == 0) {

                            if (notificationType == 0 || notificationType == 1) { // notification type 0 or 1: water reminders

                                ((ActivityMain) context).trackEvent("Notification Interaction", "select", "water");
                                ((ActivityMain) context).openDeepLink(-1);

                            } else if (notificationType == 50) {

                                NotificationPopups.showPopup(context, notification.getTitle(), notification.getMessage(),
                                        notification.getIcon(), notification.getSound());
                            }

                        } else  { // goto deeplink

                            ((ActivityMain) context).trackEvent("Notification Interaction", "select", String.valueOf(deepLink));

                            if (deepLink == 22 || deepLink == 23) {

                                ArrayList<String> inviteeProfileImageUrls = new ArrayList<String>();
                                String inviterProfileImageUrl = "";

                                if (notification.getExtraInfo() != null) {

                                    InvitationInfo extraInfo = notification.getExtraInfo();
                                    if (extraInfo.getInviterProfileImageUrl() != null) {

                                        inviterProfileImageUrl = extraInfo.getInviterProfileImageUrl();

                                    } else if (extraInfo.getInviteeProfileImageUrls() != null) {

                                        for (int i = 0; i < extraInfo.getInviteeProfileImageUrls().size(); i++) {
                                            inviteeProfileImageUrls.add(i, extraInfo.getInviteeProfileImageUrls().get(i));
                                        }
                                    }

                                }

                                NotificationPopups.showInvitePopup(context, notification.getTitle(), notification.getMessage(),
                                        notification.getIcon(), notification.getSound(), notification.getNotificationType(), false,
                                        inviterProfileImageUrl, inviteeProfileImageUrls);

                            } else if (deepLink == 27) {
                                if (notification.getExtraInfo() != null) {

                                    InvitationInfo extraInfo = notification.getExtraInfo();
                                    String specialOfferId = null;
                                    if (extraInfo.getSpecialOfferId() != null) {

                                        specialOfferId = extraInfo.getSpecialOfferId();
                                        NotificationPopups.showSpecialOffer(context, specialOfferId, null, false);
                                    }
                                }


                            } else {

                                AppPreferences.getInstance();
                                AppPreferences.setPurchaseType(context, 18);
                                ((ActivityMain)context).trackEventName("P18_1_1");
                                ((ActivityMain) context).openDeepLink(deepLink);
                            }
                        }
                    }
                }
            });

            // Same background as unread rows, so read state does not change how the row looks.
            convertView.setBackgroundResource(R.drawable.fragment_timeline_notification_item_bg);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById. There is one holder per
     * inflated row, stored as its tag.
     */
    static final class ViewHolder {
        TextView titleText;
        TextView subText;
        TextView timeText;
        ImageView detailIcon;
        ImageView facebookShareIcon;
        ImageView twitterShareIcon;
        ImageView optionsButton;
        LinearLayout optionsLayout;
        FrameLayout optionsContainer;
        LinearLayout mainLayout;
        LinearLayout twitterLayout;
        LinearLayout facebookLayout;
    }

    /**
     * Shows the share container plus either the expanded share options, when this row is
     * selectedPosition, or the options button that selects it. The listeners capture holder,
     * notification and position, so every bind must install them again, and the rebind after a
     * selection does so.
     */
    private void bindShareOptions(final ViewHolder holder, final AppNotification notification, final int position) {
        holder.optionsContainer.setVisibility(View.VISIBLE);

        // Expanded: the Twitter row shares the title and the Facebook row shares the message, each
        // with the icon URL.
        if (selectedPosition == position) {

            holder.optionsLayout.setVisibility(View.VISIBLE);
            holder.optionsButton.setVisibility(View.GONE);
            holder.optionsButton.setOnClickListener(null);
            holder.twitterLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String title = notification.getTitle();
                    String imageUrl = notification.getIcon();
                    ShareHelper.shareBadge(context, title, imageUrl);
                    if (context != null) {

                        ((ActivityMain) context).trackEvent("Notification Interaction", "share", "twitter");
                        ((ActivityMain)context).trackEventName("NC_2_2");

                    }
                }
            });
            holder.facebookLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String title = notification.getMessage();
                    String imageUrl = notification.getIcon();
                    SocialShare.sharePost(context, title, imageUrl, false);

                    if (context != null) {

                        ((ActivityMain) context).trackEvent("Notification Interaction", "share", "facebook");
                        ((ActivityMain)context).trackEventName("NC_2_1");
                    }
                }
            });

        } else {

            holder.optionsLayout.setVisibility(View.GONE);
            holder.optionsButton.setVisibility(View.VISIBLE);
            // Tapping the button selects this row and rebinds. The next getView for this position
            // takes the expanded branch and replaces the listeners set inside this handler.
            holder.optionsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A previously selected row loses its expanded state on the same rebind, since
                    // only one position is kept.
                    selectedPosition = position;
                    holder.twitterLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String title = notification.getMessage();
                            String imageUrl = notification.getIcon();
                            ShareHelper.shareBadge(context, title, imageUrl);
                            if (context != null) {

                                ((ActivityMain) context).trackEvent(
                                        "User Interaction - General", "Share",
                                        "Badge Share Twitter");

                            }
                        }
                    });
                    holder.facebookLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String title = notification.getMessage();
                            SocialShare.shareBadge(context, title);
                            if (context != null) {

                                ((ActivityMain) context).trackEvent(
                                        "User Interaction - General", "Share",
                                        "Badge Share Facebook");

                            }
                        }
                    });
                    notifyDataSetChanged();

                }
            });
        }
    }
}
