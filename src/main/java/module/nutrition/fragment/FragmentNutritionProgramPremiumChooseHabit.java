/*
 * Builds the food-preference step of a diet assessment on top of a NutritionHabitModel passed in
 * the fragment arguments under "habit"; without a valid model the screen backs out at once. Once
 * views are injected, afterViews applies the book font to the labels and sets the egg and mushroom
 * toggles from the model. It then calls the list setup methods inherited from
 * FragmentNutritionProgramPremiumTestBase. Taps on either a checkbox or its surrounding row write
 * 1 or 0 back into the same model, repaint the row and, on selection, report a tracker screen
 * name. The explanation button reports its own screen name and opens an informational popup.
 */
package module.nutrition.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import module.nutrition.model.NutritionHabitModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.FitwellPopupDialogManager;
import utils.Fonts;

/**
 * Food-preference screen of the nutrition test: the view bindings, the egg and mushroom
 * toggles, and the startup logic that loads the habit model and prepares the lists.
 */
@EFragment(R.layout.fragment_nutrition_program_premium_test_second)
public class FragmentNutritionProgramPremiumChooseHabit extends FragmentNutritionProgramPremiumTestBase{


    @ViewById
    CheckBox grainLegumesChecks, nutsSeedCheck, meatCheck, milkCheck, eggCheck,mushroomsCheck, dieteryCheck;
    @ViewById(R.id.grainLegumesText)
    TextView grainLegumesText;
    @ViewById(R.id.grainLegumesExplainText)
    TextView grainLegumesExplainText;
    @ViewById
    ImageView grainLegumesGo, nutsSeedGo, meatGo, milkGo, dieteryGo;
    @ViewById
    RelativeLayout grainLegumesRelativeLayout, nutsSeedRelativeLayout, meatRelativeLayout, milkRelativeLayout, eggRelativeLayout, mushroomsRelativeLayout, dieteryRelativeLayout;
    @ViewById(R.id.ntCategoryTextView)
    TextView ntCategoryTextView;

    @ViewById(R.id.nutsSeedText)
    TextView nutsSeedText;
    @ViewById(R.id.nutsExplainText)
    TextView nutsExplainText;

    @ViewById(R.id.meatText)
    TextView meatText;
    @ViewById(R.id.meatExplainText)
    TextView meatExplainText;

    @ViewById(R.id.milkText)
    TextView milkText;
    @ViewById(R.id.milkExplainText)
    TextView milkExplainText;

    @ViewById(R.id.eggText)
    TextView eggText;
    @ViewById(R.id.mushroomsText)
    TextView mushroomsText;

    @ViewById(R.id.ntDieteryTextView)
    TextView ntDieteryTextView;
    @ViewById(R.id.dieteryText)
    TextView dieteryText;
    @ViewById(R.id.dieteryExplainText)
    TextView dieteryExplainText;
    @ViewById(R.id.buttonExplanation)
    TextView buttonExplanation;
    @ViewById(R.id.fragmentNutritionProgramPremiumSecondTestHeaderCopy)
    TextView fragmentNutritionProgramPremiumSecondTestHeaderCopy;
    @ViewById(R.id.fragmentNutritionProgramPremiumSecondTestHeaderModal)
    TextView fragmentNutritionProgramPremiumSecondTestHeaderModal;


    /**
     * The model passed in the arguments; every egg and mushroom handler writes its choice here as
     * 1 or 0.
     */
    NutritionHabitModel habit;

    String legumeGrainString = "";
    String nutsString = "";
    String meatString = "";
    String milkString = "";
    String dietString = "";
    /**
     * Boolean copy of the model's egg flag, rewritten in every egg branch alongside habit.setEgg.
     */
    boolean egg = false;
    boolean legumeBool = false,fish = false, seafood = false, chicken = false, turkey = false,
            veal = false, lamb = false, goat = false, pork = false, game = false;
    int bareMinimum = 0;


