/*
 * Menu header that shows the user's full name, plan status and a background chosen by gender and
 * device type. The avatar and level display are handed to an embedded
 * FragmentMenuUserInfoItemView. applyFonts runs once FragmentMenuUserInfoView_ has bound the
 * views; setUserInfo then fills everything from a UserProfile and does nothing when the profile is
 * null.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentMenuUserInfoView extends LinearLayout {

    TextView nameView;

    TextView statusView;

    FragmentMenuUserInfoItemView itemView;

    LinearLayout backgroundLayout;

    boolean isTablet = false;

    private Context context;

    public FragmentMenuUserInfoView(Context context) {
        super(context);

        this.context = context;
    }

    public FragmentMenuUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public FragmentMenuUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

    /**
     * Requires nameView and statusView to be bound already.
     */
    final void applyFonts() {

        FontUtils.applyFontBold(context, nameView);
        FontUtils.applyFontBold(context, statusView);
    }

    /**
     * Reads is_tablet through the context argument rather than the stored field, while the status
     * strings come from the view's own resources.
     */
    public final void setUserInfo(UserProfile user, Context context) {

        if(user != null) {

            itemView.bindUser(user, false);

            String name = user.getFirstName();

            String surname = user.getLastName();

            // String concatenation turns a null part into the text "null", and the space is always
            // inserted.
            nameView.setText(name + " " + surname);

            if(user.getPremium())
                statusView.setText(getResources().getString(R.string.fragment_menu_user_status_premium));
            else
                statusView.setText(getResources().getString(R.string.fragment_menu_user_status_free));

            // A failed lookup is printed and ignored, and isTablet keeps its previous value.
            try {
                isTablet = context.getResources().getBoolean(R.bool.is_tablet);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            if(isTablet) {
                // "1".equals is safe with a null gender, so null falls through to the female
                // background.
                if ("1".equals(user.getGender()))
                    backgroundLayout.setBackgroundResource(R.drawable.tablet_male_bg);
                else
                    backgroundLayout.setBackgroundResource(R.drawable.tablet_female_bg);
            } else {
                if ("1".equals(user.getGender()))
                    backgroundLayout.setBackgroundResource(R.drawable.male_bg);
                else
                    backgroundLayout.setBackgroundResource(R.drawable.female_bg);
            }
        }
    }
}
