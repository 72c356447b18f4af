/*
 * Shows a workout's exercises in a ListView, one row per exercise with its upper-cased name, an
 * optional duration, an optional repetition count and a check mark on exercises already done.
 * updateListView swaps in the exercise list and the next-exercise index together, then calls
 * notifyDataSetChanged so the ListView asks for its rows again. getView inflates a row only when
 * no recycled view is passed in, and otherwise reuses the ViewHolder stored in that view's tag.
 */
package module.workout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import module.workout.model.WorkoutExerciseItem;
import module.workout.model.WorkoutItem;

import tr.com.rallenix.app.R;

import utils.Fonts;

public class FragmentWorkoutExerciseListViewAdapter extends BaseAdapter {

    private Context context;
    private List<WorkoutExerciseItem> workoutExerciseItems;
    /**
     * Position of the next exercise to do; rows at lower positions get the check mark. It stays 0
     * until updateListView runs, so a freshly built adapter shows no rows as checked.
     */
    private int nextExerciseIndex;


    public FragmentWorkoutExerciseListViewAdapter(Context context,
                                                  List<WorkoutExerciseItem> workoutExerciseItems) {
        this.context = context;
        this.workoutExerciseItems = workoutExerciseItems;
    }

    @Override
    public int getCount() {
        return workoutExerciseItems.size();
    }

    @Override
    public WorkoutExerciseItem getItem(int position) {
        // The position is not range-checked; the size test only makes an empty list return null
        // instead of calling get.
        return (workoutExerciseItems.size() > 0)
                ? workoutExerciseItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first element that equals the one at this position, so equal items
        // share an id; for example items [A, B, A] give ids 0, 1, 0.
        return (workoutExerciseItems.size() > 0)
                ? workoutExerciseItems.indexOf(workoutExerciseItems.get(position)) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final WorkoutExerciseItem workoutExerciseItem =
                workoutExerciseItems.get(position);

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.fragment_workout_exercise_list_view_item, null);

            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.fragmentWorkoutExerciseListViewItemNameTextView);
            viewHolder.durationTextView = (TextView) convertView.findViewById(R.id.fragmentWorkoutExerciseListViewItemDurationTextView);
            viewHolder.repCountTextView = (TextView) convertView.findViewById(R.id.fragmentWorkoutExerciseListViewItemRepCountTextView);
            viewHolder.exerciseCheckImageView = (ImageView) convertView.findViewById(R.id.exerciseCheckImageView);

            //Set fonts to views here
            Fonts.setBoldFont(context, viewHolder.nameTextView);
            Fonts.setBookFont(context, viewHolder.durationTextView);
            Fonts.setBookFont(context, viewHolder.repCountTextView);

            // Storing the holder in the tag lets a recycled row skip inflation and the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (workoutExerciseItem != null) {

            viewHolder.nameTextView.setText(Fonts.getStringUpperCase(workoutExerciseItem.getName()));

            // Visibility is set in both branches because a recycled row keeps the state of the
            // item it last showed; a row that last held a timed exercise would otherwise keep its
            // duration visible.
            if (workoutExerciseItem.getDuration() != null) {
                viewHolder.durationTextView.setVisibility(View.VISIBLE);
                viewHolder.durationTextView.setText(workoutExerciseItem.getDuration() + " " + context.getString(R.string.fragment_video_player_feedback_seconds));
            } else {
                viewHolder.durationTextView.setVisibility(View.GONE);
            }

            if (workoutExerciseItem.getRepCount() != null) {
                viewHolder.repCountTextView.setVisibility(View.VISIBLE);
                viewHolder.repCountTextView.setText(workoutExerciseItem.getRepCount() + " " + context.getString(R.string.fragment_video_player_feedback_times));
            } else {
                viewHolder.repCountTextView.setVisibility(View.GONE);
            }

            // With nextExerciseIndex 2, positions 0 and 1 show the check and position 2 onward
            // hide it.
            if (position < nextExerciseIndex) {
                viewHolder.exerciseCheckImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.exerciseCheckImageView.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * Update workout exercise list view
     *
     * @param workoutItem
     */
    public void updateListView(WorkoutItem workoutItem) {
        this.workoutExerciseItems = workoutItem.getExercises();
        this.nextExerciseIndex = workoutItem.getNextExerciseIndex();
        // Comes after both assignments so the redraw sees the new list and index together.
        notifyDataSetChanged();
    }

    /**
     * Holder for all views of one row in list view.
     */
    static class ViewHolder {

        TextView nameTextView;
        TextView durationTextView;
        TextView repCountTextView;
        ImageView exerciseCheckImageView;
    }

}
