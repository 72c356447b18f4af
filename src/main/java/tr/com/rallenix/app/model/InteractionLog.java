/*
 * Records an interaction event stamped with the current time when it is constructed. Each
 * constructor fixes LogType and decides which of MealType and Id are set.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tr.com.rallenix.app.utils.DateUtils;

public final class InteractionLog implements Serializable {

    @SerializedName("InteractionType")
    private int interactionType;

    @SerializedName("Date")
    private String date;

    @SerializedName("LogType")
    private int logType;

    @SerializedName("MealType")
    private Integer mealType;

    @SerializedName("Id")
    private String entryId;

    /**
     * Uses LogType 0 with interaction type 4. MealType and Id are null, so Gson omits both.
     */
    public InteractionLog() {
        this.interactionType = 4;
        this.date = DateUtils.currentIsoDateTime();
        this.logType = 0;
        this.mealType = null;
        this.entryId = null;
    }

    /**
     * Uses LogType 1 with the caller's interaction and meal types. The int meal type is boxed, so
     * MealType is always sent.
     */
    public InteractionLog(int interactionType, int mealType) {
        this.interactionType = interactionType;
        this.date = DateUtils.currentIsoDateTime();
        this.logType = 1;
        this.mealType = mealType;
        this.entryId = null;
    }

    /**
     * Uses LogType 3 for the given entry id with interaction type 4; MealType stays null.
     */
    public InteractionLog(String entryId) {
        this.interactionType = 4;
        this.date = DateUtils.currentIsoDateTime();
        this.logType = 3;
        this.entryId = entryId;
        this.mealType = null;
    }
}
