/*
 * Shows the premium nutrition test's habit-choice step. An egg row, an extra row driven by the
 * mushroom flag and five food-group rows show what a FoodIntakeLog from the fragment arguments
 * holds. setUpViews must run first, because it loads the record that every other method reads. The
 * refresh methods then build each group row's label text and tick state, and set the chosen flags
 * that the accept button checks. Tapping a group opens a check-list dialog from showGroupDialog,
 * whose listeners get this fragment, the boxes, the rows and the select-all views. Accept passes
 * the same record to the next step, or shows an alert when no egg, legume or meat kind is chosen.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.androidannotations.annotations.Click;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.DairyIntake;
import tr.com.rallenix.app.model.FoodGroupServings;
import tr.com.rallenix.app.model.FoodIntakeLog;
import tr.com.rallenix.app.model.MeatServings;
import tr.com.rallenix.app.model.NutSeedIntake;
import tr.com.rallenix.app.model.PartValue;
import tr.com.rallenix.app.model.SupplementCounts;
import tr.com.rallenix.app.utils.PopupDialogs;

/**
 * Extends the premium test base and overrides its onReply and getHabitItems hooks with no work.
 * The screen's own state lives in the fields below and is filled by setUpViews.
 */
public class FragmentNutritionProgramPremiumChooseHabit extends FragmentNutritionProgramPremiumTestBase {
    /**
     * Main-screen row containers. selectItem and deselectItem paint them with the chosen or
     * unchosen background together with their box, so a row's color and its box always change as a
     * pair.
     */
    RelativeLayout legumesLayout, nutsLayout, meatLayout, dairyLayout, supplementsLayout, eggLayout, extraLayout;
    /**
     * Each group's Selection view is hidden when nothing in the group is chosen. Otherwise it
     * shows the label list built by that group's refresh method.
     */
    TextView legumesHeader, legumesSelection, nutsHeader, nutsSelection, meatHeader, meatSelection, dairyHeader, dairySelection, supplementsHeader, supplementsSelection, eggLabel, eggSelection;
    TextView seedsHeader, seedsSelectAll, meatSelectAll, dairySelectAll, supplementsSelectAll;
    /**
     * These boxes mirror the record on the main screen. selectAllBox is ticked from the mushroom
     * flag together with extraLayout, not from any group dialog.
     */
    CheckBox legumesBox, nutsBox, meatBox, dairyBox, supplementsBox, eggBox, selectAllBox;
    ImageView firstIcon, secondIcon, thirdIcon, fourthIcon, fifthIcon;

    /**
     * Holds the last label list built by each refresh. Every refresh resets its own text to empty
     * before appending, so refreshing again after a save rebuilds the list rather than growing it.
     */
    String legumesText = "", nutsText = "", meatText = "", dairyText = "", supplementsText = "";

    /**
     * The record that every refresh and dialog reads. The accept button puts this same reference
     * into the next fragment's arguments.
     */
    FoodIntakeLog habits;

    /**
     * The refresh methods only ever set these to true. The egg listener and the legume and meat
     * dialogs' listeners also set them back to false.
     */
    boolean eggSelected = false, legumesChosen = false, fishChosen = false, seafoodChosen = false, chickenChosen = false,
            turkeyChosen = false, vealChosen = false, lambChosen = false, goatChosen = false, porkChosen = false, gameChosen = false;

    int selectionCount = 0;

    /**
     * Any message the base forwards is dropped; this step has nothing to do with it.
     */
    @Override
    protected final void onReply(Message msg) {}

    /**
     * Gives the base no item list by returning null. Every choice on this screen comes from the
     * habit record instead.
     */
    @Override
    protected final List<PartValue> getHabitItems() { return null; }

    /**
     * Takes the habit record passed by the meal times step under "habit" and shows what it holds.
     */
    final void setUpViews() {
        // Needs both the arguments and a "habit" entry. The cast result is dereferenced on the
        // next line and by every refresh without a null check.
        habits = (FoodIntakeLog) getArguments().getSerializable("habit");
        // Only a stored value of exactly 1 counts as chosen. A 0, a 2 or any other value leaves
        // the egg row unticked and eggSelected false.
        eggSelected = habits.getEgg() == 1;
        if (eggSelected) selectItem(eggBox, eggLayout); else deselectItem(eggBox, eggLayout);
        // The extra row and selectAllBox follow the mushroom flag. Like the egg, only a value of 1
        // ticks them, and no chosen flag is set for it.
        if (habits.getMushroom() == 1) selectItem(selectAllBox, extraLayout); else deselectItem(selectAllBox, extraLayout);
        // These must run after habits is assigned, since each one reads it. Their order among
        // themselves doesn't matter: each touches only its own row, its own text field and its own
        // flags.
        refreshLegumes();
        refreshNuts();
        refreshMeat();
        refreshDairy();
        refreshSupplements();
    }

    /**
     * Goes on to the disclaimer only when egg, legumes or one of the meat kinds is chosen.
     */
    final void onClickAcceptButton() {
        // Grains, gluten-free grains, soy, nuts, seeds, dairy, supplements, red meat and white
        // meat set no flag here. A record holding only those therefore fails this check. For
        // example, meat with only redMeat at 1 shows a ticked meat row but still ends in the
        // alert.
        if (eggSelected || legumesChosen || fishChosen || seafoodChosen || chickenChosen || turkeyChosen
                || vealChosen || lambChosen || goatChosen || porkChosen || gameChosen) {
            Bundle args = new Bundle();
            // The bundle gets the same habits reference that the dialogs' save listeners work
            // with, so whatever they stored goes on to the next step.
            args.putSerializable("habit", habits);
            ((ActivityMain) getActivity()).showFragmentWithTitleRes(new FragmentNutritionProgramPremiumTestThird_(), args, R.string.fragment_nt_habits_four_action_bar);
        } else {
            // Alert with a title, a message and a close-button label. Nothing navigates, and the
            // record stays as it was, so the user can keep choosing.
            PopupDialogs.showGenericPopup(getFragmentManager(), getString(R.string.fragment_nt_habits_three_alert_bare_minimum_title),
                    getString(R.string.fragment_nt_habits_three_alert_bare_minimum_message), getString(R.string.dialogs_close_button));
        }
    }

