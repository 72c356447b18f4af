/*
 * Holds four integer milk-type flags mapped to Gson keys of the same names. It is Serializable so
 * it can travel inside a NutritionHabitModel in a Bundle. The accept screen treats 1 as selected
 * and rewrites any other value to 0.
 */
package module.nutrition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Dairy implements Serializable {

    /**
     * Each field name matches its JSON key, but the annotation alone fixes the wire name, so
     * renaming the field does not change the JSON.
     */
    @SerializedName("CowMilk")
    private int CowMilk;

    @SerializedName("GoatMilk")
    private int GoatMilk;

    @SerializedName("BuffaloMilk")
    private int BuffaloMilk;

    @SerializedName("DairySoy")
    private int DairySoy;

    public int getCowMilk() {
        return CowMilk;
    }

    public void setCowMilk(int CowMilk) {
        this.CowMilk = CowMilk;
    }

    public int getGoatMilk() {
        return GoatMilk;
    }

    public void setGoatMilk(int GoatMilk) {
        this.GoatMilk = GoatMilk;
    }

    public int getBuffaloMilk() {
        return BuffaloMilk;
    }

    public void setBuffaloMilk(int BuffaloMilk) {
        this.BuffaloMilk = BuffaloMilk;
    }

    public int getDairySoy() {
        return DairySoy;
    }

    public void setDairySoy(int DairySoy) {
        this.DairySoy = DairySoy;
    }
}
