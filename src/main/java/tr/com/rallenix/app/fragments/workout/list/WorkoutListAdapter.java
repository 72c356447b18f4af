/*
 * Builds the rows of a workout list from a flat list of workouts and draws each row with one of
 * five layouts. arrangeWorkouts turns the workouts into an ordered list of Workout rows and
 * ValueHolder header rows: an optional fit-test or primary row first, an optional upgrade row,
 * then a free section and a locked section, each sorted by order. getItemViewType maps each row to
 * a layout, and getView inflates that layout or reuses one through a ViewHolder tag, then binds
 * it. Workout images load through the shared ImageLoader, and until the fit test is complete they
 * are turned grey on a background AsyncTask before display. updateWorkouts rebuilds the rows and
 * tells the list to redraw.
 */
package tr.com.rallenix.app.fragments.workout.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.FitnessGoal;
import tr.com.rallenix.app.model.Marker;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.ValueHolder;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.utils.FontUtils;

public final class WorkoutListAdapter extends BaseAdapter {

    /**
     * Shared by every adapter instance for the life of the process. A URL is added after its first
     * pass through FadeInBitmapDisplayer.animate, so later binds of the same image skip that call, even after
     * scrolling back.
     */
    static final List<String> animatedImageUrls = Collections.synchronizedList(new LinkedList<String>());
    /**
     * getInstance returns the single loader of the process, so the memory and disk caches
     * requested below are shared with every other user of the loader.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Rows in display order, mixing Workout rows and ValueHolder header rows; arrangeWorkouts
     * replaces it with a new list on each call.
     */
    private List<Marker> items;
    private DisplayImageOptions premiumDisplayOptions;
    private DisplayImageOptions displayOptions;
    /**
     * Profile given to the constructor; each bind of a primary row reads the weekly goal and the
     * week's completed count from it, and each upgrade row reads the selected goal.
     */
    private UserProfile userPreferences;
    private Context context;
    private boolean isPremium = false;
    /**
     * Copy of the fit-test-complete flag. When false, getItemViewType yields only types 0, 1 and
     * 3, workout images are shown in grey, and every type-0 row shows the lock icon.
     */
    private boolean showPremiumSection = false;
    private String gender = "1"; // Default gender is male
    private boolean isFemale = false;

    private ImageLoadingListener imageListener;

    /**
     * Sorts ascending by getOrder. Comparing the values instead of subtracting them keeps very
     * large or negative orders from overflowing.
     */
    private Comparator<Workout> workoutOrder = new Comparator<Workout>() {
        public int compare(final Workout object1, final Workout object2) {
            int i1 = object1.getOrder();
            int i2 = object2.getOrder();

            if (i1 == i2) {
                return 0;
            } else if (i1 > i2) {
                return 1;
            } else {
                return -1;
            }
        }
    };

    @Override
    public Object getItem(final int position) {
        // Returns null only for an empty list; a position outside the range of a non-empty list
        // still throws from get.
        return items.size() > 0 ? items.get(position) : null;
    }

