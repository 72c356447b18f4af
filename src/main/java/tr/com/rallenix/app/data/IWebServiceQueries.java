/*
 * Declares the app's REST API as a Retrofit 1 interface. Each method maps one HTTP call to a path,
 * and every method is asynchronous: it returns void and hands the parsed reply, or the failure, to
 * the Callback passed last. WebServiceClient builds the implementation, and its interceptor adds
 * shared headers to every request. Most calls take the Authorization header as an explicit
 * argument. The token calls, registration, password reset, echo and a few overloads declare no
 * such header. Many paths are reused by several overloads that differ only in body type or query
 * parameters.
 */
package tr.com.rallenix.app.data;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import tr.com.rallenix.app.model.ActionLog;
import tr.com.rallenix.app.model.AccessToken2;
import tr.com.rallenix.app.model.AnalysisSummary;
import tr.com.rallenix.app.model.Advertisement;
import tr.com.rallenix.app.model.AppNotification;
import tr.com.rallenix.app.model.AppTutorialStatus;
import tr.com.rallenix.app.model.BurnedCaloriesInfo;
import tr.com.rallenix.app.model.CampaignList;
import tr.com.rallenix.app.model.CardRelationRequest;
import tr.com.rallenix.app.model.CardRequest;
import tr.com.rallenix.app.model.CultureRequest;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.model.DailySummary;
import tr.com.rallenix.app.model.DeviceInfo;
import tr.com.rallenix.app.model.EmailRequest;
import tr.com.rallenix.app.model.EmptyPayload;
import tr.com.rallenix.app.model.EmptyRequest;
import tr.com.rallenix.app.model.EmptyResponse;
import tr.com.rallenix.app.model.ExerciseLog;
import tr.com.rallenix.app.model.ExerciseLog2;
import tr.com.rallenix.app.model.FileInfo;
import tr.com.rallenix.app.model.FinishWorkoutRequest;
import tr.com.rallenix.app.model.Food;
import tr.com.rallenix.app.model.FoodDetails;
import tr.com.rallenix.app.model.FoodIntakeLog;
import tr.com.rallenix.app.model.FoodItem;
import tr.com.rallenix.app.model.FoodSearchResult;
import tr.com.rallenix.app.model.GenericLog;
import tr.com.rallenix.app.model.GoalRequest;
import tr.com.rallenix.app.model.GooglePlayPurchase;
import tr.com.rallenix.app.model.GsmInfo;
import tr.com.rallenix.app.model.HealthKitUpload;
import tr.com.rallenix.app.model.HealthProfile;
import tr.com.rallenix.app.model.IdRequest;
import tr.com.rallenix.app.model.ImageInfo;
import tr.com.rallenix.app.model.InteractionLog;
import tr.com.rallenix.app.model.LicenseInfo;
import tr.com.rallenix.app.model.LogTutorialStatus;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.model.MealQuery;
import tr.com.rallenix.app.model.MealSelection;
import tr.com.rallenix.app.model.Meal;
import tr.com.rallenix.app.model.MealsResponse;
import tr.com.rallenix.app.model.MeasurementUnitRequest;
import tr.com.rallenix.app.model.PasswordChangeRequest;
import tr.com.rallenix.app.model.PlaceholderModel;
import tr.com.rallenix.app.model.PostponedEvent;
import tr.com.rallenix.app.model.ProductListResponse;
import tr.com.rallenix.app.model.ProductPurchase;
import tr.com.rallenix.app.model.ProfileRequest;
import tr.com.rallenix.app.model.ProfileTutorialStatus;
import tr.com.rallenix.app.model.PromoCampaign;
import tr.com.rallenix.app.model.RegistrationRequest;
import tr.com.rallenix.app.model.ReportBundle;
import tr.com.rallenix.app.model.ResultStatus;
import tr.com.rallenix.app.model.ReturnUrlInfo;
import tr.com.rallenix.app.model.SettingsSnapshot;
import tr.com.rallenix.app.model.SleepSchedule;
import tr.com.rallenix.app.model.StepLog;
import tr.com.rallenix.app.model.SuccessResponse;
import tr.com.rallenix.app.model.SuggestedMeal;
import tr.com.rallenix.app.model.TimelineDay;
import tr.com.rallenix.app.model.TokenRequest;
import tr.com.rallenix.app.model.UrlResponse;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.UserProfile2;
import tr.com.rallenix.app.model.UserSettings;
import tr.com.rallenix.app.model.UserSummary;
import tr.com.rallenix.app.model.WaterLogEntry;
import tr.com.rallenix.app.model.WeightLogEntry;
import tr.com.rallenix.app.model.WorkoutActionLog;
import tr.com.rallenix.app.model.WorkoutFeedback;
import tr.com.rallenix.app.model.WorkoutLogRequest;
import tr.com.rallenix.app.model.WorkoutReview;
import tr.com.rallenix.app.model.WorkoutStatistics;
import tr.com.rallenix.app.model.Workout;

