/*
 * Shows the drawer's user header, made up of the avatar and level block, the full name, a premium
 * or free status, and a background chosen by gender and device size. Fonts are applied in
 * afterViews once the fields are bound, and setUser fills every view from a User. A null user
 * leaves all views as they were.
 */
package module.drawermenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.User;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.R;

import utils.Fonts;

@EViewGroup(R.layout.fragment_menu_user_info)
public class FragmentMenuUserInfoView extends LinearLayout {

    @ViewById(R.id.fragment_menu_user_item)
    FragmentMenuUserInfoItemView infoItemView;

    @ViewById(R.id.fragmentMenuUserInfoNameTextView)
    TextView nameTextView;

    @ViewById(R.id.fragment_menu_user_info_status_tv)
    TextView statusTextView;

    @ViewById(R.id.menu_bg)
    LinearLayout menuBg;

    boolean isTablet = false;

    /**
     * Kept from the constructor for the font calls in afterViews; setUser takes its own context
     * argument and uses that one for the tablet check.
     */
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

    @AfterViews
    void afterViews() {
        Fonts.setBoldFont(context, nameTextView);
        Fonts.setBoldFont(context, statusTextView);
    }

    public void setUser(User user, Context context) {
        if (user != null) {
            infoItemView.setUserImage(user, false);
            String firstName = user.getFirstName();
            String lastName = user.getLastName();
            // String concatenation writes a null first or last name as the text "null".
            nameTextView.setText(firstName + " " + lastName);
            if (user.isPremium()) {
                statusTextView.setText(getResources().getString(R.string.fragment_menu_user_status_premium));
            }
            else {
                statusTextView.setText(getResources().getString(R.string.fragment_menu_user_status_free));
            }

            try {
                // An exception here is swallowed, and isTablet keeps its last value, which is
                // false before the first successful read.
                isTablet = context.getResources().getBoolean(R.bool.is_tablet);
            } catch(Exception e) {}

            if (isTablet) {
                // Written as "1".equals so a null gender does not throw; it picks the female
                // background, matching the avatar rule in FragmentMenuUserInfoItemView.
                if ("1".equals(user.getGender())) {
                    menuBg.setBackgroundResource(R.drawable.tablet_male_bg);
                }
                else {
                    menuBg.setBackgroundResource(R.drawable.tablet_female_bg);
                }
            }
            else {
                if ("1".equals(user.getGender())) {
                    menuBg.setBackgroundResource(R.drawable.male_bg);
                }
                else {
                    menuBg.setBackgroundResource(R.drawable.female_bg);
                }
            }
        }
    }
}
