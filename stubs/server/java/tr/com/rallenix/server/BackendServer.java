/*
 * Replacement of the app's web back end (the service behind data.IWebServiceQueries), which
 * can't be had here: a small HTTP server on this machine with the endpoints the app calls, one
 * Resource per path, keeping what the app sends in a Store.
 */
package tr.com.rallenix.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class BackendServer {
    public static final int DEFAULT_PORT = 8089;

    private final HttpServer http;
    private final Store store;

    public BackendServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        add("/oauth2/token", new TokenResource());
        add("/user", new UserResource());
        add("/settings", new SettingsResource());
        add("/device", new DeviceResource());
        add("/resetPassword", new ResetPasswordResource());
        add("/echo", new EchoResource());
        add("/notification", new NotificationResource());
        add("/notificationRead", new NotificationReadResource());
        add("/profileImage", new ProfileImageResource());
        add("/userStatistics", new StatisticsResource());
        add("/report", new ReportResource());
        add("/campaign", new CampaignResource());
        add("/version", new DataResource("Version"));
        add("/timelineBanner", new DataResource("TimelineBanner"));
        add("/rallenixAnalysis", new AnalysisResource());
        add("/timelinecards", new TimelineResource());
        add("/timeline", new TimelinePageResource());
        add("/food", new FoodResource(false));
        add("/FoodAutoComplete", new FoodResource(true));
        add("/FavoriteFood", new FavoriteFoodResource());
        add("/meal", new MealResource());
        add("/mealLogSummary", new MealSummaryResource());
        add("/MarkAsComplete", new RecordResource("Interactions"));
        add("/Calendar", new RecordResource("Calendar"));
        add("/TimelineCardAction", new RecordResource("CardActions"));
        add("/waterLog", new LogResource("WaterLog"));
        add("/weightLog", new LogResource("WeightLog"));
        add("/activityLog", new LogResource("ActivityLog"));
        add("/mealLog", new LogResource("MealLog"));
        add("/stepLog", new LogResource("StepLog"));
        add("/healthKit", new HealthKitResource());
        add("/assessment", new AssessmentResource("Height", "Weight", "Gender", "BirthDate", "WeeklyWorkoutCount",
                "BodyType", "Girth"));
        add("/goal", new AssessmentResource("DailyStepGoal", "DailyWaterGoal", "SelectedGoal", "WeightGoal",
                "WeightGoalDate", "WakeupTime", "SleepTime"));
        add("/nutritionHabit", new NutritionHabitResource());
        add("/workout", new WorkoutResource());
        add("/workoutLog", new WorkoutLogResource());
        add("/exerciseLog", new ExerciseLogResource());
        add("/staticFiles", new StaticFilesResource());
        add("/Advertisement", new DataResource("Advertisement"));
        add("/staticData", new LicenseResource());
        add("/purchase", new PurchaseResource());
        add("/TransactionInstrument", new TransactionInstrumentResource());
        add("/gsm", new GsmResource());
        add("/SpecialOffer", new SpecialOfferResource());
        http.createContext("/media/", new MediaResource(store));
        for (String media : new String[] {"/videos/", "/audios/", "/static/", "/images/"}) {
            http.createContext(media, new PlaceholderMediaResource());
        }
    }

    private void add(String path, Resource resource) {
        resource.store = store;
        http.createContext(path, resource);
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    /** Starts the server: {@code BackendServer [port [store file]]}. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : "target/backend-store.json");
        new BackendServer(port, Store.open(file)).start();
        System.out.println("backend on http://127.0.0.1:" + port + ", store " + file);
    }
}
