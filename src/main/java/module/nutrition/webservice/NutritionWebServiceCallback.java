/*
 * Adapts a Retrofit callback to a host Fragment. The constructor casts the fragment to
 * INutritionWebServiceCallback. lastMealEatenCallback then forwards each successful MealDaily
 * response to that fragment.
 */
package module.nutrition.webservice;

import android.app.Fragment;

import module.nutrition.model.MealDaily;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NutritionWebServiceCallback {

	private INutritionWebServiceCallback nutritionCallback;
	private Fragment fragment;
	
	/**
	 * This field is created before the constructor runs, but success reads nutritionCallback only
	 * when Retrofit delivers a response, after construction has set it.
	 */
	public Callback<MealDaily> lastMealEatenCallback = new Callback<MealDaily>() {

		@Override
		public void failure(RetrofitError error) {		}

		@Override
		public void success(MealDaily meals, Response response) {
			nutritionCallback.onLastMealEaten(meals);
		}
    	
    };
    
    public NutritionWebServiceCallback(Fragment fragment){
    	  this.fragment = fragment;
    	  setParentCallback();
    }

    private void setParentCallback(){
		try{
			// If the cast fails, the exception is rethrown with a message naming the fragment, so
			// a host that lacks the interface fails at construction instead of on the first
			// response.
			nutritionCallback = (INutritionWebServiceCallback)this.fragment;
		}catch (ClassCastException cce){
			throw new ClassCastException(this.fragment.toString()
					+ " must implement INutritionWebServiceCallback");
		}
    }
}
