/*
 * Subclass of MealSearchResultFragment that supplies its view. It inflates the search layout,
 * looks up each annotated view by id once the view exists, binds the back and clear buttons to
 * goBack and clearSearch, and then calls initViews. The order follows the lifecycle: onCreate
 * registers this instance as the view listener, onCreateView builds the root view, and
 * onViewCreated starts the binding.
 */
package tr.com.rallenix.app.fragments.logs.meallog.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class MealSearchResultFragment_ extends MealSearchResultFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * A notifier for this instance only; onViewCreated fires it so that onViewChanged runs against
     * this fragment's root view.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public MealSearchResultFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this one during super.onCreate so that the listener
        // registration lands here, then the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null when there is no root view, which is the case before onCreateView and after
     * onDestroyView.
     */
    public <T extends View> T internalFindViewById(int id) {
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates search_result_fragment when the superclass returns no view; attachToRoot is
        // false because the framework attaches the fragment's view itself.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.search_result_fragment, container, false);
        }

        return this.rootView;
    }

    public void onDestroyView() {
        // Clearing the root makes later lookups return null instead of views from a destroyed
        // hierarchy.
        this.rootView = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Every field is assigned before initViews runs, because initViews uses them directly; an id
     * missing from the layout leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        this.resultList = (ListView)hasViews.internalFindViewById(R.id.listViewSResult);
        this.resultContainer = (RelativeLayout)hasViews.internalFindViewById(R.id.viewSearchResult);
        this.decorLayout = (LinearLayout)hasViews.internalFindViewById(R.id.decorView);
        this.noResultExpView = (TextView)hasViews.internalFindViewById(R.id.noResultExp);
        this.nullSearchLayout = (LinearLayout)hasViews.internalFindViewById(R.id.nullSearch);
        this.searchInput = (EditText)hasViews.internalFindViewById(R.id.editTextSearch);
        this.toolbar = (Toolbar)hasViews.internalFindViewById(R.id.toolbarSearchMeal);
        this.noResultWordView = (TextView)hasViews.internalFindViewById(R.id.noResultWord);
        this.clearButton = (ImageView)hasViews.internalFindViewById(R.id.clearSearch);
        this.searchLayout = (LinearLayout)hasViews.internalFindViewById(R.id.searchL);
        this.noResultView = (TextView)hasViews.internalFindViewById(R.id.noResult);
        this.recyclerView = (RecyclerView)hasViews.internalFindViewById(R.id.searchRecyclerView);
        this.backButton = (ImageView)hasViews.internalFindViewById(R.id.imageSearchBack);
        // Click wiring is skipped when a button is absent from the layout.
        if(this.backButton != null) {
            this.backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MealSearchResultFragment_.this.goBack();
                }
            });
        }

        if(this.clearButton != null) {
            this.clearButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MealSearchResultFragment_.this.clearSearch();
                }
            });
        }

        this.initViews();
    }
}
