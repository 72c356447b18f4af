/*
 * Part of the replacement back end (see BackendServer): /workout, the workouts of
 * backend-data.json (Workouts, their exercises from Exercises). The list comes with each
 * workout's exercises when ?GetAllExercises is true, ?FitTestOnly gives the fit test alone and
 * ?id one workout with its exercises and the index of the exercise that the user's open session
 * of it goes on with. Premium workouts (IsLocked) come without their exercises for a free user. An exercise's clips and spoken cues are files under /videos/ and /audios/
 * (see PlaceholderMediaResource); a break has none.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class WorkoutResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        JsonObject user = request.user();
        String id = request.query.get("id");
        boolean fitTestOnly = Boolean.parseBoolean(request.query.get("FitTestOnly"));
        boolean exercises = id != null || Boolean.parseBoolean(request.query.get("GetAllExercises"));
        JsonArray list = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("Workouts")) {
            JsonObject template = element.getAsJsonObject();
            String workoutId = template.get("Id").getAsString();
            if ((id == null || id.equals(workoutId)) && (!fitTestOnly || template.get("IsFitTest").getAsBoolean())) {
                // A free user gets no premium workout's exercises.
                boolean locked = template.get("IsLocked").getAsBoolean() && !user.get("IsPremium").getAsBoolean();
                if (locked && id != null) {
                    throw new Failure(403, "This workout is for premium members");
                }
                JsonObject workout = workout(store, user, template, request.base, exercises && !locked);
                if (id != null) {
                    JsonObject session = WorkoutLogResource.openSession(store, user, workoutId);
                    workout.addProperty("NextExerciseIndex", session == null ? 0 : session.get("NextExerciseIndex").getAsInt());
                    return workout;
                }
                list.add(workout);
            }
        }
        if (id != null) {
            throw new Failure(404, "No such workout");
        }
        return list;
    }

    /** The template of the workout with that id. */
    static JsonObject template(Store store, String id) throws Failure {
        for (JsonElement element : store.data.getAsJsonArray("Workouts")) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(404, "No such workout");
    }

    private static JsonObject workout(Store store, JsonObject user, JsonObject template, String base, boolean withExercises) {
        String language = Store.turkish(user) ? "tr" : "en";
        String id = template.get("Id").getAsString();
        JsonObject workout = new JsonObject();
        for (String key : new String[] {"Id", "Code", "IsFitTest", "IsPrimary", "IsLocked", "Order", "Duration", "Calories"}) {
            workout.add(key, template.get(key));
        }
        workout.addProperty("WorkoutId", id);
        workout.add("Name", template.getAsJsonObject("Name").get(language));
        workout.add("Description", template.getAsJsonObject("Description").get(language));
        if (withExercises) {
            JsonArray exercises = new JsonArray();
            JsonArray steps = template.getAsJsonArray("Exercises");
            for (int i = 0; i < steps.size(); i++) {
                JsonObject step = steps.get(i).getAsJsonObject();
                JsonObject exercise = new JsonObject();
                exercise.addProperty("Id", id + "-" + i);
                exercise.addProperty("WorkoutId", id);
                exercise.addProperty("StartSpaceDuration", 0);
                exercise.addProperty("EndSpaceDuration", 0);
                JsonArray videos = new JsonArray();
                JsonArray intro = new JsonArray();
                if (step.has("Rest")) {
                    exercise.addProperty("Name", language.equals("tr") ? "Mola" : "Break");
                    exercise.add("Duration", step.get("Rest"));
                    exercise.addProperty("IsRest", true);
                    exercise.addProperty("ExerciseUniqueId", 0);
                } else {
                    String key = step.get("Exercise").getAsString();
                    JsonObject kind = store.data.getAsJsonObject("Exercises").getAsJsonObject(key);
                    exercise.add("Name", kind.getAsJsonObject("Name").get(language));
                    exercise.add("RepCount", step.get("RepCount"));
                    exercise.add("Duration", step.get("Duration"));
                    exercise.addProperty("IsRest", false);
                    exercise.add("ExerciseUniqueId", kind.get("UniqueId"));
                    // The intro shows the move once; the exercise is two clips, the first with its cue.
                    intro.add(clip(base + "/videos/" + key + "_intro.mp4", base + "/audios/" + language + "/" + key + "_intro.mp3"));
                    videos.add(clip(base + "/videos/" + key + ".mp4", base + "/audios/" + language + "/" + key + ".mp3"));
                    videos.add(clip(base + "/videos/" + key + "_end.mp4", ""));
                }
                exercise.add("Videos", videos);
                exercise.add("IntroVideos", intro);
                exercises.add(exercise);
            }
            workout.add("Exercises", exercises);
        }
        return workout;
    }

    private static JsonObject clip(String video, String audio) {
        JsonObject clip = new JsonObject();
        clip.addProperty("Video", video);
        clip.addProperty("Audio", audio);
        return clip;
    }
}
