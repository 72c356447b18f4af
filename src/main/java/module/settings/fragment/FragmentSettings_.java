/*
 * Subclass of `FragmentSettings` that wires up its views. `onCreate` registers this instance with
 * a private notifier. `onCreateView` keeps the root view, and `onViewCreated` fires the notifier,
 * which calls `onViewChanged`. That method looks each view up by id into the inherited fields and
 * attaches click listeners that forward to superclass methods. It then calls `afterViews`.
 * `findViewById` serves lookups from the stored root until `onDestroyView` clears it. New
 * instances come from `builder()`.
 */
package module.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

import view.SettingsToggle;

public final class FragmentSettings_
    extends FragmentSettings
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the fragment's root view between `onCreateView` and `onDestroyView`. `findViewById`
     * depends on it, and view lookups are only valid while it is set.
     */
    private View contentView_;
    /**
     * Each instance has its own notifier, so only this fragment's listener is told when this
     * fragment's view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // `replaceNotifier` swaps the static current notifier so that
        // `registerOnViewChangedListener` in `init_` lands on this instance's notifier. The
        // previous one is restored after `super.onCreate`, so registrations made elsewhere are not
        // redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before the view exists or after it is destroyed, every lookup returns null.
        // `onViewChanged` therefore null-checks each view before attaching a listener.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may build its own view. The layout is inflated only when it returns null.
        // `attachToRoot` is false because the fragment manager adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before `super.onDestroyView()`, so any lookup during or after teardown returns
        // null instead of a view from the destroyed tree.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while this instance's notifier is current (see `onCreate`), otherwise
        // `onViewChanged` would never be called for this fragment.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass runs first, then the notifier calls `onViewChanged(this)`. Lookups there
        // go through the `findViewById` above against `contentView_`, which `onCreateView` has
        // already set.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment. It returns a builder whose `build()` yields this
     * subclass, so the binding above takes effect.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Assigns every field by id from the current view tree. An id absent from the layout leaves
     * its field null. A view of another type there would fail the cast with `ClassCastException`.
     * This runs on every view creation, so the fields always point at the current tree.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        metricSettingsLabelTextView = ((TextView) hasViews.findViewById(R.id.metricSettingsLabelTextView));
        memberStatusButtonTextView = ((TextView) hasViews.findViewById(R.id.memberStatusButtonTextView));
        waterNotificationSwitch = ((SettingsToggle) hasViews.findViewById(R.id.waterNotificationSwitch));
        memberStatusLabelTextView = ((TextView) hasViews.findViewById(R.id.memberStatusLabelTextView));
        contactEmailTextView = ((TextView) hasViews.findViewById(R.id.contactEmailTextView));
        applicationVersionLabelTextView = ((TextView) hasViews.findViewById(R.id.applicationVersionLabelTextView));
        myTicketTextView = ((TextView) hasViews.findViewById(R.id.myTicketTextView));
        equipmentsButtonTextView = ((TextView) hasViews.findViewById(R.id.equipmentsButtonTextView));
        workoutNotificationSwitch = ((SettingsToggle) hasViews.findViewById(R.id.workoutNotificationSwitch));
        memberStatusExplanationLayout = ((LinearLayout) hasViews.findViewById(R.id.memberStatusExplanationLayout));
        personalSettingsButtonTextView = ((TextView) hasViews.findViewById(R.id.personalSettingsButtonTextView));
        personalSettingsLabelTextView = ((TextView) hasViews.findViewById(R.id.personalSettingsLabelTextView));
        dailyNotificationSwitch = ((SettingsToggle) hasViews.findViewById(R.id.dailyNotificationSwitch));
        languagePreferenceSettingsLabelTextView = ((TextView) hasViews.findViewById(R.id.languagePreferenceSettingsLabelTextView));
        dailyNotificationContentTextView = ((TextView) hasViews.findViewById(R.id.dailyNotificationContentTextView));
        pedometerButtonTextView = ((TextView) hasViews.findViewById(R.id.pedometerButtonTextView));
        createTicketTextView = ((TextView) hasViews.findViewById(R.id.createTicketTextView));
        soundNotificationContent = ((TextView) hasViews.findViewById(R.id.soundNotificationContent));
        pedometerExplanationTextView = ((TextView) hasViews.findViewById(R.id.pedometerExplanationTextView));
        twitterButton = ((Button) hasViews.findViewById(R.id.twitterButton));
        waterNotificationContentTextView = ((TextView) hasViews.findViewById(R.id.waterNotificationContentTextView));
        metricSettingsButtonTextView = ((TextView) hasViews.findViewById(R.id.metricSettingsButtonTextView));
        mealNotificationSwitch = ((SettingsToggle) hasViews.findViewById(R.id.mealNotificationSwitch));
        rallenixAboutHeader = ((TextView) hasViews.findViewById(R.id.rallenixAboutHeader));
        facebookButton = ((Button) hasViews.findViewById(R.id.facebookButton));
        memberStatusExplanationTextView = ((TextView) hasViews.findViewById(R.id.memberStatusExplanationTextView));
        changePasswordButtonTextView = ((TextView) hasViews.findViewById(R.id.changePasswordButtonTextView));
        applicationVersionNumberTextView = ((TextView) hasViews.findViewById(R.id.applicationVersionNumberTextView));
        nutritionHabitsLabelTextView = ((TextView) hasViews.findViewById(R.id.nutritionHabitsLabelTextView));
        languagePreferenceSettingsButtonTextView = ((TextView) hasViews.findViewById(R.id.languagePreferenceSettingsButtonTextView));
        nutritionHabitsButtonTextView = ((TextView) hasViews.findViewById(R.id.nutritionHabitsButtonTextView));
        workoutNotificationContentTextView = ((TextView) hasViews.findViewById(R.id.workoutNotificationContentTextView));
        soundNotificationSwitch = ((SettingsToggle) hasViews.findViewById(R.id.soundNotificationSwitch));
        fragmentSettingsNotificationsHourExplanation = ((TextView) hasViews.findViewById(R.id.fragmentSettingsNotificationsHourExplanation));
        notificationLabelTextView = ((TextView) hasViews.findViewById(R.id.notificationLabelTextView));
        pedometerLabelTextView = ((TextView) hasViews.findViewById(R.id.pedometerLabelTextView));
        fitTestTextView = ((TextView) hasViews.findViewById(R.id.fitTestTextView));
        contactLabelTextView = ((TextView) hasViews.findViewById(R.id.contactLabelTextView));
        fitTestButtonTextView = ((TextView) hasViews.findViewById(R.id.fitTestButtonTextView));
        mealNotificationContent = ((TextView) hasViews.findViewById(R.id.mealNotificationContent));
        // Each listener is attached only when its view was found. Each forwards the click to the
        // superclass method named for it. The same pattern repeats for every clickable view below.
        if (personalSettingsButtonTextView!= null) {
            personalSettingsButtonTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.personalSettingsBtnClick();
                }
            });
        }
        if (createTicketTextView!= null) {
            createTicketTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.createTickets();
                }
            });
        }
        if (contactEmailTextView!= null) {
            contactEmailTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.supportButtonClick();
                }
            });
        }
        if (metricSettingsButtonTextView!= null) {
            metricSettingsButtonTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.unitPreferenceSettingsBtnClick();
                }
            });
        }
        // The settings toggles are handled as plain clicks. The handler is called without any
        // on/off value, so it must read the toggle's state itself.
        if (waterNotificationSwitch!= null) {
            waterNotificationSwitch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.changeWaterSwitch();
                }
            });
        }
        if (languagePreferenceSettingsButtonTextView!= null) {
            languagePreferenceSettingsButtonTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.languagePreferenceSettingsBtnClick();
                }
            });
        }
        if (equipmentsButtonTextView!= null) {
            equipmentsButtonTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.equipmentsBtnClick();
                }
            });
        }
        if (facebookButton!= null) {
            facebookButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The only forwarded handler that receives the clicked view; all others are
                    // called with no arguments.
                    FragmentSettings_.this.facebookPage(view);
                }
            });
        }
        if (nutritionHabitsButtonTextView!= null) {
            nutritionHabitsButtonTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.nutritionHabitsClick();
                }
            });
        }
        if (dailyNotificationSwitch!= null) {
            dailyNotificationSwitch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.changeDailySwitch();
                }
            });
        }
        if (mealNotificationSwitch!= null) {
            mealNotificationSwitch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.changeMealSwitch();
                }
            });
        }
        if (pedometerButtonTextView!= null) {
            pedometerButtonTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.pedometerButtonClick();
                }
            });
        }
        if (myTicketTextView!= null) {
            myTicketTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.myTickets();
                }
            });
        }
        if (soundNotificationSwitch!= null) {
            soundNotificationSwitch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.changeSoundSwitch();
                }
            });
        }
        if (changePasswordButtonTextView!= null) {
            changePasswordButtonTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.changePasswordBtnClick();
                }
            });
        }
        if (twitterButton!= null) {
            twitterButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.twitterPage();
                }
            });
        }
        if (fitTestButtonTextView!= null) {
            fitTestButtonTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.showFitTest();
                }
            });
        }
        if (workoutNotificationSwitch!= null) {
            workoutNotificationSwitch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.changeWorkoutSwitch();
                }
            });
        }
        // Called last, so `afterViews` sees every bound field and attached listener. It runs again
        // whenever the view is recreated, for example after returning from the back stack.
        afterViews();
    }

    /**
     * Arguments collected through the `FragmentBuilder` base are handed to the new fragment.
     * `build()` is declared as returning `FragmentSettings` but always creates this subclass.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentSettings>
    {


        @Override
        public FragmentSettings build() {
            FragmentSettings_ fragment_ = new FragmentSettings_();
            // Arguments are set right after construction, before the fragment can be attached,
            // which is when the platform accepts them.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
