/*
 * Binds the habit-choice layout to the fragment once its view exists. onCreate swaps in a notifier
 * and registers this object on it, so that onViewCreated can later fire onViewChanged.
 * onViewChanged looks up each row, label, box and icon by id, attaches the click handlers and then
 * calls setUpViews. onCreateView keeps the root view in contentView_, which internalFindViewById
 * searches and onDestroyView clears.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

/**
 * Binds the habit layout's group rows (each opens its check list), the egg and mushroom rows and
 * the accept button, then runs setUpViews.
 */
public final class FragmentNutritionProgramPremiumChooseHabit_ extends FragmentNutritionProgramPremiumChooseHabit
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. It holds the listener registered during onCreate and is
     * fired from onViewCreated.
     */
    private final OnViewChangedNotifier lifecycleHelper_ = new OnViewChangedNotifier();
    private View contentView_;

    public FragmentNutritionProgramPremiumChooseHabit_()
    {
    }

    /**
     * Looks up an id inside the stored root view. It returns null before onCreateView and after
     * onDestroyView, and the null checks in onViewChanged then skip wiring for any view that was
     * not found.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    public void onCreate(Bundle bundle)
    {
        // The helper is made the current notifier only around super.onCreate, and the previous one
        // is restored afterwards. Registration made during this call therefore goes to this
        // fragment's helper and not to whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(lifecycleHelper_);
        // Adds this object as a listener on the current notifier, which is lifecycleHelper_ at
        // this point.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A view supplied by the superclass is used as is. Only a null result inflates the layout,
        // with attachToRoot false so the view is not added to viewgroup here.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_nutrition_program_premium_test_second, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        // Cleared before super runs, so lookups return null once the view is gone rather than
        // searching a detached tree.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Fired after super.onViewCreated, so the superclass's own view setup runs before the
        // fields are bound and the listeners attached.
        lifecycleHelper_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Each lookup may return null when the id is missing. The fields are assigned regardless;
        // only the listener wiring below checks for null. eggSelection and selectAllBox take the
        // mushroom row's text and box ids.
        legumesLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.grainLegumesRelativeLayout);
        nutsLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.nutsSeedRelativeLayout);
        meatLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.meatRelativeLayout);
        dairyLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.milkRelativeLayout);
        supplementsLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.dieteryRelativeLayout);
        eggLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.eggRelativeLayout);
        extraLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.mushroomsRelativeLayout);
        legumesHeader = (TextView)hasViews.internalFindViewById(R.id.grainLegumesText);
        legumesSelection = (TextView)hasViews.internalFindViewById(R.id.grainLegumesExplainText);
        nutsHeader = (TextView)hasViews.internalFindViewById(R.id.nutsSeedText);
        nutsSelection = (TextView)hasViews.internalFindViewById(R.id.nutsExplainText);
        meatHeader = (TextView)hasViews.internalFindViewById(R.id.meatText);
        meatSelection = (TextView)hasViews.internalFindViewById(R.id.meatExplainText);
        dairyHeader = (TextView)hasViews.internalFindViewById(R.id.milkText);
        dairySelection = (TextView)hasViews.internalFindViewById(R.id.milkExplainText);
        supplementsHeader = (TextView)hasViews.internalFindViewById(R.id.dieteryText);
        supplementsSelection = (TextView)hasViews.internalFindViewById(R.id.dieteryExplainText);
        eggLabel = (TextView)hasViews.internalFindViewById(R.id.eggText);
        eggSelection = (TextView)hasViews.internalFindViewById(R.id.mushroomsText);
        legumesBox = (CheckBox)hasViews.internalFindViewById(R.id.grainLegumesChecks);
        nutsBox = (CheckBox)hasViews.internalFindViewById(R.id.nutsSeedCheck);
        meatBox = (CheckBox)hasViews.internalFindViewById(R.id.meatCheck);
        dairyBox = (CheckBox)hasViews.internalFindViewById(R.id.milkCheck);
        supplementsBox = (CheckBox)hasViews.internalFindViewById(R.id.dieteryCheck);
        eggBox = (CheckBox)hasViews.internalFindViewById(R.id.eggCheck);
        selectAllBox = (CheckBox)hasViews.internalFindViewById(R.id.mushroomsCheck);
        firstIcon = (ImageView)hasViews.internalFindViewById(R.id.grainLegumesGo);
        secondIcon = (ImageView)hasViews.internalFindViewById(R.id.nutsSeedGo);
        thirdIcon = (ImageView)hasViews.internalFindViewById(R.id.meatGo);
        fourthIcon = (ImageView)hasViews.internalFindViewById(R.id.milkGo);
        fifthIcon = (ImageView)hasViews.internalFindViewById(R.id.dieteryGo);
        // Each group row's click calls a no-argument fragment method, and the clicked view passed
        // in is ignored.
        if(legumesLayout != null)
            legumesLayout.setOnClickListener(new android.view.View.OnClickListener() {

                public final void onClick(View view1) {
                    selectLegumes();
                }

            });
        if(nutsLayout != null)
            nutsLayout.setOnClickListener(new android.view.View.OnClickListener() {

                public final void onClick(View view1) {
                    selectNuts();
                }

            });
        if(meatLayout != null)
            meatLayout.setOnClickListener(new android.view.View.OnClickListener() {

                public final void onClick(View view1) {
                    selectMeat();
                }

            });
        if(dairyLayout != null)
            dairyLayout.setOnClickListener(new android.view.View.OnClickListener() {

                public final void onClick(View view1) {
                    selectDairy();
                }

            });
        if(supplementsLayout != null)
            supplementsLayout.setOnClickListener(new android.view.View.OnClickListener() {

                public final void onClick(View view1) {
                    selectSupplements();
                }

            });
        // The egg and mushroom listeners flip their boxes themselves.
        if(eggLayout != null)
            eggLayout.setOnClickListener(new EggToggleClickListener(this));
        if(extraLayout != null)
            extraLayout.setOnClickListener(new MushroomToggleClickListener(this));
        // The accept button is found here and not kept in a field, so it is referenced only by its
        // click handler.
        View view = hasViews.internalFindViewById(R.id.testSecondAcceptButton);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public final void onClick(View view1) {
                    onClickAcceptButton();
                }

            });
        // Runs last, after every field is bound and every listener attached, so setUpViews sees
        // the fields as they were found in this layout.
        setUpViews();
    }

}
