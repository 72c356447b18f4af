/*
 * Feeds a ListView with notification rows that all use one layout. getView reuses rows through a
 * ViewHolder and fills in the title, message, send time and icon. For Badge and Trophy types
 * (codes 18 and 19) it also shows an options area whose share buttons call the Twitter and
 * Facebook helpers. selectedIndex marks the single row whose options are open: tapping a row's
 * options icon sets it and calls notifyDataSetChanged so getView redraws. Tapping an unread row
 * stamps a UTC read time on the item, refreshes the list and posts the read state to the web
 * service with the stored bearer token.
 */
package module.timeline.adapter;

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

import data.IWebServiceQueries;
import data.WebServiceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import model.Bearer;

import module.timeline.model.NotificationItem;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.DateTimeHelper;
import utils.FacebookHelper;
import utils.Fonts;
import utils.TwitterHelper;

public class NotificationListViewAdapter extends BaseAdapter {

    /**
     * Position of the row whose share options are expanded; -1 matches no position, so at first
     * every options row shows only its icon.
     */
    int selectedIndex = -1;
    Context context;
    /**
     * Held by reference, so getCount, getItem and getView always read the caller's current list
     * contents.
     */
    List<NotificationItem> notification;
    /**
     * Both are reassigned on every postReadTime call rather than set up once.
     */
    private IWebServiceQueries webService;
    private String requestHeader;

    public NotificationListViewAdapter(Context context, List<NotificationItem> notification) {
        this.context = context;
        this.notification = notification;
    }

    @Override
    public int getCount() {
        return notification.size();
    }

    @Override
    public Object getItem(int position) {
        return notification.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }

    /**
     * Maps the item's type code through the enum and returns its code. For example, 18 gives NT12
     * and 18, while an unknown code such as 5 falls back to NT1 and returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        NotifcationTypeModel type = NotifcationTypeModel.getNotificationTypeByValue(notification.get(position).getNotificationType());
        return type.getValue();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final NotificationItem notificationItem = notification.get(position);
        int type = getItemViewType(position);

        // Inflate and look up children only when there is no recycled row. The holder stored in
        // the tag lets later calls skip findViewById and font setup.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.fragment_timeline_notification_listview_item, null);

            viewHolder = new ViewHolder();

            viewHolder.titleTextView = (TextView) convertView
                    .findViewById(R.id.notificationListViewItemTitleText);
            viewHolder.subtitleTextView = (TextView) convertView
                    .findViewById(R.id.notificationListViewItemSubText);
            viewHolder.timeTextView = (TextView) convertView
                    .findViewById(R.id.notificationListViewTimeText);
            viewHolder.notificationIconImageView = (ImageView) convertView
                    .findViewById(R.id.fragmentTimelineListViewItemDetailIconImageView);
            viewHolder.shareFacebookImageView = (ImageView) convertView
                    .findViewById(R.id.fragmentNotificationListViewItemDetailShareFacebookImageView);
            viewHolder.shareTwitterImageView = (ImageView) convertView
                    .findViewById(R.id.fragmentNotificationViewItemDetailShareTwitterImageView);
            viewHolder.optionsImageView = (ImageView) convertView
                    .findViewById(R.id.fragmentNotificationListViewItemDetailOptionsButton);
            viewHolder.optionsLayout = (LinearLayout) convertView
                    .findViewById(R.id.fragmentNotificationListViewItemDetailOptionsLinearLayout);
            viewHolder.optionsContainerFrameLayout = (FrameLayout) convertView
                    .findViewById(R.id.fragmentNotificationListViewItemDetailOptionsContainerFrameLayout);
            viewHolder.mainNot = (LinearLayout) convertView.findViewById(R.id.mainNotifi);
            viewHolder.twit = (LinearLayout) convertView.findViewById(R.id.twit);
            viewHolder.face = (LinearLayout) convertView.findViewById(R.id.face);

            Fonts.setBoldFont(context, viewHolder.titleTextView);
            Fonts.setBoldFont(context, viewHolder.timeTextView);
            Fonts.setBookFont(context, viewHolder.subtitleTextView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only Badge (18) and Trophy (19) get the options area, and both go through the same
        // method.
        if (type == NotifcationTypeModel.NT12.getValue()) {
            setDetailViewForOptions(viewHolder, notificationItem, position);
        } else if (type == NotifcationTypeModel.NT13.getValue()) {
            setDetailViewForOptions(viewHolder, notificationItem, position);
        } else {
            // Every other type must reset the options views and listeners, because a recycled row
            // may still carry a previous Badge or Trophy row's state.
            viewHolder.optionsContainerFrameLayout.setVisibility(View.GONE);
            viewHolder.optionsImageView.setVisibility(View.GONE);
            viewHolder.optionsImageView.setOnClickListener(null);
            viewHolder.twit.setOnClickListener(null);
            viewHolder.face.setOnClickListener(null);
            viewHolder.optionsLayout.setVisibility(View.GONE);
        }

        String dates = notificationItem.getSentTime();
        Date date = DateTimeHelper.getDateFromJSON(dates);
        String hourMinute = "";

        // If the date cannot be formatted, the time text stays empty instead of failing the whole
        // row.
        try {
            hourMinute = DateTimeHelper.getTime(date);
        } catch (Exception ex) {
        }

        // Cancelling any pending load and clearing the drawable stops a recycled row from showing
        // the previous item's icon, or a late download landing on it.
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.notificationIconImageView);
        viewHolder.notificationIconImageView.setImageDrawable(null);
        if (notificationItem.getIcon() != null) {
            String ICON_URL = notificationItem.getIcon();

            // Skips an empty icon string as well as a null one, leaving the icon blank.
            if (ICON_URL.compareToIgnoreCase("") != 0) {
                ImageLoader.getInstance().displayImage(ICON_URL, viewHolder.notificationIconImageView);
            }
        }

        viewHolder.titleTextView.setText(notificationItem.getTitle());
        viewHolder.subtitleTextView.setText(notificationItem.getMessage());
        viewHolder.timeTextView.setText(hourMinute);

       // Only unread rows (read time still null) get a click listener; read rows have theirs
       // cleared. Both branches use the same background.
       if (notificationItem.getReadTime() == null) {
            convertView.setBackgroundResource(R.drawable.fragment_timeline_notification_item_bg);
            final  String id = notificationItem.getId();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar c = Calendar.getInstance();
                    // Formats the current time in UTC with a literal Z suffix.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String formattedDate = df.format(c.getTime());
                    // Setting the read time before the refresh makes the redraw take the read
                    // branch, which removes this listener, so a second tap does nothing.
                    notificationItem.setReadTime(formattedDate);

                    notifyDataSetChanged();
                    // The server call comes after the local update. Its callback ignores the
                    // outcome, so a failed post still leaves the item marked read locally.
                    postReadTime(id);
                }
            });

        } else {
            convertView.setOnClickListener(null);
            convertView.setBackgroundResource(R.drawable.fragment_timeline_notification_item_bg);
        }

        return convertView;

    }

    /**
     * Both methods are empty, so the response and any error from postNotificationRead are
     * discarded.
     */
    public Callback<Object> notificationCallback = new Callback<Object>() {

        @Override
        public void success(Object o, Response response) {
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        }

    };

    /**
     * Rebuilds the service and the "Bearer " + token header on each call, so the token currently
     * held by Bearer is used.
     */
    private void postReadTime(String notificationId) {
        webService = WebServiceHelper.getWebService(context);
        requestHeader = "Bearer " + Bearer.getInstance().getBearer();
        webService.postNotificationRead(requestHeader, notificationId, notificationCallback);
    }