public interface IWebServiceQueries {
    /**
     * Sends the TypedFile as a multipart part named image, with the TypedFile supplying both the
     * bytes and the MIME type; the reply is parsed into UrlResponse.
     */
    @Multipart
    @POST("/profileImage")
    void setUserPhoto(@Header("Authorization") String headerCode, @Part("image") TypedFile file, Callback<UrlResponse> urlResponseCallback);

    /**
     * Twelve methods in this interface PUT to /user, and each sends a different body class. The
     * JSON keys sent are therefore exactly the non-null fields of that class, while the reply is
     * always parsed as UserProfile.
     */
    @PUT("/user")
    void setUserProfileTutorial(@Header("Authorization") String headerCode, @Body ProfileTutorialStatus request, Callback<UserProfile> cb);

    @PUT("/user")
    void setUserLogTutorial(@Header("Authorization") String headerCode, @Body LogTutorialStatus request, Callback<UserProfile> cb);

    /**
     * Same endpoint and reply type as the other tutorial setters; only the body class differs.
     */
    @PUT("/user")
    void setUserAddFoodTutorial(@Header("Authorization") String headerCode, @Body PlaceholderModel request, Callback<UserProfile> cb);


    @PUT("/user")
    void setUserMeasurementUnitType(@Header("Authorization") String headerCode, @Body MeasurementUnitRequest request, Callback<UserProfile> cb);

    @PUT("/user")
    void setUserPremiumTutorial(@Header("Authorization") String headerCode, @Body EmptyRequest request, Callback<UserProfile> cb);


    /**
     * Retrofit serializes whatever object is given as the body, so the class used here only needs
     * to be something Gson can write.
     */
    @PUT("/user")
    void setUserSearchFoodTutorial(@Header("Authorization") String headerCode, @Body EmptyResponse request, Callback<UserProfile> cb);

    @PUT("/user")
    void setUserMealPlanTutorial(@Header("Authorization") String headerCode, @Body EmptyPayload request, Callback<UserProfile> cb);

    @PUT("/user")
    void setUserAppTutorial(@Header("Authorization") String headerCode, @Body AppTutorialStatus request, Callback<UserProfile> cb);

    /**
     * Sends a CultureRequest to the shared /user endpoint, like the other setters above.
     */
    @PUT("/user")
    void setUserLanduage(@Header("Authorization") String headerCode, @Body CultureRequest request, Callback<UserProfile> cb);

    /**
     * Shares /user with the tutorial, password and hours setters, so any ProfileRequest field left
     * null is simply absent from the JSON.
     */
    @PUT("/user")
    void setUser(@Header("Authorization") String headerCode, @Body ProfileRequest request, Callback<UserProfile> cb);

    /**
     * Purchase data goes in the JSON body; the outcome is read back as a ResultStatus.
     */
    @POST("/purchase")
    void setPurchase(@Header("Authorization") String headerCode, @Body ProductPurchase data, Callback<ResultStatus> cb);

    /**
     * Activity, weight, water and meal logs all follow one pattern. POST sends the entry as the
     * body and parses the reply into the same type. DELETE and GET address a single entry through
     * the lowercase id query parameter.
     */
    @POST("/activityLog")
    void addActivity(@Header("Authorization") String headerCode,@Body ExerciseLog exercise, Callback<ExerciseLog> cb);

