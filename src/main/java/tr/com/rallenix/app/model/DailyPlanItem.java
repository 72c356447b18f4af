/*
 * Holds one daily plan card read from JSON, with getters only. Type and status stay raw ints and
 * are mapped to CardType and CardStatus when asked. The title, body and compact text getters turn
 * escaped line breaks into real ones. Counts are doubles that are either truncated to int or
 * formatted by toDisplayAmount, which packs fourteenths after the whole part for type 1 and keeps
 * two decimals for other types.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import tr.com.rallenix.app.fragments.dailyplan.actions.CardStatus;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardType;

public final class DailyPlanItem implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("Type")
    private int type;
    @SerializedName("CurrentCount")
    private double currentCount;
    @SerializedName("GoalCount")
    private double goalCount;
    @SerializedName("Status")
    private int status;
    @SerializedName("Image")
    private String image;
    @SerializedName("MealType")
    private int mealType;
    @SerializedName("WorkoutId")
    private String workoutId;
    @SerializedName("ActionTimeDescription")
    private String actionTimeDescription;
    @SerializedName("Title")
    private String title;
    @SerializedName("Body")
    private String body;
    @SerializedName("CompactBody")
    private String compactBody;
    @SerializedName("CompactTitle1")
    private String compactTitle1;
    @SerializedName("CompactTitle2")
    private String compactTitle2;
    @SerializedName("SourceList")
    private ArrayList<Integer> sourceList;
    @SerializedName("NextSession")
    private String nextSession;
    @SerializedName("PartDescription")
    private String partDescription;
    @SerializedName("Duration")
    private String duration;
    @SerializedName("Provider")
    private String provider;
    @SerializedName("ArticleUrl")
    private String articleUrl;
    @SerializedName("ButtonText")
    private String buttonText;
    @SerializedName("SuggestionId")
    private String suggestionId;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * Truncates toward zero, so a stored 2.9 reads as 2; getCurrentAmount keeps the fraction.
     */
    public int getCurrentCount() {
        return (int) currentCount;
    }

    /**
     * Formats with the type passed in, not this item's own type field; with type 1, an amount of
     * 2.5 becomes 2.7.
     */
    public double getCurrentAmount(int type) {
        return toDisplayAmount(type, currentCount);
    }

    public int getGoalCount() {
        return (int) goalCount;
    }

    public double getGoalAmount(int type) {
        return toDisplayAmount(type, goalCount);
    }

    public String getImage() {
        return image;
    }

    public int getMealType() {
        return mealType;
    }

    public String getWorkoutId() {
        return workoutId;
    }

    public String getActionTimeDescription() {
        return actionTimeDescription;
    }

    public String getTitle() {
        // Writes the converted text back to the field, so escaped backslash-n pairs from JSON
        // become real line breaks on the first call, and later calls and Java serialization see
        // the converted text; the other text getters below work the same way.
        if (title != null) title = title.replace("\\n", "\n");
        return title;
    }

    public String getBody() {
        if (body != null) body = body.replace("\\n", "\n");
        return body;
    }

    public String getCompactBody() {
        if (compactBody != null) compactBody = compactBody.replace("\\n", "\n");
        return compactBody;
    }

    /**
     * The raw int is kept as received and mapped through CardType.fromValue on every call;
     * getStatus does the same with CardStatus.
     */
    public CardType getPlanType() {
        return CardType.fromValue(type);
    }

    public CardStatus getStatus() {
        return CardStatus.fromValue(status);
    }

    public String getCompactTitle1() {
        if (compactTitle1 != null) compactTitle1 = compactTitle1.replace("\\n", "\n");
        return compactTitle1;
    }

    public String getCompactTitle2() {
        if (compactTitle2 != null) compactTitle2 = compactTitle2.replace("\\n", "\n");
        return compactTitle2;
    }

    public String getNextSession() {
        return nextSession;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter this item.
     */
    public ArrayList<Integer> getSourceList() {
        return sourceList;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public String getDuration() {
        return duration;
    }

    public String getProvider() {
        return provider;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    // For type 1 the fraction is scaled to fourteenths and shown as digits after the whole part;
    // otherwise the amount is truncated to two decimals.
    private static double toDisplayAmount(int type, double amount) {
        double adjustedAmount;
        if (type == 1) {
            int integerPart = (int) amount;
            double decimalPart = 14D * (amount - integerPart);
            // A remainder of half or more rounds up and less is dropped: for 2.3, 14 × 0.3 is
            // about 4.2, giving 4 and then 2.4; for 2.75, 14 × 0.75 is 10.5, giving 11 and then
            // 2.11.
            int adjustedValue = decimalPart - (int) decimalPart >= 0.5 ? (int) Math.ceil(decimalPart) : (int) decimalPart;
            // A fraction near 1 can round up to 14, a whole unit: 2.97 gives 3.0.
            if (adjustedValue == 14) {
                adjustedValue = 0;
                integerPart++;
            }
            // One-digit values go in the tenths place and two-digit ones in hundredths, so 7 gives
            // 2.7 and 11 gives 2.11.
            adjustedAmount = adjustedValue < 10 ? (integerPart + adjustedValue * 0.1) : (integerPart + adjustedValue * 0.01);
        } else {
            // BigDecimal.valueOf starts from the double's shortest decimal string, so 0.29 stays
            // 0.29 rather than flooring to 0.28; FLOOR rounds toward negative infinity, so -1.234
            // gives -1.24.
            adjustedAmount = BigDecimal.valueOf(amount).setScale(2, RoundingMode.FLOOR).doubleValue();
        }
        return adjustedAmount;
    }
}
