/*
 * Runs the sleep-schedule step of onboarding. Two spinners offer wake-up and bedtime hours built
 * from the two option enums, preselected from the saved or service-supplied profile. The accept
 * action posts the chosen goals to the web service. submitGoals reads the spinner positions back
 * as enum ordinals, moves a bedtime that falls within eleven hours after waking, and sends a
 * GoalRequest with a bearer header. A successful reply is saved locally and the sixth step opens
 * with the same isProfile flag. The profile field is shared with the base class's service
 * callbacks.
 */
package tr.com.rallenix.app.fragments.evaluation;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.GoalRequest;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.view.DefaultListSpinner;
import tr.com.rallenix.app.view.SpinnerItem;

public class FragmentEvaluationFifth extends FragmentEvaluationBaseService {

    DefaultListSpinner goSleepHourSpinner;
    TextView wakeUpHourLabel;
    TextView mainHeaderTextView;
    TextView goSleepHourLabel;
    DefaultListSpinner wakeUpHourSpinner;
    /**
     * Passed unchanged to the next step. It stays true only when there is no arguments Bundle,
     * because getBoolean returns false for a key that is absent.
     */
    boolean isProfile = true;
    /**
     * Holds "Bearer " followed by the stored bearer ID. It is built in onCreate and built again in
     * submitGoals.
     */
    private String authToken;
    private IWebServiceQueries webService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        if (getArguments() != null) {
            isProfile = getArguments().getBoolean("isProfile");
        }
        