    @DELETE("/activityLog")
    void deleteActivityFromLog(@Header("Authorization") String headerCode,@Query("id") String id, Callback<ExerciseLog> cb);

    @GET("/activityLog")
    void getActivityLogItem(@Header("Authorization") String headerCode,@Query("id") String id, Callback<ExerciseLog> cb);

    /**
     * The four values are form-encoded into the request body as grant_type, username, password and
     * culture. No Authorization header is declared, and the reply is parsed into AccessToken2.
     */
    @FormUrlEncoded
    @POST("/oauth2/token")
    void getLoginToken(@Field("grant_type") String grantType,@Field("username") String userName,@Field("password") String password,
                        @Field("culture") String culture, Callback<AccessToken2> cb);

    /**
     * Same token endpoint, but the credential is a Facebook token under the facebooktoken field.
     * The interceptor in WebServiceClient may also send a header of the same name taken from
     * preferences.
     */
    @FormUrlEncoded
    @POST("/oauth2/token")
    void getLoginTokenFromFacebook(@Field("grant_type") String grantType,@Field("facebooktoken") String facebooktoken,
                       @Field("culture") String culture, Callback<AccessToken2> cb);


    /**
     * The Google variant sends its token in the googlelogintoken field, which the interceptor can
     * likewise add as a header when one is stored.
     */
    @FormUrlEncoded
    @POST("/oauth2/token")
    void getLoginTokenFromGPlus(@Field("grant_type") String grantType,@Field("googlelogintoken") String googlelogintoken,
                       @Field("culture") String culture, Callback<AccessToken2> cb);

    /**
     * Callback<Object> leaves the reply untyped: Gson turns JSON objects into maps, arrays into
     * lists and numbers into Double.
     */
    @GET("/echo")
    void echo(Callback<Object> cb);

    @GET("/settings")
    void getSettings(@Header("Authorization") String headerCode, Callback<UserSettings> cb);

    @POST("/settings")
    void setSettings(@Header("Authorization") String headerCode, @Body SettingsSnapshot data, Callback<UserSettings> cb);

    /**
     * Takes no Authorization header; only the EmailRequest body is sent.
     */
    @POST("/resetPassword")
    void resetPassword(@Body EmailRequest request, Callback<Object> cb);

    /**
     * Without an Id the reply is parsed as a list of notifications; the overload below adds Id and
     * expects a single one.
     */
    @GET("/notification")
    void getNotification(@Header("Authorization") String headerCode, Callback<List<AppNotification>> cb);

    @GET("/notification")
    void getNotification(@Header("Authorization") String headerCode, @Query("Id") String id, Callback<AppNotification> cb);

    /**
     * Marks one notification through a GET with a lowercase id; markAllNotificationRead uses the
     * same path with no id.
     */
    @GET("/notificationRead")
    void postNotificationRead(@Header("Authorization") String headerCode,@Query("id") String notificationId, Callback<Object> cb);

    /**
     * Both overloads read the same path; the second sends no Authorization header.
     */
    @GET("/purchase")
    void getPurchase(@Header("Authorization") String headerCode, Callback<ProductListResponse> cb);

    @GET("/purchase")
    void getPurchase(Callback<ProductListResponse> cb);

    @GET("/user")
    void getUser(@Header("Authorization") String headerCode, Callback<UserProfile> cb);

    /**
     * Posts a UserProfile2 body and parses the reply into the other profile type, UserProfile.
     */
    @POST("/assessment")
    void setAssessment(@Header("Authorization") String headerCode, @Body UserProfile2 profile, Callback<UserProfile> cb);

    /**
     * The overload below reads the same data without an Authorization header.
     */
    @GET("/staticData")
    void getStaticData(@Header("Authorization") String headerCode, Callback<LicenseInfo> cb);

    @GET("/staticData")
    void getStaticData(Callback<LicenseInfo> cb);

