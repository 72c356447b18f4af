/*
 * Extends FragmentNutritionMain using AndroidAnnotations' notifier types. It inflates
 * fragment_nutrition_main when the parent class supplies no view. Once the view exists, it binds
 * six meal selectors (breakfast, lunch, dinner and three snacks), routes each selector's click to
 * the matching parent handler, and then calls afterViews. The listener is registered on this
 * fragment's own notifier during onCreate, and that notifier fires onViewChanged from
 * onViewCreated. Instances come from builder(), which returns this subclass with the builder's
 * arguments set.
 */
package module.nutrition.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import module.nutrition.ui.FragmentNutritionMainSelector;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentNutritionMain_
    extends FragmentNutritionMain
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current static one so the registration in init_ lands
        // on it. init_ runs before super.onCreate, and the previous notifier is put back
        // afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups search only the held content view, so they return null before onCreateView and
        // after onDestroyView.
        return ((contentView_) == null)?null:(contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent class may provide its own view; the layout is inflated only as a fallback.
        // attachToRoot is false because the fragment's view is attached by the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_nutrition_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the reference so the destroyed view tree is not held while the fragment instance
        // lives on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and triggers onViewChanged, which binds the fields
        // used by the click handlers.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null when the id is absent from the layout; the null checks below
        // then skip that selector's listener.
        snackSelectorAfterLunch = ((FragmentNutritionMainSelector) hasViews.findViewById(R.id.fragmentNutritionMainSelectorSnackAfterLunch));
        lunchSelector = ((FragmentNutritionMainSelector) hasViews.findViewById(R.id.fragmentNutritionMainSelectorLunch));
        snackSelectorAfterDinner = ((FragmentNutritionMainSelector) hasViews.findViewById(R.id.fragmentNutritionMainSelectorSnackAfterDinner));
        dinnerSelector = ((FragmentNutritionMainSelector) hasViews.findViewById(R.id.fragmentNutritionMainSelectorDinner));
        snackSelectorAfterBreakfast = ((FragmentNutritionMainSelector) hasViews.findViewById(R.id.fragmentNutritionMainSelectorSnackAfterBreakfast));
        breakfastSelector = ((FragmentNutritionMainSelector) hasViews.findViewById(R.id.fragmentNutritionMainSelectorBreakfast));
        if (dinnerSelector!= null) {
            dinnerSelector.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentNutritionMain_.this.onClickDinner();
                }

            });
        }
        if (lunchSelector!= null) {
            lunchSelector.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentNutritionMain_.this.onClickLunch();
                }

            });
        }
        if (snackSelectorAfterBreakfast!= null) {
            snackSelectorAfterBreakfast.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentNutritionMain_.this.onClickSnackAfterBreakfast();
                }

            });
        }
        if (snackSelectorAfterDinner!= null) {
            snackSelectorAfterDinner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentNutritionMain_.this.onClickSnackAfterDinner();
                }

            });
        }
        if (snackSelectorAfterLunch!= null) {
            snackSelectorAfterLunch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentNutritionMain_.this.onClickSnackAfterLunch();
                }

            });
        }
        if (breakfastSelector!= null) {
            breakfastSelector.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentNutritionMain_.this.onClickBreakfast();
                }

            });
        }
        // Called last, once every selector field and listener is set.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentNutritionMain>
    {


        @Override
        public FragmentNutritionMain build() {
            // Builds the subclass rather than the parent class, so the view binding and click
            // wiring above take effect.
            FragmentNutritionMain_ fragment_ = new FragmentNutritionMain_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
