/*
 * Groups the answers to the nutrition-habit questions: five food-group objects plus meal times and
 * egg and mushroom values. The accept screen receives it as a Serializable argument under "habit"
 * and sends it back to the save call. The food groups may be null; the accept screen creates them
 * before sending.
 */
package module.nutrition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializing this object also serializes each non-null nested group, so those types must stay
 * Serializable for the Bundle round trip to work.
 */
public class NutritionHabitModel implements Serializable {

    @SerializedName("Legume")
    private Legume legume;

    @SerializedName("Nuts")
    private Nuts nut;

    @SerializedName("Meat")
    private Meat meat;

    @SerializedName("Dairy")
    private Dairy dairy;

    @SerializedName("Supplements")
    private Supplements supplements;

    /**
     * The three meal times are plain ints with no unit given here; the accept screen sends them
     * unchanged.
     */
    @SerializedName("BreakfastTime")
    private int breakfastTime;

    @SerializedName("LunchTime")
    private int lunchTime;

    @SerializedName("DinnerTime")
    private int dinnerTime;

    @SerializedName("Egg")
    private int egg;

    /**
     * The field is named mushrooms but the JSON key is the singular "Mushroom".
     */
    @SerializedName("Mushroom")
    private int mushrooms;

    /**
     * Getters return the held group object itself, so a caller that changes it changes this model
     * too; the accept screen relies on this when it normalizes flags.
     */
    public Legume getLegume() {
        return legume;
    }

    public void setLegume(Legume legume) {
        this.legume = legume;
    }

    public Nuts getNut() {
        return nut;
    }

    public void setNut(Nuts nut) {
        this.nut = nut;
    }

    public Meat getMeat() {
        return meat;
    }

    public void setMeat(Meat meat) {
        this.meat = meat;
    }

    public Dairy getDairy() {
        return dairy;
    }

    public void setDairy(Dairy dairy) {
        this.dairy = dairy;
    }

    public Supplements getSupplements() {
        return supplements;
    }

    public void setSupplements(Supplements supplements) {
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

    public int getMushrooms() {
        return mushrooms;
    }

    public void setMushrooms(int mushrooms) {
        this.mushrooms = mushrooms;
    }
}