    /**
     * The parameter named statistics is the callback that receives the parsed WorkoutStatistics.
     */
    @GET("/userStatistics")
    void getUserStatistics(@Header("Authorization") String headerCode, Callback<WorkoutStatistics> statistics);

    @GET("/userSummary")
    void getUserSummary(@Header("Authorization") String headerCode, Callback<UserSummary> cb);

    /**
     * Cancels by sending the product sku as the Id query parameter on a DELETE.
     */
    @DELETE("/purchase")
    void cancelSubscription(@Header("Authorization") String headerCode,@Query("Id") String sku, Callback<ResultStatus> cb);

    @GET("/campaign")
    void campaign(@Header("Authorization") String headerCode, Callback<CampaignList> cb);

    /**
     * The second overload asks for the same offer without an Authorization header.
     */
    @GET("/SpecialOffer")
    void specialOffer(@Header("Authorization") String headerCode, @Query("Id") String sku, Callback<PromoCampaign> cb);

    @GET("/SpecialOffer")
    void specialOffer(@Query("Id") String sku, Callback<PromoCampaign> cb);

    @PUT("/user")
    void setPassword(@Header("Authorization") String headerCode, @Body PasswordChangeRequest request, Callback<UserProfile> cb);

    /**
     * The two overloads share the path and reply type. Java picks one at compile time from the
     * static type of the body argument: GooglePlayPurchase here, TokenRequest below.
     */
    @POST("/TransactionInstrument")
    void transactionInstrument(@Header("Authorization") String headerCode, @Body GooglePlayPurchase data, Callback<ReturnUrlInfo> cb);

    @POST("/TransactionInstrument")
    void transactionInstrument(@Header("Authorization") String headerCode, @Body TokenRequest data, Callback<ReturnUrlInfo> cb);


    // NutritionHabit
    @PUT("/user")
    void setuserHours(@Header("Authorization") String headerCode, @Body SleepSchedule request, Callback<UserProfile> cb);

    /**
     * Saves the intake log with POST; the reply is left as an untyped Object.
     */
    @POST("/nutritionHabit")
    void saveNewNutritionHabit(@Header("Authorization") String headerCode, @Body FoodIntakeLog nutrition, Callback<Object> cb);

    /**
     * Reads the stored intake log back from the same path as a FoodIntakeLog.
     */
    @GET("/nutritionHabit")
    void getNewNutritionHabit(@Header("Authorization") String headerCode, Callback<FoodIntakeLog> cb);

    @POST("/weightLog")
    void addWeight(@Header("Authorization") String headerCode, @Body WeightLogEntry log, Callback<WeightLogEntry> weightLog);

    @DELETE("/weightLog")
    void deleteWeightFromLog(@Header("Authorization") String headerCode,@Query("id") String id, Callback<WeightLogEntry> cb);

    @GET("/weightLog")
    void getWeightLogItem(@Header("Authorization") String headerCode,@Query("id") String id, Callback<WeightLogEntry> cb);

    @POST("/waterLog")
    void addWater(@Header("Authorization") String headerCode,@Body WaterLogEntry water, Callback<WaterLogEntry> cb);

    @DELETE("/waterLog")
    void deleteWaterFromLog(@Header("Authorization") String headerCode,@Query("id") String id, Callback<WaterLogEntry> cb);

    @GET("/waterLog")
    void getWaterLogItem(@Header("Authorization") String headerCode,@Query("id") String id, Callback<WaterLogEntry> cb);

    /**
     * Two bodies can be posted to /mealLog: a GenericLog here and a MealLog in the next method,
     * each parsed back as its own type.
     */
    @POST("/mealLog")
    void addMealLog(@Header("Authorization") String headerCode, @Body GenericLog log, Callback<GenericLog> cb);

    @POST("/mealLog")
    void addMealLogs(@Header("Authorization") String headerCode, @Body MealLog meal, Callback<MealLog> cb);

    @DELETE("/mealLog")
    void deleteMealLog(@Header("Authorization") String headerCode,@Query("id") String id, Callback<MealLog> cb);

    @GET("/mealLog")
    void getMealLog(@Header("Authorization") String headerCode,@Query("id") String id, Callback<MealLog> cb);

