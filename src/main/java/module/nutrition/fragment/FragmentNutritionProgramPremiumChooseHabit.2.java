package module.nutrition.fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import module.nutrition.model.Dairy;
import module.nutrition.model.Legume;
import module.nutrition.model.Meat;
import module.nutrition.model.NutritionHabitModel;
import module.nutrition.model.Nuts;
import module.nutrition.model.Supplements;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import tr.com.rallenix.app.R;

/**
 * Builds the habit summary lists for legumes and grains, nuts and seeds,
 * meats, dairy and supplements, and updates the matching check boxes, texts
 * and backgrounds.
 */
@EFragment(R.layout.fragment_nutrition_program_premium_test_second)
public class FragmentNutritionProgramPremiumChooseHabit extends FragmentNutritionProgramPremiumTestBase {
	/**
	 * Must be non-null before any set*List method runs, since each one dereferences it straight
	 * away. Its null sub-groups are handled in those methods.
	 */
	NutritionHabitModel habit;

	@ViewById(R.id.nutsExplainText)	TextView nutsExplainText;
	@ViewById	RelativeLayout nutsSeedRelativeLayout;
	
	@ViewById	RelativeLayout grainLegumesRelativeLayout;
	@ViewById(R.id.grainLegumesExplainText)	TextView grainLegumesExplainText;

	@ViewById	RelativeLayout meatRelativeLayout;
	@ViewById(R.id.meatExplainText)	TextView meatExplainText;

	@ViewById	RelativeLayout milkRelativeLayout;
	@ViewById(R.id.milkExplainText)	TextView milkExplainText;

	@ViewById	RelativeLayout dieteryRelativeLayout;
	@ViewById(R.id.dieteryExplainText) TextView dieteryExplainText;
	
	String legumeGrainString = "";
	String nutsString = "";
	String meatString = "";
	String milkString = "";
	String dietString = "";
	
	/**
	 * These flags are only ever set to true in this class, never back to false. A flag stays true
	 * on later calls to the list methods even after its item stops being chosen.
	 */
	boolean legumeBool = false;
	boolean fish = false;
	boolean seafood = false;
	boolean chicken = false;
	boolean turkey = false;
	boolean veal = false;
	boolean lamb = false;
	boolean goat = false;
	boolean pork = false;
	boolean game = false;	
	
	@ViewById CheckBox grainLegumesChecks;	
	@ViewById CheckBox nutsSeedCheck;
	
	@ViewById CheckBox meatCheck;	
	@ViewById CheckBox milkCheck;
	@ViewById CheckBox dieteryCheck;

	
	/**
	 * Rebuilds the legumes and grains summary from habit. It shows the joined item names and
	 * checks the group box when at least one item is chosen. Otherwise it hides the text and
	 * unchecks the box. A null Legume and a Legume with nothing chosen end in the same unselected
	 * state.
	 */
	void setGrainList() {
		// The field keeps its old text between calls and items are appended with +=. Without this
		// reset a second call would repeat every item.
		legumeGrainString = "";
		if (habit.getLegume() != null) {
			Legume legume = habit.getLegume();
			// Only the exact value 1 counts as chosen. Any other value, such as 0, 2 or -1, leaves
			// the item out. This matches values(), which writes 1 or 0.
			if (legume.getLegumes()==1) {
				// Every item, the last one included, is followed by ", ". With legumes and grains
				// chosen the text reads "<legumes>, <grains>, ".
				legumeGrainString += getResources().getString(R.string.fragment_nt_habits_three_list_item_legumes) + ", ";
				legumeBool = true;
			}
			if (legume.getGrain()==1) {
				legumeGrainString += getResources().getString(R.string.fragment_nt_habits_three_list_item_grains) + ", ";
			}
			if (legume.getGlutenFreeGrains()==1) {
				legumeGrainString += getResources().getString(R.string.fragment_nt_habits_three_list_item_gluten_free_grains) + ", ";
			}
			if (legume.getLegumeSoy()==1) {
				legumeGrainString += getResources().getString(R.string.fragment_nt_habits_three_list_item_legume_soy) + ", ";
			}
			
			
			// A comparison result of 0 against "" happens only for the empty string. So this
			// branch runs when at least one item was appended.
			if (legumeGrainString.compareToIgnoreCase("") != 0) {
				grainLegumesExplainText.setVisibility(View.VISIBLE);
				grainLegumesExplainText.setText(legumeGrainString);
				changeMainSelectedLayout(grainLegumesChecks, grainLegumesRelativeLayout);	
			} else {
				grainLegumesExplainText.setVisibility(View.GONE);
				changeMainUnselectedLayout(grainLegumesChecks, grainLegumesRelativeLayout);	
			}
		} else {
			// A missing group gets the same hidden text and unchecked box as an empty one. The
			// view never keeps the state from an earlier habit.
			grainLegumesExplainText.setVisibility(View.GONE);
			changeMainUnselectedLayout(grainLegumesChecks, grainLegumesRelativeLayout);	
		}
	}
	
