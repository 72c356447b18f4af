/*
 * Holds a logged food with its amount and portion id, read by Gson from Amount, Food and
 * PortionId. It can also serve as a row in a ProgramRow list.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tr.com.rallenix.app.fragments.nutritionprogram.adapter.ProgramRow;

public final class LoggedFood implements Serializable, ProgramRow {

    public final float getAmount() {
        return amount;
    }

    public final Food getFood() {
        return food;
    }

    public final String getPortionId() {
        return portionId;
    }

    /**
     * Always returns false, so a list treats this row as an entry rather than a header.
     */
    @Override
    public final boolean isHeader() {
        return false;
    }

    @Expose
    @SerializedName("Amount")
    private float amount;

    @Expose
    @SerializedName("Food")
    private Food food;

    @Expose
    @SerializedName("PortionId")
    private String portionId;


}
