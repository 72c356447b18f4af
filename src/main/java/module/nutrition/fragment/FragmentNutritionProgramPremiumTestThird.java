/*
 * Shows a disclaimer screen with a checkbox and, on accept, posts the nutrition-habit answers
 * passed in under the "habit" argument. onCreate builds the auth header and web service first,
 * afterViews then reads the habit and wires the checkbox, and the accept click depends on both. On
 * accept, the code fills in any missing food group and rewrites every flag not equal to 1 to 0,
 * then saves the habit. A successful save marks the saved user's habits complete and switches to
 * the nutrition program screen. The base class sends messages 112 and 221, which onMessageReceived
 * routes to local handlers.
 */
package module.nutrition.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import data.IWebServiceQueries;
import data.WebServiceHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.Bearer;
import model.User;

import module.drawermenu.SlidingMenuListViewItem;
import module.nutrition.model.Dairy;
import module.nutrition.model.Legume;
import module.nutrition.model.Meat;
import module.nutrition.model.NutritionHabitModel;
import module.nutrition.model.Nuts;
import module.nutrition.model.Supplements;
import module.nutrition.model.TestItem;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.Fonts;

@EFragment(R.layout.fragment_nutrition_program_premium_test_third)
public class FragmentNutritionProgramPremiumTestThird extends FragmentNutritionProgramPremiumTestBase {

    @ViewById(R.id.ntHabitTitleOne)
    TextView ntHabitTitleOne;
    @ViewById(R.id.ntHabitParagraphOne)
    TextView ntHabitParagraphOne;
    @ViewById(R.id.ntHabitAttention)
    TextView ntHabitAttention;
    @ViewById(R.id.ntHabitAttentionParagraphOne)
    TextView ntHabitAttentionParagraphOne;
    @ViewById(R.id.ntHabitAttentionParagraphTwo)
    TextView ntHabitAttentionParagraphTwo;
    @ViewById(R.id.ntHabitAttentionParagraphThree)
    TextView ntHabitAttentionParagraphThree;
    @ViewById(R.id.ntHabitCheckBoxText)
    TextView ntHabitCheckBoxText;
    /**
     * The accept button; afterViews toggles its clickability and text color from the checkbox, and
     * the layout decides its state until the checkbox is first clicked.
     */
    @ViewById(R.id.testThirdAcceptButton)
    Button def;
    @ViewById(R.id.ntHabitCheckbox)
    CheckBox ntHabitCheckbox;

    /**
     * Set only in afterViews from the arguments; onClickAcceptButton dereferences it without a
     * null check, so accept depends on afterViews having found a valid model.
     */
    NutritionHabitModel habit;

    /**
     * Built once in onCreate, so a bearer token that changes later is not picked up by this
     * fragment.
     */
    private String requestHeader;
    private IWebServiceQueries webService;

    /**
     * Returns a new empty list on every call, so this screen supplies no test items of its own.
     */
    @Override
    protected List<TestItem> getTestItems() {
        List<TestItem> testItems = new ArrayList<>();

        return testItems;
    }

    /**
     * Only codes 112 and 221 are handled; any other code falls through to default and is ignored.
     */
    @Override
    protected void onMessageReceived(Message msg) {

        switch (msg.what) {
            case 112:
                sendMessageToService(220, 2, 0, null);
                setDefaultValues();
                break;
            case 221:
                // The cast checks only that obj is a List at runtime; the element type is
                // unchecked, so wrong elements would fail only where they are read.
                @SuppressWarnings("unchecked") final List<TestItem> testItemList = (List<TestItem>) msg.obj;
                populateViewFromService(testItemList);
                break;
            default:
                break;
        }
    }

    private void setDefaultValues() {
    }

    private void populateViewFromService(List<TestItem> result) {
    }

