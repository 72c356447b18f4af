/*
 * Holds four milk-type intake amounts as plain ints with getters and setters, serialized under
 * capitalized JSON keys.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class DairyIntake implements Serializable {
    /**
     * Each amount is a primitive int, so one never set reads as 0 and cannot be told apart from a
     * real zero.
     */
    @SerializedName("CowMilk")
    private int cowMilk;

    @SerializedName("GoatMilk")
    private int goatMilk;

    @SerializedName("BuffaloMilk")
    private int buffaloMilk;

    @SerializedName("DairySoy")
    private int dairySoy;

    public int getCowMilk() {
        return cowMilk;
    }

    public void setCowMilk(int cowMilk) {
        this.cowMilk = cowMilk;
    }

    public int getGoatMilk() {
        return goatMilk;
    }

    public void setGoatMilk(int goatMilk) {
        this.goatMilk = goatMilk;
    }

    public int getBuffaloMilk() {
        return buffaloMilk;
    }

    public void setBuffaloMilk(int buffaloMilk) {
        this.buffaloMilk = buffaloMilk;
    }

    public int getDairySoy() {
        return dairySoy;
    }

    public void setDairySoy(int dairySoy) {
        this.dairySoy = dairySoy;
    }
}
