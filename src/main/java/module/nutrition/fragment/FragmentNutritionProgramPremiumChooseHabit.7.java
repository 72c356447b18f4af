package module.nutrition.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.List;
import module.nutrition.model.NutritionHabitModel;
import module.nutrition.model.Supplements;
import module.nutrition.model.TestItem;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.FitwellPopupDialogManager;

/*
 * Handles the supplement selection dialog, keeping its checkboxes and
 * layouts in sync, and the accept button that moves on to the next step.
 */
@EFragment(R.layout.fragment_nutrition_program_premium_test_second)
public class FragmentNutritionProgramPremiumChooseHabit extends FragmentNutritionProgramPremiumTestBase{

    NutritionHabitModel habit;

    /**
     * Food flags read by the accept button. At least one must be true to continue.
     */
    boolean egg = false;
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

    /**
     * Emptied on each save from the supplement dialog, before setDieteryList runs.
     */
    String dietString = "";

    @Override
    protected List<TestItem> getTestItems() {
        return null;
    }

    @Override
    protected void onMessageReceived(Message msg) {

    }

    /**
     * Builds and shows the supplement dialog. Its checkboxes start from habit.getSupplements(),
     * where a value of 1 means selected. habit must be non-null before this runs, since it is
     * dereferenced here and again on accept. Nothing is written back to habit until the add row is
     * tapped. Closing any other way drops every change made in the dialog.
     */
    @Click(R.id.di_food_bare_layout)
    void selectDietery(){
        // The screen name is only reported when the activity and its tracker both exist. The cast
        // assumes the host activity is always an ActivityMain.
        if(getActivity() != null && ((ActivityMain)getActivity()).getTracker() != null){
            ((ActivityMain) getActivity()).getTracker().setScreenName("Diet Assessment 2 - Supplements");
            ((ActivityMain) getActivity()).setTrackerValues();
        }
        // A new dialog is inflated on every tap. Any box not set explicitly below keeps the
        // default from the dialog layout, not a leftover state from an earlier opening.
        final Dialog dieteryDialog = new Dialog(getActivity(), R.style.NutritionHabitCustomDialog);
        // setContentView must come before every findViewById call below. Before it, the dialog has
        // no views and each lookup would return null.
        dieteryDialog.setContentView(R.layout.fragment_nutrition_program_premium_test_second_dietery_dialog);
        // Dismissing with back behaves like the cancel and close controls: the current checkbox
        // state is discarded.
        dieteryDialog.setCancelable(true);

        LinearLayout closeLayout = (LinearLayout) dieteryDialog.findViewById(R.id.dietLinearLayoutTab);
        TextView dieteryCancel = (TextView) dieteryDialog.findViewById(R.id.dialogCategoryEsc);
        final TextView dieterySelectAllText = (TextView) dieteryDialog.findViewById(R.id.dieterySelectAllText);

        // Each supplement has two views: a row layout and its checkbox. Both are clickable, and
        // each has its own listener, so the two must be kept in step by hand.
        final LinearLayout dieterySelectLayout = (LinearLayout) dieteryDialog.findViewById(R.id.dieterySelectLayout);
        final LinearLayout carnitinLayout = (LinearLayout) dieteryDialog.findViewById(R.id.carnitinLayout);
        final LinearLayout claItemLayout = (LinearLayout) dieteryDialog.findViewById(R.id.claItemLayout);
        final LinearLayout bcaaLayout = (LinearLayout) dieteryDialog.findViewById(R.id.bcaaLayout);
        final LinearLayout glutamineLayout = (LinearLayout) dieteryDialog.findViewById(R.id.glutamineLayout);
        final LinearLayout creatineLayout = (LinearLayout) dieteryDialog.findViewById(R.id.creatineLayout);
        final LinearLayout acidsLayout = (LinearLayout) dieteryDialog.findViewById(R.id.acidsLayout);
        final LinearLayout proteinLayout = (LinearLayout) dieteryDialog.findViewById(R.id.proteinLayout);
        final LinearLayout gainerLayout = (LinearLayout) dieteryDialog.findViewById(R.id.gainerLayout);
        final LinearLayout argininLayout = (LinearLayout) dieteryDialog.findViewById(R.id.argininLayout);
        final LinearLayout chromiumLayout = (LinearLayout) dieteryDialog.findViewById(R.id.chromiumLayout);
        final LinearLayout ginsengLayout = (LinearLayout) dieteryDialog.findViewById(R.id.ginsengLayout);
        final LinearLayout omegaLayout = (LinearLayout) dieteryDialog.findViewById(R.id.omegaLayout);
        final LinearLayout GlucosamineLayout = (LinearLayout) dieteryDialog.findViewById(R.id.GlucosamineLayout);
        final LinearLayout multivitaminsLayout = (LinearLayout) dieteryDialog.findViewById(R.id.multivitaminsLayout);

        RelativeLayout addDietLayout = (RelativeLayout) dieteryDialog.findViewById(R.id.addDietLayout);

        final CheckBox dieteryAllCheck = (CheckBox) dieteryDialog.findViewById(R.id.dieteryAllCheck);
        final CheckBox carnitinItemCheck = (CheckBox) dieteryDialog.findViewById(R.id.carnitinItemCheck);
        final CheckBox claItemCheck = (CheckBox) dieteryDialog.findViewById(R.id.claItemCheck);
        final CheckBox bcaaCheck = (CheckBox) dieteryDialog.findViewById(R.id.bcaaCheck);
        final CheckBox glutamineCheck = (CheckBox) dieteryDialog.findViewById(R.id.glutamineCheck);
        final CheckBox creatineCheck = (CheckBox) dieteryDialog.findViewById(R.id.creatineCheck);
        final CheckBox acidsCheck = (CheckBox) dieteryDialog.findViewById(R.id.acidsCheck);
        final CheckBox proteinCheck = (CheckBox) dieteryDialog.findViewById(R.id.proteinCheck);
        final CheckBox gainerCheck = (CheckBox) dieteryDialog.findViewById(R.id.gainerCheck);
        final CheckBox argininCheck = (CheckBox) dieteryDialog.findViewById(R.id.argininCheck);
        final CheckBox chromiumCheck = (CheckBox) dieteryDialog.findViewById(R.id.chromiumCheck);
        final CheckBox ginsengCheck = (CheckBox) dieteryDialog.findViewById(R.id.ginsengCheck);
        final CheckBox omegaCheck = (CheckBox) dieteryDialog.findViewById(R.id.omegaCheck);
        final CheckBox glucosamineCheck = (CheckBox) dieteryDialog.findViewById(R.id.GlucosamineCheck);
        final CheckBox multivitaminsCheck = (CheckBox) dieteryDialog.findViewById(R.id.multivitaminsCheck);

        // A null Supplements means nothing has been chosen yet. Every box is then forced off and
        // every row is drawn unselected.
        if(habit.getSupplements() != null){
            Supplements supplements = habit.getSupplements();
            // The all box starts checked only when all fourteen supplement values equal 1.
            // Anything other than 1, including 0 or any other number, counts as not selected.
            if(supplements.getlCarnitine() == 1 &&
                    supplements.getCla() == 1 &&
                    supplements.getBcaa() == 1 & supplements.getGlutamine() == 1 &&
                    supplements.getCreatine() == 1 &&
                    supplements.getAminoAcids() == 1 &&
                    supplements.getProteinPowder() == 1 &&
                    supplements.getWeightGainer() == 1 &&
                    supplements.getArginine() == 1 &&
                    supplements.getChromiumP() == 1 &&
                    supplements.getGinseng() == 1 &&
                    supplements.getOmega4() == 1 &&
                    supplements.getGlucosamine() == 1 &&
                    supplements.getMultivitamins() == 1){
                selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);

                // The all box and all fourteen item boxes are set together, so the dialog opens in
                // the same state that tapping select all would produce.
                dieteryAllCheck.setChecked(true);
                carnitinItemCheck.setChecked(true);
                claItemCheck.setChecked(true);
                bcaaCheck.setChecked(true);
                glutamineCheck.setChecked(true);
                creatineCheck.setChecked(true);
                acidsCheck.setChecked(true);
                proteinCheck.setChecked(true);
                gainerCheck.setChecked(true);
                argininCheck.setChecked(true);
                chromiumCheck.setChecked(true);
                ginsengCheck.setChecked(true);
                omegaCheck.setChecked(true);
                glucosamineCheck.setChecked(true);
                multivitaminsCheck.setChecked(true);

                selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);

                changeSelectedLayout(carnitinLayout);
                changeSelectedLayout(claItemLayout);
                changeSelectedLayout(bcaaLayout);
                changeSelectedLayout(glutamineLayout);
                changeSelectedLayout(creatineLayout);
                changeSelectedLayout(acidsLayout);
                changeSelectedLayout(proteinLayout);
                changeSelectedLayout(gainerLayout);
                changeSelectedLayout(argininLayout);
                changeSelectedLayout(chromiumLayout);
                changeSelectedLayout(ginsengLayout);
                changeSelectedLayout(omegaLayout);
                changeSelectedLayout(GlucosamineLayout);
                changeSelectedLayout(multivitaminsLayout);
            }
            else{
                // Mixed case: the all box is cleared, and only the items stored as 1 are checked
                // and drawn selected. The others are left as inflated.
                unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                dieteryAllCheck.setChecked(false);

                if(supplements.getlCarnitine() == 1){
                    changeSelectedLayout(carnitinLayout);
                    carnitinItemCheck.setChecked(true);
                }
                if(supplements.getGinseng() == 1){
                    changeSelectedLayout(ginsengLayout);
                    ginsengCheck.setChecked(true);
                }
                if(supplements.getCla() == 1){
                    changeSelectedLayout(claItemLayout);
                    claItemCheck.setChecked(true);
                }
                if(supplements.getBcaa() == 1){
                    changeSelectedLayout(bcaaLayout);
                    bcaaCheck.setChecked(true);
                }
                if(supplements.getGlutamine() == 1){
                    changeSelectedLayout(glutamineLayout);
                    glutamineCheck.setChecked(true);
                }
                if(supplements.getCreatine() == 1){
                    changeSelectedLayout(creatineLayout);
                    creatineCheck.setChecked(true);
                }
                if(supplements.getAminoAcids() == 1){
                    changeSelectedLayout(acidsLayout);
                    acidsCheck.setChecked(true);
                }
                if(supplements.getProteinPowder() == 1){
                    changeSelectedLayout(proteinLayout);
                    proteinCheck.setChecked(true);
                }
                if(supplements.getWeightGainer() == 1){
                    changeSelectedLayout(gainerLayout);
                    gainerCheck.setChecked(true);
                }
                if(supplements.getArginine() == 1){
                    changeSelectedLayout(argininLayout);
                    argininCheck.setChecked(true);
                }
                if(supplements.getChromiumP() == 1){
                    changeSelectedLayout(chromiumLayout);
                    chromiumCheck.setChecked(true);
                }
                if(supplements.getOmega4() == 1){
                    changeSelectedLayout(omegaLayout);
                    omegaCheck.setChecked(true);
                }
                if(supplements.getGlucosamine() == 1){
                    changeSelectedLayout(GlucosamineLayout);
                    glucosamineCheck.setChecked(true);
                }
                if(supplements.getMultivitamins() == 1){
                    changeSelectedLayout(multivitaminsLayout);
                    multivitaminsCheck.setChecked(true);
                }
            }
        }
        else{
            // All fifteen boxes are cleared explicitly, rather than relying on the layout
            // defaults.
            dieteryAllCheck.setChecked(false);
            carnitinItemCheck.setChecked(false);
            claItemCheck.setChecked(false);
            bcaaCheck.setChecked(false);
            glutamineCheck.setChecked(false);
            creatineCheck.setChecked(false);
            acidsCheck.setChecked(false);
            proteinCheck.setChecked(false);
            gainerCheck.setChecked(false);
            argininCheck.setChecked(false);
            chromiumCheck.setChecked(false);
            ginsengCheck.setChecked(false);
            omegaCheck.setChecked(false);
            glucosamineCheck.setChecked(false);
            multivitaminsCheck.setChecked(false);


            unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);

            changeUnselectedLayout(carnitinLayout);
            changeUnselectedLayout(claItemLayout);
            changeUnselectedLayout(bcaaLayout);
            changeUnselectedLayout(glutamineLayout);
            changeUnselectedLayout(creatineLayout);
            changeUnselectedLayout(acidsLayout);
            changeUnselectedLayout(proteinLayout);
            changeUnselectedLayout(gainerLayout);
            changeUnselectedLayout(argininLayout);
            changeUnselectedLayout(chromiumLayout);
            changeUnselectedLayout(ginsengLayout);
            changeUnselectedLayout(omegaLayout);
            changeUnselectedLayout(GlucosamineLayout);
            changeUnselectedLayout(multivitaminsLayout);
        }

        // The add row is the only path that saves. It reads every checkbox at the moment of the
        // tap.
        addDietLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Supplements supplements = habit.getSupplements();
                // Supplements is created lazily on the first save, so the setters below always
                // have an object to write into.
                if(supplements == null){
                    habit.setSupplements(new Supplements());
                    supplements = habit.getSupplements();
                }
                // All fourteen fields are overwritten every time, with values() of each checkbox
                // state. Items unchecked since the last save therefore get replaced, not kept.
                supplements.setlCarnitine(values(carnitinItemCheck.isChecked()));
                supplements.setCla(values(claItemCheck.isChecked()));
                supplements.setBcaa(values(bcaaCheck.isChecked()));
                supplements.setGlutamine(values(glutamineCheck.isChecked()));
                supplements.setCreatine(values(creatineCheck.isChecked()));
                supplements.setAminoAcids(values(acidsCheck.isChecked()));
                supplements.setProteinPowder(values(proteinCheck.isChecked()));
                supplements.setWeightGainer(values(gainerCheck.isChecked()));
                supplements.setArginine(values(argininCheck.isChecked()));
                supplements.setChromiumP(values(chromiumCheck.isChecked()));
                supplements.setGinseng(values(ginsengCheck.isChecked()));
                supplements.setOmega4(values(omegaCheck.isChecked()));
                supplements.setGlucosamine(values(glucosamineCheck.isChecked()));
                supplements.setMultivitamins(values(multivitaminsCheck.isChecked()));

                // dietString is emptied right before setDieteryList runs, and the fields above are
                // already written by then.
                dietString = "";
                setDieteryList();
                // The dialog is closed only after the model and the list have been updated.
                dieteryDialog.dismiss();
            }
        });

        // Android toggles a CheckBox before its OnClickListener runs. isChecked() here is
        // therefore the new state the user just chose. The fourteen items then follow that state.
        dieteryAllCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling setChecked from code does not fire the OnClickListeners of the item
                // boxes. Setting all fourteen here therefore does not re-enter their handlers.
                if(dieteryAllCheck.isChecked()){
                    carnitinItemCheck.setChecked(true);
                    claItemCheck.setChecked(true);
                    bcaaCheck.setChecked(true);
                    glutamineCheck.setChecked(true);
                    creatineCheck.setChecked(true);
                    acidsCheck.setChecked(true);
                    proteinCheck.setChecked(true);
                    gainerCheck.setChecked(true);
                    argininCheck.setChecked(true);
                    chromiumCheck.setChecked(true);
                    ginsengCheck.setChecked(true);
                    omegaCheck.setChecked(true);
                    glucosamineCheck.setChecked(true);
                    multivitaminsCheck.setChecked(true);

                    selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);

                    changeSelectedLayout(carnitinLayout);
                    changeSelectedLayout(claItemLayout);
                    changeSelectedLayout(bcaaLayout);
                    changeSelectedLayout(glutamineLayout);
                    changeSelectedLayout(creatineLayout);
                    changeSelectedLayout(acidsLayout);
                    changeSelectedLayout(proteinLayout);
                    changeSelectedLayout(gainerLayout);
                    changeSelectedLayout(argininLayout);
                    changeSelectedLayout(chromiumLayout);
                    changeSelectedLayout(ginsengLayout);
                    changeSelectedLayout(omegaLayout);
                    changeSelectedLayout(GlucosamineLayout);
                    changeSelectedLayout(multivitaminsLayout);
                }
                else{
                    carnitinItemCheck.setChecked(false);
                    claItemCheck.setChecked(false);
                    bcaaCheck.setChecked(false);
                    glutamineCheck.setChecked(false);
                    creatineCheck.setChecked(false);
                    acidsCheck.setChecked(false);
                    proteinCheck.setChecked(false);
                    gainerCheck.setChecked(false);
                    argininCheck.setChecked(false);
                    chromiumCheck.setChecked(false);
                    ginsengCheck.setChecked(false);
                    omegaCheck.setChecked(false);
                    glucosamineCheck.setChecked(false);
                    multivitaminsCheck.setChecked(false);

                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);

                    changeUnselectedLayout(carnitinLayout);
                    changeUnselectedLayout(claItemLayout);
                    changeUnselectedLayout(bcaaLayout);
                    changeUnselectedLayout(glutamineLayout);
                    changeUnselectedLayout(creatineLayout);
                    changeUnselectedLayout(acidsLayout);
                    changeUnselectedLayout(proteinLayout);
                    changeUnselectedLayout(gainerLayout);
                    changeUnselectedLayout(argininLayout);
                    changeUnselectedLayout(chromiumLayout);
                    changeUnselectedLayout(ginsengLayout);
                    changeUnselectedLayout(omegaLayout);
                    changeUnselectedLayout(GlucosamineLayout);
                    changeUnselectedLayout(multivitaminsLayout);
                }
            }
        });

        // The row around the all box is not a CheckBox, so nothing is toggled for it. The handler
        // reads the current state of the all box and flips it, along with all fourteen items.
        dieterySelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all box was unchecked, so the tap selects everything. The else branch clears
                // everything.
                if(!dieteryAllCheck.isChecked()){
                    dieteryAllCheck.setChecked(true);
                    carnitinItemCheck.setChecked(true);
                    claItemCheck.setChecked(true);
                    bcaaCheck.setChecked(true);
                    glutamineCheck.setChecked(true);
                    creatineCheck.setChecked(true);
                    acidsCheck.setChecked(true);
                    proteinCheck.setChecked(true);
                    gainerCheck.setChecked(true);
                    argininCheck.setChecked(true);
                    chromiumCheck.setChecked(true);
                    ginsengCheck.setChecked(true);
                    omegaCheck.setChecked(true);
                    glucosamineCheck.setChecked(true);
                    multivitaminsCheck.setChecked(true);

                    selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);

                    changeSelectedLayout(carnitinLayout);
                    changeSelectedLayout(claItemLayout);
                    changeSelectedLayout(bcaaLayout);
                    changeSelectedLayout(glutamineLayout);
                    changeSelectedLayout(creatineLayout);
                    changeSelectedLayout(acidsLayout);
                    changeSelectedLayout(proteinLayout);
                    changeSelectedLayout(gainerLayout);
                    changeSelectedLayout(argininLayout);
                    changeSelectedLayout(chromiumLayout);
                    changeSelectedLayout(ginsengLayout);
                    changeSelectedLayout(omegaLayout);
                    changeSelectedLayout(GlucosamineLayout);
                    changeSelectedLayout(multivitaminsLayout);
                }
                else{
                    dieteryAllCheck.setChecked(false);
                    carnitinItemCheck.setChecked(false);
                    claItemCheck.setChecked(false);
                    bcaaCheck.setChecked(false);
                    glutamineCheck.setChecked(false);
                    creatineCheck.setChecked(false);
                    acidsCheck.setChecked(false);
                    proteinCheck.setChecked(false);
                    gainerCheck.setChecked(false);
                    argininCheck.setChecked(false);
                    chromiumCheck.setChecked(false);
                    ginsengCheck.setChecked(false);
                    omegaCheck.setChecked(false);
                    glucosamineCheck.setChecked(false);
                    multivitaminsCheck.setChecked(false);

                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);

                    changeUnselectedLayout(carnitinLayout);
                    changeUnselectedLayout(claItemLayout);
                    changeUnselectedLayout(bcaaLayout);
                    changeUnselectedLayout(glutamineLayout);
                    changeUnselectedLayout(creatineLayout);
                    changeUnselectedLayout(acidsLayout);
                    changeUnselectedLayout(proteinLayout);
                    changeUnselectedLayout(gainerLayout);
                    changeUnselectedLayout(argininLayout);
                    changeUnselectedLayout(chromiumLayout);
                    changeUnselectedLayout(ginsengLayout);
                    changeUnselectedLayout(omegaLayout);
                    changeUnselectedLayout(GlucosamineLayout);
                    changeUnselectedLayout(multivitaminsLayout);
                }
            }
        });

        // Pattern shared by every item checkbox below. The box has already toggled, so only its
        // row style and the all box need updating. The all box is set only when the other thirteen
        // boxes are checked too. For example, with 13 of 14 checked, checking the last one sets
        // the all box, and unchecking any one clears it.
        carnitinItemCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(carnitinItemCheck.isChecked()){
                    changeSelectedLayout(carnitinLayout);
                    // This condition lists the thirteen boxes other than carnitin. Adding a
                    // supplement means adding it to all twenty-eight such conditions, and to the
                    // load, save and select-all blocks.
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && proteinCheck.isChecked() && acidsCheck.isChecked() &&
                            creatineCheck.isChecked() && glutamineCheck.isChecked() && bcaaCheck.isChecked() &&
                            claItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    // Clearing one item always clears the all box, without looking at the other
                    // items.
                    changeUnselectedLayout(carnitinLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Pattern shared by every item row below. The row is not a CheckBox, so the handler flips
        // the box itself based on its state before the tap. It then updates the row style and the
        // all box the same way the checkbox handler does.
        carnitinLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box was unchecked before the tap, so this tap selects it. The else branch
                // deselects it.
                if(!carnitinItemCheck.isChecked()){
                    changeSelectedLayout(carnitinLayout);
                    carnitinItemCheck.setChecked(true);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && proteinCheck.isChecked() && acidsCheck.isChecked() &&
                            creatineCheck.isChecked() && glutamineCheck.isChecked() && bcaaCheck.isChecked() &&
                            claItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    // Deselecting through the row must uncheck the box explicitly. Nothing else
                    // would change it.
                    carnitinItemCheck.setChecked(false);
                    changeUnselectedLayout(carnitinLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for CLA. Its condition lists every box except claItemCheck.
        claItemCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(claItemCheck.isChecked()){
                    changeSelectedLayout(claItemLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && proteinCheck.isChecked() && acidsCheck.isChecked() &&
                            creatineCheck.isChecked() && glutamineCheck.isChecked() && bcaaCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(claItemLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for CLA. It mirrors the checkbox handler but toggles claItemCheck itself.
        claItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!claItemCheck.isChecked()){
                    claItemCheck.setChecked(true);
                    changeSelectedLayout(claItemLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && proteinCheck.isChecked() && acidsCheck.isChecked() &&
                            creatineCheck.isChecked() && glutamineCheck.isChecked() && bcaaCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    claItemCheck.setChecked(false);
                    changeUnselectedLayout(claItemLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for BCAA. Its condition lists every box except bcaaCheck.
        bcaaCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bcaaCheck.isChecked()){
                    changeSelectedLayout(bcaaLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && proteinCheck.isChecked() && acidsCheck.isChecked() &&
                            creatineCheck.isChecked() && glutamineCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(bcaaLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for BCAA. It toggles bcaaCheck and then applies the same all-box rule.
        bcaaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!bcaaCheck.isChecked()){
                    changeSelectedLayout(bcaaLayout);
                    bcaaCheck.setChecked(true);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && proteinCheck.isChecked() && acidsCheck.isChecked() &&
                            creatineCheck.isChecked() && glutamineCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    bcaaCheck.setChecked(false);
                    changeUnselectedLayout(bcaaLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for glutamine. Its condition lists every box except glutamineCheck.
        glutamineCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(glutamineCheck.isChecked()){
                    changeSelectedLayout(glutamineLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && proteinCheck.isChecked() && acidsCheck.isChecked() &&
                            creatineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(glutamineLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for glutamine. It toggles glutamineCheck and then applies the same all-box
        // rule.
        glutamineLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!glutamineCheck.isChecked()){
                    glutamineCheck.setChecked(true);
                    changeSelectedLayout(glutamineLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && proteinCheck.isChecked() && acidsCheck.isChecked() &&
                            creatineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    glutamineCheck.setChecked(false);
                    changeUnselectedLayout(glutamineLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for creatine. Its condition lists every box except creatineCheck.
        creatineCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(creatineCheck.isChecked()){
                    changeSelectedLayout(creatineLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && proteinCheck.isChecked() && acidsCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(creatineLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for creatine. It toggles creatineCheck and then applies the same all-box
        // rule.
        creatineLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!creatineCheck.isChecked()){
                    creatineCheck.setChecked(true);
                    changeSelectedLayout(creatineLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && proteinCheck.isChecked() && acidsCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    creatineCheck.setChecked(false);
                    changeUnselectedLayout(creatineLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for amino acids (acidsCheck). Its condition lists every box except
        // acidsCheck.
        acidsCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(acidsCheck.isChecked()){
                    changeSelectedLayout(acidsLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && proteinCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(acidsLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for amino acids. It toggles acidsCheck and then applies the same all-box
        // rule.
        acidsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!acidsCheck.isChecked()){
                    acidsCheck.setChecked(true);
                    changeSelectedLayout(acidsLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && proteinCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    acidsCheck.setChecked(false);
                    changeUnselectedLayout(acidsLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for protein powder. Its condition lists every box except proteinCheck.
        proteinCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(proteinCheck.isChecked()){
                    changeSelectedLayout(proteinLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(proteinLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for protein powder. It toggles proteinCheck and then applies the same
        // all-box rule.
        proteinLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!proteinCheck.isChecked()){
                    proteinCheck.setChecked(true);
                    changeSelectedLayout(proteinLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            gainerCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    proteinCheck.setChecked(false);
                    changeUnselectedLayout(proteinLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for weight gainer. Its condition lists every box except gainerCheck.
        gainerCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gainerCheck.isChecked()){
                    changeSelectedLayout(gainerLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(gainerLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for weight gainer. It toggles gainerCheck and then applies the same all-box
        // rule.
        gainerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!gainerCheck.isChecked()){
                    gainerCheck.setChecked(true);
                    changeSelectedLayout(gainerLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && argininCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    gainerCheck.setChecked(false);
                    changeUnselectedLayout(gainerLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for arginine. Its condition lists every box except argininCheck.
        argininCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(argininCheck.isChecked()){
                    changeSelectedLayout(argininLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && gainerCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(argininLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for arginine. It toggles argininCheck and then applies the same all-box
        // rule.
        argininLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!argininCheck.isChecked()){
                    argininCheck.setChecked(true);
                    changeSelectedLayout(argininLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && chromiumCheck.isChecked() && gainerCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    argininCheck.setChecked(false);
                    changeUnselectedLayout(argininLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for chromium. Its condition lists every box except chromiumCheck.
        chromiumCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chromiumCheck.isChecked()){
                    changeSelectedLayout(chromiumLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && argininCheck.isChecked() && gainerCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(chromiumLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for chromium. It toggles chromiumCheck and then applies the same all-box
        // rule.
        chromiumLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!chromiumCheck.isChecked()){
                    chromiumCheck.setChecked(true);
                    changeSelectedLayout(chromiumLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            ginsengCheck.isChecked() && argininCheck.isChecked() && gainerCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    chromiumCheck.setChecked(false);
                    changeUnselectedLayout(chromiumLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for ginseng. Its condition lists every box except ginsengCheck.
        ginsengCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ginsengCheck.isChecked()){
                    changeSelectedLayout(ginsengLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            chromiumCheck.isChecked() && argininCheck.isChecked() && gainerCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(ginsengLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for ginseng. It toggles ginsengCheck and then applies the same all-box rule.
        ginsengLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ginsengCheck.isChecked()){
                    ginsengCheck.setChecked(true);
                    changeSelectedLayout(ginsengLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && omegaCheck.isChecked() &&
                            chromiumCheck.isChecked() && argininCheck.isChecked() && gainerCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    ginsengCheck.setChecked(false);
                    changeUnselectedLayout(ginsengLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for omega. Its condition lists every box except omegaCheck.
        omegaCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(omegaCheck.isChecked()){
                    changeSelectedLayout(omegaLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && ginsengCheck.isChecked() &&
                            chromiumCheck.isChecked() && argininCheck.isChecked() && gainerCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(omegaLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for omega. It toggles omegaCheck and then applies the same all-box rule.
        omegaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!omegaCheck.isChecked()){
                    omegaCheck.setChecked(true);
                    changeSelectedLayout(omegaLayout);
                    if(multivitaminsCheck.isChecked() && glucosamineCheck.isChecked() && ginsengCheck.isChecked() &&
                            chromiumCheck.isChecked() && argininCheck.isChecked() && gainerCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    omegaCheck.setChecked(false);
                    changeUnselectedLayout(omegaLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for glucosamine. Its row view is GlucosamineLayout, and its box is
        // glucosamineCheck. Its condition lists every other box.
        glucosamineCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(glucosamineCheck.isChecked()){
                    changeSelectedLayout(GlucosamineLayout);
                    if(multivitaminsCheck.isChecked() && omegaCheck.isChecked() && ginsengCheck.isChecked() &&
                            chromiumCheck.isChecked() && argininCheck.isChecked() && gainerCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(GlucosamineLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for glucosamine. It toggles glucosamineCheck and then applies the same
        // all-box rule.
        GlucosamineLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!glucosamineCheck.isChecked()){
                    glucosamineCheck.setChecked(true);
                    changeSelectedLayout(GlucosamineLayout);
                    if(multivitaminsCheck.isChecked() && omegaCheck.isChecked() && ginsengCheck.isChecked() &&
                            chromiumCheck.isChecked() && argininCheck.isChecked() && gainerCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    glucosamineCheck.setChecked(false);
                    changeUnselectedLayout(GlucosamineLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Checkbox handler for multivitamins. Its condition lists every box except
        // multivitaminsCheck.
        multivitaminsCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(multivitaminsCheck.isChecked()){
                    changeSelectedLayout(multivitaminsLayout);
                    if(glucosamineCheck.isChecked() && omegaCheck.isChecked() && ginsengCheck.isChecked() &&
                            chromiumCheck.isChecked() && argininCheck.isChecked() && gainerCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }

                }
                else{
                    changeUnselectedLayout(multivitaminsLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Row handler for multivitamins. It toggles multivitaminsCheck and then applies the same
        // all-box rule.
        multivitaminsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!multivitaminsCheck.isChecked()){
                    multivitaminsCheck.setChecked(true);
                    changeSelectedLayout(multivitaminsLayout);
                    if(glucosamineCheck.isChecked() && omegaCheck.isChecked() && ginsengCheck.isChecked() &&
                            chromiumCheck.isChecked() && argininCheck.isChecked() && gainerCheck.isChecked() &&
                            proteinCheck.isChecked() && acidsCheck.isChecked() && creatineCheck.isChecked() &&
                            glutamineCheck.isChecked() && bcaaCheck.isChecked() && claItemCheck.isChecked() &&
                            carnitinItemCheck.isChecked()){
                        dieteryAllCheck.setChecked(true);
                        selectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                    else{
                        dieteryAllCheck.setChecked(false);
                        unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                    }
                }
                else{
                    multivitaminsCheck.setChecked(false);
                    changeUnselectedLayout(multivitaminsLayout);
                    dieteryAllCheck.setChecked(false);
                    unselectAllTextLayout(dieterySelectAllText, dieterySelectLayout);
                }
            }
        });

        // Cancel only dismisses the dialog. habit keeps whatever was saved before the dialog
        // opened.
        dieteryCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dieteryDialog.dismiss();
            }
        });

        // The close tab also only dismisses, so any selections made since opening are lost.
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dieteryDialog.dismiss();
            }
        });

        // All listeners are attached before show(), so the first tap is always handled.
        dieteryDialog.show();
    }

    /**
     * Handler for the accept button. It moves to the next step only when at least one of the
     * eleven food flags is true. The supplement choices made in the dialog play no part in this
     * check.
     */
    @Click(R.id.accept_button)
    void onClickAcceptButton(){
        // The flags start false. The result is true as soon as any one of the eleven is set, and
        // the order of the terms does not matter.
        boolean bool = egg || fish || seafood || chicken || turkey ||
                veal || lamb || goat || pork || game || legumeBool;
        if(bool){
            Bundle args = new Bundle();
            // The habit travels to the next fragment as a Serializable under the key "habit".
            // NutritionHabitModel must therefore stay Serializable for this call to compile.
            args.putSerializable("habit", habit);
            ((ActivityMain) getActivity()).switchContent(new FragmentNutritionProgramPremiumTestThird_(), args, true, R.string.fragment_nt_habits_four_action_bar);
        }
        else{
            // With no food flag set, the user stays on this screen and sees an informational popup
            // instead of moving forward.
            FitwellPopupDialogManager.ShowPopupWithImage(getFragmentManager(),
                    getString(R.string.fragment_nt_habits_three_alert_bare_minimum_title),
                    getString(R.string.fragment_nt_habits_three_alert_bare_minimum_message),
                    getString(R.string.dialogs_close_button),
                    R.drawable.modal_info);
        }
    }


}