    final void refreshLegumes() {
        // Reset before appending, so a second refresh after a save doesn't add to the labels of
        // the first one.
        legumesText = "";
        // A missing group leaves the row unticked with its text hidden. It also leaves
        // legumesChosen as it was, because only the branch below ever touches it.
        if(habits.getLegume() != null) {
            FoodGroupServings legume = habits.getLegume();
            // Only the legumes item sets legumesChosen. Grains, gluten-free grains and soy add
            // their label but don't count toward the accept check.
            if(legume.getLegumes() == 1) {legumesText += getResources().getString(R.string.fragment_nt_habits_three_list_item_legumes) + ", "; legumesChosen = true;}
            if(legume.getGrains() == 1) {legumesText += getResources().getString(R.string.fragment_nt_habits_three_list_item_grains) + ", ";}
            if(legume.getGlutenFreeGrains() == 1) {legumesText += getResources().getString(R.string.fragment_nt_habits_three_list_item_gluten_free_grains) + ", ";}
            if(legume.getLegumeSoy() == 1) {legumesText += getResources().getString(R.string.fragment_nt_habits_three_list_item_legume_soy) + ", ";}

            // Non-empty text means at least one item held 1. For example, legumes 1 and soy 1 give
            // the legumes label, a comma and space, the soy label, and a closing comma and space.
            // That text is shown and the box is ticked.
            if(legumesText.compareToIgnoreCase("") != 0) {
                // Shows the text and ticks the row together, so the box never says chosen while
                // the list is hidden.
                legumesSelection.setVisibility(View.VISIBLE); legumesSelection.setText(legumesText); selectItem(legumesBox, legumesLayout);}
            else {  legumesSelection.setVisibility(View.GONE); deselectItem(legumesBox, legumesLayout);}
        } else {  legumesSelection.setVisibility(View.GONE); deselectItem(legumesBox, legumesLayout);}
    }

