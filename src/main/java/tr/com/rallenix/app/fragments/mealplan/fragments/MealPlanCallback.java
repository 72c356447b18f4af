/*
 * Receives the meal-plan response for NextDaysMealPlanStandardFragment and writes it into that
 * fragment's package-visible fields and meal views. On success it stores the list and the host
 * activity in the fragment. Then, on the UI thread, it hides the progress indicator, stops the
 * swipe spinner and hands each meal to the view that matches its type code. Neither path does
 * anything once the fragment has no activity.
 */
package tr.com.rallenix.app.fragments.mealplan.fragments;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.model.SuggestedMeal;

final class MealPlanCallback implements Callback<List<SuggestedMeal>> {

    /**
     * The fragment whose fields and views this callback reads and writes; the fragment creates one
     * instance and passes it to every request it makes.
     */
    final NextDaysMealPlanStandardFragment fragment;

    MealPlanCallback(NextDaysMealPlanStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(final List<SuggestedMeal> mealPlan, Response response) {
        // getActivity() returns null when the fragment is not attached, so a response arriving
        // then is dropped without touching any view.
        if (fragment.getActivity() != null) {
            fragment.context = fragment.getActivity();
            fragment.activity = (ActivityMain)fragment.getActivity();
            // The whole list replaces the earlier plan; onItemRemoved in the fragment later
            // indexes into this same list.
            fragment.mealPlans = mealPlan;

            // runOnUiThread is needed because view methods must run on the main thread; if already
            // on it, the runnable runs at once.
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (fragment.activity != null && fragment.mealPlans != null) {
                        fragment.activity.hideProgress();

                        if (fragment.swipeRefresh.isRefreshing())
                            fragment.swipeRefresh.setRefreshing(false);


                        for (SuggestedMeal eachPlan : fragment.mealPlans) {
                            // Codes 0 to 4 map to breakfast, breakfast snack, lunch, lunch snack
                            // and dinner; any other code matches no case and is skipped, and if
                            // two entries share a code the later one is set last and stays shown.
                            switch (eachPlan.getMealType()) {
                                case 0:
                                    fragment.breakfastView.setMealFoods(eachPlan);
                                    break;
                                case 1:
                                    fragment.breakfastSnackView.setMealFoods(eachPlan);
                                    break;
                                case 2:
                                    fragment.lunchView.setMealFoods(eachPlan);
                                    break;
                                case 3:
                                    fragment.lunchSnackView.setMealFoods(eachPlan);
                                    break;
                                case 4:
                                    fragment.dinnerView.setMealFoods(eachPlan);
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // On failure the progress indicator and the refresh spinner are stopped. The views keep
        // their earlier data.
        if (fragment.getActivity() != null){
            // The cast requires the host activity to be an ActivityMain, as in success.
            final ActivityMain activity = (ActivityMain) fragment.getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideProgress();
                    if (fragment.swipeRefresh.isRefreshing())
                        fragment.swipeRefresh.setRefreshing(false);
                }
            });
        }
    }
}