    /**
     * The reply is a JSON array mapped to a list of FileInfo.
     */
    @GET("/staticFiles")
    void getStaticFiles(@Header("Authorization") String headerCode, Callback<List<FileInfo>> cb);

    /**
     * With no query the whole list is requested; the next overload adds GetAllExercises, sent as
     * the text true or false.
     */
    @GET("/workout")
    void getWorkoutListItems(@Header("Authorization") String headerCode, Callback<List<Workout>> cb);

    @GET("/workout")
    void getWorkoutListItems(@Header("Authorization") String headerCode,  @Query("GetAllExercises") boolean allExcercises, Callback<List<Workout>> cb);

    /**
     * One workout is chosen by id, and the reply is a single object rather than a list.
     */
    @GET("/workout")
    void getWorkoutItem(@Header("Authorization") String headerCode, @Query("id") String id, Callback<Workout> cb);

    /**
     * FitTestOnly is always sent, because a primitive boolean cannot be left out; passing false
     * still adds the parameter.
     */
    @GET("/workout")
    void getFitTest(@Header("Authorization") String headerCode, @Query("FitTestOnly") boolean FitTestOnly, Callback<List<Workout>> cb);

    /**
     * /workoutLog also takes a FinishWorkoutRequest in setLeaveWorkoutLog, whose reply is left
     * untyped.
     */
    @POST("/workoutLog")
    void setWorkoutLog(@Header("Authorization") String headerCode, @Body WorkoutLogRequest workoutLog, Callback<Workout> cb);

    /**
     * Four overloads post different bodies to /exerciseLog and all expect BurnedCaloriesInfo. A
     * bare null argument does not compile because it matches every overload.
     */
    @POST("/exerciseLog")
    void setExerciseLog(@Header("Authorization") String headerCode, @Body WorkoutReview workoutReview, Callback<BurnedCaloriesInfo> cb);

    @POST("/exerciseLog")
    void setExerciseLog(@Header("Authorization") String headerCode, @Body WorkoutFeedback workoutReview, Callback<BurnedCaloriesInfo> cb);

    @POST("/exerciseLog")
    void setExerciseLog(@Header("Authorization") String headerCode, @Body BurnedCaloriesInfo mBurnedCaloriesInfo, Callback<BurnedCaloriesInfo> cb);

    @POST("/exerciseLog")
    void setExerciseLog(@Header("Authorization") String headerCode, @Body ExerciseLog2 exerciseLog2, Callback<BurnedCaloriesInfo> mBurnedCaloriesInfo);

    @GET("/timelineBanner")
    void getTimelineCampaign(@Header("Authorization") String headerCode, Callback<ImageInfo> cb);

    /**
     * The InteractionLog body is posted; the reply is left as an untyped Object.
     */
    @POST("/MarkAsComplete")
    void markAsComplete(@Header("Authorization") String headerCode, @Body InteractionLog log, Callback<Object> cb);

    /**
     * The date text is sent as given and URL-encoded by Retrofit; its format is set by the caller.
     */
    @GET("/timelinecards")
    void getTimelineCards(@Header("Authorization") String headerCode, @Query("date")String date, Callback<List<DailyPlanItem>> cb);

    /**
     * The overload used depends on the body type, and the reply is parsed back into that same
     * type.
     */
    @POST("/TimelineCardAction")
    void setTimelineCardAction(@Header("Authorization") String headerCode, @Body CardRequest request, Callback<CardRequest> cb);

    @POST("/TimelineCardAction")
    void setTimelineCardAction(@Header("Authorization") String headerCode, @Body CardRelationRequest request, Callback<CardRelationRequest> cb);

    /**
     * The second overload adds authToken as a query parameter; otherwise the two requests are
     * identical.
     */
    @GET("/gsm")
    void getVerifiedGsmNumber(@Header("Authorization") String headerCode, Callback<GsmInfo> cb);

    @GET("/gsm")
    void getVerifiedGsmNumber(@Header("Authorization") String headerCode, @Query("authToken") String authToken, Callback<GsmInfo> cb);