    public WorkoutListAdapter(final Context context, final List<Workout> items, final UserProfile userProfile) {
        // Assigned first because arrangeWorkouts loads the saved profile through this context and
        // adds no rows when it is null.
        this.context = context;

        if (items.size() > 0) {
            // Runs before the profile fields below are set, so during construction arrangeWorkouts
            // sees showPremiumSection at its initial false. It reads the saved profile rather than
            // userProfile, and it removes entries from the caller's list.
            arrangeWorkouts(items);
        } else {
            this.items = new ArrayList<>();
        }

        this.userPreferences = userProfile;
        this.showPremiumSection = userProfile.getFitTestComplete();
        this.isPremium = userProfile.getPremium();
        this.gender = userProfile.getGender();
        // Any gender value other than "1" counts as female, so "2" gives true; a null gender
        // throws NullPointerException from equals.
        this.isFemale = gender.equals("1") ? false : true;

        // A single instance serves every primary-image load, since the listener keeps no per-row
        // state.
        imageListener = new FadeInImageListener();

        // Options for type-0 rows. One placeholder covers loading, an empty URL and failure,
        // images are cached in memory and on disk, and resetViewBeforeLoading clears a recycled
        // ImageView before its new load starts.
        displayOptions = new DisplayImageOptions
                .Builder()
                .showImageOnLoading(R.drawable.workout_place_holder)
                .showImageForEmptyUri(R.drawable.workout_place_holder)
                .showImageOnFail(R.drawable.workout_place_holder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .build();

        // Options for primary-workout images: these use the premium placeholder and omit the EXIF
        // handling used above.
        premiumDisplayOptions = new DisplayImageOptions
                .Builder()
                .showImageOnLoading(R.drawable.workout_premium_place_holder)
                .showImageForEmptyUri(R.drawable.workout_premium_place_holder)
                .showImageOnFail(R.drawable.workout_premium_place_holder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(final int position) {
        // Returns the index of the first row equal to this one, which matches position when rows
        // are distinct; returns 0 for an empty list.
        return items.size() > 0 ? items.indexOf(items.get(position)) : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the five values 0 to 4 that getItemViewType returns, because the ListView
        // recycler keys its reuse pools on those values.
        return 5;
    }

    @Override
    public int getItemViewType(final int position) {
        int itemType = 0;

        final Marker item = items.get(position);

        // Types: 0 ordinary workout, 1 section header, 2 primary workout of a premium user, 3
        // fit-test workout, 4 upgrade block. Type 4 is recognised only by the synthetic id that
        // arrangeWorkouts gives the upgrade row.
        if (item instanceof ValueHolder) {
            itemType = 1;
        } else {
            if (!this.showPremiumSection) {
                if (((Workout) item).getIsFitTest()) {
                    itemType = 3;
                } else {
                    if (((Workout) item).getIsPrimary()) {
                        items.remove((Workout) item);
                        itemType = 0;
                    } else {
                        itemType = 0;
                    }
                }
            } else {
                if (((Workout) item).getWorkoutId() != null && ((Workout) item).getWorkoutId().equals("PremiumUpgrade")) {
                    itemType = 4;
                } else if (((Workout) item).getIsPrimary() && this.isPremium) {
                    // A primary workout of a non-premium user falls through to the ordinary type
                    // 0.
                    itemType = 2;
                } else {
                    itemType = 0;
                }
            }
        }

        return itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        final Marker item = items.get(position);
        // The type picks both the layout to inflate and the holder fields bound below. Because the
        // ListView reuses a convertView only for a row of the same type, the holder taken from the
        // tag has the fields that branch needs.
        int itemType = getItemViewType(position);

        if (convertView == null) {
            if (itemType == 0) {
                // Inflated without a parent, so this call does not apply the layout parameters
                // declared on the item's root in XML.
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_workout_list_view_item, null);

                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.fragmentWorkoutListViewItemTitleTextView);
                holder.durationView = (TextView) convertView.findViewById(R.id.fragmentWorkoutListViewItemDurationTextView);
                holder.mainImageView = (ImageView) convertView.findViewById(R.id.fragmentWorkoutListViewItemMainImageView);
                holder.lockImageView = (ImageView) convertView.findViewById(R.id.lockPlayImageView);

                // Fonts are set once, when the view is inflated; recycled views keep them.
                FontUtils.applyBoldFont(context, holder.titleView);
                FontUtils.applyRegularFont(context, holder.durationView);
            } else if (itemType == 2) {
                this.isPremium = true;

                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_workout_list_view_premium_item, null);

                holder = new ViewHolder();
                holder.premiumImageView = (ImageView) convertView.findViewById(R.id.primaryExerciseImageView);
                holder.programTargetLabelView = (TextView) convertView.findViewById(R.id.programTargetLabelTextView);
                holder.programTargetView = (TextView) convertView.findViewById(R.id.programTargetTextView);
                holder.weekTargetLabelView = (TextView) convertView.findViewById(R.id.weekTargetLabelTextView);
                holder.primaryExerciseLabelView = (TextView) convertView.findViewById(R.id.primaryExerciseLabelTextView);
                holder.primaryExerciseView = (TextView) convertView.findViewById(R.id.primaryExerciseTextView);
                holder.premiumStartButton = (TextView) convertView.findViewById(R.id.workOutPremiumStartExerciseButton);
                holder.targetExerciseLayout = (LinearLayout) convertView.findViewById(R.id.targetExerciseLinearLayout);

                FontUtils.applyRegularFont(context, holder.programTargetLabelView);
                FontUtils.applyBoldFont(context, holder.programTargetView);
                FontUtils.applyRegularFont(context, holder.weekTargetLabelView);
                FontUtils.applyRegularFont(context, holder.primaryExerciseLabelView);
                FontUtils.applyBoldFont(context, holder.primaryExerciseView);
                FontUtils.applyBoldFont(context, holder.premiumStartButton);

            } else if (itemType == 3) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_workout_list_view_fittest_item, null);

                holder = new ViewHolder();
                holder.fittestImageView = (ImageView) convertView.findViewById(R.id.fittestExerciseImageView);
                holder.fittestLabelView = (TextView) convertView.findViewById(R.id.fittestLabelTextView);
                holder.fittestTargetView = (TextView) convertView.findViewById(R.id.fittestTargetTextView);
                holder.fittestExerciseLabelView = (TextView) convertView.findViewById(R.id.fittestExerciseLabelTextView);
                holder.fittestStartButton = (TextView) convertView.findViewById(R.id.workOutFittestStartExerciseButton);

                FontUtils.applyRegularFont(context, holder.fittestLabelView);
                FontUtils.applyRegularFont(context, holder.fittestExerciseLabelView);

                FontUtils.applyBoldFont(context, holder.fittestTargetView);
                FontUtils.applyBoldFont(context, holder.fittestStartButton);
            } else if (itemType == 1) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_workout_list_view_header, null);

                holder = new ViewHolder();
                holder.headerView = (TextView) convertView.findViewById(R.id.headerTextView);
                holder.headerBackground = (LinearLayout) convertView.findViewById(R.id.headerBg);

                FontUtils.applyBoldFont(context, holder.headerView);
            } else if (itemType == 4) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_workout_list_view_upgrade, null);

                holder = new ViewHolder();
                holder.goPremiumButton = (TextView) convertView.findViewById(R.id.goPremiumButton);
                holder.premiumGoal2View = (TextView) convertView.findViewById(R.id.workoutPremiumGoal2);
                holder.premiumGoalView = (TextView) convertView.findViewById(R.id.workoutPremiumGoal);
                holder.upgradeImageView = (ImageView) convertView.findViewById(R.id.upgradeImage);

                FontUtils.applyBoldFont(context, holder.goPremiumButton);
                FontUtils.applyBoldFont(context, holder.premiumGoalView);
                FontUtils.applyRegularFont(context, holder.premiumGoal2View);
            }

            if (convertView != null) {
                // The holder travels with the view, so the else branch can reuse its children
                // without looking them up again.
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (itemType == 3) {
            // FitTest
            holder.fittestImageView.setBackground(ContextCompat.getDrawable(context, R.drawable.fittest_four_minute));
        } else if (itemType == 0) {
            // Workout
            if (item != null) {
                holder.titleView.setText(((Workout) item).getName());
                holder.durationView.setText(((Workout) item).getDescription());

                // Reads as (locked and not premium) or fit test not done. For example, a locked
                // workout of a premium user who has finished the fit test shows the arrow, while
                // any workout shows the lock before the fit test.
                if (((Workout) item).isLocked() && !isPremium || !this.showPremiumSection) {
                    holder.lockImageView.setImageResource(R.drawable.fragment_workout_list_view_item_lock_icon);
                } else {
                    holder.lockImageView.setImageResource(R.drawable.fragment_package_list_arrow);
                }
            }

            if (((Workout) item) != null && ((Workout) item).getImageUrl() != null) {
                // A new anonymous listener is made for each bind. On failure it does nothing, so
                // the placeholder from displayOptions stays in the view.
                imageLoader.displayImage(((Workout) item).getSubscriptionImageUrl(), holder.mainImageView, displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedBitmap) {
                        if (loadedBitmap != null) {
                            // Before the fit test the loaded colour bitmap is handed to
                            // GrayscaleTask, and the grey copy replaces it in the view once the
                            // task returns.
                            if (!WorkoutListAdapter.this.showPremiumSection) {
                                // Show the image in grayscale until the FitTest is completed
                                BitmapCallback callback = new BitmapCallback() {
                                    @Override
                                    public void onBitmapReady(Bitmap bitmap) {
                                        // onBitmapReady is called from onPostExecute on the main
                                        // thread, so the view can be changed here.
                                        ImageView mainImageView = (ImageView) view;

                                        boolean firstDisplay = !animatedImageUrls.contains(imageUri);

                                        if (firstDisplay) {
                                            // The same 500 ms first-display fade as
                                            // FadeInImageListener, started just before the grey
                                            // bitmap is set.
                                            FadeInBitmapDisplayer.animate(mainImageView, 500);
                                            animatedImageUrls.add(imageUri);
                                        }
                                        mainImageView.setImageBitmap(bitmap);
                                    }
                                };

                                WorkoutListAdapter.GrayscaleTask grayTask = new WorkoutListAdapter.GrayscaleTask();
                                // THREAD_POOL_EXECUTOR lets several rows turn grey at once rather
                                // than queuing on AsyncTask's default serial executor. The
                                // arguments are the bitmap and then the callback, the order
                                // toGrayscale reads them in.
                                grayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadedBitmap, callback);
                            } else {
                                ImageView mainImageView = (ImageView) view;
                                boolean firstDisplay = !animatedImageUrls.contains(imageUri);

                                if (firstDisplay) {
                                    FadeInBitmapDisplayer.animate(mainImageView, 500);
                                    animatedImageUrls.add(imageUri);
                                }
                            }
                        }
                    }
                });
            }
        } else if (itemType == 2) {
            // Premium Workout
            if (item != null) {
                // getPartDescription must be non-null for primary workouts, since toUpperCase is
                // called on it directly.
                holder.primaryExerciseView.setText(((Workout) item).getPartDescription().toUpperCase());

                String goalName = FitnessGoal.getCurrentGoalLabel(context);

                holder.programTargetView.setText(goalName.toUpperCase());

                int targetExercise = userPreferences.getWeeklyWorkoutGoal();

                int doneExercise = userPreferences.getCompletedWorkoutCountForCurrentWeek();

                // Cleared first because a recycled primary row still holds the indicators from its
                // last bind; without this they would pile up.
                holder.targetExerciseLayout.removeAllViews();

                // Adds one indicator per weekly goal slot, checking the first doneExercise slots.
                // With goal 3 and done 1, slot 0 is done with a check and no connector, and slots
                // 1 and 2 are undone with white connectors. A goal of 0 leaves the row empty, and
                // a done count above the goal marks every slot.
                for (int i = 0; i < targetExercise; i++) {
                    View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_workout_premium_exercise, null);

                    ImageView premiumTarget = (ImageView) v.findViewById(R.id.workOutExercisePremiumTarget);
                    ImageView premiumRunningShape = (ImageView) v.findViewById(R.id.workOutExercisePremiumShape);
                    ImageView premiumCheck = (ImageView) v.findViewById(R.id.workOutExercisePremiumCheck);

                    if (doneExercise > i) {
                        if (i == 0) {
                            // The first slot has nothing before it, so its connector background is
                            // cleared with resource id 0.
                            premiumRunningShape.setBackgroundResource(0);
                        } else {
                            premiumRunningShape.setBackgroundResource(R.drawable.workout_shape_green);
                        }

                        premiumTarget.setBackgroundResource(R.drawable.workout_done_exercise);
                        premiumCheck.setBackgroundResource(R.drawable.workout_check);
                    } else {
                        if (i == 0) {
                            premiumRunningShape.setBackgroundResource(0);
                        } else {
                            premiumRunningShape.setBackgroundResource(R.drawable.workout_shape_white);
                        }
                        premiumTarget.setBackgroundResource(R.drawable.workout_undone_exercise);
                    }

                    holder.targetExerciseLayout.addView(v);
                }

                // Uses the shared fade listener, so primary-workout images are not turned grey.
                if (((Workout) item).getImageUrl() != null) {
                    imageLoader.displayImage(((Workout) item).getImageUrl(), holder.premiumImageView, premiumDisplayOptions, imageListener);
                }
            }
        } else if (itemType == 1) {
            // Section Type
            holder.headerView.setText(((ValueHolder) item).getValue());
        } else if (itemType == 4) {
            // Go premium
            if (this.isFemale) {
                holder.upgradeImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.workout_female_top));
            } else {
                holder.upgradeImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.workout_male_top));
            }

            // Locale.getDefault makes the upper-casing follow the device language.
            String goalText = FitnessGoal.getLabelForGoal(userPreferences.getSelectedGoal(), context.getResources()).toUpperCase(Locale.getDefault());

            // The string resource holds the literal token [USERGOALNAME]; String.replace swaps
            // every occurrence of it for the upper-cased goal label.
            String newWeightText = context.getString(R.string.fragment_workout_header_standard_user_subtitle).replace("[USERGOALNAME]", goalText);

            holder.premiumGoalView.setText(newWeightText);
        }

        return convertView;
    }

    /**
     * Updates the list to use the new provided workouts
     */
    public void updateWorkouts(final List<Workout> newworkouts) {
        // arrangeWorkouts changes the passed list. notifyDataSetChanged then makes the ListView
        // call getCount and getView again against the new rows.
        arrangeWorkouts(newworkouts);
        this.notifyDataSetChanged();
    }

    private void arrangeWorkouts(final List<Workout> items) {
        // List of free workouts
        final List<Workout> free = new ArrayList<>();
        // List of premium workouts
        final List<Workout> premium = new ArrayList<>();

        // Workout go premium block
        final List<Workout> upgrade = new ArrayList<>();
        // A synthetic workout with id "PremiumUpgrade" stands for the upgrade block;
        // getItemViewType returns type 4 when it meets this id.
        Workout goPremiumWorkout = new Workout();
        goPremiumWorkout.setWorkoutId("PremiumUpgrade");
        goPremiumWorkout.setIsPrimary(false);
        goPremiumWorkout.setIsFitTest(false);
        goPremiumWorkout.unlock();
        upgrade.add(goPremiumWorkout);

        // Starts empty. If context or the saved profile is null, the adapter ends up with no rows
        // even when workouts were passed.
        this.items = new ArrayList<>();

        if (context != null) {
            // Fit-test and premium status for the layout of the rows come from this saved profile,
            // not from the userPreferences field.
            final UserProfile profile = UserProfile.loadSavedUser(context);

            if (profile != null) {
                // flags
                boolean isFittestMaxSet = false;
                boolean isPremiumMaxSet = false;

                // "Fittest" workout must be first in the
                // list, if the FitTest has not been completed by the user
                Workout fittestWorkout = null;
                Workout primaryWorkout = null;

                // Find the fittest and primary workouts
                for (final Workout w : items) {
                    // Before the fit test, each fit-test workout goes to the top in source order.
                    // fittestWorkout and primaryWorkout remember the last one of each kind so they
                    // can be removed below; a primary workout is remembered only for premium
                    // users.
                    if (!profile.getFitTestComplete()) {
                        // FitTest hasn't been completed.
                        // Add the workout to the list if "fittest" and prepare
                        // fittest flag
                        if (w.getIsFitTest()) {
                            this.items.add(w);
                            isFittestMaxSet = true;
                            fittestWorkout = w;
                        } else if (w.getIsPrimary() && profile.getPremium()) {
                            isPremiumMaxSet = true;
                            primaryWorkout = w;
                        }
                    } else {
                        // FitTest has been completed
                        // if it's primary, and user is premium, add the
                        // workout to the list
                        // stop iteration through, no more
                        // primary workouts are to be added after this point
                        if (w.getIsPrimary() && profile.getPremium()) {
                            // After the fit test, the first primary workout of a premium user
                            // heads the list. Breaking right after removing from the list being
                            // iterated keeps the for-each iterator from throwing
                            // ConcurrentModificationException on its next step.
                            this.items.add(w);
                            items.remove(w);
                            break;
                        }
                    }
                }

                // Remove the workouts found above from the source list
                // so that they are not sorted into the sections below
                if (isFittestMaxSet) {
                    WorkoutListAdapter.removeWorkout(items, fittestWorkout);
                }

                if (isPremiumMaxSet) {
                    WorkoutListAdapter.removeWorkout(items, primaryWorkout);
                }

                // Separate locked (premium) workouts from free workouts
                // Both lists are sorted by workout.getOrder()
                for (final Workout w : items) {
                    if (w.isLocked()) {
                        premium.add(w);
                    } else {
                        free.add(w);
                    }
                }

                // Each section is sorted on its own into ascending order; free orders 3, 1, 2
                // become 1, 2, 3. Collections.sort is stable, so workouts with equal orders keep
                // their source order.
                Collections.sort(premium, workoutOrder);
                Collections.sort(free, workoutOrder);

                // Create headers and add them to the adapter in order depending
                // on whether
                // a user is a premium or free account type
                final ValueHolder freeHolder = !profile.getPremium() ? new ValueHolder(R.string.fragment_workout_list_view_free_exercises_header) : new ValueHolder(R.string.fragment_workout_list_premium_header_other_workouts);
                final ValueHolder premiumHolder = new ValueHolder(R.string.fragment_workout_list_view_premium_exercises_header);

                // Go premium block
                if (!profile.getPremium() && showPremiumSection) {
                    this.items.addAll(upgrade);
                }

                this.items.add(freeHolder);
                this.items.addAll(free);

                // The premium header is only shown to free users
                if (!profile.getPremium()) {
                    this.items.add(premiumHolder);
                }

                this.items.addAll(premium);
            }
        }
    }

    /**
     * Removes only the first element for which equals matches workout2Remove, then stops. Removing
     * by index and breaking at once keeps the loop from skipping or overrunning. Nothing changes
     * if no element matches.
     */
    private static void removeWorkout(final List<Workout> list, final Workout workout2Remove) {
        for (int i = 0; i < list.size(); i += 1) {
            if (list.get(i).equals(workout2Remove)) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * One holder class serves all five layouts. Each branch of getView fills only the fields its
     * layout has, and the rest stay null.
     */
    static final class ViewHolder {
        TextView titleView;
        TextView durationView;
        TextView headerView;
        TextView programTargetLabelView;
        TextView programTargetView;
        TextView weekTargetLabelView;
        TextView primaryExerciseLabelView;
        TextView primaryExerciseView;
        TextView premiumStartButton;
        TextView fittestLabelView;
        TextView fittestTargetView;
        TextView fittestExerciseLabelView;
        TextView fittestStartButton;
        TextView premiumGoalView;
        TextView premiumGoal2View;
        TextView goPremiumButton;
        ImageView mainImageView;
        ImageView lockImageView;
        ImageView premiumImageView;
        ImageView fittestImageView;
        ImageView upgradeImageView;
        LinearLayout targetExerciseLayout;
        LinearLayout headerBackground;
    }

    /**
     * Receives the output of GrayscaleTask on the main thread.
     */
    interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Turns one bitmap grey off the main thread. params[0] is the Bitmap and params[1] the
     * callback; the callback is carried through the result array so onPostExecute can hand it the
     * output without any field.
     */
    private final class GrayscaleTask extends AsyncTask<Object, Bitmap, Object[]> {

        @Override
        protected Object[] doInBackground(Object... params) {
            Object[] result = WorkoutListAdapter.GrayscaleTask.toGrayscale(params);
            return result;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            super.onPostExecute(result);

            // result[0] holds the grey copy, or the original bitmap when the conversion threw.
            Bitmap bitmapRes = (Bitmap) result[0];
            BitmapCallback callback = (BitmapCallback) result[1];

            callback.onBitmapReady(bitmapRes);
        }

        private static Object[] toGrayscale(Object... params) {
            Bitmap inputBitmap = (Bitmap) params[0];

            Object[] result = new Object[2];
            result[1] = params[1];

            try {
                int width, height;
                height = inputBitmap.getHeight();
                width = inputBitmap.getWidth();
                // RGB_565 has no alpha channel and the new bitmap starts black, so transparent
                // areas of the source come out black; it uses half the memory of ARGB_8888.
                Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas c = new Canvas(bmpGrayscale);
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                // Saturation 0 maps each pixel to a luminance-weighted grey, so brightness is kept
                // and colour is dropped.
                cm.setSaturation(0);
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(f);
                c.drawBitmap(inputBitmap, 0, 0, paint);

                result[0] = bmpGrayscale;
            } catch (Exception e) {
                result[0] = inputBitmap;
            }

            return result;
        }
    }

    /**
     * Static, so it holds no reference to the adapter. It only starts the first-display fade and
     * records the URL; the loader has already set the bitmap.
     */
    private static final class FadeInImageListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !animatedImageUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    animatedImageUrls.add(imageUri);
                }
            }
        }
    }
}
