/*
 * Holds four integer legume and grain flags for the habit model. It is Serializable for Bundle
 * transport, and the accept screen rewrites any value other than 1 to 0.
 */
package module.nutrition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Legume implements Serializable {

    @SerializedName("Legumes")
    private int legumes;

    /**
     * The field is named grain but its JSON key is "Grains", so the annotation, not the field
     * name, sets what is sent and read.
     */
    @SerializedName("Grains")
    private int grain;

    @SerializedName("GlutenFreeGrains")
    private int glutenFreeGrains;

    /**
     * Only this field is capitalized, which does not matter because the annotation fixes the key.
     */
    @SerializedName("LegumeSoy")
    private int LegumeSoy;

    public int getLegumes() {
        return legumes;
    }

    public void setLegumes(int legume) {
        this.legumes = legume;
    }

    public int getGrain() {
        return grain;
    }

    public void setGrain(int grain) {
        this.grain = grain;
    }

    public int getGlutenFreeGrains() {
        return glutenFreeGrains;
    }

    public void setGlutenFreeGrains(int glutenFreeGrains) {
        this.glutenFreeGrains = glutenFreeGrains;
    }

    public int getLegumeSoy() {
        return LegumeSoy;
    }

    public void setLegumeSoy(int legumeSoy) {
        this.LegumeSoy = legumeSoy;
    }
}