    /**
     * Runs on every pause, not only after accept, so sendTestItems(2) is issued each time the
     * screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        sendTestItems(2);
    }

    /**
     * Each handler checks getActivity() for null first, because the response can arrive after the
     * fragment is detached. On success the work moves to the UI thread: the saved user is
     * rewritten only when the completion flag is still false, and then the screen switches and the
     * progress HUD is hidden. Failure only hides the HUD, so the user stays on this screen with
     * the same habit and can press accept again.
     */
    retrofit.Callback<Object> updateCallback = new retrofit.Callback<Object>() {
        @Override
        public void success(Object object, Response response) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        User tempUser = User.getSavedUser(getActivity());
                        if (!tempUser.isNutritionHabitsComplete()) {
                            tempUser.setNutritionHabitsComplete(true);
                            tempUser.saveUser(getActivity());
                        }

                        ((ActivityMain) getActivity()).switchMainFragment(new SlidingMenuListViewItem(SlidingMenuListViewItem.MenuItem.NUTRITION_PROGRAM), false, false);
                        ((ActivityMain) getActivity()).hideHud();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideHud();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Produces the header value "Bearer <token>" from the singleton's current token.
        requestHeader = "Bearer " + Bearer.getInstance().getBearer();
        webService = WebServiceHelper.getWebService(getActivity());

        // Analytics are set only when both the activity and its tracker exist, so a missing
        // tracker skips them silently.
        if (getActivity() != null && ((ActivityMain) getActivity()).getTracker() != null) {
            ((ActivityMain) getActivity()).getTracker().setScreenName("Diet Assessment 3 - Disclaimer");

            ((ActivityMain) getActivity()).setTrackerValues();
        }
    }

