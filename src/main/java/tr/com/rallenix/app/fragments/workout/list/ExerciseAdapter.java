/*
 * Backs a list view with the exercises of one workout. The list given to the constructor is shown
 * until updateExercises replaces both the list and the next index and asks for a redraw. getView
 * reuses rows through a ViewHolder kept in each row's tag.
 */
package tr.com.rallenix.app.fragments.workout.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.model.WorkoutExercise;
import tr.com.rallenix.app.utils.FontUtils;

/**
 * Lists the exercises of one workout and shows a check on each exercise that comes before the next
 * exercise index.
 */
public final class ExerciseAdapter extends BaseAdapter {

    private Context context;
    private List<WorkoutExercise> exercises;
    /**
     * Stays 0 until updateExercises runs, so no row shows a check before then.
     */
    private int nextExerciseIndex;

    public ExerciseAdapter(Context context, List<WorkoutExercise> exercises) {
        this.context = context;
        this.exercises = exercises;
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    @Override
    public WorkoutExercise getItem(int position) {
        // With an empty list this returns null instead of indexing. For a non-empty list, an
        // out-of-range position still throws from List.get.
        return (exercises.size() > 0) ? exercises.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the index of the first element equal to the one at position. With equal
        // exercises at 1 and 3, position 3 gets id 1.
        return (exercises.size() > 0) ? exercises.indexOf(exercises.get(position)) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WorkoutExercise exercise = exercises.get(position);

        ViewHolder holder;
        // Only a newly inflated row looks up its four views and applies fonts. A recycled row gets
        // its holder back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_workout_exercise_list_view_item, parent, false);

            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.fragmentWorkoutExerciseListViewItemNameTextView);
            holder.durationText = (TextView) convertView.findViewById(R.id.fragmentWorkoutExerciseListViewItemDurationTextView);
            holder.repCountText = (TextView) convertView.findViewById(R.id.fragmentWorkoutExerciseListViewItemRepCountTextView);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.exerciseCheckImageView);

            FontUtils.applyBoldFont(context, holder.nameText);
            FontUtils.applyFont(context, holder.durationText, holder.repCountText);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null exercise, or a null name, leaves the recycled row showing whatever it held from
        // its earlier use.
        if (exercise != null) {
            if (exercise.getName() != null) {
                holder.nameText.setText(exercise.getName().toUpperCase(Locale.getDefault()));
            }

            // Rows are reused, so each field sets its visibility in both branches.
            if (exercise.getDuration() != null) {
                holder.durationText.setVisibility(View.VISIBLE);
                // A duration of 30 shows as "30", a space, then the seconds string.
                holder.durationText.setText(exercise.getDuration() + " " + context.getString(R.string.fragment_video_player_feedback_seconds));
            } else {
                holder.durationText.setVisibility(View.GONE);
            }

            if (exercise.getRepCount() != null) {
                holder.repCountText.setVisibility(View.VISIBLE);
                // Built the same way as the duration, with the times string in place of seconds.
                holder.repCountText.setText(exercise.getRepCount() + " " + context.getString(R.string.fragment_video_player_feedback_times));
            } else {
                holder.repCountText.setVisibility(View.GONE);
            }

            // Rows before the next exercise count as done. With an index of 3, rows 0 to 2 show
            // the check.
            holder.checkImage.setVisibility(position < nextExerciseIndex ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    public void updateExercises(Workout workout) {
        // Both values come from the same workout, so the checks line up with the new list.
        this.exercises = workout.getExercises();
        this.nextExerciseIndex = workout.getNextExerciseIndex();
        // The list view then calls getView again, so the new names and checks appear.
        notifyDataSetChanged();
    }

    /**
     * Holds the four views found once per inflated row, so reused rows skip findViewById.
     */
    static final class ViewHolder {
        TextView nameText;
        TextView durationText;
        TextView repCountText;
        ImageView checkImage;
    }
}
