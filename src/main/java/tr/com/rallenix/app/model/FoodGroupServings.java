/*
 * Holds serving counts for legumes, grains, gluten-free grains and legume soy, each mapped to its
 * own JSON key. The getter and setter pairs do no validation, so any int is stored as given,
 * negatives included.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class FoodGroupServings implements Serializable {

    public final int getLegumes() {
        return legumes;
    }

    public final void setLegumes(int legumes) {
        this.legumes = legumes;
    }

    public final int getGrains() {
        return grains;
    }

    public final void setGrains(int grains) {
        this.grains = grains;
    }

    public final int getGlutenFreeGrains() {
        return glutenFreeGrains;
    }

    public final void setGlutenFreeGrains(int glutenFreeGrains) {
        this.glutenFreeGrains = glutenFreeGrains;
    }

    @SerializedName("Legumes")
    private int legumes;

    @SerializedName("Grains")
    private int grains;

    @SerializedName("GlutenFreeGrains")
    private int glutenFreeGrains;

    /**
     * Declared after the other fields but serialized like them under its own key. It reads 0 when
     * the key is absent.
     */
    @SerializedName("LegumeSoy")
    private int legumeSoy;

    public final int getLegumeSoy() {
        return this.legumeSoy;
    }

    public final void setLegumeSoy(int value) {
        this.legumeSoy = value;
    }
}