    @AfterViews
    void afterViews() {
        // The screen needs a NutritionHabitModel under the "habit" key. If the arguments are
        // missing or hold another type, onBackPressed leaves the screen, and fonts, the listener
        // and the 220 message are all skipped.
        Bundle args = getArguments();
        if (args != null) {
            Serializable serializable = args.getSerializable("habit");
            if (serializable != null && serializable instanceof NutritionHabitModel) {
                this.habit = (NutritionHabitModel) serializable;
                Fonts.setBoldFont(getActivity(), ntHabitTitleOne);
                Fonts.setBookFont(getActivity(), ntHabitParagraphOne);
                Fonts.setBookFont(getActivity(), ntHabitAttention);
                Fonts.setBookFont(getActivity(), ntHabitAttentionParagraphOne);
                Fonts.setBookFont(getActivity(), ntHabitAttentionParagraphTwo);
                Fonts.setBookFont(getActivity(), ntHabitAttentionParagraphThree);
                Fonts.setBookFont(getActivity(), ntHabitCheckBoxText);
                Fonts.setBoldFont(getActivity(), def);

                if (getActivity() != null) {
                    ((ActivityMain) getActivity()).hideNotificationImageView();
                }

                // Checked makes the accept button clickable and unchecked makes it unclickable,
                // with the text color resource swapped to match.
                ntHabitCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ntHabitCheckbox.isChecked()) {
                            def.setClickable(true);
                            def.setTextColor(getResources().getColor(R.color.activity_login_default_button_off_text_color));
                        } else {
                            def.setClickable(false);
                            def.setTextColor(getResources().getColor(R.color.activity_login_default_button_on_text_color));
                        }
                    }
                });

                // Sent once the views are ready; a later 112 message sends the same request again.
                sendMessageToService(220, 2, 0, null);
            } else {
                getActivity().onBackPressed();
            }
        } else {
            getActivity().onBackPressed();
        }
    }

    @Click(R.id.testThirdAcceptButton)
    void onClickAcceptButton() {
        // The click handler checks the checkbox itself, so nothing is sent unless it is checked,
        // whatever the button's clickable state.
        boolean checkAccept = ntHabitCheckbox.isChecked();
        if (checkAccept) {
            // Every value other than 1 (checked) is stored as 0
            Legume legume = habit.getLegume();
            Supplements supplements = habit.getSupplements();
            Dairy dairy = habit.getDairy();
            Nuts nut = habit.getNut();
            Meat meat = habit.getMeat();

            // A missing group is created so the request always carries all five groups. A new
            // group's int fields start at 0, so each flag stays 0. For an existing group, a value
            // of 2 or -1 becomes 0 and 1 stays 1.
            if (legume == null) {
                habit.setLegume(new Legume());
                legume = habit.getLegume();
            }
            if (!(legume.getLegumes() == 1))
                legume.setLegumes(0);
            if (!(legume.getGrain() == 1))
                legume.setGrain(0);
            if (!(legume.getGlutenFreeGrains() == 1))
                legume.setGlutenFreeGrains(0);
            if (!(legume.getLegumeSoy() == 1))
                legume.setLegumeSoy(0);

            // The same create-then-normalize step, applied to each of the fourteen supplement
            // flags read here.
            if (supplements == null) {
                habit.setSupplements(new Supplements());
                supplements = habit.getSupplements();
            }
            if (!(supplements.getlCarnitine() == 1))
                supplements.setlCarnitine(0);
            if (!(supplements.getGinseng() == 1))
                supplements.setGinseng(0);
            if (!(supplements.getCla() == 1))
                supplements.setCla(0);
            if (!(supplements.getBcaa() == 1))
                supplements.setBcaa(0);
            if (!(supplements.getGlutamine() == 1))
                supplements.setGlutamine(0);
            if (!(supplements.getCreatine() == 1))
                supplements.setCreatine(0);
            if (!(supplements.getAminoAcids() == 1))
                supplements.setAminoAcids(0);
            if (!(supplements.getProteinPowder() == 1))
                supplements.setProteinPowder(0);
            if (!(supplements.getWeightGainer() == 1))
                supplements.setWeightGainer(0);
            if (!(supplements.getArginine() == 1))
                supplements.setArginine(0);
            if (!(supplements.getChromiumP() == 1))
                supplements.setChromiumP(0);
            if (!(supplements.getOmega4() == 1))
                supplements.setOmega4(0);
            if (!(supplements.getGlucosamine() == 1))
                supplements.setGlucosamine(0);
            if (!(supplements.getMultivitamins() == 1))
                supplements.setMultivitamins(0);

            // The dairy group gets the same treatment as legumes: created when null, and each of
            // its four flags forced to 0 or 1.
            if (dairy == null) {
                habit.setDairy(new Dairy());
                dairy = habit.getDairy();
            }
            if (!(dairy.getCowMilk() == 1))
                dairy.setCowMilk(0);
            if (!(dairy.getGoatMilk() == 1))
                dairy.setGoatMilk(0);
            if (!(dairy.getBuffaloMilk() == 1))
                dairy.setBuffaloMilk(0);
            if (!(dairy.getDairySoy() == 1))
                dairy.setDairySoy(0);

            // The nut group gets the same treatment for its five flags.
            if (nut == null) {
                habit.setNut(new Nuts());
                nut = habit.getNut();
            }
            if (!(nut.getNuts() == 1))
                nut.setNuts(0);
            if (!(nut.getSeeds() == 1))
                nut.setSeeds(0);
            if (!(nut.getGlutenFreeSeeds() == 1))
                nut.setGlutenFreeSeeds(0);
            if (!(nut.getSesame() == 1))
                nut.setSesame(0);
            if (!(nut.getMustard() == 1))
                nut.setMustard(0);

           // The meat group gets the same treatment for its eleven flags.
           if (meat == null){
               habit.setMeat(new Meat());
               meat = habit.getMeat();
           }
            if (!(meat.getFish() == 1))
                meat.setFish(0);
            if (!(meat.getSeafood() == 1))
                meat.setSeafood(0);
            if (!(meat.getChicken() == 1))
                meat.setChicken(0);
            if (!(meat.getTurkey() == 1))
                meat.setTurkey(0);
            if (!(meat.getVeal() == 1))
                meat.setVeal(0);
            if (!(meat.getLamb() == 1))
                meat.setLamb(0);
            if (!(meat.getGoat() == 1))
                meat.setGoat(0);
            if (!(meat.getPork() == 1))
                meat.setPork(0);
            if (!(meat.getGame() == 1))
                meat.setGame(0);
            if (!(meat.getRedMeat() == 1))
                meat.setRedMeat(0);
            if (!(meat.getWhiteMeat() == 1))
                meat.setWhiteMeat(0);

            // The getters return the held objects, so the normalization above has already changed
            // habit in place. Egg, Mushroom and the three meal times are sent as they are. The HUD
            // is shown after the call is issued, and updateCallback hides it on both outcomes.
            webService.saveNewNutritionHabit(requestHeader, habit, updateCallback);

            if (getActivity() != null) {
                ((ActivityMain) getActivity()).showHud();
            }
        }
    }
}
