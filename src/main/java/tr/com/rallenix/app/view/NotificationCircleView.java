/*
 * Bell icon with an unread-count badge that opens the notification list when tapped. A subclass
 * binds the child fields after inflation, and attachContext must be called after that binding
 * because it sets the badge font and installs the click listener on the bell container. A click
 * resets the count to zero. When a context is present, the click also casts it to ActivityMain,
 * logs the tracking events and shows the notification fragment. clickBell triggers the same path
 * from code.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.notifications.fragment.DashBoardNotificationFragment_;
import tr.com.rallenix.app.utils.FontUtils;

public class NotificationCircleView extends RelativeLayout{

    ImageView fragmentTimelineNotificationBell;
    LinearLayout notificationCountLinearLayout;
    TextView fragmentTimelineNotificationCount;
    RelativeLayout notificationCountBellRelativeLayout;


    /**
     * Replaced by attachContext; the click handler casts it to ActivityMain, so it must be that
     * activity.
     */
    Context context;


    public NotificationCircleView(Context context) {
        super(context);
        this.context = context;
    }

    public NotificationCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NotificationCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * Shows the count as text and hides it when that text is exactly "0", so 0 hides it and 3
     * shows "3"; INVISIBLE keeps the badge's space in the layout.
     */
    public void setNotificationCount(int count){
        fragmentTimelineNotificationCount.setText(count+"");

        if (fragmentTimelineNotificationCount.getText().toString().compareToIgnoreCase("0") == 0){
            fragmentTimelineNotificationCount.setVisibility(INVISIBLE);
        }else{
            fragmentTimelineNotificationCount.setVisibility(VISIBLE);
        }
    }

    public final void attachContext(Context context){
        this.context = context;
        FontUtils.applyPrimaryFont(this.context,fragmentTimelineNotificationCount);
        notificationCountBellRelativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the badge before navigating, so no unread count remains once the list is
                // opened.
                NotificationCircleView.this.setNotificationCount(0);

                if(NotificationCircleView.this.context!=null) {
                    ((ActivityMain) NotificationCircleView.this.context).trackEvent("Dashboard Interaction", "open", "DashboardNotificationCenterOpen");
                    ((ActivityMain) NotificationCircleView.this.context).trackEventName("DB_2");
                    ((ActivityMain) NotificationCircleView.this.context).logIntercomEvent("DashboardNotificationCenterOpen");
                    // A new fragment instance is created on every tap.
                    DashBoardNotificationFragment_ d = new DashBoardNotificationFragment_();
                    ((ActivityMain) NotificationCircleView.this.context).showFragmentWithTitleRes(d, null, R.string.fragment_notification_list_header);

                }
            }
        });
    }

    /**
     * Acts like a user tap, including the events and navigation; before attachContext there is no
     * listener, and the click does nothing.
     */
    public final void clickBell(){
        notificationCountBellRelativeLayout.performClick();
    }
}