    /**
     * An IdRequest body is posted, and any reply is accepted as an untyped Object.
     */
    @POST("/facebookInvite")
    void facebookInvite(@Header("Authorization") String headerCode, @Body IdRequest request, Callback<Object> cb);

    /**
     * The step entry is posted and parsed back as a StepLog.
     */
    @POST("/stepLog")
    void addStepLog(@Header("Authorization") String headerCode, @Body StepLog stepLog, Callback<StepLog> cb);

    /**
     * /food also serves food details below, told apart by which query keys are present. PageNumber
     * is a primitive int, so it is always sent, 0 included.
     */
    @GET("/food")
    void searchFood(@Header("Authorization") String headerCode, @Query("Keyword") String query, @Query("Culture") String culture, @Query("PageNumber") int page, Callback<List<FoodSearchResult>> cb);

    /**
     * Same path with two reply types: without a query the reply is a HealthProfile, and with
     * returnResultOnly it is an AnalysisSummary.
     */
    @GET("/rallenixAnalysis")
    void getRallenixAnalysis(@Header("Authorization") String headerCode, Callback<HealthProfile> callback);

    @GET("/rallenixAnalysis")
    void getRallenixAnalysis(@Header("Authorization") String headerCode, @Query("returnResultOnly") boolean only, Callback<AnalysisSummary> callback);

    /**
     * Posts a HealthProfile and reads the result as an AnalysisSummary.
     */
    @POST("/rallenixAnalysis")
    void setRallenixAnalysis(@Header("Authorization") String headerCode, @Body HealthProfile analysisSubmit, Callback<AnalysisSummary> callback);

    /**
     * Posts the goal and parses the reply as UserProfile.
     */
    @POST("/goal")
    void setGoal(@Header("Authorization") String headerCode, @Body GoalRequest request, Callback<UserProfile> callback);


    /**
     * Looks up a food by foodid; the next method uses fatsecretfoodid and parses into FoodDetails
     * instead.
     */
    @GET("/food")
    void getFoodDetail(@Header("Authorization") String headerCode, @Query("Culture")String culture, @Query("foodid")String foodid, Callback<Food> callback);

    @GET("/food")
    void getSearchFoodDetail(@Header("Authorization") String headerCode, @Query("Culture")String culture, @Query("fatsecretfoodid")String fatsecretfoodid, Callback<FoodDetails> callback);

    /**
     * Declares no body or query; only the Authorization header and the interceptor's headers go
     * out.
     */
    @POST("/openApplication")
    void openApplication(@Header("Authorization") String headerCode, Callback<Object> callback);

    /**
     * The upload body is parsed back as the same HealthKitUpload type.
     */
    @POST("/healthKit")
    void addGoogleFitStepLog(@Header("Authorization") String headerCode, @Body HealthKitUpload uploadData, Callback<HealthKitUpload> callback);

    /**
     * The numeric report type is sent as its decimal text.
     */
    @GET("/report")
    void getReport(@Header("Authorization") String headerCode, @Query("type") int type, Callback<ReportBundle> cb);

    /**
     * Four GET /meal methods differ by query set and reply type. This one keeps the reply untyped,
     * the next parses MealsResponse, and later ones parse SuggestedMeal or Meal lists.
     */
    @GET("/meal")
    void getMealType(@Header("Authorization") String headerCode, @Query("MealType") int mealType, @Query("date") String date, Callback<Object> callback);

    @GET("/meal")
    void getsearchMealTabLists(@Header("Authorization") String headerCode, @Query("MealType") int mealType, @Query("date") String date, Callback<MealsResponse> callback);

    @GET("/notificationRead")
    void markAllNotificationRead(@Header("Authorization") String headerCode, Callback<Object> callback);

    /**
     * Two overloads post different log bodies to /Advertisement, and both leave the reply untyped.
     */
    @POST("/Advertisement")
    void postAdvertisement(@Header("Authorization") String headerCode, @Body ActionLog log, Callback<Object> cb);

    @POST("/Advertisement")
    void postAdvertisement(@Header("Authorization") String headerCode, @Body WorkoutActionLog log, Callback<Object> cb);