    @AfterViews
    void afterViews() {

        // Done before the arguments are checked, so the notification icon is hidden even when the
        // screen then backs out.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotificationImageView();
        }
        Bundle args = getArguments();
        if (args != null) {
            Serializable s = args.getSerializable("habit");
            // If the argument is absent or of another type, the else branches send the user back
            // instead of building the screen.
            if (s != null && s instanceof NutritionHabitModel) {

                habit = ((NutritionHabitModel) s);

                // The screen name is set on the tracker before ActivityMain.setTrackerValues is
                // called, and both are skipped when there is no activity or tracker.
                if (getActivity() != null && ((ActivityMain) getActivity()).getTracker()!= null){
                    ((ActivityMain) getActivity()).getTracker().setScreenName("Diet Assessment 2 - Food Preferences");
                    ((ActivityMain) getActivity()).setTrackerValues();
                }
                Fonts.setBookFont(getActivity(),fragmentNutritionProgramPremiumSecondTestHeaderCopy);
                Fonts.setBookFont(getActivity(),fragmentNutritionProgramPremiumSecondTestHeaderModal);
                Fonts.setBookFont(getActivity(),ntCategoryTextView);
                Fonts.setBookFont(getActivity(),grainLegumesText);
                Fonts.setBookFont(getActivity(),grainLegumesExplainText);
                Fonts.setBookFont(getActivity(),nutsSeedText);
                Fonts.setBookFont(getActivity(),nutsExplainText);
                Fonts.setBookFont(getActivity(),meatText);
                Fonts.setBookFont(getActivity(),meatExplainText);
                Fonts.setBookFont(getActivity(),milkText);
                Fonts.setBookFont(getActivity(),milkExplainText);
                Fonts.setBookFont(getActivity(),eggText);
                Fonts.setBookFont(getActivity(),mushroomsText);
                Fonts.setBookFont(getActivity(),ntDieteryTextView);
                Fonts.setBookFont(getActivity(),dieteryText);
                Fonts.setBookFont(getActivity(),buttonExplanation);
                // Normalizes the stored egg flag to 0 or 1: for example, a stored 2 fails the == 1
                // test, so the box is cleared, the row gets the unchosen background and the model
                // is rewritten as 0.
                if (habit.getEgg() == 1) {
                    eggCheck.setChecked(true);
                    eggRelativeLayout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_chosen_background));
                    egg = true;
                    habit.setEgg(1);
                } else {
                    egg = false;
                    eggCheck.setChecked(false);
                    habit.setEgg(0);
                    eggRelativeLayout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_unchosen_background));
                }
                // A CheckBox has already flipped its own state when onClick runs, so isChecked
                // gives the user's new choice; the handler copies it into egg and the model and
                // repaints the row to match.
                eggCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(eggCheck.isChecked()) {
                            egg = true;
                            habit.setEgg(1);
                            Log.e("",""+habit.getEgg());
                            eggCheck.setChecked(true);

                            // The egg tracker screen is reported only when the box becomes
                            // checked, not when it is cleared.
                            if (getActivity() != null && ((ActivityMain) getActivity()).getTracker()!= null){
                                ((ActivityMain) getActivity()).getTracker().setScreenName("Diet Assessment 2 - Egg");
                                ((ActivityMain) getActivity()).setTrackerValues();
                            }

                            eggRelativeLayout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_chosen_background));
                        }
                        else{
                            egg = false;
                            habit.setEgg(0);
                            Log.e("",""+habit.getEgg());
                            eggCheck.setChecked(false);
                            eggRelativeLayout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_unchosen_background));
                        }
                    }
                });
                // Same 0/1 normalization as for egg, but mushrooms have no boolean mirror field,
                // so the model is the only record of the choice.
                if (habit.getMushrooms() == 1) {
                    mushroomsCheck.setChecked(true);
                    habit.setMushrooms(1);
                    mushroomsRelativeLayout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_chosen_background));
                } else {
                    mushroomsCheck.setChecked(false);
                    habit.setMushrooms(0);
                    mushroomsRelativeLayout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_unchosen_background));
                }
                // Like the egg checkbox, this reads the already-toggled state and reports the
                // mushroom tracker screen only on selection.
                mushroomsCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mushroomsCheck.isChecked()){
                            habit.setMushrooms(1);
                            mushroomsCheck.setChecked(true);

                            if (getActivity() != null && ((ActivityMain) getActivity()).getTracker()!= null){
                                ((ActivityMain) getActivity()).getTracker().setScreenName("Diet Assessment 2 - Mushroom");
                                ((ActivityMain) getActivity()).setTrackerValues();
                            }
                            mushroomsRelativeLayout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_chosen_background));

                        }
                        else {
                            habit.setMushrooms(0);
                            mushroomsCheck.setChecked(false);
                            mushroomsRelativeLayout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_unchosen_background));
                        }
                    }
                });
                // A tap on the row does not toggle the checkbox, so this handler reads the current
                // state and inverts it. For example, with the box checked, a row tap clears it,
                // stores 0 and sets the unchosen background.
                eggRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eggCheck.isChecked()) {
                            egg = false;
                            habit.setEgg(0);
                            Log.e("", "" + habit.getEgg());
                            eggCheck.setChecked(false);
                            eggRelativeLayout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_unchosen_background));
                        } else {
                            egg = true;
                            habit.setEgg(1);
                            Log.e("", "" + habit.getEgg());
                            eggCheck.setChecked(true);
                            // As with the checkbox handler, a tracker screen is reported only when
                            // the row tap selects egg.
                            if (getActivity() != null && ((ActivityMain) getActivity()).getTracker() != null) {
                                ((ActivityMain) getActivity()).getTracker().setScreenName("Diet Assessment 2 - Egg");
                                ((ActivityMain) getActivity()).setTrackerValues();
                            }

                            eggRelativeLayout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_chosen_background));
                        }
                    }
                });

                // Row-level mirror of the mushroom checkbox: inverts the current checked state,
                // stores 1 or 0 and repaints, so row and checkbox taps keep the box, the model and
                // the background in step.
                mushroomsRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mushroomsCheck.isChecked()) {
                            habit.setMushrooms(0);
                            mushroomsCheck.setChecked(false);
                            mushroomsRelativeLayout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_unchosen_background));

                        } else {
                            habit.setMushrooms(1);
                            mushroomsCheck.setChecked(true);
                            if (getActivity() != null && ((ActivityMain) getActivity()).getTracker() != null) {
                                ((ActivityMain) getActivity()).getTracker().setScreenName("Diet Assessment 2 - Mushroom");
                                ((ActivityMain) getActivity()).setTrackerValues();
                            }
                            mushroomsRelativeLayout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_chosen_background));
                        }
                    }
                });
                // Called only inside the branch where habit has been assigned, so these inherited
                // setup methods run after the model is set and the egg and mushroom toggles are
                // wired.
                setGrainList();
                setNutsList();
                setMeatList();
                setMilkList();
                setDieteryList();

            } else {
                // Reached when the "habit" argument is missing or not a NutritionHabitModel.
                getActivity().onBackPressed();
            }
        } else {
            // Reached when the fragment was created with no arguments at all.
            getActivity().onBackPressed();

        }
    }


    /**
     * Bound by AndroidAnnotations to clicks on the buttonExplanation view.
     */
    @Click(R.id.buttonExplanation)
    void showInformation() {

        if (getActivity() != null && ((ActivityMain) getActivity()).getTracker()!= null){
            ((ActivityMain) getActivity()).getTracker().setScreenName("Diet Assessment 2 - Need to Know");
            ((ActivityMain) getActivity()).setTrackerValues();
        }
        // Opens the popup with the need-to-know message string, an empty second text, the
        // close-button label and the nt_modal_heart drawable, passing the fragment manager that
        // hosts the dialog.
        FitwellPopupDialogManager.ShowPopupWithImage(getFragmentManager(), getString(R.string.fragment_nt_habits_three_need_to_know_message), "", getString(R.string.dialogs_close_button),R.drawable.nt_modal_heart);

    }
}
