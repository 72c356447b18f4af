/*
 * Shows the disclaimer step of the diet assessment and submits the habit answers collected
 * earlier. setupScreen reads a FoodIntakeLog from the "habit" argument and backs out if it is
 * absent. It then styles the text and makes the accept button clickable only while the checkbox is
 * ticked. saveHabit, run from the accept button, fills in any missing food group, forces each flag
 * that is not exactly 1 to 0, and posts the log with the bearer header built in onCreate.
 * saveCallback makes the button clickable again on both outcomes; on success it also marks the
 * saved profile's nutrition habits complete and moves to the nutrition program menu.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DairyIntake;
import tr.com.rallenix.app.model.FoodGroupServings;
import tr.com.rallenix.app.model.FoodIntakeLog;
import tr.com.rallenix.app.model.MeatServings;
import tr.com.rallenix.app.model.NutSeedIntake;
import tr.com.rallenix.app.model.PartValue;
import tr.com.rallenix.app.model.SupplementCounts;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.service.MainService;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentNutritionProgramPremiumTestThird extends
		FragmentNutritionProgramPremiumTestBase {
	TextView titleText, paragraphOneText, attentionText,
			attentionParagraphOneText, attentionParagraphTwoText,
			attentionParagraphThreeText, checkBoxText;
	CheckBox habitCheckbox;
	Button acceptButton;
	/**
	 * Built once in onCreate from the bearer id held at that moment, so a later change to the
	 * stored id is not seen by this fragment.
	 */
	private String authHeader;
	private IWebServiceQueries webService;
	FoodIntakeLog habit;
	
	/**
	 * Receives the result of webService.saveNewNutritionHabit. Both paths make acceptButton
	 * clickable again, because saveHabit disables it before posting.
	 */
	Callback<Object> saveCallback = new Callback<Object>() {

		@Override
		public void success(Object result, Response response) {
			if(getActivity() != null){
				final Activity activity = getActivity();
				final ActivityMain main = (ActivityMain) activity;
				// Give the server time to process the saved habits before refreshing the user
				new Thread() {
					public void run() {
						try {
							sleep(5000);

							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Runs on the UI thread. The flag is written and saved only
									// when it is not already set, so a repeated success does not
									// rewrite the profile.
									UserProfile user = UserProfile
											.loadSavedUser(main);
									if (user != null) {
										if (!user.getNutritionHabitsComplete()) {
											user.completeNutritionHabits();
											user.saveUser(main);
										}
									}

									acceptButton.setClickable(true);

									main.navigateTo(new MenuItem2(
											MenuItem2.MenuItemType.NUTRITION_PROGRAM), null);
									main.hideProgress();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}.start();
			}
		}

		@Override
		public void failure(RetrofitError error) {
			if(getActivity() != null){
				((ActivityMain) getActivity()).hideProgress();
				// Re-enabling goes through runOnUiThread so that the button is touched only on the
				// UI thread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						acceptButton.setClickable(true);
					}
				});
			}
			
		}
	};

	

	@Override
	protected void onReply(Message message) {
		// When the service answers a ping, the macro chart query is sent again with argument 2,
		// which is the same request that setupScreen makes.
		switch (message.what) {
		case MainService.MACROCHART_REPLY_MESSAGE:
			Object chartItems = message.obj;
			break;
		case MainService.PING_ANSWER_MESSAGE:
			sendMessage(MainService.MACROCHART_QUERY_MESSAGE, 2, null);
			break;
		}

	}

	@Override
	protected List<PartValue> getHabitItems() {
		return new ArrayList<>();
	}

	void setupScreen() {
		// If there are no arguments, or if "habit" is missing or is not a FoodIntakeLog, the
		// screen goes back and skips the rest of setup.
		Bundle bundle = getArguments();
		if (bundle != null) {
			Serializable habitObj = bundle.getSerializable("habit");
			if (habitObj != null && habitObj instanceof FoodIntakeLog)
				habit = (FoodIntakeLog) habitObj;
			else if (getActivity() != null) {
				((ActivityMain) getActivity()).onBackPressed();
				return;
			}
		} else if (getActivity() != null) {
			((ActivityMain) getActivity()).onBackPressed();
			return;
		}

		FontUtils.applyBoldFont(getActivity(), titleText);
		FontUtils.applyFont(getActivity(), paragraphOneText);
		FontUtils.applyFont(getActivity(), attentionText);
		FontUtils.applyFont(getActivity(), attentionParagraphOneText);
		FontUtils.applyFont(getActivity(), attentionParagraphTwoText);
		FontUtils.applyFont(getActivity(), attentionParagraphThreeText);
		FontUtils.applyFont(getActivity(), checkBoxText);
		FontUtils.applyBoldFont(getActivity(), acceptButton);

		if(getActivity() != null){
			((ActivityMain) getActivity()).hideNotification();
			((ActivityMain) getActivity()).hideBottomBar();
		}
		
		
		// The checkbox gates the accept button: ticking it makes the button clickable, unticking
		// it blocks the button, and each state sets its own text colour.
		habitCheckbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (habitCheckbox.isChecked()) {
					acceptButton.setClickable(true);
					acceptButton.setTextColor(ContextCompat.getColor(
							getActivity(), R.color.activity_login_default_button_off_text_color));
				} else {
					acceptButton.setClickable(false);
					acceptButton.setTextColor(ContextCompat.getColor(
							getActivity(), R.color.activity_login_default_button_on_text_color));
				}
			}
		});

		sendMessage(MainService.MACROCHART_QUERY_MESSAGE, 2, null);
	}
	
	void saveHabit() {
		// Nothing is sent unless the disclaimer is ticked.
		if (habitCheckbox.isChecked()) {

			FoodGroupServings legume = habit.getLegume();
			SupplementCounts supplement = habit.getSupplements();
			DairyIntake dairy = habit.getDairy();
			NutSeedIntake seeds = habit.getNuts();
			MeatServings meat = habit.getMeat();
			
			// Any group the user never answered is created empty, so the normalisation below and
			// the request always have all five groups.
			if(legume == null){
				habit.setLegume(new FoodGroupServings());
				legume = habit.getLegume();
			}

			// A flag is kept only when it is exactly 1. Any other value, for example 2 or -1, is
			// stored as 0, so these fields reach the server as 0 or 1 only.
			if(legume.getLegumes() != 1){
				legume.setLegumes(0);
			}
			if(legume.getGrains() != 1){
				legume.setGrains(0);
			}
			if(legume.getGlutenFreeGrains() != 1){
				legume.setGlutenFreeGrains(0);
			}
			if(legume.getLegumeSoy() != 1){
				legume.setLegumeSoy(0);
			}
			
			if(supplement == null){
				habit.setSupplements(new SupplementCounts());
				supplement = habit.getSupplements();
			}
			if(supplement.getCarnitineCount() != 1){
				supplement.setCarnitineCount(0);
			}
			if(supplement.getGinsengCount() != 1){
				supplement.setGinsengCount(0);
			}
			if(supplement.getClaCount() != 1){
				supplement.setClaCount(0);
			}
			if(supplement.getBcaaCount() != 1){
				supplement.setBcaaCount(0);
			}
			if(supplement.getGlutamineCount() != 1){
				supplement.setGlutamineCount(0);
			}
			if(supplement.getCreatineCount() != 1){
				supplement.setCreatineCount(0);
			}
			if(supplement.getAminoAcidsCount() != 1){
				supplement.setAminoAcidsCount(0);
			}
			if(supplement.getProteinPowderCount() != 1){
				supplement.setProteinPowderCount(0);
			}
			if(supplement.getWeightGainerCount() != 1){
				supplement.setWeightGainerCount(0);
			}
			if(supplement.getArginineCount() != 1){
				supplement.setArginineCount(0);
			}
			if(supplement.getChromiumCount() != 1){
				supplement.setChromiumCount(0);
			}
			if(supplement.getOmega3Count() != 1){
				supplement.setOmega3Count(0);
			}
			if(supplement.getGlucosamineCount() != 1){
				supplement.setGlucosamineCount(0);
			}
			if(supplement.getMultivitaminsCount() != 1){
				supplement.setMultivitaminsCount(0);
			}
			
			if(dairy == null){
				habit.setDairy(new DairyIntake());
				dairy = habit.getDairy();
			}
			if(dairy.getCowMilk() != 1){
				dairy.setCowMilk(0);
			}
			if(dairy.getGoatMilk() != 1){
				dairy.setGoatMilk(0);
			}
			if(dairy.getBuffaloMilk() != 1){
				dairy.setBuffaloMilk(0);
			}
			if(dairy.getDairySoy() != 1){
				dairy.setDairySoy(0);
			}
			
			if(seeds == null){
				habit.setNuts(new NutSeedIntake());
				seeds = habit.getNuts();
			}
			if(seeds.getNuts() != 1){
				seeds.setNuts(0);
			}
			if(seeds.getSeeds() != 1){
				seeds.setSeeds(0);
			}
			if(seeds.getGlutenFreeSeeds() != 1){
				seeds.setGlutenFreeSeeds(0);
			}
			if(seeds.getSesame() != 1){
				seeds.setSesame(0);
			}
			if(seeds.getMustard() != 1){
				seeds.setMustard(0);
			}
			
			if(meat == null){
				habit.setMeat(new MeatServings());
				meat = habit.getMeat();
			}
			if(meat.getFish() != 1){
				meat.setFish(0);
			}
			if(meat.getSeafood() != 1){
				meat.setSeafood(0);
			}
			if(meat.getChicken() != 1){
				meat.setChicken(0);
			}
			if(meat.getTurkey() != 1){
				meat.setTurkey(0);
			}
			if(meat.getVeal() != 1){
				meat.setVeal(0);
			}
			if(meat.getLamb() != 1){
				meat.setLamb(0);
			}
			if(meat.getGoat() != 1){
				meat.setGoat(0);
			}
			if(meat.getPork() != 1){
				meat.setPork(0);
			}
			if(meat.getGame() != 1){
				meat.setGame(0);
			}
			if(meat.getRedMeat() != 1){
				meat.setRedMeat(0);
			}
			if(meat.getWhiteMeat() != 1){
				meat.setWhiteMeat(0);
			}
			
			// The button stays disabled until saveCallback answers, so a second tap cannot post
			// the same log twice. The progress indicator shown here is hidden again on both
			// callback paths.
			acceptButton.setClickable(false);
			if(getActivity() != null)
				((ActivityMain)getActivity()).showProgress();		
			webService.saveNewNutritionHabit(authHeader, habit, saveCallback);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The header takes the form "Bearer " followed by the stored id.
		authHeader = "Bearer " + BearerStore.getInstance().getBearerId();
		webService = WebServiceClient.createWebService(getActivity());
		if (getActivity() != null)
			((ActivityMain) getActivity()).trackScreen("Diet Assessment 3 - Disclaimer");
	}

	@Override
	public void onPause() {
		super.onPause();
		requestData();
	}

}
