/*
 * Holds five integer nut and seed flags, mapped to Gson keys of the same names. It is Serializable
 * for Bundle transport inside NutritionHabitModel, and the accept screen forces each flag to 0 or
 * 1.
 */
package module.nutrition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Nuts implements Serializable {
    /**
     * The field shares the class name Nuts. This is legal because fields and types live in
     * separate namespaces, and it is why setNuts can assign Nuts = nuts without this.
     */
    @SerializedName("Nuts")
    private int Nuts;

    @SerializedName("Seeds")
    private int Seeds;

    @SerializedName("GlutenFreeSeeds")
    private int GlutenFreeSeeds;

    @SerializedName("Mustard")
    private int Mustard;

    /**
     * Only sesame is lowercase; its JSON key is still "Sesame" because of the annotation.
     */
    @SerializedName("Sesame")
    private int sesame;

    public int getNuts() {
        return Nuts;
    }

    public void setNuts(int nuts) {
        Nuts = nuts;
    }

    public int getSeeds() {
        return Seeds;
    }

    public void setSeeds(int Seeds) {
        this.Seeds = Seeds;
    }

    public int getGlutenFreeSeeds() {
        return GlutenFreeSeeds;
    }

    public void setGlutenFreeSeeds(int GlutenFreeSeeds) {
        this.GlutenFreeSeeds = GlutenFreeSeeds;
    }

    public int getMustard() {
        return Mustard;
    }

    public void setMustard(int Mustard) {
        this.Mustard = Mustard;
    }

    public int getSesame() {
        return sesame;
    }

    public void setSesame(int sesame) {
        this.sesame = sesame;
    }
}
