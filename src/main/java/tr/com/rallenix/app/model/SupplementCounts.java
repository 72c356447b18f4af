/*
 * Gson-mapped counter for each of fourteen supplements, each read and written through its own
 * getter and setter. Every counter is a primitive int, so a key missing from the JSON reads as 0
 * and every counter is always written, never left out. The setters accept any int, negatives
 * included, without checks.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SupplementCounts implements Serializable {

    /**
     * Field names reshape the JSON keys, so match a counter by its SerializedName: "Cla" maps to
     * claCount, and it is the key, not the field name, that must agree with the server.
     */
    @SerializedName("Cla")
    private int claCount;

    @SerializedName("Bcaa")
    private int bcaaCount;

    @SerializedName("Glutamine")
    private int glutamineCount;

    @SerializedName("Creatine")
    private int creatineCount;

    @SerializedName("AminoAcids")
    private int aminoAcidsCount;

    @SerializedName("ProteinPowder")
    private int proteinPowderCount;

    @SerializedName("WeightGainer")
    private int weightGainerCount;

    @SerializedName("Arginine")
    private int arginineCount;

    /**
     * The key here is "ChromiumP" while the field and its accessors say chromium; renaming the
     * field leaves the JSON unchanged, but changing the key does not.
     */
    @SerializedName("ChromiumP")
    private int chromiumCount;

    /**
     * Likewise, "LCarnitine" is stored in carnitineCount and reached through getCarnitineCount and
     * setCarnitineCount.
     */
    @SerializedName("LCarnitine")
    private int carnitineCount;

    @SerializedName("Ginseng")
    private int ginsengCount;

    @SerializedName("Omega3")
    private int omega3Count;

    @SerializedName("Glucosamine")
    private int glucosamineCount;

    @SerializedName("Multivitamins")
    private int multivitaminsCount;

    /**
     * Each getter returns the stored count directly and each setter overwrites it; there is no
     * increment helper, so adding to a count takes a get followed by a set.
     */
    public int getClaCount() {
        return claCount;
    }

    public void setClaCount(int claCount) {
        this.claCount = claCount;
    }

    public int getBcaaCount() {
        return bcaaCount;
    }

    public void setBcaaCount(int bcaaCount) {
        this.bcaaCount = bcaaCount;
    }

    public int getGlutamineCount() {
        return glutamineCount;
    }

    public void setGlutamineCount(int glutamineCount) {
        this.glutamineCount = glutamineCount;
    }

    public int getCreatineCount() {
        return creatineCount;
    }

    public void setCreatineCount(int creatineCount) {
        this.creatineCount = creatineCount;
    }

    public int getAminoAcidsCount() {
        return aminoAcidsCount;
    }

    public void setAminoAcidsCount(int aminoAcidsCount) {
        this.aminoAcidsCount = aminoAcidsCount;
    }

    public int getProteinPowderCount() {
        return proteinPowderCount;
    }

    public void setProteinPowderCount(int proteinPowderCount) {
        this.proteinPowderCount = proteinPowderCount;
    }

    public int getWeightGainerCount() {
        return weightGainerCount;
    }

    public void setWeightGainerCount(int weightGainerCount) {
        this.weightGainerCount = weightGainerCount;
    }

    public int getArginineCount() {
        return arginineCount;
    }

    public void setArginineCount(int arginineCount) {
        this.arginineCount = arginineCount;
    }

    public int getChromiumCount() {
        return chromiumCount;
    }

    public void setChromiumCount(int chromiumCount) {
        this.chromiumCount = chromiumCount;
    }

    public int getCarnitineCount() {
        return carnitineCount;
    }

    public void setCarnitineCount(int carnitineCount) {
        this.carnitineCount = carnitineCount;
    }

    public int getGinsengCount() {
        return ginsengCount;
    }

    public void setGinsengCount(int ginsengCount) {
        this.ginsengCount = ginsengCount;
    }

    public int getOmega3Count() {
        return omega3Count;
    }

    public void setOmega3Count(int omega3Count) {
        this.omega3Count = omega3Count;
    }

    public int getGlucosamineCount() {
        return glucosamineCount;
    }

    public void setGlucosamineCount(int glucosamineCount) {
        this.glucosamineCount = glucosamineCount;
    }

    /**
     * This is the last of the fourteen pairs; a further counter follows the same pattern of field,
     * SerializedName key, getter and setter.
     */
    public int getMultivitaminsCount() {
        return multivitaminsCount;
    }

    public void setMultivitaminsCount(int multivitaminsCount) {
        this.multivitaminsCount = multivitaminsCount;
    }

}
