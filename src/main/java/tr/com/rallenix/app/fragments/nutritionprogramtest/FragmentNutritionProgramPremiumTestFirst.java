/*
 * Lets the user pick breakfast, lunch and dinner hours from three spinners built around their
 * saved wake-up and sleep times, then preselects any hours the web service already holds.
 * populateViews fills the labels and spinners from the saved UserProfile, then requests the stored
 * FoodIntakeLog using the bearer header built in onCreate. habitCallback matches each nonzero meal
 * hour against the spinner item tags and selects the match. getHabitItems hands the three selected
 * positions to the base class. The spinners must be filled before the reply arrives, because the
 * callback only searches their current items.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.FoodIntakeLog;
import tr.com.rallenix.app.model.PartValue;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.view.DefaultListSpinner;
import tr.com.rallenix.app.view.SpinnerItem;

public class FragmentNutritionProgramPremiumTestFirst extends
		FragmentNutritionProgramPremiumTestBase {

	/**
	 * Each item's tag holds its hour as an Integer, and habitCallback compares against that tag
	 * rather than the label text.
	 */
	DefaultListSpinner firstMealSpinner, secondMealSpinner, thirdMealSpinner;
	
	/**
	 * Built once in onCreate as "Bearer " plus the stored id, and sent with the habit request.
	 */
	private String mBearerHeader;
	
	/** Web service queries */
	private IWebServiceQueries webService;
	
	private UserProfile userSettings;
	
	TextView startTimeView, endTimeView;
	TextView breakfastLabelView, lunchLabelView, teaLabelView, dinnerLabelView, snackLabelView, mealHeaderView;
	TextView mealTitleView;
	/**
	 * Replaced by the log that habitCallback receives whenever the service returns a non-null one.
	 */
	FoodIntakeLog mealPlan = new FoodIntakeLog();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called only for its effect before the static getBearerId read; the returned instance is
		// not kept.
		BearerStore.getInstance();
		String bearer = BearerStore.getBearerId();
		mBearerHeader = "Bearer " + bearer;
		webService = WebServiceClient.createWebService(getActivity());
		userSettings = tr.com.rallenix.app.model.UserProfile.loadSavedUser(getActivity());
		if(getActivity() != null){
			((ActivityMain ) getActivity()).setToolbarTitle("Diet Assessment 1 - Meal Times");
		}
	}    
	
	/**
	 * On success with an attached activity, a non-null log is stored and its meal hours are
	 * selected on the UI thread; progress is hidden in every branch where the activity is still
	 * present.
	 */
	Callback<FoodIntakeLog> habitCallback = new Callback<FoodIntakeLog>() {
		
		@Override
		public void success(final FoodIntakeLog habit, Response arg1) {
			if(getActivity() != null){
				if(habit != null){
					mealPlan = habit;
					
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							int b, l, d;
							b = habit.getBreakfastTime();
							l = habit.getLunchTime();
							d = habit.getDinnerTime();
							// A zero hour means not set, so the spinner keeps its current
							// selection.
							if(b != 0 ){
								int i = 0;
								// The post-increment in the match test moves i past the item just
								// compared, so --i steps back to its index before selecting.
								// Running off the list throws IndexOutOfBoundsException, and a
								// non-Integer tag throws ClassCastException; either one ends the
								// search with nothing selected. Example: breakfast 9 against tags
								// 7 to 10 matches at index 2.
								while(true){
									try
					                {
										if(firstMealSpinner.getItems().get(i) == null) break;
										if(firstMealSpinner.getItems().get(i).getTag() == null) break;
										if(b == (Integer) firstMealSpinner.getItems().get(i++).getTag()){
											firstMealSpinner.setSelection(--i);
											break;
										}
					                }
					                catch (Exception e)
					                {
					                    break;
					                }
									
								}
								
							}
							// Same tag search as breakfast, against the lunch spinner.
							if(l != 0 ){
								int i = 0;
								while(true){
									try
					                {
										if(secondMealSpinner.getItems().get(i) == null) break;
										if(secondMealSpinner.getItems().get(i).getTag() == null) break;
										if(l == (Integer) secondMealSpinner.getItems().get(i++).getTag()){
											secondMealSpinner.setSelection(--i);
											break;
										}
					                }
					                catch (Exception e)
					                {
					                    break;
					                }
								}
								
							}
							// Same tag search, against the dinner spinner, whose tags are already
							// wrapped into 0-23.
							if(d != 0 ){
								int i = 0;
								while(true){
									try
					                {
										if(thirdMealSpinner.getItems().get(i) == null) break;
										if(thirdMealSpinner.getItems().get(i).getTag() == null) break;
										if(d == (Integer) thirdMealSpinner.getItems().get(i++).getTag()){
											thirdMealSpinner.setSelection(--i);
											break;
										}
					                }
					                catch (Exception e)
					                {
					                    break;
					                }
								}
							}
						}
					});
				}

				((ActivityMain ) getActivity()).hideProgress();
			}
		}
		
		@Override
		public void failure(RetrofitError e) {
			// On failure the spinners keep the default first selections set when they were filled.
			if(getActivity() != null)
			((ActivityMain ) getActivity()).hideProgress();
		}
	};

	@Override
	protected final void onReply(Message msg) {
		// No message codes are handled, so every reply is ignored.
		switch (msg.what) {
		default:
			break; }
	}
	
	/**
	 * The view fields are dereferenced without null checks, so they must be assigned before this
	 * runs.
	 */
	final void populateViews() {
		// Reloaded here so the times used are the latest saved ones rather than the copy taken in
		// onCreate.
		userSettings = UserProfile.loadSavedUser(getActivity());
		FontUtils.applyFont(getActivity(), breakfastLabelView);
		FontUtils.applyFont(getActivity(), lunchLabelView);
		FontUtils.applyFont(getActivity(), teaLabelView);
		FontUtils.applyTitleFont(getActivity(), mealTitleView);
		FontUtils.applyFont(getActivity(), dinnerLabelView);
		FontUtils.applyFont(getActivity(), startTimeView);
		FontUtils.applyFont(getActivity(), snackLabelView);
		FontUtils.applyFont(getActivity(), endTimeView);
		FontUtils.applyFont(getActivity(), mealHeaderView);
		if(getActivity() != null){
			((ActivityMain ) getActivity()).hideNotification();
			((ActivityMain ) getActivity()).hideBottomBar();
		}
		if(userSettings != null){
			// Falls back to 7 and 22 unless both times are saved. With no profile at all, both
			// labels are left unchanged.
			if(userSettings.getWakeupTime() == null || userSettings.getSleepTime() == null){
				setTimeRange(startTimeView, 7);
				setTimeRange(endTimeView, 22);
			}else{
				setTimeRange(startTimeView, userSettings.getWakeupTime());
				setTimeRange(endTimeView, userSettings.getSleepTime());
			}
			
		}
	    
	    // Breakfast offers four one-hour slots starting at wake-up. Tags keep the unwrapped hour
	    // while labels use the wrapped one: wake-up 22 gives tags 22 to 25 and labels 22:00 -
	    // 23:00, 23:00 - 24:00, 00:00 - 01:00 and 01:00 - 02:00.
	    int startMealT = userSettings != null && userSettings.getWakeupTime() != null ? userSettings.getWakeupTime(): 7;
	    
	    List<SpinnerItem> hours = new ArrayList<SpinnerItem>();
	    
	    String r1 = formatTimeRange(toSlotIndex(startMealT));
	    String r2 = formatTimeRange(toSlotIndex(startMealT+1));
	    String r3 = formatTimeRange(toSlotIndex(startMealT+2));
	    String r4 = formatTimeRange(toSlotIndex(startMealT+3));
	    
	    SpinnerItem first, second, third, fourth;
	    first = new SpinnerItem(r1);
	    first.setTag(startMealT);
	    second = new SpinnerItem(r2);
	    second.setTag(startMealT+1);
	    third = new SpinnerItem(r3);
	    third.setTag(startMealT+2);
	    fourth = new SpinnerItem(r4);
	    fourth.setTag(startMealT+3);
	    
	    hours.add(first);
	    hours.add(second);
	    hours.add(third);
	    hours.add(fourth);
	        
	    firstMealSpinner.setItems(hours);
	    
	    startMealT = userSettings != null && userSettings.getWakeupTime() != null ? userSettings.getWakeupTime(): 7;
	    
	    hours = new ArrayList<SpinnerItem>();
	    
	    // Lunch slots start five hours after wake-up. For example, wake-up 7 gives 12:00 - 13:00
	    // through 15:00 - 16:00, tagged 12 to 15.
	    startMealT += 5; 
	    r1 = formatTimeRange(toSlotIndex(startMealT));
	    r2 = formatTimeRange(toSlotIndex(startMealT+1));
	    r3 = formatTimeRange(toSlotIndex(startMealT+2));
	    r4 = formatTimeRange(toSlotIndex(startMealT+3));
	    
	    first = new SpinnerItem(r1);
	    first.setTag(startMealT);
	    second = new SpinnerItem(r2);
	    second.setTag(startMealT+1);
	    third = new SpinnerItem(r3);
	    third.setTag(startMealT+2);
	    fourth = new SpinnerItem(r4);
	    fourth.setTag(startMealT+3);
	    
	    hours.add(first);
	    hours.add(second);
	    hours.add(third);
	    hours.add(fourth);
	        
	    secondMealSpinner.setItems(hours);
	    
	    populateThirdSpinner();
	    
	    sendMessage(220, 0, null);
	    // Sent only after all three spinners hold items, so the callback's tag search has
	    // something to match.
	    webService.getNewNutritionHabit(mBearerHeader, habitCallback);
				
	   // Hidden again by either callback while the activity is attached.
	   if(getActivity() != null)
	   ((ActivityMain ) getActivity()).showProgress(); 
	}
	
	private static void setTimeRange(TextView textV, int time){
		// Pads both ends to two digits but does not wrap the end hour: 7 gives "07:00 - 08:00" and
		// 23 gives "23:00 - 24:00".
		String str = (time < 10 ? "0" + time + ":00 - " : time + ":00 - ") + (time+1 < 10 ? "0" + (time+1) + ":00" : (time+1) + ":00"); 
		textV.setText(str);
	}
	
	/**
	 * Same format as setTimeRange, returned as a string instead of set on a view.
	 */
	private static String formatTimeRange(int time){
		return (time < 10 ? "0" + time + ":00 - " : time + ":00 - ") + (time+1 < 10 ? "0" + (time+1) + ":00" : (time+1) + ":00");
	}
	
	// Wraps hours past midnight (24-47) back into the 0-23 range
	private static int toSlotIndex(int hr){
	    // Any value outside 0-47, including a negative one, falls through to 0.
	    switch(hr){


		    case 0 :
		      return 0; 
		    case 1 :
		      return 1; 
		    case 2 :
		      return 2; 
		    case 3 :
		      return 3; 
		    case 4 :
		      return 4;
		    case 5 :
		      return 5;
		    case 6 :
		      return 6;
		    case 7 :
		      return 7;
		    case 8 :
		      return 8;
		    case 9 :
		      return 9;
		    case 10 :
		      return 10;
		    case 11 :
		      return 11;
		    case 12 :
		      return 12;
		    case 13 :
		      return 13;
		    case 14 :
		      return 14;
		    case 15 :
		      return 15;
		    case 16 :
		      return 16;
		    case 17 :
		      return 17;
		    case 18 :
		      return 18;
		    case 19 :
		      return 19;
		    case 20 :
		      return 20;
		    case 21 :
		      return 21;
		    case 22 :
		      return 22;
		    case 23 :
		      return 23;
		    case 24 :
		      return 0; 
		    case 25 :
		      return 1; 
		    case 26 :
		      return 2; 
		    case 27 :
		      return 3; 
		    case 28 :
		      return 4;
		    case 29 :
		      return 5;
		    case 30 :
		      return 6;
		    case 31 :
		      return 7;
		    case 32 :
		      return 8;
		    case 33 :
		      return 9;
		    case 34 :
		      return 10;
		    case 35 :
		      return 11;
		    case 36 :
		      return 12;
		    case 37 :
		      return 13;
		    case 38 :
		      return 14;
		    case 39 :
		      return 15;
		    case 40 :
		      return 16;
		    case 41 :
		      return 17;
		    case 42 :
		      return 18;
		    case 43 :
		      return 19;
		    case 44 :
		      return 20;
		    case 45 :
		      return 21;
		    case 46 :
		      return 22;
		    case 47 :
		      return 23;
		    }
		
		return 0;
	}
	
	private void populateThirdSpinner(){
		int startMealT = 7;
		int stopT = 22;
		// Both times must be present to replace the defaults; one saved time alone is ignored.
		if(userSettings != null && userSettings.getWakeupTime() != null && userSettings.getSleepTime() != null){
			startMealT = userSettings.getWakeupTime();
			stopT = userSettings.getSleepTime();
		}
	    
	    List<SpinnerItem> hours = new ArrayList<SpinnerItem>();
	    
	    // Dinner slots start eleven hours after wake-up, and that start is wrapped past midnight.
	    startMealT += 11;
	    // Lists each hour from the start up to but not including the sleep hour, wrapping 23 to 0.
	    // Tags here are the wrapped hours. With the defaults 7 and 22 the start is 18, giving four
	    // items tagged 18 to 21; a start equal to the sleep hour yields an empty list.
	    for(int i = toSlotIndex(startMealT); i != stopT; i++, i = toSlotIndex(i)){
	    	String r = (i < 10 ? "0" + i + ":00 - " : i + ":00 - ")
	      		  + (i+1 < 10 ? "0" + (i+1) + ":00" : (i+1) + ":00");
	    	SpinnerItem item = new SpinnerItem(r);
	    	item.setTag(i);
	    	hours.add(item);
	    }
		
		thirdMealSpinner.setItems(hours);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected final List<PartValue> getHabitItems() {
		List<PartValue> list = new ArrayList<>();
		// Sends selected positions, not hours. For example, with tags 7 to 10, choosing 09:00 -
		// 10:00 sends 2.0.
		double breakfastHour = firstMealSpinner.getSelectedItemPosition();
		double lunchHour = secondMealSpinner.getSelectedItemPosition();
		double dinnerHour = thirdMealSpinner.getSelectedItemPosition();
	            // Keys 0, 1 and 2 stand for breakfast, lunch and dinner, in the order the list is
	            // filled.
	            PartValue temp = new PartValue(0, breakfastHour);
	            PartValue temp1 = new PartValue(1, lunchHour);
	            PartValue temp2 = new PartValue(2, dinnerHour);
	            list.add(temp);
	            list.add(temp1);
	            list.add(temp2);
		return list;
	}
}