    	webService = WebServiceClient.createWebService(getActivity());
        // yetkilendirme başlığını hazırla
    	BearerStore bearerStore = BearerStore.getInstance();
        StringBuilder builder = new StringBuilder();
        builder.append("Bearer ");
        builder.append(bearerStore.getBearerId());
        authToken = builder.toString();
    }
    
    /**
     * Needs the spinner and label fields to be bound already; the binding subclass calls it at the
     * end of onViewChanged. Items are added in values() order, so a spinner position always equals
     * the enum ordinal, which submitGoals and selectSavedTimes rely on.
     */
    final void populateViews() {
        FontUtils.applyFont(getActivity(), mainHeaderTextView);
        FontUtils.applyFont(getActivity(), wakeUpHourLabel);
        FontUtils.applyFont(getActivity(), goSleepHourLabel);

        // loglama yap
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackScreen("Set Goals 2");
        }

        wakeUpHourSpinner.setType("WakeUpTime");
        goSleepHourSpinner.setType("SleepTime");

        // Position 0 is S1 (hour 6) and position 23 is S24 (hour 5).
        List<SpinnerItem> wakeUpHours = new ArrayList<SpinnerItem>();
        for (WakeUpTimeOption timeOption : WakeUpTimeOption.values()) {
            wakeUpHours.add(new SpinnerItem(timeOption.getLabel(getResources())));
        }

        wakeUpHourSpinner.setItems(wakeUpHours);
        populateSleepSpinner();

        // kullaniciyi yukle
        profile = UserProfile.loadSavedUser(getActivity());
        if (profile != null) {
            selectSavedTimes();
        }

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotification();
        }
    }

    /**
     * Follows the same ordinal rule as the wake-up list: position 0 holds hour 22 and position 23
     * holds hour 21.
     */
    private void populateSleepSpinner() {
        List<SpinnerItem> sleepHours = new ArrayList<SpinnerItem>();
        for (SleepTimeOption timeOption : SleepTimeOption.values()) {
            sleepHours.add(new SpinnerItem(timeOption.getLabel(getResources())));
        }

        goSleepHourSpinner.setItems(sleepHours);
    }

    // "hedefleri ayarla" servise gönder
    final void submitGoals() {
    	// Called from the accept button. It returns without sending when no profile is in memory
    	// or saved.
    	if (getActivity() != null) {
	      ((ActivityMain) getActivity()).trackEvent("Onboarding", "Form Submit", "Continue");
    	}
    	
    	// Used directly as an index into WakeUpTimeOption.values(), because the spinner list was
    	// built in that order.
    	int position = wakeUpHourSpinner.getSelectedItemPosition();
    	
        // Falls back to the saved user when neither populateViews nor the service has supplied a
        // profile.
        if(profile == null) {
        	profile = UserProfile.loadSavedUser(getActivity());
        	if (profile == null) {
        		return;
        	}
        }

        profile.setWakeupTime(WakeUpTimeOption.values()[position].getHourValue());

        int wakeUpTime = WakeUpTimeOption.values()[position].getHourValue();
        int buoPos = goSleepHourSpinner.getSelectedItemPosition();
        int sleepTime = SleepTimeOption.values()[buoPos].getHourValue();
        // uyku saati uyanmadan sonraki 11 saat içindeyse uyanmadan 12 saat sonraya ayarla
        if (wakeUpTime == sleepTime) {
            profile.setSleepTime(normalizeHour(wakeUpTime + 12));
        } else if (normalizeHour(wakeUpTime + 11) == sleepTime) {
        	profile.setSleepTime(normalizeHour(wakeUpTime + 12));
        } else if (normalizeHour(wakeUpTime + 1) == sleepTime) {
        	profile.setSleepTime(normalizeHour(wakeUpTime + 12));
        } else if (normalizeHour(wakeUpTime + 2) == sleepTime) {
        	profile.setSleepTime(normalizeHour(wakeUpTime + 12));
        } else if (normalizeHour(wakeUpTime + 3) == sleepTime) {
        	profile.setSleepTime(normalizeHour(wakeUpTime + 12));
        } else if (normalizeHour(wakeUpTime + 4) == sleepTime) {
        	profile.setSleepTime(normalizeHour(wakeUpTime + 12));
        } else if (normalizeHour(wakeUpTime + 5) == sleepTime) {
            profile.setSleepTime(normalizeHour(wakeUpTime + 12));
        } else if (normalizeHour(wakeUpTime + 6) == sleepTime) {
            profile.setSleepTime(normalizeHour(wakeUpTime + 12));
        } else if (normalizeHour(wakeUpTime + 7) == sleepTime) {
            profile.setSleepTime(normalizeHour(wakeUpTime + 12));
        } else if (normalizeHour(wakeUpTime + 8) == sleepTime) {
            profile.setSleepTime(normalizeHour(wakeUpTime + 12));
        } else if (normalizeHour(wakeUpTime + 9) == sleepTime) {
            profile.setSleepTime(normalizeHour(wakeUpTime + 12));
        } else if (normalizeHour(wakeUpTime + 10) == sleepTime) {
            profile.setSleepTime(normalizeHour(wakeUpTime + 12));
        } else {
        	// A bedtime twelve or more hours after waking, counted across midnight, is kept as
        	// chosen. For example, wake-up 7 with bedtime 19 or 22 reaches this branch.
        	profile.setSleepTime(SleepTimeOption.values()[buoPos].getHourValue());
        }
    	
    	// yetkilendirme başlığını hazırla
    	BearerStore bearerStore = BearerStore.getInstance();
        // The header is rebuilt here, so it uses the bearer ID current at submission rather than
        // the one read in onCreate. A new web service client is also created with the current
        // activity.
        StringBuilder builder = new StringBuilder();
        builder.append("Bearer ");
        builder.append(bearerStore.getBearerId());
        authToken = builder.toString();
    	webService = WebServiceClient.createWebService(getActivity());
    	
    	// The "Rallenix.BL.Entity." prefix is cut from the selected goal, so only the remaining
    	// name is sent.
    	GoalRequest goalObject = new GoalRequest(profile.getDailyStepGoal(), profile.getDailyWaterGoal(), profile.getSelectedGoal().replace("Rallenix.BL.Entity.", ""), profile.getWeightGoal(), profile.getWeightGoalDate(), profile.getWakeupTime(), profile.getSleepTime());
    	
		// The progress indicator shown here is hidden again in both the success and failure
		// branches, provided the fragment is still attached.
		if (getActivity() != null) {
			((ActivityMain) getActivity()).showProgress();
		}
		
    	// The call is asynchronous and its outcome arrives in successCallback.
    	webService.setGoal(authToken, goalObject, successCallback);
    }

    /**
     * Handles both outcomes of setGoal. If the fragment is no longer attached, both branches do
     * nothing, so the returned user is not saved.
     */
    private Callback<UserProfile> successCallback = new Callback<UserProfile>() {
    	
        @Override
        public void success(UserProfile user, Response response) {
        	
            if (getActivity() != null) {
            	((ActivityMain) getActivity()).hideProgress();
            	
                // The profile returned by the server is saved on the device before the next step
                // opens.
                user.saveUser(getActivity());
                
                // hedefler kaydedildikten sonra sonraki adıma geç
                getActivity().runOnUiThread(new Runnable() {
                	
                    @Override
                    public void run() {
                    	// Opens the sixth step through its binding subclass, passing the same
                    	// isProfile flag and the sixth step's action bar title.
                    	FragmentEvaluationSixth_ fragmentEvaluationSixth = new FragmentEvaluationSixth_();
            			Bundle evaluationArgs = new Bundle();
            	        evaluationArgs.putBoolean("isProfile", isProfile);
            	        ((ActivityMain) getActivity()).showFragmentWithTitleRes(fragmentEvaluationSixth, evaluationArgs, R.string.fragment_evaluation_sixth_action_bar);
                    }
                    
                });
                
            }
            
        }
        
        @Override
        public void failure(RetrofitError error) {
        	
            // On failure only the progress indicator is hidden. The screen stays on this step, so
            // accept can be pressed again.
            if (getActivity() != null) {
            	((ActivityMain) getActivity()).hideProgress();
            }
            
        }
        
    };

    @Override
    protected final void onProfileLoaded() {
        // Runs when the service delivers a profile. That can happen before the views are bound,
        // which is why selectSavedTimes checks each spinner for null.
        if (profile != null) {
            selectSavedTimes();
        }
    }

    /**
     * Selects the first option whose hour equals the profile value, with 7 and 22 used when a
     * value is null. For example, wake-up 7 selects position 1 (S2) and sleep 22 selects position
     * 0 (S1). Each enum lists every hour from 0 to 23 once, so only a stored value outside that
     * range leaves a spinner unchanged.
     */
    private void selectSavedTimes() {
        int wakeupHour = profile.getWakeupTime() != null ? profile.getWakeupTime() : 7;
        int i = 0;
        for (WakeUpTimeOption timeOption : WakeUpTimeOption.values()) {
            if (timeOption.getHourValue() == wakeupHour && wakeUpHourSpinner != null) {
                wakeUpHourSpinner.setSelection(i);
                break;
            }

            i++;
        }

        int sleepHour = profile.getSleepTime() != null ? profile.getSleepTime() : 22;
        i = 0;
        for (SleepTimeOption sleepOption : SleepTimeOption.values()) {
            if (sleepOption.getHourValue() == sleepHour && goSleepHourSpinner != null) {
                goSleepHourSpinner.setSelection(i);
                break;
            }
            i++;
        }
    }

    // 0-47 arasındaki saati 0-23 aralığına indir, diğerleri için 0
    private static int normalizeHour(int hour) {
        // Example: normalizeHour(35) returns 11 and normalizeHour(48) returns 0.
        if (hour == 0)
            return 0;
        if (hour == 1)
            return 1;
        if (hour == 2)
            return 2;
        if (hour == 3)
            return 3;
        if (hour == 4)
            return 4;
        if (hour == 5)
            return 5;
        if (hour == 6)
            return 6;
        if (hour == 7)
            return 7;
        if (hour == 8)
            return 8;
        if (hour == 9)
            return 9;
        if (hour == 10)
            return 10;
        if (hour == 11)
            return 11;
        if (hour == 12)
            return 12;
        if (hour == 13)
            return 13;
        if (hour == 14)
            return 14;
        if (hour == 15)
            return 15;
        if (hour == 16)
            return 16;
        if (hour == 17)
            return 17;
        if (hour == 18)
            return 18;
        if (hour == 19)
            return 19;
        if (hour == 20)
            return 20;
        if (hour == 21)
            return 21;
        if (hour == 22)
            return 22;
        if (hour == 23)
            return 23;
        // From 24 through 47, the result is the input minus 24, wrapping past midnight.
        if (hour == 24)
            return 0;
        if (hour == 25)
            return 1;
        if (hour == 26)
            return 2;
        if (hour == 27)
            return 3;
        if (hour == 28)
            return 4;
        if (hour == 29)
            return 5;
        if (hour == 30)
            return 6;
        if (hour == 31)
            return 7;
        if (hour == 32)
            return 8;
        if (hour == 33)
            return 9;
        if (hour == 34)
            return 10;
        if (hour == 35)
            return 11;
        if (hour == 36)
            return 12;
        if (hour == 37)
            return 13;
        if (hour == 38)
            return 14;
        if (hour == 39)
            return 15;
        if (hour == 40)
            return 16;
        if (hour == 41)
            return 17;
        if (hour == 42)
            return 18;
        if (hour == 43)
            return 19;
        if (hour == 44)
            return 20;
        if (hour == 45)
            return 21;
        if (hour == 46)
            return 22;
        if (hour == 47)
            return 23;
        return 0;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Lists the wake-up choices in spinner order: hours 6 to 23, then 0 to 5. Several entries
     * reuse SleepTimeOption's label resources for the same hour.
     */
    public enum WakeUpTimeOption {
        S1(R.string.evaluation_wakeup_time_one, 6), S2(R.string.evaluation_wakeup_time_two, 7), S3(
                R.string.evaluation_wakeup_time_three,
                8), S4(R.string.evaluation_wakeup_time_four, 9), S5(R.string.evaluation_wakeup_time_five,
                        10), S6(R.string.evaluation_wakeup_time_6, 11), S7(R.string.evaluation_wakeup_time_7,
                                12), S8(R.string.evaluation_wakeup_time_8,
                                        13), S9(R.string.evaluation_wakeup_time_9, 14), S10(
                                                R.string.evaluation_wakeup_time_10,
                                                15), S11(R.string.evaluation_wakeup_time_11,
                                                        16), S12(R.string.evaluation_wakeup_time_12,
                                                                17), S13(R.string.evaluation_wakeup_time_13,
                                                                        18), S14(R.string.evaluation_wakeup_time_14,
                                                                                19), S15(R.string.evaluation_wakeup_time_15,
                                                                                        20), S16(R.string.evaluation_sleep_time_one,
                                                                                                21), S17(R.string.evaluation_sleep_time_two,
                                                                                                        22), S18(R.string.evaluation_sleep_time_three,
                                                                                                                23), S19(R.string.evaluation_sleep_time_four,
                                                                                                                        0), S20(R.string.evaluation_sleep_time_five,
                                                                                                                                1), S21(R.string.evaluation_wakeup_time_16,
                                                                                                                                        2), S22(R.string.evaluation_wakeup_time_17,
                                                                                                                                                3), S23(R.string.evaluation_wakeup_time_18,
                                                                                                                                                        4), S24(R.string.evaluation_wakeup_time_19,
                                                                                                                                                                5);

        /**
         * A string resource id, looked up each time through getLabel.
         */
        private int labelRes;
        private int hourValue;

        private WakeUpTimeOption(int labelRes, int hourValue) {
            this.labelRes = labelRes;
            this.hourValue = hourValue;
        }

        public int getHourValue() {
            return hourValue;
        }

        public String getLabel(Resources res) {
            return res.getString(labelRes);
        }
    }

    /**
     * Lists the same 24 hours as WakeUpTimeOption, starting at 22 and wrapping past midnight, so
     * the default bedtime 22 sits at position 0.
     */
    public enum SleepTimeOption {
        S1(R.string.evaluation_sleep_time_two, 22), S2(
                R.string.evaluation_sleep_time_three,
                23), S3(R.string.evaluation_sleep_time_four, 0), S4(R.string.evaluation_sleep_time_five,
                        1), S5(R.string.evaluation_wakeup_time_16, 2), S6(R.string.evaluation_wakeup_time_17,
                                3), S7(R.string.evaluation_wakeup_time_18,
                                        4), S8(R.string.evaluation_wakeup_time_19, 5), S9(R.string.evaluation_wakeup_time_one,
                                                6), S10(R.string.evaluation_wakeup_time_two, 7), S11(
                                                        R.string.evaluation_wakeup_time_three,
                                                        8), S12(R.string.evaluation_wakeup_time_four,
                                                                9), S13(R.string.evaluation_wakeup_time_five,
                                                                        10), S14(R.string.evaluation_wakeup_time_6,
                                                                                11), S15(R.string.evaluation_wakeup_time_7,
                                                                                        12), S16(R.string.evaluation_wakeup_time_8,
                                                                                                13), S17(R.string.evaluation_wakeup_time_9,
                                                                                                        14), S18(R.string.evaluation_wakeup_time_10,
                                                                                                                15), S19(R.string.evaluation_wakeup_time_11,
                                                                                                                        16), S20(R.string.evaluation_wakeup_time_12,
                                                                                                                                17), S21(R.string.evaluation_wakeup_time_13,
                                                                                                                                        18), S22(R.string.evaluation_wakeup_time_14,
                                                                                                                                                19), S23(R.string.evaluation_wakeup_time_15,
                                                                                                                                                        20), S24(R.string.evaluation_sleep_time_one,
                                                                                                                                                                21);

        private int hourValue;
        private int labelRes;

        private SleepTimeOption(int labelRes, int hourValue) {
            this.labelRes = labelRes;
            this.hourValue = hourValue;
        }

        public int getHourValue() {
            return hourValue;
        }

        public String getLabel(Resources res) {
            return res.getString(labelRes);
        }
    }

}
