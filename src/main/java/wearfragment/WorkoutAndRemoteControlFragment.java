package wearfragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tr.com.rallenix.app.R;

/**
 * The workouts that the phone sent, one to start on the phone, and then the remote control of
 * the workout that runs there: the continue question, the player (previous, pause or play, next,
 * quit) and the feedback after each exercise (reps or seconds, speed), up to its end. The states
 * carry the codes that the watch screen stores (1 list, 3 opened, 4 downloading, 5 continue
 * question, 6 playing, 7 paused, 8 feedback, 9 finished).
 */
public class WorkoutAndRemoteControlFragment extends WearPageFragment {

    private static final int PREMIUM = 0;
    private static final int FREE = 1;
    private static final int FIT_TEST = 2;

    private TextView status;
    private LinearLayout actions;
    private ArrayList<String> workouts = new ArrayList<>();
    private int kind;
    private boolean purchase;
    private int situation;
    private boolean reps;
    private int count;
    private int level = 1;

    @Override
    void createContent() {
        status = text(content, "");
        actions = column();
        content.addView(actions);
        showStoredLogin();
    }

    public void remoteControlView(boolean login) {
        showLogin(login);
    }

    /** The premium user's workouts: the first is the week's (its parts), the others by name. */
    public void setRemoteControlPremiumPreferences(ArrayList<String> names) {
        setWorkouts(names, PREMIUM);
    }

    public void setRemoteControlPremiumNoPreferences(ArrayList<String> names) {
        setWorkouts(names, FREE);
    }

    public void setRemoteControlFittestPreferences(ArrayList<String> names) {
        setWorkouts(names, FIT_TEST);
    }

    private void setWorkouts(ArrayList<String> names, int kind) {
        workouts = names == null ? new ArrayList<>() : names;
        this.kind = kind;
        if (situation <= 1) {
            showList();
        }
    }

    public void setRemoteControlPremium() {
        purchase = false;
        showList();
    }

    public void setRemoteControlPremiumNo() {
        purchase = true;
        showList();
    }

    public void setUpVideoQuitUI() {
        showList();
    }

    private void showList() {
        show(1, "");
        for (int i = 0; i < workouts.size(); i++) {
            final String name = workouts.get(i);
            final boolean week = kind == PREMIUM && i == 0;
            button(actions, name, v -> {
                // The phone answers with the workout's state, or asks to be opened.
                wear().showHud();
                if (kind == FIT_TEST) {
                    wear().sendMessageToWorkoutStartButton();
                } else if (week) {
                    wear().sendMessageToPremiumWeeklyWorkoutStart();
                } else {
                    wear().sendMessageToNormalWorkoutStart(name);
                }
            });
        }
        if (purchase) {
            button(actions, getString(R.string.wear_purchase), v -> wear().sendMessageToPurchase());
        }
    }

    public void setRemoteControlStart() {
        show(3, getString(R.string.wear_workout_open));
    }

    /** The phone's label and percentage, then "woen" and the workout's name. */
    public void setRemoteControlDownloading(String progress) {
        show(4, progress.replace("woen", "\n"));
    }

    public void setRemoteControlContunieLastMove() {
        show(5, getString(R.string.wear_continue));
        button(actions, getString(R.string.yes), v -> wear().sendMessageToContinueToLastMove());
        button(actions, getString(R.string.no), v -> wear().sendMessageToNotContinueToLastMove());
    }

    /** The exercise's name, then "_exerciseCount_" and "_totalCount_" with its place. */
    public void setUpVideoStartUI(String exercise) {
        String[] parts = exercise.split("_exerciseCount_|_totalCount_");
        show(6, parts.length == 3 ? parts[0] + "\n" + parts[1] + " / " + parts[2] : exercise);
        showPlayer(true);
    }

    public void setRemoteControlPlay() {
        show(6, status.getText());
        showPlayer(true);
    }

    public void setRemoteControlPause() {
        show(7, status.getText());
        showPlayer(false);
    }

    private void showPlayer(boolean playing) {
        button(actions, getString(R.string.wear_previous), v -> wear().sendMessageToPreviousMove());
        // The phone doesn't answer the watch's pause, play and quit: the watch shows its own.
        if (playing) {
            button(actions, getString(R.string.wear_pause), v -> {
                wear().sendMessageToPause();
                setRemoteControlPause();
            });
        } else {
            button(actions, getString(R.string.wear_play), v -> {
                wear().sendMessageToPlay();
                setRemoteControlPlay();
            });
        }
        button(actions, getString(R.string.wear_next), v -> wear().sendMessageToNextMove());
        button(actions, getString(R.string.wear_quit), v -> {
            wear().sendMessageToQuit();
            setUpVideoQuitUI();
        });
    }

    /** isRep "true": the exercise counts reps, else seconds; count is the phone's value. */
    public void setRemoteControlRepsSecondsSelection(String isRep, String count) {
        reps = Boolean.parseBoolean(isRep);
        this.count = Integer.parseInt(count);
        show(8, "");
        showCount();
        button(actions, getString(R.string.wear_minus), v -> changeCount(-1));
        button(actions, getString(R.string.wear_plus), v -> changeCount(1));
        String[] speeds = getResources().getStringArray(R.array.wear_speeds);
        for (int i = 0; i < speeds.length; i++) {
            final int speed = i;
            button(actions, speeds[i], v -> {
                level = speed;
                wear().sendMessageToLevel(speed);
            });
        }
        button(actions, getString(R.string.wear_save), v -> wear().sendMessageToFeedbackNextMove(
                reps ? 0 : this.count / 60, reps ? this.count : this.count % 60, level));
    }

    private void changeCount(int change) {
        count = Math.max(0, count + change);
        showCount();
        wear().sendMessageToRepsDurationCount(count);
    }

    private void showCount() {
        status.setText(getString(reps ? R.string.wear_reps : R.string.wear_seconds, count));
    }

    public void setRemoteControlFinish() {
        show(9, getString(R.string.wear_finished));
    }

    /** Whether the player's control is shown: the heart rate goes to the phone meanwhile. */
    public boolean getVisibilityforHeartRate() {
        return situation == 6 || situation == 7;
    }

    private void show(int situation, CharSequence text) {
        this.situation = situation;
        status.setText(text);
        actions.removeAllViews();
        if (situation > 1) {
            wear().hideHud();
        }
    }
}
