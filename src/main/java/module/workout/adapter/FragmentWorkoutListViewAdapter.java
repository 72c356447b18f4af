/*
 * Builds and shows a workout list made of section headers, ordinary workout rows and, for premium
 * users, one highlighted primary workout row. setItemsAndHeaders flattens the incoming items into
 * one list in this order: the primary item (premium only), a free-section header, unlocked
 * workouts sorted by order, a premium header (non-premium only), then locked workouts sorted by
 * order. getItemViewType maps each entry to one of three layouts, so the ListView recycles views
 * only within a type. Ordering and typing read the saved user, while lock icons and weekly
 * progress use the user passed to the constructor.
 */
package module.workout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.User;

import module.evaluation.model.Goal;
import module.workout.model.IWorkoutListItem;
import module.workout.model.WorkoutHeader;
import module.workout.model.WorkoutItem;

import tr.com.rallenix.app.R;

import utils.Fonts;

public class FragmentWorkoutListViewAdapter extends BaseAdapter {

    /**
     * Row type ids must stay within 0 to getViewTypeCount() - 1, because ListView uses them as
     * indexes into its recycling pools.
     */
    private static final int VIEW_TYPE_EXERCISE = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_PRIMARY = 2;
    private Context context;
    private List<IWorkoutListItem> workoutItems;
    private User user;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    boolean isPremium = false;

    @Override
    public int getViewTypeCount() {
        // Matches the three VIEW_TYPE constants; adding a type without raising this count would
        // break recycling.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        IWorkoutListItem workoutListItem = workoutItems.get(position);
        // Any entry that is not a header is cast to WorkoutItem, so every other entry must be one.
        // A primary item is shown with the ordinary exercise layout when the saved user is not
        // premium.
        return (workoutListItem instanceof WorkoutHeader)
                ? VIEW_TYPE_HEADER : ((((WorkoutItem) workoutListItem).isPrimary())
                && (User.getSavedUser(context).isPremium()))
                ? VIEW_TYPE_PRIMARY : VIEW_TYPE_EXERCISE;
    }

    public FragmentWorkoutListViewAdapter(Context context, List<WorkoutItem> workoutItems, User user) {
        this.context = context;
        // An empty input leaves an empty list with no headers, while a non-empty one always gets
        // at least the free header.
        if (workoutItems.size() > 0) {
            // workoutItemComparator is a field initializer, which runs before this constructor
            // body, so it is already set when the items are sorted here.
            setItemsAndHeaders(workoutItems);
        } else this.workoutItems = new ArrayList<IWorkoutListItem>();
        this.user = user;
    }


    @Override
    public int getCount() {
        return workoutItems.size();
    }

    @Override
    public IWorkoutListItem getItem(int position) {
        return (workoutItems.size() > 0)
                ? workoutItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (workoutItems.size() > 0)
                ? workoutItems.indexOf(workoutItems.get(position)) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final IWorkoutListItem workoutListItem =
                workoutItems.get(position);

        ViewHolder viewHolder = null;
        // The type is computed before inflation. ListView passes back only a convertView of the
        // same type, so the tag's holder has the fields that this branch uses.
        int workoutItemViewType = getItemViewType(position);
        if (convertView == null) {

            if (workoutItemViewType == VIEW_TYPE_EXERCISE) {

                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.fragment_workout_list_view_item, null);

                viewHolder = new ViewHolder();
                viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.fragmentWorkoutListViewItemTitleTextView);
                viewHolder.durationTextView = (TextView) convertView.findViewById(R.id.fragmentWorkoutListViewItemDurationTextView);
                viewHolder.workoutImageView = (ImageView) convertView.findViewById(R.id.fragmentWorkoutListViewItemMainImageView);
                viewHolder.lockPlayImageView = (ImageView) convertView.findViewById(R.id.lockPlayImageView);

                //Set fonts to views here
                Fonts.setBoldFont(context, viewHolder.titleTextView);
                Fonts.setBookFont(context, viewHolder.durationTextView);

            } else if (workoutItemViewType == VIEW_TYPE_PRIMARY) {
                isPremium = true;
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.fragment_workout_list_view_premium_item, null);

                viewHolder = new ViewHolder();
                viewHolder.primaryWorkoutImageView = (ImageView) convertView.findViewById(R.id.primaryExerciseImageView);
                viewHolder.programTargetLabelTextView = (TextView) convertView.findViewById(R.id.programTargetLabelTextView);
                viewHolder.programTargetTextView = (TextView) convertView.findViewById(R.id.programTargetTextView);
                viewHolder.weekTargetLabelTextView = (TextView) convertView.findViewById(R.id.weekTargetLabelTextView);
                viewHolder.primaryExerciseLabelTextView = (TextView) convertView.findViewById(R.id.primaryExerciseLabelTextView);
                viewHolder.primaryExerciseTextView = (TextView) convertView.findViewById(R.id.primaryExerciseTextView);
                viewHolder.workOutPremiumStartExerciseButton = (TextView) convertView.findViewById(R.id.workOutPremiumStartExerciseButton);
                viewHolder.targetExerciseLinearLayout = (LinearLayout) convertView.findViewById(R.id.targetExerciseLinearLayout);