    /**
     * The options container is shown for every row routed here. The selected row shows the
     * expanded share buttons with their listeners; any other row shows only the options icon,
     * which selects that row and triggers a redraw.
     */
    private void setDetailViewForOptions(final ViewHolder viewHolder, final NotificationItem notificationItem, final int position) {

        viewHolder.optionsContainerFrameLayout.setVisibility(View.VISIBLE);

        if (selectedIndex == position) {
            viewHolder.optionsLayout.setVisibility(View.VISIBLE);
            viewHolder.optionsImageView.setVisibility(View.GONE);
            viewHolder.optionsImageView.setOnClickListener(null);
            viewHolder.twit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // In the expanded state, Twitter shares the title and icon.
                    String twitBadge = notificationItem.getTitle();
                    String twitIcon = notificationItem.getIcon();
                    TwitterHelper.shareBadge(context, twitBadge, twitIcon);

                    // The analytics call casts context to ActivityMain, so this adapter requires
                    // an ActivityMain context whenever a share button is tapped.
                    if (context != null) {
                        ((ActivityMain) context).setEvent("Reminders","User Interaction - General","Dynamic Content","Reminder Tap");
                    }
                }
            });
            viewHolder.face.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Facebook shares the message and icon through the three-argument helper.
                    String faceBadge = notificationItem.getMessage();
                    String faceİcon = notificationItem.getIcon();
                    FacebookHelper.shareBadge(context, faceBadge, faceİcon);

                    if (context != null)
                    {
                        ((ActivityMain) context).setEvent("Reminders","User Interaction - General","Dynamic Content","Reminder Tap");

                    }
                }
            });

        } else {
            viewHolder.optionsLayout.setVisibility(View.GONE);
            viewHolder.optionsImageView.setVisibility(View.VISIBLE);
            // Recycled rows get a fresh listener on each bind, so the closure always holds this
            // row's position and item.
            viewHolder.optionsImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Because only one index is kept, the redraw collapses any previously expanded
                    // row.
                    selectedIndex = position;

                    // The redraw requested below rebinds the selected row through the expanded
                    // branch, which sets its own share listeners on twit and face.
                    viewHolder.twit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            String twitBadge = notificationItem.getMessage();
                            String twitIcon = notificationItem.getIcon();
                            TwitterHelper.shareBadge(context, twitBadge, twitIcon);

                            if (context != null)
                            {
                                ((ActivityMain) context).setEvent("Reminders","User Interaction - General","Dynamic Content","Reminder Tap");
                            }
                        }
                    });

                    viewHolder.face.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            String faceBadge = notificationItem.getMessage();
                            // This handler uses the two-argument Facebook helper and passes only
                            // the message, with no icon.
                            FacebookHelper.shareBadge(context, faceBadge);

                            if (context != null)
                            {
                                ((ActivityMain) context).setEvent("Reminders","User Interaction - General","Dynamic Content","Reminder Tap");
                            }

                        }
                    });

                    // Triggers getView for the visible rows so the selected row switches to its
                    // expanded layout.
                    notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Caches a row's child views in the row's tag so that rebinding skips the view lookups.
     */
    static class ViewHolder {
        TextView titleTextView;
        TextView subtitleTextView;
        TextView timeTextView;
        ImageView notificationIconImageView;
        ImageView shareTwitterImageView;
        ImageView shareFacebookImageView;
        ImageView optionsImageView;
        LinearLayout optionsLayout;
        FrameLayout optionsContainerFrameLayout;
        LinearLayout mainNot;
        LinearLayout twit;
        LinearLayout face;
    }

    /**
     * Maps server notification type codes to constants. getValue also serves as the row view type,
     * and the codes have gaps (3–5, 13–15) and end at 50 for None.
     */
    public enum NotifcationTypeModel {
        //0: FirstWaterMorning, 1: Water, 2: Step, 6: PastWorkout2Days, 7: PastWorkout7Days, 8: BreakFast, 9: Lunch, 10: Dinner, 11: Snack 1, 12: Snack 2, 16: Level, 18: Badge, 19: Trophy, 20: Promotion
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
        NT15("None", 50);
        private int value;
        private String name;

        NotifcationTypeModel(String name, int i) {
            this.name = name;
            this.value = i;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the constants in order. Any unmatched code returns NT1 (code 0), not NT15; for
         * example, code 3 yields NT1.
         */
        public static NotifcationTypeModel getNotificationTypeByValue(int value) {
            for (NotifcationTypeModel notificationTypeModel : NotifcationTypeModel.values()) {
                if (notificationTypeModel.getValue() == value)
                    return notificationTypeModel;
            }

            return NT1;
        }
    }
}