    final void refreshNuts() {
        nutsText = "";
        // No chosen flag is set anywhere in this group. Nut and seed choices show in the row but
        // never open the accept path.
        if(habits.getNuts() != null) {
            NutSeedIntake nuts = habits.getNuts();
            if(nuts.getNuts() == 1) {nutsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_nuts) + ", ";}
            if(nuts.getSeeds() == 1) {nutsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_seeds) + ", ";}
            if(nuts.getGlutenFreeSeeds() == 1) {nutsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_gluten_free_seeds) + ", ";}
            if(nuts.getSesame() == 1) {nutsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_sesame) + ", ";}
            if(nuts.getMustard() == 1) {nutsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_mustard) + ", ";}

            // Same rule as the legumes row: any appended label makes the text non-empty, and the
            // row is then shown and ticked.
            if(nutsText.compareToIgnoreCase("") != 0) {
                nutsSelection.setVisibility(View.VISIBLE); nutsSelection.setText(nutsText); selectItem(nutsBox, nutsLayout);}
            else {  nutsSelection.setVisibility(View.GONE); deselectItem(nutsBox, nutsLayout);}
        } else {  nutsSelection.setVisibility(View.GONE); deselectItem(nutsBox, nutsLayout);}
    }

    final void refreshMeat() {
        meatText = "";
        // A null meat group shows the row unticked. The nine kind flags keep whatever earlier
        // refreshes or listeners set.
        if(habits.getMeat() != null) {
            MeatServings meat = habits.getMeat();
            // Each of the nine kinds from fish to game sets its own flag as it adds its label. Any
            // one of them is enough for the accept button to go on.
            if(meat.getFish() == 1) {meatText += getResources().getString(R.string.fragment_nt_habits_three_list_item_fish) + ", "; fishChosen = true;}
            if(meat.getSeafood() == 1) {meatText += getResources().getString(R.string.fragment_nt_habits_three_list_item_seafood) + ", "; seafoodChosen = true;}
            if(meat.getChicken() == 1) {meatText += getResources().getString(R.string.fragment_nt_habits_three_list_item_chicken) + ", "; chickenChosen = true;}
            if(meat.getTurkey() == 1) {meatText += getResources().getString(R.string.fragment_nt_habits_three_list_item_turkey) + ", "; turkeyChosen = true;}
            if(meat.getVeal() == 1) {meatText += getResources().getString(R.string.fragment_nt_habits_three_list_item_veal) + ", "; vealChosen = true;}
            if(meat.getLamb() == 1) {meatText += getResources().getString(R.string.fragment_nt_habits_three_list_item_lamb) + ", "; lambChosen = true;}
            if(meat.getGoat() == 1) {meatText += getResources().getString(R.string.fragment_nt_habits_three_list_item_goat) + ", "; goatChosen = true;}
            if(meat.getPork() == 1) {meatText += getResources().getString(R.string.fragment_nt_habits_three_list_item_pork) + ", "; porkChosen = true;}
            if(meat.getGame() == 1) {meatText += getResources().getString(R.string.fragment_nt_habits_three_list_item_game) + ", "; gameChosen = true;}
            // Red meat and white meat only add a label. With just these chosen, the row is ticked
            // but no flag is set.
            if(meat.getRedMeat() == 1) {meatText += getResources().getString(R.string.fragment_nt_habits_three_list_item_red_meat) + ", ";}
            if(meat.getWhiteMeat() == 1) {meatText += getResources().getString(R.string.fragment_nt_habits_three_list_item_white_meat) + ", ";}

            // Labels come out in the fixed order of the checks above, not in the order the user
            // ticked them.
            if(meatText.compareToIgnoreCase("") != 0) {
                meatSelection.setVisibility(View.VISIBLE); meatSelection.setText(meatText); selectItem(meatBox, meatLayout);}
            else {  meatSelection.setVisibility(View.GONE); deselectItem(meatBox, meatLayout);}
        } else {  meatSelection.setVisibility(View.GONE); deselectItem(meatBox, meatLayout);}
    }

    final void refreshDairy() {
        dairyText = "";
        // Dairy choices only shape the row's text and tick; none of them counts toward the accept
        // check.
        if(habits.getDairy() != null) {
            DairyIntake daily = habits.getDairy();
            if(daily.getCowMilk() == 1) {dairyText += getResources().getString(R.string.fragment_nt_habits_three_list_item_cow_milk) + ", ";}
            if(daily.getGoatMilk() == 1) {dairyText += getResources().getString(R.string.fragment_nt_habits_three_list_item_goat_milk) + ", ";}
            if(daily.getBuffaloMilk() == 1) {dairyText += getResources().getString(R.string.fragment_nt_habits_three_list_item_buffalo_milk) + ", ";}
            if(daily.getDairySoy() == 1) {dairyText += getResources().getString(R.string.fragment_nt_habits_three_list_item_dairy_soy) + ", ";}

            if(dairyText.compareToIgnoreCase("") != 0) {
                dairySelection.setVisibility(View.VISIBLE); dairySelection.setText(dairyText); selectItem(dairyBox, dairyLayout);}
            else {  dairySelection.setVisibility(View.GONE); deselectItem(dairyBox, dairyLayout);}
        } else {  dairySelection.setVisibility(View.GONE); deselectItem(dairyBox, dairyLayout);}
    }

    final void refreshSupplements() {
        supplementsText = "";
        // The getters carry a count name, but only a value of exactly 1 adds the item. A value of
        // 2 or more leaves it out of this text, and its dialog box starts unticked too.
        if(habits.getSupplements() != null) {
            SupplementCounts supplement = habits.getSupplements();
            if(supplement.getCarnitineCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_carnitin) + ", ";}
            if(supplement.getClaCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_cla) + ", ";}
            if(supplement.getBcaaCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_bcaa) + ", ";}
            if(supplement.getGlutamineCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_glutamine) + ", ";}
            if(supplement.getCreatineCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_creatine) + ", ";}
            if(supplement.getAminoAcidsCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_amino_acids) + ", ";}
            if(supplement.getProteinPowderCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_protein_powder) + ", ";}
            if(supplement.getWeightGainerCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_weight_gainer) + ", ";}
            if(supplement.getArginineCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_arginin) + ", ";}
            if(supplement.getChromiumCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_chromium) + ", ";}
            if(supplement.getGinsengCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_ginseng) + ", ";}
            if(supplement.getOmega3Count() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_omega) + ", ";}
            if(supplement.getGlucosamineCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_Glucosamine) + ", ";}
            if(supplement.getMultivitaminsCount() == 1) {supplementsText += getResources().getString(R.string.fragment_nt_habits_three_list_item_multivitamins) + ", ";}

            // The fourteen checks append in the same order as the supplement dialog's labels, so
            // the row lists items in dialog order.
            if(supplementsText.compareToIgnoreCase("") != 0) {
                supplementsSelection.setVisibility(View.VISIBLE); supplementsSelection.setText(supplementsText); selectItem(supplementsBox, supplementsLayout);}
            else {  supplementsSelection.setVisibility(View.GONE); deselectItem(supplementsBox, supplementsLayout);}
        } else {  supplementsSelection.setVisibility(View.GONE); deselectItem(supplementsBox, supplementsLayout);}
    }

    /**
     * The check lists of the five groups. Each box starts ticked where the habit record holds 1,
     * and the group's save listener writes the boxes back and refreshes its row.
     */
    final void selectLegumes() {
        // Falls back to a fresh object so the dialog can open when the record has no legume group.
        // The fresh object isn't stored in habits here.
        FoodGroupServings legume = habits.getLegume() != null ? habits.getLegume() : new FoodGroupServings();
        // showGroupDialog fills both arrays in place and loops over boxes.length, indexing the
        // label and value arrays by the same index. A shorter label or value array would throw
        // ArrayIndexOutOfBoundsException.
        CheckBox[] boxes = new CheckBox[4];
        LinearLayout[] rows = new LinearLayout[4];
        // Label and value arrays pair up by position. Index 0 is legumes, 1 grains, 2 gluten-free
        // grains and 3 soy, and the listeners and the save listener below use the same indices.
        Dialog dialog = showGroupDialog(R.string.fragment_nt_habits_three_group_legumes,
                new int[]{R.string.fragment_nt_habits_three_list_item_legumes, R.string.fragment_nt_habits_three_list_item_grains, R.string.fragment_nt_habits_three_list_item_gluten_free_grains, R.string.fragment_nt_habits_three_list_item_legume_soy},
                new int[]{legume.getLegumes(), legume.getGrains(), legume.getGlutenFreeGrains(), legume.getLegumeSoy()}, boxes, rows);
        // These select-all views belong to the dialog's layout, not to any row. All of the group's
        // listeners receive the same instances along with the boxes.
        CheckBox allBox = (CheckBox) dialog.findViewById(R.id.ntGroupDialogSelectAllCheck);
        TextView allText = (TextView) dialog.findViewById(R.id.ntGroupDialogSelectAllText);
        LinearLayout allLayout = (LinearLayout) dialog.findViewById(R.id.ntGroupDialogSelectAll);
        // Each item gets two listeners, one on its box and one on its whole row. Each is built
        // with that item's box and row first, then the other boxes in ascending order.
        boxes[0].setOnClickListener(new LegumesHeaderClickListener(this, boxes[0], rows[0], boxes[1], boxes[2], boxes[3], allBox, allText, allLayout));
        rows[0].setOnClickListener(new LegumesToggleClickListener(this, boxes[0], rows[0], boxes[1], boxes[2], boxes[3], allBox, allText, allLayout));
        boxes[1].setOnClickListener(new GrainsHeaderClickListener(this, boxes[1], rows[1], boxes[0], boxes[2], boxes[3], allBox, allText, allLayout));
        // One toggle class serves both grains (row 1) and soy (row 3). Each instance gets its own
        // row's box and row first, followed by the remaining boxes.
        rows[1].setOnClickListener(new GrainsAndLegumeSoyToggleClickListener(this, boxes[1], rows[1], boxes[0], boxes[2], boxes[3], allBox, allText, allLayout));
        boxes[2].setOnClickListener(new ChooseHabitSmallSelectAllListener(this, boxes[2], rows[2], boxes[0], boxes[1], boxes[3], allBox, allText, allLayout));
        rows[2].setOnClickListener(new ChooseHabitSmallGroupListener(this, boxes[2], rows[2], boxes[0], boxes[1], boxes[3], allBox, allText, allLayout));
        boxes[3].setOnClickListener(new HabitSmallGroupClickListener(this, boxes[3], rows[3], boxes[0], boxes[1], boxes[2], allBox, allText, allLayout));
        rows[3].setOnClickListener(new GrainsAndLegumeSoyToggleClickListener(this, boxes[3], rows[3], boxes[0], boxes[1], boxes[2], allBox, allText, allLayout));
        // The select-all row and its box get separate listeners. Each receives the select-all box,
        // every item box, the select-all views and every row of the group.
        allLayout.setOnClickListener(new LegumesSelectAllToggleListener(this, allBox, boxes[0], boxes[1], boxes[2], boxes[3], allText, allLayout, rows[0], rows[1], rows[2], rows[3]));
        allBox.setOnClickListener(new LegumesSelectAllBoxListener(this, allBox, boxes[0], boxes[1], boxes[2], boxes[3], allText, allLayout, rows[0], rows[1], rows[2], rows[3]));
        // The save listener gets the boxes in label order and the dialog, but no rows or
        // select-all views.
        dialog.findViewById(R.id.ntGroupDialogSave).setOnClickListener(new SaveHabitsClickListener(this, boxes[0], boxes[1], boxes[2], boxes[3], dialog));
        // Shown only after every listener is attached, so each box and row already has its handler
        // when the dialog appears.
        dialog.show();
    }

    final void selectNuts() {
        // Falls back to a fresh NutSeedIntake when the record has none, so the dialog can still
        // open. The record itself isn't changed here.
        NutSeedIntake nuts = habits.getNuts() != null ? habits.getNuts() : new NutSeedIntake();
        // Five entries for nuts, seeds, gluten-free seeds, sesame and mustard, matching the label
        // and value arrays below.
        CheckBox[] boxes = new CheckBox[5];
        LinearLayout[] rows = new LinearLayout[5];
        Dialog dialog = showGroupDialog(R.string.fragment_nt_habits_three_group_nuts,
                new int[]{R.string.fragment_nt_habits_three_list_item_nuts, R.string.fragment_nt_habits_three_list_item_seeds, R.string.fragment_nt_habits_three_list_item_gluten_free_seeds, R.string.fragment_nt_habits_three_list_item_sesame, R.string.fragment_nt_habits_three_list_item_mustard},
                new int[]{nuts.getNuts(), nuts.getSeeds(), nuts.getGlutenFreeSeeds(), nuts.getSesame(), nuts.getMustard()}, boxes, rows);
        CheckBox allBox = (CheckBox) dialog.findViewById(R.id.ntGroupDialogSelectAllCheck);
        TextView allText = (TextView) dialog.findViewById(R.id.ntGroupDialogSelectAllText);
        LinearLayout allLayout = (LinearLayout) dialog.findViewById(R.id.ntGroupDialogSelectAll);
        // Same wiring as the legumes dialog. The item's own box and row come first, then the four
        // other boxes skipping its index, then the shared select-all views.
        boxes[0].setOnClickListener(new NutsHeaderClickListener(this, boxes[0], rows[0], boxes[1], boxes[2], boxes[3], boxes[4], allBox, allText, allLayout));
        rows[0].setOnClickListener(new NutsToggleClickListener(this, boxes[0], rows[0], boxes[1], boxes[2], boxes[3], boxes[4], allBox, allText, allLayout));
        boxes[1].setOnClickListener(new SeedsHeaderClickListener(this, boxes[1], rows[1], boxes[0], boxes[2], boxes[3], boxes[4], allBox, allText, allLayout));
        rows[1].setOnClickListener(new SeedsToggleClickListener(this, boxes[1], rows[1], boxes[0], boxes[2], boxes[3], boxes[4], allBox, allText, allLayout));
        boxes[2].setOnClickListener(new GlutenFreeSeedsHeaderClickListener(this, boxes[2], rows[2], boxes[0], boxes[1], boxes[3], boxes[4], allBox, allText, allLayout));
        rows[2].setOnClickListener(new GlutenFreeSeedsToggleClickListener(this, boxes[2], rows[2], boxes[0], boxes[1], boxes[3], boxes[4], allBox, allText, allLayout));
        boxes[3].setOnClickListener(new SesameHeaderClickListener(this, boxes[3], rows[3], boxes[0], boxes[1], boxes[2], boxes[4], allBox, allText, allLayout));
        rows[3].setOnClickListener(new SesameToggleClickListener(this, boxes[3], rows[3], boxes[0], boxes[1], boxes[2], boxes[4], allBox, allText, allLayout));
        boxes[4].setOnClickListener(new MustardHeaderClickListener(this, boxes[4], rows[4], boxes[0], boxes[1], boxes[2], boxes[3], allBox, allText, allLayout));
        rows[4].setOnClickListener(new MustardToggleClickListener(this, boxes[4], rows[4], boxes[0], boxes[1], boxes[2], boxes[3], allBox, allText, allLayout));
        // Both select-all listeners take all five boxes and all five rows, in the same index order
        // as the labels.
        allLayout.setOnClickListener(new NutsSelectAllToggleListener(this, allBox, boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], allText, allLayout, rows[0], rows[1], rows[2], rows[3], rows[4]));
        allBox.setOnClickListener(new NutsSelectAllBoxListener(this, allBox, boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], allText, allLayout, rows[0], rows[1], rows[2], rows[3], rows[4]));
        // Takes the five boxes in label order plus the dialog, matching the order of the values
        // read from the record.
        dialog.findViewById(R.id.ntGroupDialogSave).setOnClickListener(new NutsSaveListener(this, boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], dialog));
        dialog.show();
    }

    // The meat row's id as the other build of this screen numbered it; the generated class binds
    // the row by its name.
    @Click(2131559024)
    final void selectMeat() {
        // Falls back to a fresh MeatServings when the record has no meat group. Nothing is stored
        // back here.
        MeatServings meat = habits.getMeat() != null ? habits.getMeat() : new MeatServings();
        // Eleven entries: the nine flagged kinds from fish to game, then red meat at 9 and white
        // meat at 10.
        CheckBox[] boxes = new CheckBox[11];
        LinearLayout[] rows = new LinearLayout[11];
        Dialog dialog = showGroupDialog(R.string.fragment_nt_habits_three_group_meat,
                new int[]{R.string.fragment_nt_habits_three_list_item_fish, R.string.fragment_nt_habits_three_list_item_seafood, R.string.fragment_nt_habits_three_list_item_chicken, R.string.fragment_nt_habits_three_list_item_turkey, R.string.fragment_nt_habits_three_list_item_veal, R.string.fragment_nt_habits_three_list_item_lamb, R.string.fragment_nt_habits_three_list_item_goat, R.string.fragment_nt_habits_three_list_item_pork, R.string.fragment_nt_habits_three_list_item_game, R.string.fragment_nt_habits_three_list_item_red_meat, R.string.fragment_nt_habits_three_list_item_white_meat},
                new int[]{meat.getFish(), meat.getSeafood(), meat.getChicken(), meat.getTurkey(), meat.getVeal(), meat.getLamb(), meat.getGoat(), meat.getPork(), meat.getGame(), meat.getRedMeat(), meat.getWhiteMeat()}, boxes, rows);
        CheckBox allBox = (CheckBox) dialog.findViewById(R.id.ntGroupDialogSelectAllCheck);
        TextView allText = (TextView) dialog.findViewById(R.id.ntGroupDialogSelectAllText);
        LinearLayout allLayout = (LinearLayout) dialog.findViewById(R.id.ntGroupDialogSelectAll);
        // After the item's own box and row come the other ten boxes in ascending order, skipping
        // its index. The same pattern holds for every row below.
        boxes[0].setOnClickListener(new FishHeaderClickListener(this, boxes[0], rows[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        rows[0].setOnClickListener(new FishToggleClickListener(this, boxes[0], rows[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        boxes[1].setOnClickListener(new SeafoodHeaderClickListener(this, boxes[1], rows[1], boxes[0], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        rows[1].setOnClickListener(new SeafoodToggleClickListener(this, boxes[1], rows[1], boxes[0], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        boxes[2].setOnClickListener(new ChickenHeaderClickListener(this, boxes[2], rows[2], boxes[0], boxes[1], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        rows[2].setOnClickListener(new ChickenToggleClickListener(this, boxes[2], rows[2], boxes[0], boxes[1], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        boxes[3].setOnClickListener(new TurkeyHeaderClickListener(this, boxes[3], rows[3], boxes[0], boxes[1], boxes[2], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        rows[3].setOnClickListener(new TurkeyToggleClickListener(this, boxes[3], rows[3], boxes[0], boxes[1], boxes[2], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        boxes[4].setOnClickListener(new VealHeaderClickListener(this, boxes[4], rows[4], boxes[0], boxes[1], boxes[2], boxes[3], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        rows[4].setOnClickListener(new VealToggleClickListener(this, boxes[4], rows[4], boxes[0], boxes[1], boxes[2], boxes[3], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        boxes[5].setOnClickListener(new LambHeaderClickListener(this, boxes[5], rows[5], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        rows[5].setOnClickListener(new LambToggleClickListener(this, boxes[5], rows[5], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        boxes[6].setOnClickListener(new GoatHeaderClickListener(this, boxes[6], rows[6], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        rows[6].setOnClickListener(new GoatToggleClickListener(this, boxes[6], rows[6], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[7], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        boxes[7].setOnClickListener(new PorkHeaderClickListener(this, boxes[7], rows[7], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        rows[7].setOnClickListener(new PorkToggleClickListener(this, boxes[7], rows[7], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[8], boxes[9], boxes[10], allBox, allText, allLayout));
        boxes[8].setOnClickListener(new GameHeaderClickListener(this, boxes[8], rows[8], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[9], boxes[10], allBox, allText, allLayout));
        rows[8].setOnClickListener(new GameToggleClickListener(this, boxes[8], rows[8], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[9], boxes[10], allBox, allText, allLayout));
        // Red meat (box and row 9) and white meat (box and row 10) have their own listener
        // classes, built with the same argument pattern as the other kinds.
        boxes[9].setOnClickListener(new HabitGroupClickListener(this, boxes[9], rows[9], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[10], allBox, allText, allLayout));
        rows[9].setOnClickListener(new HabitGroupCheckListener(this, boxes[9], rows[9], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[10], allBox, allText, allLayout));
        boxes[10].setOnClickListener(new HabitGroupSyncListener(this, boxes[10], rows[10], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], allBox, allText, allLayout));
        rows[10].setOnClickListener(new HabitGroupRowListener(this, boxes[10], rows[10], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], allBox, allText, allLayout));
        // Both select-all listeners get all eleven boxes and rows, so they span the nine flagged
        // kinds as well as red and white meat.
        allLayout.setOnClickListener(new MeatSelectAllToggleListener(this, allBox, boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allText, allLayout, rows[0], rows[1], rows[2], rows[3], rows[4], rows[5], rows[6], rows[7], rows[8], rows[9], rows[10]));
        allBox.setOnClickListener(new MeatSelectAllBoxListener(this, allBox, boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], allText, allLayout, rows[0], rows[1], rows[2], rows[3], rows[4], rows[5], rows[6], rows[7], rows[8], rows[9], rows[10]));
        // The save listener gets the eleven boxes in label order and the dialog.
        dialog.findViewById(R.id.ntGroupDialogSave).setOnClickListener(new MeatSaveListener(this, boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], dialog));
        dialog.show();
    }

    final void selectDairy() {
        // Falls back to a fresh DairyIntake when the record has none. The record isn't changed
        // here.
        DairyIntake dairy = habits.getDairy() != null ? habits.getDairy() : new DairyIntake();
        // Four entries: cow milk, goat milk, buffalo milk and soy, in that order.
        CheckBox[] boxes = new CheckBox[4];
        LinearLayout[] rows = new LinearLayout[4];
        Dialog dialog = showGroupDialog(R.string.fragment_nt_habits_three_group_dairy,
                new int[]{R.string.fragment_nt_habits_three_list_item_cow_milk, R.string.fragment_nt_habits_three_list_item_goat_milk, R.string.fragment_nt_habits_three_list_item_buffalo_milk, R.string.fragment_nt_habits_three_list_item_dairy_soy},
                new int[]{dairy.getCowMilk(), dairy.getGoatMilk(), dairy.getBuffaloMilk(), dairy.getDairySoy()}, boxes, rows);
        CheckBox allBox = (CheckBox) dialog.findViewById(R.id.ntGroupDialogSelectAllCheck);
        TextView allText = (TextView) dialog.findViewById(R.id.ntGroupDialogSelectAllText);
        LinearLayout allLayout = (LinearLayout) dialog.findViewById(R.id.ntGroupDialogSelectAll);
        boxes[0].setOnClickListener(new CowMilkHeaderClickListener(this, boxes[0], rows[0], boxes[1], boxes[2], boxes[3], allBox, allText, allLayout));
        rows[0].setOnClickListener(new CowMilkToggleClickListener(this, boxes[0], rows[0], boxes[1], boxes[2], boxes[3], allBox, allText, allLayout));
        boxes[1].setOnClickListener(new GoatMilkHeaderClickListener(this, boxes[1], rows[1], boxes[0], boxes[2], boxes[3], allBox, allText, allLayout));
        rows[1].setOnClickListener(new GoatMilkToggleClickListener(this, boxes[1], rows[1], boxes[0], boxes[2], boxes[3], allBox, allText, allLayout));
        // The same header class serves buffalo milk (box 2) and soy (box 3), each built with its
        // own box and row. Their rows get separate toggle classes.
        boxes[2].setOnClickListener(new BuffaloMilkAndDairySoyHeaderClickListener(this, boxes[2], rows[2], boxes[0], boxes[1], boxes[3], allBox, allText, allLayout));
        rows[2].setOnClickListener(new BuffaloMilkToggleClickListener(this, boxes[2], rows[2], boxes[0], boxes[1], boxes[3], allBox, allText, allLayout));
        boxes[3].setOnClickListener(new BuffaloMilkAndDairySoyHeaderClickListener(this, boxes[3], rows[3], boxes[0], boxes[1], boxes[2], allBox, allText, allLayout));
        rows[3].setOnClickListener(new DairySoyToggleClickListener(this, boxes[3], rows[3], boxes[0], boxes[1], boxes[2], allBox, allText, allLayout));
        // The two select-all listeners get all four boxes and rows, in the same order as the other
        // groups.
        allLayout.setOnClickListener(new HabitAllSelectListener(this, allBox, boxes[0], boxes[1], boxes[2], boxes[3], allText, allLayout, rows[0], rows[1], rows[2], rows[3]));
        allBox.setOnClickListener(new HabitAllToggleListener(this, allBox, boxes[0], boxes[1], boxes[2], boxes[3], allText, allLayout, rows[0], rows[1], rows[2], rows[3]));
        // Four boxes in label order plus the dialog.
        dialog.findViewById(R.id.ntGroupDialogSave).setOnClickListener(new DairySaveListener(this, boxes[0], boxes[1], boxes[2], boxes[3], dialog));
        dialog.show();
    }

    final void selectSupplements() {
        // Falls back to a fresh SupplementCounts when the record has none. The record isn't
        // changed here.
        SupplementCounts supplement = habits.getSupplements() != null ? habits.getSupplements() : new SupplementCounts();
        // Fourteen entries, from carnitine at index 0 to multivitamins at 13, in the same order as
        // the refresh checks.
        CheckBox[] boxes = new CheckBox[14];
        LinearLayout[] rows = new LinearLayout[14];
        Dialog dialog = showGroupDialog(R.string.fragment_nt_habits_three_group_supplements,
                new int[]{R.string.fragment_nt_habits_three_list_item_carnitin, R.string.fragment_nt_habits_three_list_item_cla, R.string.fragment_nt_habits_three_list_item_bcaa, R.string.fragment_nt_habits_three_list_item_glutamine, R.string.fragment_nt_habits_three_list_item_creatine, R.string.fragment_nt_habits_three_list_item_amino_acids, R.string.fragment_nt_habits_three_list_item_protein_powder, R.string.fragment_nt_habits_three_list_item_weight_gainer, R.string.fragment_nt_habits_three_list_item_arginin, R.string.fragment_nt_habits_three_list_item_chromium, R.string.fragment_nt_habits_three_list_item_ginseng, R.string.fragment_nt_habits_three_list_item_omega, R.string.fragment_nt_habits_three_list_item_Glucosamine, R.string.fragment_nt_habits_three_list_item_multivitamins},
                new int[]{supplement.getCarnitineCount(), supplement.getClaCount(), supplement.getBcaaCount(), supplement.getGlutamineCount(), supplement.getCreatineCount(), supplement.getAminoAcidsCount(), supplement.getProteinPowderCount(), supplement.getWeightGainerCount(), supplement.getArginineCount(), supplement.getChromiumCount(), supplement.getGinsengCount(), supplement.getOmega3Count(), supplement.getGlucosamineCount(), supplement.getMultivitaminsCount()}, boxes, rows);
        CheckBox allBox = (CheckBox) dialog.findViewById(R.id.ntGroupDialogSelectAllCheck);
        TextView allText = (TextView) dialog.findViewById(R.id.ntGroupDialogSelectAllText);
        LinearLayout allLayout = (LinearLayout) dialog.findViewById(R.id.ntGroupDialogSelectAll);
        // Each of the fourteen items gets a box listener and a row listener, built with its own
        // box and row and then the thirteen other boxes in ascending order.
        boxes[0].setOnClickListener(new CarnitineHeaderClickListener(this, boxes[0], rows[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        rows[0].setOnClickListener(new CarnitineToggleClickListener(this, boxes[0], rows[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        boxes[1].setOnClickListener(new ClaHeaderClickListener(this, boxes[1], rows[1], boxes[0], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        rows[1].setOnClickListener(new ClaToggleClickListener(this, boxes[1], rows[1], boxes[0], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        boxes[2].setOnClickListener(new BcaaHeaderClickListener(this, boxes[2], rows[2], boxes[0], boxes[1], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        rows[2].setOnClickListener(new BcaaToggleClickListener(this, boxes[2], rows[2], boxes[0], boxes[1], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        boxes[3].setOnClickListener(new GlutamineHeaderClickListener(this, boxes[3], rows[3], boxes[0], boxes[1], boxes[2], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        rows[3].setOnClickListener(new GlutamineToggleClickListener(this, boxes[3], rows[3], boxes[0], boxes[1], boxes[2], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        boxes[4].setOnClickListener(new CreatineHeaderClickListener(this, boxes[4], rows[4], boxes[0], boxes[1], boxes[2], boxes[3], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        rows[4].setOnClickListener(new CreatineToggleClickListener(this, boxes[4], rows[4], boxes[0], boxes[1], boxes[2], boxes[3], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        boxes[5].setOnClickListener(new AminoAcidsHeaderClickListener(this, boxes[5], rows[5], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        rows[5].setOnClickListener(new AminoAcidsToggleClickListener(this, boxes[5], rows[5], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        boxes[6].setOnClickListener(new ProteinPowderHeaderClickListener(this, boxes[6], rows[6], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        rows[6].setOnClickListener(new ProteinPowderToggleClickListener(this, boxes[6], rows[6], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        boxes[7].setOnClickListener(new WeightGainerHeaderClickListener(this, boxes[7], rows[7], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        rows[7].setOnClickListener(new WeightGainerToggleClickListener(this, boxes[7], rows[7], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        // Boxes 8 (arginine) and 13 (multivitamins) use the same box-listener class, each built
        // with its own box, row and remaining boxes.
        boxes[8].setOnClickListener(new ChooseHabitGroupListener(this, boxes[8], rows[8], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        rows[8].setOnClickListener(new ChooseHabitGroupListenerB(this, boxes[8], rows[8], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        boxes[9].setOnClickListener(new ChooseHabitGroupListenerA(this, boxes[9], rows[9], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        rows[9].setOnClickListener(new ChooseHabitGroupListenerD(this, boxes[9], rows[9], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[10], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        boxes[10].setOnClickListener(new ChooseHabitGroupListenerC(this, boxes[10], rows[10], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        rows[10].setOnClickListener(new ChooseHabitGroupListenerF(this, boxes[10], rows[10], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[11], boxes[12], boxes[13], allBox, allText, allLayout));
        boxes[11].setOnClickListener(new ChooseHabitGroupListenerE(this, boxes[11], rows[11], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[12], boxes[13], allBox, allText, allLayout));
        rows[11].setOnClickListener(new ChooseHabitToggleGroupListener(this, boxes[11], rows[11], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[12], boxes[13], allBox, allText, allLayout));
        boxes[12].setOnClickListener(new ItemGroupClickListener(this, boxes[12], rows[12], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[13], allBox, allText, allLayout));
        rows[12].setOnClickListener(new ChooseHabitToggleSelectAllListener(this, boxes[12], rows[12], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[13], allBox, allText, allLayout));
        boxes[13].setOnClickListener(new ChooseHabitGroupListener(this, boxes[13], rows[13], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], allBox, allText, allLayout));
        rows[13].setOnClickListener(new HabitWideGroupCheckListener(this, boxes[13], rows[13], boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], allBox, allText, allLayout));
        // Both select-all listeners take every box and every row of the group, fourteen of each,
        // in label order.
        allLayout.setOnClickListener(new ChooseHabitSelectAllListener(this, allBox, boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allText, allLayout, rows[0], rows[1], rows[2], rows[3], rows[4], rows[5], rows[6], rows[7], rows[8], rows[9], rows[10], rows[11], rows[12], rows[13]));
        allBox.setOnClickListener(new SupplementsSelectAllBoxListener(this, allBox, boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], allText, allLayout, rows[0], rows[1], rows[2], rows[3], rows[4], rows[5], rows[6], rows[7], rows[8], rows[9], rows[10], rows[11], rows[12], rows[13]));
        // Fourteen boxes in label order plus the dialog.
        dialog.findViewById(R.id.ntGroupDialogSave).setOnClickListener(new SupplementsSaveListener(this, boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], boxes[8], boxes[9], boxes[10], boxes[11], boxes[12], boxes[13], dialog));
        dialog.show();
    }

    /**
     * Builds a group's check list: a row (box and label) per item, chosen where the habit record
     * holds 1, under a select-all row that shows "deselect all" while every item is chosen. The
     * opener hangs the group's listeners on the rows, the boxes and the select-all row.
     */
    private Dialog showGroupDialog(int titleRes, int[] labelRes, int[] values, CheckBox[] boxes, LinearLayout[] rows) {
        // A new dialog on each call. Reopening a group builds its rows again from whatever the
        // record holds at that moment.
        Dialog dialog = new Dialog(getActivity());
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_nutrition_test_group_dialog);
        ((TextView) dialog.findViewById(R.id.ntGroupDialogTitle)).setText(titleRes);
        // Rows are appended in label order, so box and row indices match the label and value
        // arrays.
        LinearLayout list = (LinearLayout) dialog.findViewById(R.id.ntGroupDialogList);
        // Starts true and is ANDed with each item, so it ends true only when every value is 1.
        // With zero items it stays true.
        boolean all = true;
        for (int i = 0; i < boxes.length; i++) {
            // Inflated with attachToRoot false so the list's layout params apply. The row is added
            // explicitly at the end of the loop.
            rows[i] = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_nutrition_test_group_row, list, false);
            boxes[i] = (CheckBox) rows[i].findViewById(R.id.ntGroupRowCheck);
            ((TextView) rows[i].findViewById(R.id.ntGroupRowText)).setText(labelRes[i]);
            // Only 1 ticks a box; any other stored value starts it unticked with the unchosen
            // background.
            boxes[i].setChecked(values[i] == 1);
            if (values[i] == 1) setLayoutChosen(rows[i]); else setLayoutUnchosen(rows[i]);
            // For example, values {1,1,0,1} make this false at index 2, so the select-all row
            // offers "select all". Values {1,1,1,1} leave it true and show "deselect all".
            all &= values[i] == 1;
            list.addView(rows[i]);
        }
        ((CheckBox) dialog.findViewById(R.id.ntGroupDialogSelectAllCheck)).setChecked(all);
        TextView allText = (TextView) dialog.findViewById(R.id.ntGroupDialogSelectAllText);
        LinearLayout allLayout = (LinearLayout) dialog.findViewById(R.id.ntGroupDialogSelectAll);
        if (all) showDeselectAll(allText, allLayout); else showSelectAll(allText, allLayout);
        // Every group dialog gets the same close handling, built with this fragment and the
        // dialog. The opener only adds the save and item listeners.
        dialog.findViewById(R.id.ntGroupDialogClose).setOnClickListener(new CloseDialogListener(this, dialog));
        return dialog;
    }

    /**
     * Paints a dialog row with the unchosen background; this is the LinearLayout counterpart of
     * deselectItem, without a box.
     */
    final void setLayoutUnchosen(LinearLayout layout) {
        layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fragment_nutrition_test_unchosen_background));
    }

    /**
     * Paints a dialog row with the chosen background. The box state is set separately by the
     * caller.
     */
    final void setLayoutChosen(LinearLayout layout) {
        layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fragment_nutrition_test_chosen_background));
    }

    /**
     * Used for main-screen RelativeLayout rows: ticks the box and paints its row chosen, so the
     * two never disagree.
     */
    private void selectItem(CheckBox checkBox, RelativeLayout layout) {
        checkBox.setChecked(true);
        layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fragment_nutrition_test_chosen_background));
    }

    /**
     * Unticks the box and paints its main-screen row unchosen.
     */
    private void deselectItem(CheckBox checkBox, RelativeLayout layout) {
        checkBox.setChecked(false);
        layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fragment_nutrition_test_unchosen_background));
    }

    /**
     * Offers "deselect all". The text takes the select-all color on the unchosen background, the
     * reverse of showSelectAll.
     */
    final void showDeselectAll(TextView selectAllText, LinearLayout selectAllLayout) {
        selectAllText.setText(getResources().getString(R.string.fragment_nt_habits_three_selection_deselect_all));
        selectAllText.setTextColor(ContextCompat.getColor(getActivity(), R.color.fragment_nutrition_test_selectall_background));
        selectAllLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fragment_nutrition_test_unchosen_background));
    }

    /**
     * Offers "select all": unchosen-colored text on the select-all background, the colors swapped
     * from showDeselectAll.
     */
    final void showSelectAll(TextView selectAllText, LinearLayout selectAllLayout) {
        selectAllText.setText(getResources().getString(R.string.fragment_nt_habits_three_selection_select_all));
        selectAllText.setTextColor(ContextCompat.getColor(getActivity(), R.color.fragment_nutrition_test_unchosen_background));
        selectAllLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fragment_nutrition_test_selectall_background));
    }

    /**
     * Turns a box state into the record's encoding, 1 for chosen and 0 for not. The refresh
     * methods and showGroupDialog read it back with == 1.
     */
    static int toInt(boolean value) {
        return value ? 1 : 0;
    }
}
