/*
 * Extends DashBoardFragment to bind its view fields and click handlers once the view exists.
 * onCreate temporarily installs a private notifier so that registering this fragment as a listener
 * lands on it. onCreateView keeps the root view, inflating fragment_dashboard only when the
 * superclass supplies none. onViewCreated then fires the notifier, which calls onViewChanged to
 * look up each view by id, attach listeners that forward to superclass methods, and finally call
 * initViews. onDestroyView clears the root so later lookups return null.
 */
package tr.com.rallenix.app.fragments.dailyplan.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.utils.FragmentTimePicker;
import tr.com.rallenix.app.view.DashBoardHeaderItem;

public final class DashBoardFragment_
  extends DashBoardFragment
  implements HasViews, OnViewChangedListener
{

    /**
     * Root of the current hierarchy; null before onCreateView and after onDestroyView, which makes
     * internalFindViewById return null in those windows.
     */
    private View rootView;
    /**
     * Notifier owned by this instance; it collects the registration made in onCreate and is fired
     * in onViewCreated.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in before registering and calling super.onCreate, so
        // any listener registered during creation attaches to viewNotifier. Afterwards, whatever
        // notifier was current before is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Lookups before the view exists or after it is destroyed yield null instead of throwing.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view wins if it returns one; inflation with attachToRoot false leaves
        // attaching the view to the fragment manager.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(tr.com.rallenix.app.R.layout.fragment_dashboard, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super so lookups after destruction return null and the old hierarchy is
        // no longer referenced here.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated so the superclass's setup runs first; this delivers
        // onViewChanged to the registered listener, this fragment.
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Any of these fields is null if the layout lacks the id; each listener block below checks
        // for null before attaching.
        fabButton = ((FloatingActionButton) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.fab0));
        mealHeader = ((DashBoardHeaderItem) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.headerItemMeal));
        pageSeparatorText = ((TextView) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.cardItemPositionSlash));
        premiumContainer = ((LinearLayout) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.countsLayout));
        pageCountText = ((TextView) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.cardItemTotalCount));
        adWebView = ((WebView) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.dashboardWebView));
        waterHeader = ((DashBoardHeaderItem) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.headerItemWater));
        webContainer = ((LinearLayout) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.dashboardAdViewL));
        planContainer = ((LinearLayout) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.dailyPlanLayout));
        currentPageText = ((TextView) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.cardItemPositionCount));
        actionMenu = ((FloatingActionMenu) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.fabMenu));
        // bottomLayout is assigned as a plain View with no cast.
        bottomLayout = hasViews.internalFindViewById(tr.com.rallenix.app.R.id.emptyView);
        cardsRecycler = ((RecyclerView) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.dailyPlanCards));
        stepHeader = ((DashBoardHeaderItem) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.headerItemSteps));
        adView = ((AdView) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.adView));
        noInternetText = ((TextView) hasViews.internalFindViewById(tr.com.rallenix.app.R.id.noInternetConnection));
        {
            // Tapping the steps header forwards to onStepTargetClick.
            if (stepHeader!= null) {
                stepHeader.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public final void onClick(View view) {
                        DashBoardFragment_.this.onStepTargetClick();
                    }

                }
                );
            }
        }
        {
            if (fabButton!= null) {
                fabButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public final void onClick(View view) {
                        // Opens a FragmentTimePicker with empty arguments, registers this fragment
                        // as its time-set listener and shows it through the activity's support
                        // fragment manager under the tag "timePicker".
                        DashBoardFragment dashBoardFragment = DashBoardFragment_.this;
                        Bundle args = new Bundle();
                        DialogFragment timePicker = new FragmentTimePicker();
                        timePicker.setArguments(args);
                        ((FragmentTimePicker) timePicker).setTimeSetListener(dashBoardFragment);
                        timePicker.show(dashBoardFragment.getActivity().getSupportFragmentManager(), "timePicker");
                    }

                }
                );
            }
        }
        {
            // fab1 to fab4 are looked up only to attach listeners and are not kept in fields; a
            // missing id simply skips its listener.
            View view = hasViews.internalFindViewById(tr.com.rallenix.app.R.id.fab1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public final void onClick(View view) {
                        DashBoardFragment_.this.openWaterLog();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(tr.com.rallenix.app.R.id.fab2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public final void onClick(View view) {
                        DashBoardFragment_.this.openMealLog();
                    }

                }
                );
            }
        }
        {
            // Tapping the water header forwards to onWaterTargetClick.
            if (waterHeader!= null) {
                waterHeader.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public final void onClick(View view) {
                        DashBoardFragment_.this.onWaterTargetClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(tr.com.rallenix.app.R.id.fab4);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public final void onClick(View view) {
                        DashBoardFragment_.this.openWeightLog();
                    }

                }
                );
            }
        }
        {
            // Tapping the meal header forwards to onCalorieTargetClick.
            if (mealHeader!= null) {
                mealHeader.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public final void onClick(View view) {
                        DashBoardFragment_.this.onCalorieTargetClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(tr.com.rallenix.app.R.id.fab3);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public final void onClick(View view) {
                        DashBoardFragment_.this.openActivityLog();
                    }

                }
                );
            }
        }
        // Runs last, after every field is assigned and every listener attached, so initViews can
        // rely on the bound views.
        initViews();
    }

}
