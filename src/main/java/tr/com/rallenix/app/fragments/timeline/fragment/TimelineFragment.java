/*
 * Shows the user's logged days as a paged, scrolling timeline fetched from the web service, and
 * keeps the first page as JSON in SharedPreferences so the list can be shown without a connection.
 * setupTimeline wires everything once the views are bound and picks the network or the cache.
 * Network pages go through loadPage, and their results come back in Retrofit callbacks that switch
 * to the UI thread before touching views. The shared fields pageNumber and endOfList coordinate
 * paging between the scroll listener and those callbacks. Taps from the adapter arrive in the two
 * onItemClick overloads, which either delete an entry after a confirmation dialog or fetch the
 * full record and open its edit screen, while the floating menu opens the four log screens for new
 * entries.
 */
package tr.com.rallenix.app.fragments.timeline.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.dailyplan.fragments.DashBoardFragment;
import tr.com.rallenix.app.fragments.logs.ActivityLogFragment_;
import tr.com.rallenix.app.fragments.logs.WaterLogFragment_;
import tr.com.rallenix.app.fragments.logs.WeightLogFragment_;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.ChooseMealTypeFragment_;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments.MealTypeDetail_;
import tr.com.rallenix.app.fragments.timeline.adapter.TimelineAdapter;
import tr.com.rallenix.app.fragments.timeline.items.TimelineCardsCache;
import tr.com.rallenix.app.fragments.timeline.items.TimelineItemListener;
import tr.com.rallenix.app.fragments.timeline.items.TimelineItemType;
import tr.com.rallenix.app.model.AppNotification;
import tr.com.rallenix.app.model.ExerciseLog;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.model.TimelineDay;
import tr.com.rallenix.app.model.TimelineEvent;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.WaterLogEntry;
import tr.com.rallenix.app.model.WeightLogEntry;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;

@EFragment
public class TimelineFragment extends Fragment implements TimelineItemListener {
    /**
     * Holds the day list; showItems replaces its adapter wholesale, while nextPageCallback appends
     * to the adapter already set.
     */
    @ViewById
    RecyclerView recyclerView;

    /**
     * Made visible only by showEmptyState, which also hides the list and the refresh wrapper.
     */
    @ViewById
    LinearLayout emptyView;

    /**
     * Pull-to-refresh reloads page zero; its spinner is stopped in showItems and in the refresh
     * failure handler.
     */
    @ViewById
    SwipeRefreshLayout swipeRefresh;

    /**
     * Set visible by the online branches and hidden by the offline branches of setup and refresh;
     * its four items open the log screens handled at the end of the class.
     */
    @ViewById
    FloatingActionMenu fabMenu;

    /**
     * context and activity are reassigned from getActivity() in almost every callback, so they
     * follow the fragment's current host rather than the one seen at setup.
     */
    Context context;
    String authToken;
    /**
     * Created in setupTimeline together with authToken; every request in this class goes through
     * this pair.
     */
    IWebServiceQueries webService;
    ActivityMain activity;

    TimelineAdapter adapter;

    /**
     * True blocks scroll-triggered paging. The scroll listener sets it before each next-page
     * request so further scroll events cannot stack duplicate requests, and the page responses set
     * it back.
     */
    boolean endOfList;

    /**
     * Held between opening the delete dialog and confirming it, because the click listener reads
     * it rather than the item captured when the dialog was built.
     */
    TimelineEvent pendingDeleteItem;
    /**
     * Adapter position of the row last tapped for deletion; -1 means no position has been
     * recorded, and the confirm handler removes a row only when this is zero or more.
     */
    int selectedPosition = -1;

    private final int initialPage = 0;
    /**
     * Index of the last page added to the list; the next request asks for pageNumber + 1. Example:
     * after the initial load it is 0, a scroll asks for 1, and only a non-empty page 1 that is
     * appended moves it to 1.
     */
    int pageNumber = 0;

    /**
     * Premium flag from the saved profile, false when no profile is stored; it is passed to the
     * meal edit screen under "UserType".
     */
    boolean userType = false;

