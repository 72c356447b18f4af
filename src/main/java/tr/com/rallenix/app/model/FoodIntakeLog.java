/*
 * Groups intake data: nested objects for legumes, nuts, meat, dairy and supplements, plus flat
 * meal times and counts. Everything goes through paired accessors, so Gson writes out whatever the
 * setters last stored. The class is Serializable, so each nested type must be Serializable too, or
 * writing a non-null one with Java serialization fails with NotSerializableException.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class FoodIntakeLog implements Serializable {

    /**
     * The five nested objects stay null until they are set or mapped from JSON. With Gson's
     * default settings, a null nested object is left out of the output rather than sent as an
     * empty object.
     */
    @SerializedName("Legume")
    private FoodGroupServings legume;
    @SerializedName("Nuts")
    private NutSeedIntake nuts;
    @SerializedName("Meat")
    private MeatServings meat;
    @SerializedName("Dairy")
    private DairyIntake dairy;
    @SerializedName("Supplements")
    private SupplementCounts supplements;
    /**
     * The three meal times and the egg and mushroom counts are primitive ints. A missing key
     * therefore reads as 0, and these values are always written out.
     */
    @SerializedName("BreakfastTime")
    private int breakfastTime;
    @SerializedName("LunchTime")
    private int lunchTime;
    @SerializedName("DinnerTime")
    private int dinnerTime;
    @SerializedName("Egg")
    private int egg;
    @SerializedName("Mushroom")
    private int mushroom;

    public FoodGroupServings getLegume() {
        return legume;
    }

    public void setLegume(FoodGroupServings legume) {
        this.legume = legume;
    }

    public NutSeedIntake getNuts() {
        return nuts;
    }

    public void setNuts(NutSeedIntake nuts) {
        this.nuts = nuts;
    }

    public MeatServings getMeat() {
        return meat;
    }

    public void setMeat(MeatServings meat) {
        this.meat = meat;
    }

    public DairyIntake getDairy() {
        return dairy;
    }

    public void setDairy(DairyIntake dairy) {
        this.dairy = dairy;
    }

    public SupplementCounts getSupplements() {
        return supplements;
    }

    public void setSupplements(SupplementCounts supplements) {
        this.supplements = supplements;
    }

    public int getBreakfastTime() {
        return breakfastTime;
    }

    public void setBreakfastTime(int breakfastTime) {
        this.breakfastTime = breakfastTime;
    }

    public int getLunchTime() {
        return lunchTime;
    }

    public void setLunchTime(int lunchTime) {
        this.lunchTime = lunchTime;
    }

    public int getDinnerTime() {
        return dinnerTime;
    }

    public void setDinnerTime(int dinnerTime) {
        this.dinnerTime = dinnerTime;
    }

    public int getEgg() {
        return egg;
    }

    public void setEgg(int egg) {
        this.egg = egg;
    }

    public int getMushroom() {
        return mushroom;
    }

    public void setMushroom(int mushroom) {
        this.mushroom = mushroom;
    }
}
