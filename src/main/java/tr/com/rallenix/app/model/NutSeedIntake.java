/*
 * Holds counts for nuts, seeds, gluten-free seeds, mustard and sesame, which FoodIntakeLog nests
 * under its Nuts key, with paired getters and setters.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class NutSeedIntake implements Serializable {

    /**
     * All five counts are primitive ints, so a missing key reads as 0 and every count is always
     * written back, even if it was never set. This inner Nuts key sits inside the outer Nuts key
     * of FoodIntakeLog.
     */
    @SerializedName("Nuts")
    private int nuts;
    @SerializedName("Seeds")
    private int seeds;
    @SerializedName("GlutenFreeSeeds")
    private int glutenFreeSeeds;
    @SerializedName("Mustard")
    private int mustard;
    @SerializedName("Sesame")
    private int sesame;

    public int getNuts() {
        return nuts;
    }

    public void setNuts(int nuts) {
        this.nuts = nuts;
    }

    public int getSeeds() {
        return seeds;
    }

    public void setSeeds(int seeds) {
        this.seeds = seeds;
    }

    public int getGlutenFreeSeeds() {
        return glutenFreeSeeds;
    }

    public void setGlutenFreeSeeds(int glutenFreeSeeds) {
        this.glutenFreeSeeds = glutenFreeSeeds;
    }

    public int getMustard() {
        return mustard;
    }

    public void setMustard(int mustard) {
        this.mustard = mustard;
    }

    public int getSesame() {
        return sesame;
    }

    public void setSesame(int sesame) {
        this.sesame = sesame;
    }
}