    /**
     * Location is the only query here; the next overload adds RestIndex and WorkoutLogId.
     */
    @GET("/Advertisement")
    void getAdvertisement(@Header("Authorization") String headerCode,@Query("Location") int location, Callback<Advertisement> callback);

    @GET("/Advertisement")
    void getAdvertisement(@Header("Authorization") String headerCode,@Query("Location") int location, @Query("RestIndex") int restIndex, @Query("WorkoutLogId") String id , Callback<Advertisement> callback);

    @GET("/meal")
    void getMealPlan(@Header("Authorization") String headerCode, @Query("date") String date, Callback<List<SuggestedMeal>> cb);

    @GET("/meal")
    void getNutritionProgram(@Header("Authorization") String headerCode, @Query("date") String date, Callback<List<Meal>> callback);

    /**
     * Also reads /mealLogSummary, but expects a list of Meal where getMealPlanSummary expects a
     * DailySummary.
     */
    @GET("/mealLogSummary")
    void getNutritionProgramWatch(@Header("Authorization") String headerCode, @Query("date") String date2, Callback<List<Meal>> callback);

    /**
     * This POST carries date and MealType as query parameters and sends no body, while the next
     * two overloads send a body instead.
     */
    @POST("/meal")
    void updateNutritionProgram(@Header("Authorization") String headerCode, @Query("date") String date, @Query("MealType") int mealtype, Callback<List<Meal>> callback);

    @POST("/meal")
    void updateNutritionProgram(@Header("Authorization") String headerCode, @Body MealSelection selection, Callback<List<Meal>> cb);

    /**
     * Posts a MealQuery and parses the reply as a list of SuggestedMeal.
     */
    @POST("/meal")
    void refreshMealPlan(@Header("Authorization") String headerCode, @Body MealQuery query, Callback<List<SuggestedMeal>> callback);

    @GET("/mealLogSummary")
    void getMealPlanSummary(@Header("Authorization") String headerCode, @Query("date") String date, Callback<DailySummary> cb);

    /**
     * Uses lowercase keyword and culture, unlike the capitalized keys of searchFood. The reply is
     * a plain list of strings.
     */
    @GET("/FoodAutoComplete")
    void searchAutoComplete(@Header("Authorization") String headerCode, @Query("keyword") String query, @Query("culture") String culture, Callback<List<String>> cb);

    /**
     * The same path lists favorites with GET, adds one with POST and removes one by Id with
     * DELETE.
     */
    @GET("/FavoriteFood")
    void getFavorite(@Header("Authorization") String headerCode, Callback<List<FoodItem>> callback);

    @POST("/FavoriteFood")
    void addFavorite(@Header("Authorization") String headerCode, @Body FoodItem foodItem, Callback<FoodItem> callback);

    @DELETE("/FavoriteFood")
    void deleteFavoriteFood(@Header("Authorization") String headerCode, @Query("Id") String id , Callback<Object> callback);

    /**
     * The reply is parsed back into the same PostponedEvent type.
     */
    @POST("/Calendar")
    void setWorkoutCalendar(@Header("Authorization") String headerCode, @Body PostponedEvent payload, Callback<PostponedEvent> calenderCallback);

    @POST("/workoutLog")
    void setLeaveWorkoutLog(@Header("Authorization") String headerCode, @Body FinishWorkoutRequest request, Callback<Object> cb);

    /**
     * PageNumber is a primitive int and is always sent.
     */
    @GET("/timeline")
    void getTimelinePageNew(@Header("Authorization") String headerCode, @Query("PageNumber") int page, Callback<List<TimelineDay>> cb);

    /**
     * Registration posts to /user without an Authorization header, whereas profile updates use PUT
     * on the same path.
     */
    @POST("/user")
    void registerUser(@Body RegistrationRequest request, Callback<SuccessResponse> cb);

    /**
     * DeviceInfo is posted, and the reply is left as an untyped Object.
     */
    @POST("/device")
    void setDevice(@Header("Authorization") String headerCode, @Body DeviceInfo callbackInfo, Callback<Object> cb);
}