                Fonts.setBookFont(context, viewHolder.programTargetLabelTextView);
                Fonts.setBoldFont(context, viewHolder.programTargetTextView);
                Fonts.setBookFont(context, viewHolder.weekTargetLabelTextView);
                Fonts.setBookFont(context, viewHolder.primaryExerciseLabelTextView);
                Fonts.setBoldFont(context, viewHolder.primaryExerciseTextView);
                Fonts.setBoldFont(context, viewHolder.workOutPremiumStartExerciseButton);

            } else if (workoutItemViewType == VIEW_TYPE_HEADER) {

                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.fragment_workout_list_view_header, null);

                viewHolder = new ViewHolder();
                viewHolder.headerTextView = (TextView) convertView.findViewById(R.id.headerTextView);

                Fonts.setBoldFont(context, viewHolder.headerTextView);

            }

            // convertView stays null here only if the type matched none of the three branches.
            if (convertView != null) {
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (workoutItemViewType == VIEW_TYPE_EXERCISE) {

            if (workoutListItem != null) {

                viewHolder.titleTextView.setText(((WorkoutItem) workoutListItem).getName());
                viewHolder.durationTextView.setText(((WorkoutItem) workoutListItem).getDescription());
                // A lock icon appears only for locked workouts when the constructor's user is not
                // premium; every other row shows the arrow.
                if ((((WorkoutItem) workoutListItem).isLocked()) && !user.isPremium()) {
                    viewHolder.lockPlayImageView.setImageResource(R.drawable.fragment_workout_list_view_item_lock_icon);
                } else {
                    viewHolder.lockPlayImageView.setImageResource(R.drawable.fragment_package_list_arrow);
                }
            }

            if (((WorkoutItem) workoutListItem) != null) {
                if (((WorkoutItem) workoutListItem).getImageUrl() != null)
                    ImageLoader.getInstance().displayImage(((WorkoutItem) workoutListItem).getSubscriptionImageUrl(), viewHolder.workoutImageView);
            }
        } else if (workoutItemViewType == VIEW_TYPE_PRIMARY) {
            if (workoutListItem != null) {
                viewHolder.primaryExerciseTextView.setText(((WorkoutItem) workoutListItem).getPartDescription().toUpperCase());
                // The goal name comes from the saved goal selection rather than from the list
                // item.
                String goalName = Goal.getSelectedGoalHumanreadableName(context);
                viewHolder.programTargetTextView.setText(goalName.toUpperCase());

                // weeklyGoal sets how many progress markers are drawn, and the completed count
                // sets how many of them are marked done.
                int weeklyGoal = user.getWeeklyWorkoutGoal();
                int weeklyGoalCount = user.getCompletedCurrentWeekWorkoutGoal();
                View view;
                // Clearing first keeps a recycled row from adding new markers on top of the ones
                // from its last bind.
                viewHolder.targetExerciseLinearLayout.removeAllViews();
                for (int i = 0; i < weeklyGoal; i++) {

                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            R.layout.fragment_workout_premium_exercise, null);
                    ImageView exercise = (ImageView) view.findViewById(R.id.workOutExercisePremiumTarget);
                    ImageView shape = (ImageView) view.findViewById(R.id.workOutExercisePremiumShape);
                    ImageView item = (ImageView) view.findViewById(R.id.workOutExercisePremiumCheck);
                    // Example: goal 4 and completed 2 give markers 0 and 1 done with a check, and
                    // markers 2 and 3 undone. Marker 0 has its shape background cleared with
                    // resource 0, and the later markers get a green shape if done or a white one
                    // otherwise. Undone markers never set the check image, but each marker is
                    // freshly inflated, so no old check can remain.
                    if (weeklyGoalCount > i) {
                        if (i == 0) {
                            shape.setBackgroundResource(0);
                        } else {
                            shape.setBackgroundResource(R.drawable.workout_shape_green);
                        }
                        exercise.setBackgroundResource(R.drawable.workout_done_exercise);
                        item.setBackgroundResource(R.drawable.workout_check);

                    } else {
                        if (i == 0) {
                            shape.setBackgroundResource(0);
                        } else {
                            shape.setBackgroundResource(R.drawable.workout_shape_white);
                        }
                        exercise.setBackgroundResource(R.drawable.workout_undone_exercise);
                    }
                    viewHolder.targetExerciseLinearLayout.addView(view);
                }


            }
            if (((WorkoutItem) workoutListItem).getImageUrl() != null)
                ImageLoader.getInstance().displayImage(((WorkoutItem) workoutListItem).getImageUrl(), viewHolder.primaryWorkoutImageView);

        } else if (workoutItemViewType == VIEW_TYPE_HEADER) {
            // The header holds a string resource id, so this setText overload resolves the text
            // from resources.
            viewHolder.headerTextView.setText(((WorkoutHeader) workoutListItem).getLabelResId());
        }

        return convertView;
    }

    /**
     * Update workout list view
     *
     * @param workoutItems
     */
    public void updateList(List<WorkoutItem> workoutItems) {
        // Rebuilds the flat list from scratch, so headers are not duplicated across updates;
        // unlike the constructor, an empty list here still gets the free header.
        setItemsAndHeaders(workoutItems);
        notifyDataSetChanged();
    }

    /**
     * Set workout items to display in the list view. Also add a free workout header and, for
     * non-premium users, a premium workout header to list
     *
     * @param workoutItems
     */
    private void setItemsAndHeaders(List<WorkoutItem> workoutItems) {
        List<WorkoutItem> freeWorkoutItems = new ArrayList<WorkoutItem>();
        List<WorkoutItem> premiumWorkoutItems = new ArrayList<WorkoutItem>();
        this.workoutItems = new ArrayList<IWorkoutListItem>();

        //Put the primary workout first for premium users, then separate free and premium workouts
        for (WorkoutItem workoutItem : workoutItems) {
            // Only the first primary item is taken. It is removed from the caller's list so the
            // split below does not add it a second time. The break right after the removal ends
            // the for-each before its iterator advances, which could otherwise throw
            // ConcurrentModificationException.
            if (workoutItem.isPrimary() && User.getSavedUser(context).isPremium()) {
                this.workoutItems.add(workoutItem);
                workoutItems.remove(workoutItem);
                break;
            }
        }
        for (WorkoutItem workoutItem : workoutItems) {
            // isLocked alone picks the section. For a premium user, locked items still come after
            // the free ones, just without a premium header between them.
            if (workoutItem.isLocked()) {
                premiumWorkoutItems.add(workoutItem);
            } else {
                freeWorkoutItems.add(workoutItem);
            }
        }

        //Sort workout items by their order
        Collections.sort(premiumWorkoutItems, workoutItemComparator);
        Collections.sort(freeWorkoutItems, workoutItemComparator);

        //Add headers to workout items
        WorkoutHeader freeWorkoutHeader;
        // Premium users get a different free-section header text, and the premium header below is
        // added only for non-premium users.
        if (!User.getSavedUser(context).isPremium()) {
            freeWorkoutHeader = new WorkoutHeader(R.string.fragment_workout_list_view_free_exercises_header);
        } else {
            freeWorkoutHeader = new WorkoutHeader(R.string.fragment_workout_list_view_premium_user_exercises_header);
        }

        WorkoutHeader premiumWorkoutHeader = new WorkoutHeader(R.string.fragment_workout_list_view_premium_exercises_header);
        this.workoutItems.add(freeWorkoutHeader);
        this.workoutItems.addAll(freeWorkoutItems);
        if (!User.getSavedUser(context).isPremium()) {
            this.workoutItems.add(premiumWorkoutHeader);
        }
        this.workoutItems.addAll(premiumWorkoutItems);

    }

    /**
     * Comparator for sorting workouts by order.
     */
    private Comparator<WorkoutItem> workoutItemComparator = new Comparator<WorkoutItem>() {
        @Override
        public int compare(WorkoutItem lhs, WorkoutItem rhs) {
            // Orders are compared rather than subtracted, which avoids int overflow. For example,
            // orders 3 and 1 return 1, so the item with order 1 sorts first; Collections.sort is
            // stable, so items with equal orders keep their input order.
            int leftOrder = lhs.getOrder();
            int rightOrder = rhs.getOrder();

            return leftOrder == rightOrder ? 0 : leftOrder > rightOrder ? 1 : -1;
        }
    };

    /**
     * Holder for all views of one row in list view.
     */
    static class ViewHolder {

        TextView titleTextView;
        TextView headerTextView;
        TextView durationTextView;
        ImageView workoutImageView;
        ImageView lockPlayImageView;
        ImageView headerTriangle;
        LinearLayout targetExerciseLinearLayout;
        ImageView primaryWorkoutImageView;
        TextView primaryExerciseLabelTextView;
        TextView primaryExerciseTextView;
        TextView programTargetLabelTextView;
        TextView programTargetTextView;
        TextView workOutPremiumStartExerciseButton;
        TextView weekTargetLabelTextView;
    }

}
