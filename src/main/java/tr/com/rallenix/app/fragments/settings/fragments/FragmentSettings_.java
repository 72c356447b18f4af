/*
 * Binds the settings screen's views into the fields of FragmentSettings and gives each one a click
 * action, using the AndroidAnnotations view-change notifier. onCreate installs this fragment's
 * notifier while the base class is created. onCreateView keeps the inflated root. onViewCreated
 * fires the notifier, which calls onViewChanged to look up every view through internalFindViewById
 * against that root. Each click then does one of three things: it calls a base-class method, it
 * casts the host to ActivityMain to show another settings fragment with a title resource, or it
 * starts an activity. The root reference exists only between onCreateView and onDestroyView, and
 * any lookup outside that window yields null.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.requests.RequestActivity;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkout_;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.view.SettingsToggle;

public final class FragmentSettings_
        extends FragmentSettings
        implements HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout. It is set in onCreateView and cleared in onDestroyView, and
     * internalFindViewById searches only beneath it.
     */
    private View rootView;

    /**
     * Notifier owned by this fragment. This fragment registers itself on it in onCreate, and it is
     * fired once for each created view in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns the notifier
        // that was installed before. The registration on the next line, and any made while the
        // base class runs onCreate, therefore go to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so registrations made by other components after this
        // point do not land on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup returns
        // null; onViewChanged then leaves fields null and skips their listeners.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class is used as is; the fragment_settings layout is
        // inflated only when the base class returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself, and the view must not already have a parent at that point.
            rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so lookups made during or after teardown return null
        // instead of reaching the old hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the fields are still unbound while the base class's
        // onViewCreated executes; they are set only by the onViewChanged call this triggers.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field receives the view whose id is on its line, cast to the field's type. The id
        // decides which view a field holds, not the field's name: for example, heightLabel is the
        // changePasswordButtonTextView view and accountRow is the twitterButton layout. A missing
        // id leaves the field null, and a view of another type makes the cast throw
        // ClassCastException.
        soundLabel = (TextView) hasViews.internalFindViewById(R.id.soundNotificationContent);
        membershipValue = (TextView) hasViews.internalFindViewById(R.id.memberStatusButtonTextView);
        languageValue = (TextView) hasViews.internalFindViewById(R.id.languagePreferenceSettingsButtonTextView);
        progressOverlay = ((LinearLayout) hasViews.internalFindViewById(R.id.settingsCustomHud));
        pedometerSensorText = (TextView) hasViews.internalFindViewById(R.id.pedometerExplanationTextView);
        goalLabel = (TextView) hasViews.internalFindViewById(R.id.nutritionHabitsLabelTextView);
        aboutLabel = (TextView) hasViews.internalFindViewById(R.id.dailyNotificationContentTextView);
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        campaignsStatus = (TextView) hasViews.internalFindViewById(R.id.campaignsButtonTextView);
        privacyLabel = (TextView) hasViews.internalFindViewById(R.id.waterNotificationContentTextView);
        workoutHabitsStatus = (TextView) hasViews.internalFindViewById(R.id.fitTestButtonTextView);
        reminderRow = (LinearLayout) hasViews.internalFindViewById(R.id.instagramButton);
        videoPreferenceValue = (TextView) hasViews.internalFindViewById(R.id.deleteCache);
        premiumRow = (RelativeLayout) hasViews.internalFindViewById(R.id.memberStatusLayout);
        termsLabel = (TextView) hasViews.internalFindViewById(R.id.mealNotificationContent);
        membershipLabel = (TextView) hasViews.internalFindViewById(R.id.restorePurchaseLabelTextView);
        storageLabel = (TextView) hasViews.internalFindViewById(R.id.storageSettings);
        addressValue = (TextView) hasViews.internalFindViewById(R.id.memberStatusExplanationTextView);
        autoPlayToggle = (SettingsToggle) hasViews.internalFindViewById(R.id.dailyNotificationSwitch);
        heightLabel = (TextView) hasViews.internalFindViewById(R.id.changePasswordButtonTextView);
        mealLabel = (TextView) hasViews.internalFindViewById(R.id.metricSettingsLabelTextView);
        nutritionHabitsStatus = (TextView) hasViews.internalFindViewById(R.id.nutritionHabitsButtonTextView);
        accountLabel = (TextView) hasViews.internalFindViewById(R.id.equipmentsButtonTextView);
        cacheSizeValue = (TextView) hasViews.internalFindViewById(R.id.deleteCacheButton);
        accountRow = (LinearLayout) hasViews.internalFindViewById(R.id.twitterButton);
        campaignsTitle = (TextView) hasViews.internalFindViewById(R.id.campaignsTextView);
        reminderLabel = (TextView) hasViews.internalFindViewById(R.id.pedometerLabelTextView);
        profileLabel = (TextView) hasViews.internalFindViewById(R.id.restorePurchaseTextView);
        workoutLabel = (TextView) hasViews.internalFindViewById(R.id.myTicketTextView);
        videoLabel = (TextView) hasViews.internalFindViewById(R.id.fragmentSettingsNotificationsHourExplanation);
        exerciseLabel = (TextView) hasViews.internalFindViewById(R.id.personalSettingsButtonTextView);
        addressRow = (LinearLayout) hasViews.internalFindViewById(R.id.memberStatusExplanationLayout);
        storageValue = (TextView) hasViews.internalFindViewById(R.id.storageSettingsTextView);
        shareLabel = (TextView) hasViews.internalFindViewById(R.id.contactLabelTextView);
        helpLabel = (TextView) hasViews.internalFindViewById(R.id.workoutNotificationContentTextView);
        notificationsToggle = (SettingsToggle) hasViews.internalFindViewById(R.id.soundNotificationSwitch);
        goalRow = (LinearLayout) hasViews.internalFindViewById(R.id.facebookButton);
        googleFitStatus = (TextView) hasViews.internalFindViewById(R.id.contactEmailTextView);
        pedometerValue = (TextView) hasViews.internalFindViewById(R.id.pedometerButtonTextView);
        rateLabel = (TextView) hasViews.internalFindViewById(R.id.applicationVersionLabelTextView);
        contactLabel = (TextView) hasViews.internalFindViewById(R.id.rallenixAboutHeader);
        standardLabel = (TextView) hasViews.internalFindViewById(R.id.premiumRecoveryText);
        voiceLabel = (TextView) hasViews.internalFindViewById(R.id.languagePreferenceSettingsLabelTextView);
        notificationsLabel = (TextView) hasViews.internalFindViewById(R.id.notificationLabelTextView);
        vibrationToggle = (SettingsToggle) hasViews.internalFindViewById(R.id.workoutNotificationSwitch);
        createTicketTextView = (TextView) hasViews.internalFindViewById(R.id.createTicketTextView);
        storageRow = (LinearLayout) hasViews.internalFindViewById(R.id.storageSettingsLL);
        weightLabel = (TextView) hasViews.internalFindViewById(R.id.videoSettings);
        versionText = (TextView) hasViews.internalFindViewById(R.id.applicationVersionNumberTextView);
        premiumIcon = (ImageView) hasViews.internalFindViewById(R.id.memberStatusImage);
        cacheRow = (LinearLayout) hasViews.internalFindViewById(R.id.deleteCacheLayout);
        pedometerLabel = (TextView) hasViews.internalFindViewById(R.id.personalSettingsLabelTextView);
        bodyLabel = (TextView) hasViews.internalFindViewById(R.id.memberStatusLabelTextView);
        premiumOnlyLabel = (TextView) hasViews.internalFindViewById(R.id.premiumManageText);
        campaignsRow = (LinearLayout) hasViews.internalFindViewById(R.id.campaignsTextViewL);
        reminderToggle = (SettingsToggle) hasViews.internalFindViewById(R.id.waterNotificationSwitch);
        wifiOnlyToggle = (SettingsToggle) hasViews.internalFindViewById(R.id.mealNotificationSwitch);
        unitsValue = (TextView) hasViews.internalFindViewById(R.id.metricSettingsButtonTextView);
        languageLabel = (TextView) hasViews.internalFindViewById(R.id.fitTestTextView);

        // Each listener below is attached only when its view was found, so an id absent from the
        // layout leaves that entry without a click action.
        if (workoutLabel != null) {
            workoutLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts RequestActivity, using the host activity as the Intent's context.
                    FragmentSettings_.this.startActivity(new Intent(FragmentSettings_.this.getActivity(), RequestActivity.class));
                }
            });
        }
        if (workoutHabitsStatus != null) {
            workoutHabitsStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Handlers that use the activity check getActivity() first, because a click
                    // can arrive after the fragment is detached. They then cast to ActivityMain,
                    // so the host must be that class.
                    if (FragmentSettings_.this.getActivity() != null) {
                        // The fit test flag is stored before FragmentWorkout_ is created and
                        // shown, so the value is already saved when that screen opens with the
                        // exercises title.
                        AppPreferences.getInstance().setFittestSetting(FragmentSettings_.this.getActivity(), true);
                        ((ActivityMain) FragmentSettings_.this.getActivity())
                                .showFragmentWithTitleRes(new FragmentWorkout_(), null,
                                        R.string.fragment_menu_list_view_item_exercises_label);
                    }
                }
            });
        }
        // Handlers that delegate to a base-class method, such as this one, pass the click straight
        // through with no getActivity() check in this class.
        if (accountRow != null) {
            accountRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.openStoreLink();
                }
            });
        }
        if (premiumRow != null) {
            premiumRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click anywhere on the member status layout goes to onManagePurchaseClick.
                    FragmentSettings_.this.onManagePurchaseClick();
                }
            });
        }
        if (profileLabel != null) {
            profileLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Purchase restoring runs on the host activity, not on this fragment, and only
                    // while an activity is attached.
                    if (FragmentSettings_.this.getActivity() != null) {
                        ((ActivityMain) FragmentSettings_.this.getActivity()).restorePurchases();
                    }
                }
            });
        }
        if (exerciseLabel != null) {
            exerciseLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens FragmentPersonalSettings_ with the update-information title, following
                    // the same check-cast-show pattern as the other screen-opening handlers.
                    if (FragmentSettings_.this.getActivity() != null) {
                        ((ActivityMain) FragmentSettings_.this.getActivity())
                                .showFragmentWithTitleRes(new FragmentPersonalSettings_(), null,
                                        R.string.fragment_settings_update_information_action_bar);
                    }
                }
            });
        }
        if (nutritionHabitsStatus != null) {
            nutritionHabitsStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nutrition settings are opened by the base class rather than pushed directly
                    // as a fragment here.
                    FragmentSettings_.this.openNutritionSettings();
                }
            });
        }
        if (storageValue != null) {
            storageValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the storage screen implemented by FragmentStorageSettings_, with the
                    // storage title string.
                    if (FragmentSettings_.this.getActivity() != null) {
                        ((ActivityMain) FragmentSettings_.this.getActivity())
                                .showFragmentWithTitleRes(new FragmentStorageSettings_(), null,
                                        R.string.fragment_settings_storage_action_bar);
                    }
                }
            });
        }
        if (googleFitStatus != null) {
            googleFitStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds an ACTION_SEND intent whose EXTRA_EMAIL array holds a single address
                    // read from string resources. startActivity leaves the choice of handling app
                    // to the system.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("plain/text");
                    intent.putExtra("android.intent.extra.EMAIL",
                            new String[]{FragmentSettings_.this.getResources()
                                    .getString(R.string.fragment_settings_support_mail)});
                    FragmentSettings_.this.startActivity(intent);
                }
            });
        }
        if (heightLabel != null) {
            heightLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens FragmentSettingsChangePassword_ with the change-password title.
                    if (FragmentSettings_.this.getActivity() != null) {
                        ((ActivityMain) FragmentSettings_.this.getActivity())
                                .showFragmentWithTitleRes(new FragmentSettingsChangePassword_(), null,
                                        R.string.settings_change_password_ActionBar);
                    }
                }
            });
        }
        if (autoPlayToggle != null) {
            autoPlayToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle clicks are forwarded to base-class handlers such as
                    // onAutoPlayToggled; this class never reads a toggle's state itself.
                    FragmentSettings_.this.onAutoPlayToggled();
                }
            });
        }
        if (wifiOnlyToggle != null) {
            wifiOnlyToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.onWifiOnlyToggled();
                }
            });
        }
        if (cacheRow != null) {
            cacheRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the cache row calls clearVideoCache directly, with no confirmation
                    // step in this class.
                    FragmentSettings_.this.clearVideoCache();
                }
            });
        }
        if (createTicketTextView != null) {
            createTicketTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the Zendesk SDK's ContactZendeskActivity from the host activity so
                    // the user can submit a new support request.
                    FragmentSettings_.this.startActivity(new Intent(FragmentSettings_.this.getActivity(), ContactZendeskActivity.class));
                }
            });
        }
        if (reminderRow != null) {
            reminderRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reminderRow field holds the instagramButton layout, and its click calls
                    // openTermsLink.
                    FragmentSettings_.this.openTermsLink();
                }
            });
        }
        if (languageValue != null) {
            languageValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens FragmentLanguageSettings_ with the choose-language title.
                    if (FragmentSettings_.this.getActivity() != null) {
                        ((ActivityMain) FragmentSettings_.this.getActivity())
                                .showFragmentWithTitleRes(new FragmentLanguageSettings_(), null,
                                        R.string.fragment_settings_choose_language_action_bar);
                    }
                }
            });
        }
        if (unitsValue != null) {
            unitsValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens FragmentUnitSettings_ with the choose-unit title.
                    if (FragmentSettings_.this.getActivity() != null) {
                        ((ActivityMain) FragmentSettings_.this.getActivity())
                                .showFragmentWithTitleRes(new FragmentUnitSettings_(), null,
                                        R.string.fragment_settings_choose_unit_action_bar);
                    }
                }
            });
        }
        if (reminderToggle != null) {
            reminderToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.onReminderToggled();
                }
            });
        }
        if (pedometerValue != null) {
            pedometerValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pedometer settings are opened by the base class, like the nutrition and
                    // campaign settings.
                    FragmentSettings_.this.openPedometerSettings();
                }
            });
        }
        if (notificationsToggle != null) {
            notificationsToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.onNotificationsToggled();
                }
            });
        }
        if (campaignsStatus != null) {
            campaignsStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.openCampaignSettings();
                }
            });
        }
        if (vibrationToggle != null) {
            vibrationToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentSettings_.this.onVibrationToggled();
                }
            });
        }
        if (accountLabel != null) {
            accountLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens FragmentSettingEquipment_ with the sport-tools title.
                    if (FragmentSettings_.this.getActivity() != null) {
                        ((ActivityMain) FragmentSettings_.this.getActivity())
                                .showFragmentWithTitleRes(new FragmentSettingEquipment_(), null,
                                        R.string.fragment_update_sport_tools_action_bar);
                    }
                }
            });
        }
        if (goalRow != null) {
            goalRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // openWebsite receives the clicked view, unlike the other delegating handlers,
                    // which pass nothing.
                    FragmentSettings_.this.openWebsite(view);
                }
            });
        }

        // Runs last, after every lookup and listener above, so loadSettings in the base class sees
        // the bound views; fields whose ids were not found are still null at this point.
        loadSettings();
    }

}
