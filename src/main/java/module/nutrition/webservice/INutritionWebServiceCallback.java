/*
 * Receiver for nutrition service results: the last eaten meals and food search matches.
 */
package module.nutrition.webservice;

import java.util.List;

import model.Food;

import module.nutrition.model.MealDaily;

public interface INutritionWebServiceCallback {
	
	public void onLastMealEaten(MealDaily meals);
	public void onSearchFood(List<Food> foods);
}