	/**
	 * Builds the nuts and seeds summary and sets its check box and background, following the same
	 * rules as setGrainList.
	 */
	void setNutsList() {
		nutsString = "";
		if (habit.getNut() != null) {
			Nuts nut = habit.getNut();
			if (nut.getNuts()==1) {
				nutsString += getResources().getString(R.string.fragment_nt_habits_three_list_item_nuts) + ", ";
			}
			if (nut.getSeeds()==1) {
				nutsString += getResources().getString(R.string.fragment_nt_habits_three_list_item_seeds) + ", ";
			}
			if (nut.getGlutenFreeSeeds()==1) {
				nutsString += getResources().getString(R.string.fragment_nt_habits_three_list_item_gluten_free_seeds) + ", ";
			}
			if (nut.getSesame()==1) {
				nutsString += getResources().getString(R.string.fragment_nt_habits_three_list_item_sesame) + ", ";
			}
			if (nut.getMustard()==1) {
				nutsString += getResources().getString(R.string.fragment_nt_habits_three_list_item_mustard) + ", ";
			}
			if (nutsString.compareToIgnoreCase("") != 0) {
				nutsExplainText.setVisibility(View.VISIBLE);
				nutsExplainText.setText(nutsString);
				changeMainSelectedLayout(nutsSeedCheck, nutsSeedRelativeLayout);	
			} else {
				nutsExplainText.setVisibility(View.GONE);
				changeMainUnselectedLayout(nutsSeedCheck, nutsSeedRelativeLayout);
			}
		} else {
			nutsExplainText.setVisibility(View.GONE);
			changeMainUnselectedLayout(nutsSeedCheck, nutsSeedRelativeLayout);
		}
	}
	
	/**
	 * Builds the meat summary and records a flag for each specific meat that is chosen.
	 */
	void setMeatList() {
		meatString = "";
		if (habit.getMeat() != null) {
			Meat meat = habit.getMeat();
			if (meat.getFish()==1) {
				meatString += getResources().getString(R.string.fragment_nt_habits_three_list_item_fish) + ", ";
				fish = true;
			}
			if (meat.getSeafood()==1) {
				meatString += getResources().getString(R.string.fragment_nt_habits_three_list_item_seafood) + ", ";
				seafood = true;
			}
			if (meat.getChicken()==1) {
				meatString += getResources().getString(R.string.fragment_nt_habits_three_list_item_chicken) + ", ";
				chicken = true;
			}
			if (meat.getTurkey()==1) {
				meatString += getResources().getString(R.string.fragment_nt_habits_three_list_item_turkey) + ", ";
				turkey = true;
			}
			if (meat.getVeal()==1) {
				meatString += getResources().getString(R.string.fragment_nt_habits_three_list_item_veal) + ", ";
				veal = true;
			}
			if (meat.getLamb()==1) {
				meatString += getResources().getString(R.string.fragment_nt_habits_three_list_item_lamb) + ", ";
				lamb = true;
			}
			if (meat.getGoat()==1) {
				meatString += getResources().getString(R.string.fragment_nt_habits_three_list_item_goat) + ", ";
				goat = true;
			}
			if (meat.getPork()==1) {
				meatString += getResources().getString(R.string.fragment_nt_habits_three_list_item_pork) + ", ";
				pork = true;
			}
			if (meat.getGame()==1) {
				meatString += getResources().getString(R.string.fragment_nt_habits_three_list_item_game) + ", ";
				game = true;
			}
			// Red meat and white meat are added to the text but set no flag.
			if (meat.getRedMeat()==1) {
				meatString += getResources().getString(R.string.fragment_nt_habits_three_list_item_red_meat) + ", ";
			}
			if (meat.getWhiteMeat()==1) {
				meatString += getResources().getString(R.string.fragment_nt_habits_three_list_item_white_meat) + ", ";
			}

			if (meatString.compareToIgnoreCase("") != 0) {
				meatExplainText.setVisibility(View.VISIBLE);
				meatExplainText.setText(meatString);
				changeMainSelectedLayout(meatCheck, meatRelativeLayout);	
			} else {
				meatExplainText.setVisibility(View.GONE);
				changeMainUnselectedLayout(meatCheck, meatRelativeLayout);
			}
		} else {
			meatExplainText.setVisibility(View.GONE);
			changeMainUnselectedLayout(meatCheck, meatRelativeLayout);
		}
	}
	