    //region Callbacks
    public Callback<List<TimelineDay>> initialLoadCallback = new Callback<List<TimelineDay>>() {
        // Handles a first-page load, which comes from setup or from a reload after a failed
        // delete. It hides the progress spinner, caches a non-empty result, resets paging and
        // builds a fresh adapter. A null or empty list shows the empty view instead.
        @Override
        public void success(final List<TimelineDay> list, Response response) {
            // The response can arrive after the fragment has left its activity; returning early
            // avoids the cast and the UI calls on a missing host.
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                // Views and the adapter are only touched from the UI thread, whichever thread
                // delivers the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideProgress();
                        // A null list marks the end of the data. An empty but non-null list leaves
                        // paging enabled even though the empty view is shown.
                        endOfList = (list == null);

                        // Cache cards list
                        if (list != null && list.size() > 0 && !list.isEmpty()) {
                            // Wraps the day list so Gson writes it as one JSON object under
                            // "cardsTimeline" in the "tr.rallenix.app" preferences; the offline
                            // branches get their list back from TimelineCardsCache.loadCards.
                            TimelineCardsCache cardsCache = new TimelineCardsCache();
                            cardsCache.setCards(list);

                            String cardsJson = new Gson().toJson(cardsCache);
                            if (context != null) {
                                SharedPreferences.Editor editor = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE).edit();
                                editor.putString("cardsTimeline", cardsJson);
                                // commit() writes synchronously, so the cache is stored before the
                                // list is drawn.
                                editor.commit();
                            }

                            // Back to page zero, so the next scroll-triggered load asks for page
                            // 1.
                            pageNumber = initialPage;
                            endOfList = !(list != null);

                            showItems(list);
                        } else {
                            showEmptyState();
                        }

                    }
                });
            }
        }

        // On failure only the spinner is hidden; whatever list or empty view is already on screen
        // stays as it was.
        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideProgress();
                    }
                });
            }
        }
    };

    /**
     * Handles pull-to-refresh. It replaces the adapter with a new page zero, and showItems stops
     * the refresh spinner; unlike the initial load, it writes nothing to the cache.
     */
    public Callback<List<TimelineDay>> refreshCallback = new Callback<List<TimelineDay>>() {
        @Override
        public void success(final List<TimelineDay> list, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageNumber = initialPage;
                        endOfList = (list == null);
                        showItems(list);
                    }
                });
            }
        }

        // Stops the refresh spinner on failure so it does not keep spinning; the current list
        // stays on screen.
        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideProgress();
                        swipeRefresh.setRefreshing(false);
                    }
                });
            }
        }
    };

    /**
     * Appends a further page to the existing adapter. A null or empty response ends paging for
     * good, until a reload or refresh resets endOfList.
     */
    public Callback<List<TimelineDay>> nextPageCallback = new Callback<List<TimelineDay>>() {
        @Override
        public void success(final List<TimelineDay> list, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty page re-enables scroll paging. Otherwise endOfList stays
                        // true, so the listener makes no more requests.
                        if (list != null && list.size() != 0) {
                            endOfList = false;

                            // Try to fetch the Adapter, add the new days to it and notify the Recycler View
                            if (recyclerView != null && recyclerView.getAdapter() != null) {
                                // pageNumber advances only when the page is actually appended. If
                                // the recycler or its adapter is missing, the same page number is
                                // asked for on the next scroll.
                                pageNumber++;
                                adapter = (TimelineAdapter) recyclerView.getAdapter();
                                adapter.addDays(list);
                                // notifyDataSetChanged redraws every row, not just the appended
                                // days.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            endOfList = true;
                        }
                        activity.hideProgress();
                    }
                });
            }
        }

        // Failure clears endOfList without touching pageNumber, so the next scroll retries the
        // same page. The flag is set here, before the switch to the UI thread.
        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                endOfList = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideProgress();
                    }
                });
            }
        }
    };

    /**
     * Counts the notifications with no read time and hands the count to the activity for display.
     * Example: three notifications, one of them read, give an unread count of 2. A null list skips
     * the update entirely.
     */
    public Callback<List<AppNotification>> notificationCallback = new Callback<List<AppNotification>>() {
        @Override
        public void success(final List<AppNotification> appNotifications, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                if (appNotifications != null && activity != null) {
                    int unreadCount = 0;
                    // An empty list still updates the count, to zero.
                    if (appNotifications.size() > 0) {
                        for (AppNotification notification : appNotifications) {
                            if (notification.getReadTime() == null) {
                                unreadCount++;
                            }
                        }
                    }
                    final int unread = unreadCount;
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Writes the raw notification list to both crash-reporting logs
                                // before the count is shown.
                                Crashlytics.log(Log.ERROR, "notificationItemFor", " " + String.valueOf(appNotifications));
                                FirebaseCrash.log("notificationItemFor " + String.valueOf(appNotifications));
                                activity.updateUnreadCount(unread);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A failed notification fetch only hides the spinner; the previous unread count stays.
        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideProgress();
                    }
                });
            }
        }
    };

    //region Delete
    Callback<WaterLogEntry> waterDeleteCallback = new Callback<WaterLogEntry>() {
        // A water delete succeeded: the activity refreshes its invites and the update broadcast
        // tells other screens. The row itself was already removed locally when the dialog was
        // confirmed.
        @Override
        public void success(WaterLogEntry waterLogEntry, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                if (activity != null) {
                    activity.refreshInvites();
                    sendUpdateBroadcast();
                }
            }
        }

        // Every delete failure reloads page zero through reloadFirstPage, so the list is rebuilt
        // from the server and a row removed locally comes back if the server kept it.
        @Override
        public void failure(RetrofitError error) {
            reloadFirstPage();
        }
    };

    Callback<WeightLogEntry> weightDeleteCallback = new Callback<WeightLogEntry>() {
        // A successful weight delete needs nothing more here, since the row was removed when the
        // dialog was confirmed.
        @Override
        public void success(WeightLogEntry weightLogEntry, Response response) {

        }

        @Override
        public void failure(RetrofitError error) {
            reloadFirstPage();
        }
    };

    Callback<ExerciseLog> activityDeleteCallback = new Callback<ExerciseLog>() {
        // As with weight, success only relies on the local row removal done at confirmation.
        @Override
        public void success(ExerciseLog activityLogEntry, Response response) {

        }

        @Override
        public void failure(RetrofitError error) {
            reloadFirstPage();
        }
    };

    Callback<MealLog> mealDeleteCallback = new Callback<MealLog>() {
        // Same as the water case: refresh the activity's invites and broadcast the change.
        @Override
        public void success(MealLog mealLog, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                if (activity != null) {
                    activity.refreshInvites();
                    sendUpdateBroadcast();
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            reloadFirstPage();
        }
    };
    //endregion

    //region Edit
    private Callback<MealLog> mealEditCallback = new Callback<MealLog>() {
        // Opens the meal editor once the full meal log has been fetched. The bundle carries the
        // meal, its meal type enum, the premium flag, the log date and the id. A failed fetch does
        // nothing.
        @Override
        public void success(final MealLog meal, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                if (meal != null && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // fromCode maps the stored meal type code to the enum, and the enum's
                            // title resource names the editor's toolbar.
                            LogMealFragments.MealType mealType = LogMealFragments.MealType.fromCode(meal.getMealType());
                            Bundle bundle;

                            bundle = new Bundle();
                            bundle.putSerializable("EditDashboardTimelineItemLOG", meal);
                            bundle.putSerializable("LogMealsMealType", mealType);
                            bundle.putBoolean("UserType", userType);
                            bundle.putString("MealTypeFoodDetailCalendar", meal.getLogDate());
                            bundle.putString("MealTypeFoodDetailId", meal.getId());

                            // Any exception while opening the editor is printed and the user stays
                            // on the timeline.
                            try {
                                activity.showFragmentWithTitleRes(new MealTypeDetail_(), bundle, mealType.getTitleRes());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

    private Callback<WaterLogEntry> waterEditCallback = new Callback<WaterLogEntry>() {
        // Opens the water log screen in EDIT mode with the fetched entry, then sends the update
        // broadcast; the weight and activity edit paths do not broadcast.
        @Override
        public void success(final WaterLogEntry waterLogEntry, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                if (waterLogEntry != null && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EditDashboardTimelineItemLOG", waterLogEntry);
                            bundle.putSerializable("EditDashboardTimelineItemAction", DashBoardFragment.EditMode.EDIT);
                            activity.showFragmentWithTitleRes(new WaterLogFragment_(), bundle, R.string.fragment_water_log_action_bar);
                            sendUpdateBroadcast();
                        }
                    });
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

    private Callback<WeightLogEntry> weightEditCallback = new Callback<WeightLogEntry>() {
        // Opens the weight log screen in EDIT mode with the fetched entry; a failed fetch leaves
        // the user on the timeline.
        @Override
        public void success(final WeightLogEntry weightLogEntry, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                if (weightLogEntry != null && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EditDashboardTimelineItemLOG", weightLogEntry);
                            bundle.putSerializable("EditDashboardTimelineItemAction", DashBoardFragment.EditMode.EDIT);
                            activity.showFragmentWithTitleRes(new WeightLogFragment_(), bundle, R.string.fragment_weight_log_action_bar);
                        }
                    });
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

    private Callback<ExerciseLog> activityEditCallback = new Callback<ExerciseLog>() {
        // Opens the activity log screen in EDIT mode with the fetched exercise log; failures are
        // ignored.
        @Override
        public void success(final ExerciseLog activityLogEntry, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                if (activityLogEntry != null && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EditDashboardTimelineItemLOG", activityLogEntry);
                            bundle.putSerializable("EditDashboardTimelineItemAction", DashBoardFragment.EditMode.EDIT);
                            activity.showFragmentWithTitleRes(new ActivityLogFragment_(), bundle, R.string.fragment_activity_log_action_bar);
                        }
                    });
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {

        }
    };
    //endregion
    //endregion


    //region Fragment Callbacks
    @Override
    public void onStop() {
        // Hides the host's bottom bar when the timeline stops; onResume shows it again.
        if (getActivity() != null) {
            context = getActivity();
            activity = ((ActivityMain) getActivity());
            activity.hideBottomBar();
        }
        super.onStop();
    }

    /**
     * Each return to the timeline shows the bottom bar, selects tab 1 and refetches notifications
     * to update the unread count. It uses the webService and authToken set in setupTimeline, which
     * runs when the views are bound, before the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            context = getActivity();
            activity = ((ActivityMain) getActivity());
            activity.showBottomBar();
            activity.selectTab(1);
            webService.getNotification(authToken, notificationCallback);
            activity.showNotification();
            activity.hideLogoutButton();
        }
    }
    //endregion


    //region Setup
    @AfterViews
    final void setupTimeline() {
        // Every step below needs an attached host. Without one, none of the fields used by later
        // requests are set.
        if (getActivity() != null) {
            context = getActivity();
            activity = ((ActivityMain) getActivity());
            activity.setToolbarTitle("Timeline");

            // userType stays false when no profile is saved.
            UserProfile userProfile = UserProfile.loadSavedUser(context);
            if (userProfile != null) {
                userType = userProfile.getPremium();
            }

            webService = WebServiceClient.createWebService(context);

            // The header is built once here, so every request made by this fragment uses this
            // bearer id.
            authToken = "Bearer " + BearerStore.getInstance().getBearerId();

            // Grab a reference to the Recycler View
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // The layout manager is final so the scroll listener below can query its child count
            // and positions.
            recyclerView.setLayoutManager(layoutManager);

            // Content will not change in size, improves performance
            recyclerView.setHasFixedSize(true);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                // Drives paging; only acts while endOfList is false. Scrolling down loads the next
                // page once the first visible position plus the attached child count reaches the
                // item count. Example: 20 items, first visible 14, 6 children gives 14 + 6 = 20 ≥
                // 20, so page pageNumber + 1 is requested. Any other dy, including the 0 that
                // RecyclerView reports after a layout, loads only when the list cannot scroll
                // further up.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    try {
                        if (!endOfList) {

                            if (dy > 0) {
                                // scrolling down
                                int visibleItemCount = layoutManager.getChildCount();
                                int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                int totalItemCount = layoutManager.getItemCount();
                                if ((lastVisibleItem + visibleItemCount) >= totalItemCount) {
                                    // Set before the request so that later scroll events are
                                    // ignored until a response resets it.
                                    endOfList = true;
                                    loadPage(true, pageNumber + 1);
                                }
                            } else {
                                if (!recyclerView.canScrollVertically(-1)) {
                                    endOfList = true;
                                    loadPage(true, pageNumber + 1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions during the paging check are printed and the scroll goes on.
                        e.printStackTrace();
                    }
                }
            });

            // Online, pull-to-refresh reloads page zero. Offline, it shows the cached list
            // instead, and hides the menu. With no cache the list is null, so endOfList becomes
            // true and showItems only stops the spinner, leaving the old list.
            swipeRefresh.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if (GeneralUtils.isInternetAvailable(context)) {
                                fabMenu.setVisibility(View.VISIBLE);
                                // Reload the first page when the user swipes down
                                webService.getTimelinePageNew(authToken, initialPage, refreshCallback);
                            } else {
                                fabMenu.setVisibility(View.GONE);
                                List<TimelineDay> list  = TimelineCardsCache.loadCards(context);
                                pageNumber = initialPage;
                                endOfList = (list == null);
                                showItems(list);
                            }
                        }
                    }
            );

            // Set the color scheme of the SwipeRefreshLayout by using the our own colors
            swipeRefresh.setColorSchemeResources(R.color.activity_login_action_bar_background);

            // Touching outside closes the menu. The toggle listener swaps the main button colour
            // between open and closed, and tracks an event when the menu opens.
            fabMenu.setClosedOnTouchOutside(true);
            fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
                @Override
                public void onMenuToggle(boolean opened) {
                    if (fabMenu.isOpened()) {
                        if (activity != null) {
                            activity.trackEventName("DB_6");
                        }
                        fabMenu.setMenuButtonColorNormalResId(R.color.fab_menu_select);
                    } else {
                        fabMenu.setMenuButtonColorNormalResId(R.color.activity_login_action_bar_background);
                    }
                }
            });

            // Online: show the spinner and load page zero, then fetch notifications. Offline: show
            // the cached cards, or the empty view when there are none.
            if (GeneralUtils.isInternetAvailable(context)) {
                fabMenu.setVisibility(View.VISIBLE);

                // Add the first page to the adapter
                loadPage(false, initialPage);

                webService.getNotification(authToken, notificationCallback);
            } else {
                fabMenu.setVisibility(View.GONE);
                List<TimelineDay> list  = TimelineCardsCache.loadCards(context);
                pageNumber = initialPage;
                endOfList = (list == null);
                // A missing or empty cache shows the empty view, not an empty list.
                if (list != null && list.size() > 0 && !list.isEmpty()) {
                    showItems(list);
                } else {
                    showEmptyState();
                }
            }
        }
    }

    /**
     * Picks the callback by purpose. Only the initial load shows the progress spinner; next-page
     * loads show none, though their callback still calls hideProgress.
     */
    public void loadPage(boolean nextPage, int pageNumberParam) {
        if (nextPage) {
            webService.getTimelinePageNew(authToken, pageNumberParam, nextPageCallback);
        } else {
            if (activity != null) {
                activity.showProgress();
            }
            webService.getTimelinePageNew(authToken, pageNumberParam, initialLoadCallback);
        }

    }

    /**
     * Hides both the list and its refresh wrapper, so pull-to-refresh cannot be used while the
     * empty view is on screen.
     */
    final void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        swipeRefresh.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Stops any refresh spinner, then builds a new adapter from the list, so pages appended
     * earlier are dropped. A null list or a detached fragment keeps the current adapter, and
     * exceptions are printed.
     */
    private void showItems(List<TimelineDay> list) {
        try {
            if (swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);
            if (getActivity() != null && list != null) {
                context = getActivity();

                adapter = new TimelineAdapter(context, list, this);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion


    //region Button Delete/Edit Callbacks
    @Override
    public void onItemClick(TimelineEvent item, int position) {
        selectedPosition = position;
        TimelineItemType type = item.getTimelineType();
        switch (type) {
            case MEAL:
                activity.trackEventName("TL_10");
                activity.trackEvent("Timeline Interaction", "delete", "tlMealDelete");
                confirmDelete(item);
                break;
            case WEIGHT:
                activity.trackEventName("TL_11");
                activity.trackEvent("Timeline Interaction", "delete", "tlWeightDelete");
                confirmDelete(item);
                break;
            case WATER:
                activity.trackEventName("TL_15");
                activity.trackEvent("Timeline Interaction", "delete", "tlWaterDelete");
                confirmDelete(item);
                break;
            case ACTIVITY:
                activity.trackEventName("TL_14");
                activity.trackEvent("Timeline Interaction", "delete", "tlActivityDelete");
                confirmDelete(item);
                break;
            default:
                break;
        }

    }

    /**
     * Only events whose source is 1, 2 or 3 open the dialog; any other source returns silently,
     * although selectedPosition has already been updated.
     */
    private void confirmDelete(TimelineEvent item) {
        if (
                item.getSource() == 1 ||
                        item.getSource() == 2 ||
                        item.getSource() == 3) {
            pendingDeleteItem = item;

            // Both strings are resolved before the dialog is built; getString needs the fragment
            // attached to its host.
            final String dialogTitle = getString(R.string.accept);
            final String dialogText = getString(R.string.fragment_timeline_dialog_delete_item_text);
            if (getActivity() != null) {
                context = getActivity();
                activity = ((ActivityMain) getActivity());
                if (context != null && activity != null) {
                    final Dialog dialog = new Dialog(context, R.style.NumberPickerCustomDialog);
                    dialog.setContentView(R.layout.dialog_fragment);
                    dialog.setCancelable(true);

                    TextView titleTv = (TextView) dialog.findViewById(R.id.dialogFragmentTitle);
                    TextView messageTv = (TextView) dialog.findViewById(R.id.dialogFragmentText);

                    TextView positive = (TextView) dialog.findViewById(R.id.dialogFragmentButtonPositive);
                    TextView negative = (TextView) dialog.findViewById(R.id.dialogFragmentButtonNegative);

                    FontUtils.applyBoldFont(context, titleTv);
                    FontUtils.applyFont(context, messageTv);
                    FontUtils.applyFont(context, positive);
                    FontUtils.applyFont(context, negative);

                    if (dialogTitle != null) {
                        titleTv.setText(dialogTitle);
                    }

                    if (dialogText != null) {
                        messageTv.setText(dialogText);
                    }

                    // On confirm, calls the delete endpoint for the entry type when the id is
                    // non-null, then removes the row from the adapter at once without waiting for
                    // the response. A failed delete later reloads page zero.
                    positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pendingDeleteItem != null) {
                                TimelineEvent eventItem = pendingDeleteItem;
                                String id = eventItem.getId();
                                TimelineItemType timelineType = eventItem.getTimelineType();

                                // The activity's selection is cleared before the delete request is
                                // sent.
                                activity.clearSelection();

                                // Call delete endpoint
                                switch (timelineType) {
                                    case MEAL:
                                        if (eventItem.getId() != null) {
                                            webService.deleteMealLog(authToken, id, mealDeleteCallback);
                                        }
                                        break;
                                    case WEIGHT:
                                        if (eventItem.getId() != null) {
                                            webService.deleteWeightFromLog(authToken, id, weightDeleteCallback);
                                        }
                                        break;
                                    case WATER:
                                        if (eventItem.getId() != null) {
                                            webService.deleteWaterFromLog(authToken, id, waterDeleteCallback);
                                        }
                                        break;
                                    case ACTIVITY:
                                        if (eventItem.getId() != null) {
                                            webService.deleteActivityFromLog(authToken, id, activityDeleteCallback);
                                        }
                                        break;
                                    default:
                                        break;
                                }

                                // The row is removed whether or not a request was sent, for
                                // example when the id was null.
                                if (selectedPosition >= 0) {
                                    ((TimelineAdapter) recyclerView.getAdapter()).removeItem(selectedPosition);
                                }
                                // Clearing the pending item makes the null check above ignore any
                                // further tap before the dialog is gone.
                                pendingDeleteItem = null;
                                dialog.dismiss();
                            }
                        }
                    });

                    // Cancel only closes the dialog. pendingDeleteItem keeps the old item until
                    // the next confirmDelete overwrites it.
                    negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                    dialog.show();
                }
            }
        }
    }

    /**
     * The one-argument overload is the edit path: it tracks the event and fetches the full record
     * by id, and the matching edit callback then opens the editor. Unknown types are ignored.
     */
    @Override
    public void onItemClick(TimelineEvent item) {
        switch (item.getTimelineType()) {
            case MEAL:
                activity.trackEventName("TL_12");
                activity.trackEvent("Timeline Interaction", "edit", "tlMealEdit");
                webService.getMealLog(authToken, item.getId(), mealEditCallback);
                break;
            case WEIGHT:
                activity.trackEventName("TL_13");
                activity.trackEvent("Timeline Interaction", "edit", "tlWeightEdit");
                webService.getWeightLogItem(authToken, item.getId(), weightEditCallback);
                break;
            case WATER:
                activity.trackEventName("TL_17");
                activity.trackEvent("Timeline Interaction", "edit", "tlWaterEdit");
                webService.getWaterLogItem(authToken, item.getId(), waterEditCallback);
                break;
            case ACTIVITY:
                activity.trackEventName("TL_16");
                activity.trackEvent("Timeline Interaction", "edit", "tlActivityEdit");
                webService.getActivityLogItem(authToken, item.getId(), activityEditCallback);
                break;
            default:
                break;
        }
    }

    /**
     * The constructor's action is replaced by setAction, so receivers must filter on
     * "BROADCAST_UPDATE". The broadcast goes out through the last context taken from the host.
     */
    public final void sendUpdateBroadcast() {
        Intent intent = new Intent("BroadcastIntent");
        intent.setAction("BROADCAST_UPDATE");
        context.sendBroadcast(intent);
    }

    /**
     * Shared by the delete failure handlers. It goes through loadPage(false), so the spinner shows
     * and a non-empty result is cached again, as on first load.
     */
    private void reloadFirstPage() {
        if (getActivity() != null) {
            activity = ((ActivityMain) getActivity());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadPage(false, initialPage);
                }
            });
        }
    }
    //endregion


    //region FabMenu Callbacks
    @Click(R.id.fabWaterLogItem)
    final void openWaterLog() {
        // Opens the water log for a new entry: the bundle carries DashboardTypeNumber 1 and no
        // entry or EDIT mode, unlike the edit path.
        if (activity != null) {
            activity.trackEventName("LL_1");
        }
        WaterLogFragment_ fragment = new WaterLogFragment_();
        Bundle bundle = new Bundle();
        bundle.putInt("DashboardTypeNumber", 1);
        activity.showFragmentWithTitleRes(fragment, bundle, R.string.fragment_water_log_action_bar);
    }

    /**
     * Resets three AppPreferences values before opening the meal-type chooser, with isMealPlan
     * false, so the chooser starts from the same stored state whichever flow ran before; nothing
     * happens without a host.
     */
    @Click(R.id.fabMealLogItem)
    final void openMealLog() {
        if (activity != null) {
            activity.trackEventName("LL_5");
            AppPreferences.getInstance().setCardId(activity, null);
            AppPreferences.getInstance().setCardIdType(activity, 0);
            AppPreferences.getInstance().setFmType(activity, 1);

            ChooseMealTypeFragment_ fragment = new ChooseMealTypeFragment_();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMealPlan", false);
            activity.showFragmentWithTitleRes(fragment, bundle, R.string.fragment_meal_log_action_bar);
        }
    }

    /**
     * Opens the activity log for a new entry, passing DashboardTypeNumber 1 the same way as the
     * water and weight buttons.
     */
    @Click(R.id.fabActivityLogItem)
    final void openActivityLog() {
        if (activity != null) {
            activity.trackEventName("LL_13");
        }
        ActivityLogFragment_ fragment = new ActivityLogFragment_();
        Bundle bundle = new Bundle();
        bundle.putInt("DashboardTypeNumber", 1);
        activity.showFragmentWithTitleRes(fragment, bundle, R.string.fragment_activity_log_action_bar);
    }

    /**
     * Opens the weight log for a new entry, with the same DashboardTypeNumber 1 bundle as the
     * other create buttons.
     */
    @Click(R.id.fabWeightLogItem)
    final void openWeightLog() {
        if (activity != null) {
            activity.trackEventName("LL_17");
        }
        WeightLogFragment_ fragment = new WeightLogFragment_();
        Bundle bundle = new Bundle();
        bundle.putInt("DashboardTypeNumber", 1);
        activity.showFragmentWithTitleRes(fragment, bundle, R.string.fragment_weight_log_action_bar);
    }
    //endregion

}
