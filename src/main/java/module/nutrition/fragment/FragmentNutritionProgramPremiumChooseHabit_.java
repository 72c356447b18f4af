/*
 * Extends FragmentNutritionProgramPremiumChooseHabit using AndroidAnnotations' notifier types. It
 * inflates fragment_nutrition_program_premium_test_second when the parent class supplies no view.
 * After the view is created, it binds the parent's text, checkbox, image and row fields for the
 * meat, nuts and seeds, dietary, grain and legumes, milk, egg and mushroom options. It routes row
 * taps, the header tap and the accept button to parent methods, then calls afterViews. As in the
 * other fragments, the listener is registered on this fragment's own notifier in onCreate, and
 * that notifier fires onViewChanged from onViewCreated. Instances come from builder().
 */
package module.nutrition.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentNutritionProgramPremiumChooseHabit_
    extends FragmentNutritionProgramPremiumChooseHabit
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Per-instance notifier that holds the listener registered in init_ and fires it in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this fragment's notifier as the static current one so init_
        // registers on it. Registration must happen before super.onCreate, and the old notifier is
        // restored so later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only the held content view; returns null before onCreateView and after
        // onDestroyView, so no bindings can be made then.
        return ((contentView_) == null)?null:(contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent class's view is used if it returns one; otherwise the layout is inflated
        // without attaching, and the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_nutrition_program_premium_test_second, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Releases the view tree on destroy so the fragment does not keep the old views alive.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the parent's onViewCreated has finished; this is what binds the fields
        // below.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is assigned whatever the lookup returns, null when the id is missing from the
        // layout. The handler fields for rows and the header are null-checked before a listener is
        // attached.
        eggText = ((TextView) hasViews.findViewById(R.id.eggText));
        nutsSeedRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.nutsSeedRelativeLayout));
        grainLegumesText = ((TextView) hasViews.findViewById(R.id.grainLegumesText));
        grainLegumesGo = ((ImageView) hasViews.findViewById(R.id.grainLegumesGo));
        nutsSeedGo = ((ImageView) hasViews.findViewById(R.id.nutsSeedGo));
        meatText = ((TextView) hasViews.findViewById(R.id.meatText));
        grainLegumesChecks = ((CheckBox) hasViews.findViewById(R.id.grainLegumesChecks));
        meatRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.meatRelativeLayout));
        meatCheck = ((CheckBox) hasViews.findViewById(R.id.meatCheck));
        buttonExplanation = ((TextView) hasViews.findViewById(R.id.buttonExplanation));
        eggRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.eggRelativeLayout));
        mushroomsText = ((TextView) hasViews.findViewById(R.id.mushroomsText));
        milkRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.milkRelativeLayout));
        meatExplainText = ((TextView) hasViews.findViewById(R.id.meatExplainText));
        ntCategoryTextView = ((TextView) hasViews.findViewById(R.id.ntCategoryTextView));
        grainLegumesExplainText = ((TextView) hasViews.findViewById(R.id.grainLegumesExplainText));
        eggCheck = ((CheckBox) hasViews.findViewById(R.id.eggCheck));
        nutsSeedCheck = ((CheckBox) hasViews.findViewById(R.id.nutsSeedCheck));
        fragmentNutritionProgramPremiumSecondTestHeaderCopy = ((TextView) hasViews.findViewById(R.id.fragmentNutritionProgramPremiumSecondTestHeaderCopy));
        meatGo = ((ImageView) hasViews.findViewById(R.id.meatGo));
        dieteryCheck = ((CheckBox) hasViews.findViewById(R.id.dieteryCheck));
        dieteryText = ((TextView) hasViews.findViewById(R.id.dieteryText));
        grainLegumesRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.grainLegumesRelativeLayout));
        ntDieteryTextView = ((TextView) hasViews.findViewById(R.id.ntDieteryTextView));
        milkText = ((TextView) hasViews.findViewById(R.id.milkText));
        nutsSeedText = ((TextView) hasViews.findViewById(R.id.nutsSeedText));
        fragmentNutritionProgramPremiumSecondTestHeaderModal = ((TextView) hasViews.findViewById(R.id.fragmentNutritionProgramPremiumSecondTestHeaderModal));
        dieteryRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.dieteryRelativeLayout));
        mushroomsRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.mushroomsRelativeLayout));
        milkExplainText = ((TextView) hasViews.findViewById(R.id.milkExplainText));
        dieteryGo = ((ImageView) hasViews.findViewById(R.id.dieteryGo));
        nutsExplainText = ((TextView) hasViews.findViewById(R.id.nutsExplainText));
        milkCheck = ((CheckBox) hasViews.findViewById(R.id.milkCheck));
        dieteryExplainText = ((TextView) hasViews.findViewById(R.id.dieteryExplainText));
        milkGo = ((ImageView) hasViews.findViewById(R.id.milkGo));
        mushroomsCheck = ((CheckBox) hasViews.findViewById(R.id.mushroomsCheck));
        // Only the meat, nuts and seeds, dietary, grain and legumes, and milk rows get tap
        // handlers here. The egg and mushrooms rows are bound but get no listener in this method.
        if (meatRelativeLayout!= null) {
            meatRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentNutritionProgramPremiumChooseHabit_.this.selectMeat();
                }

            });
        }
        if (nutsSeedRelativeLayout!= null) {
            nutsSeedRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentNutritionProgramPremiumChooseHabit_.this.selectNuts();
                }

            });
        }
        if (dieteryRelativeLayout!= null) {
            dieteryRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentNutritionProgramPremiumChooseHabit_.this.selectDietery();
                }

            });
        }
        {
            // The accept button is looked up into a local variable and not kept in a field; the
            // braces limit that variable to this block.
            View view = hasViews.findViewById(R.id.testSecondAcceptButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        FragmentNutritionProgramPremiumChooseHabit_.this.onClickAcceptButton();
                    }

                });
            }
        }
        if (fragmentNutritionProgramPremiumSecondTestHeaderModal!= null) {
            // Tapping the header text calls showInformation.
            fragmentNutritionProgramPremiumSecondTestHeaderModal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentNutritionProgramPremiumChooseHabit_.this.showInformation();
                }

            });
        }
        if (grainLegumesRelativeLayout!= null) {
            grainLegumesRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentNutritionProgramPremiumChooseHabit_.this.selectGrain();
                }

            });
        }
        if (milkRelativeLayout!= null) {
            milkRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentNutritionProgramPremiumChooseHabit_.this.selectMilk();
                }

            });
        }
        // Runs after every field and listener above has been assigned, so it can rely on the bound
        // views.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentNutritionProgramPremiumChooseHabit>
    {


        @Override
        public FragmentNutritionProgramPremiumChooseHabit build() {
            // Builds the subclass so the binding and wiring above take effect, and passes the
            // builder's arguments bundle to the fragment.
            FragmentNutritionProgramPremiumChooseHabit_ fragment_ = new FragmentNutritionProgramPremiumChooseHabit_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