	/**
	 * Builds the dairy summary. No flags are set here.
	 */
	void setMilkList() {
		milkString = "";
		if (habit.getDairy() != null) {
			Dairy dairy = habit.getDairy();
			if (dairy.getCowMilk()==1) {
				milkString += getResources().getString(R.string.fragment_nt_habits_three_list_item_cow_milk)+ ", ";
			}
			if (dairy.getGoatMilk()==1) {
				milkString += getResources().getString(R.string.fragment_nt_habits_three_list_item_goat_milk)+ ", ";
			}
			if (dairy.getBuffaloMilk()==1) {
				milkString += getResources().getString(R.string.fragment_nt_habits_three_list_item_buffalo_milk)+ ", ";
			}
			if (dairy.getDairySoy()==1) {
				milkString += getResources().getString(R.string.fragment_nt_habits_three_list_item_dairy_soy)+ ", ";
			}

			if (milkString.compareToIgnoreCase("") != 0) {
				milkExplainText.setVisibility(View.VISIBLE);
				milkExplainText.setText(milkString);
				changeMainSelectedLayout(milkCheck, milkRelativeLayout);	
			} else {
				milkExplainText.setVisibility(View.GONE);
				changeMainUnselectedLayout(milkCheck, milkRelativeLayout);
			}
		} else {
			milkExplainText.setVisibility(View.GONE);
			changeMainUnselectedLayout(milkCheck, milkRelativeLayout);
		}
	}
	
	/**
	 * Builds the supplements summary. No flags are set here.
	 */
	void setDieteryList() {
		dietString = "";
		if (habit.getSupplements() != null) {
			Supplements supplements = habit.getSupplements();
			if (supplements.getlCarnitine()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_carnitin)+ ", ";
			}
			if (supplements.getCla()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_cla)+ ", ";
			}
			if (supplements.getBcaa()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_bcaa)+ ", ";
			}
			if (supplements.getGlutamine()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_glutamine)+ ", ";
			}
			if (supplements.getCreatine()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_creatine)+ ", ";
			}
			if (supplements.getAminoAcids()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_amino_acids)+ ", ";
			}
			if (supplements.getProteinPowder()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_protein_powder)+ ", ";
			}
			if (supplements.getWeightGainer()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_weight_gainer)+ ", ";
			}
			if (supplements.getArginine()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_arginin)+ ", ";
			}
			if (supplements.getChromiumP()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_chromium)+ ", ";
			}
			if (supplements.getGinseng()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_ginseng)+ ", ";
			}
			if (supplements.getOmega4()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_omega)+ ", ";
			}
			if (supplements.getGlucosamine()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_Glucosamine)+ ", ";
			}
			if (supplements.getMultivitamins()==1) {
				dietString += getResources().getString(R.string.fragment_nt_habits_three_list_item_multivitamins)+ ", ";
			}

			if (dietString.compareToIgnoreCase("") != 0) {
				dieteryExplainText.setVisibility(View.VISIBLE);
				dieteryExplainText.setText(dietString);
				changeMainSelectedLayout(dieteryCheck, dieteryRelativeLayout);	
			} else {
				dieteryExplainText.setVisibility(View.GONE);
				changeMainUnselectedLayout(dieteryCheck, dieteryRelativeLayout);
			}
		} else {
			dieteryExplainText.setVisibility(View.GONE);
			changeMainUnselectedLayout(dieteryCheck, dieteryRelativeLayout);
		}
	}

		
	/**
	 * Changes only the background colour. No check box is touched.
	 */
	void changeUnselectedLayout(LinearLayout layout) {
		layout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_unchosen_background));
	}
	void changeSelectedLayout(LinearLayout layout) {
		layout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_chosen_background));
	}
	/**
	 * The check box state and the background colour always change together, so the box and its row
	 * never disagree.
	 */
	void changeMainSelectedLayout(CheckBox check, RelativeLayout layout) {
		check.setChecked(true);
		layout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_chosen_background));
	}
	void changeMainUnselectedLayout(CheckBox check, RelativeLayout layout) {
		check.setChecked(false);
		layout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_unchosen_background));
	}
	/**
	 * Switches the control to its "deselect all" form. The text uses the select-all colour and the
	 * background uses the unchosen colour.
	 */
	void selectAllTextLayout(TextView text, LinearLayout layout) {
		text.setText(getResources().getString(R.string.fragment_nt_habits_three_selection_deselect_all));
		text.setTextColor(getResources().getColor(R.color.fragment_nutrition_test_selectall_background));
		layout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_unchosen_background));
	}
	/**
	 * Reverses selectAllTextLayout by swapping the same two colours between the text and the
	 * background.
	 */
	void unselectAllTextLayout(TextView text, LinearLayout layout) {
		text.setText(getResources().getString(R.string.fragment_nt_habits_three_selection_select_all));
		text.setTextColor(getResources().getColor(R.color.fragment_nutrition_test_unchosen_background));
		layout.setBackgroundColor(getResources().getColor(R.color.fragment_nutrition_test_selectall_background));
	}
	
	/**
	 * Turns a check box state into the 1 or 0 form that the model getters are compared against.
	 */
	int values(boolean checked) {
    	   if (checked) return 1;
    	   else return 0;
	}
	
}
