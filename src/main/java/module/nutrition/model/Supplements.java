/*
 * Gson-mapped bean that holds one integer per supplement kind, each read and written through a
 * plain getter and setter with no checks, so any int, negative included, is stored as given. Gson
 * fills the private fields at the bottom directly from the JSON keys named in their annotations.
 * Two keys differ from their field names: "LCarnitine" fills lCarnitine and "Omega3" fills Omega4.
 * Implementing Serializable lets a whole instance be written out with Java serialization.
 */
package module.nutrition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Supplements implements Serializable{

    public int getCla() {
        return Cla;
    }

    public void setCla(int Cla) {
        this.Cla = Cla;
    }
    public int getBcaa() {
        return Bcaa;
    }

    public void setBcaa(int Bcaa) {
        this.Bcaa = Bcaa;
    }

    public int getGlutamine() {
        return Glutamine;
    }

    public void setGlutamine(int Glutamine) {
        this.Glutamine = Glutamine;
    }
    public int getCreatine() {
        return Creatine;
    }

    public void setCreatine(int Creatine) {
        this.Creatine = Creatine;
    }

    /**
     * @return The AminoAcids
     */
    public int getAminoAcids() {
        return AminoAcids;
    }

    /**
     * @param AminoAcids The AminoAcids
     */
    public void setAminoAcids(int AminoAcids) {
        this.AminoAcids = AminoAcids;
    }
    /**
     * @return The ProteinPowder
     */
    public int getProteinPowder() {
        return ProteinPowder;
    }

    /**
     * @param ProteinPowder The ProteinPowder
     */
    public void setProteinPowder(int ProteinPowder) {
        this.ProteinPowder = ProteinPowder;
    }
    /**
     * @return The WeightGainer
     */
    public int getWeightGainer() {return this.WeightGainer;}

    /**
     * @param WeightGainer The WeightGainer
     */
    public void setWeightGainer(int WeightGainer) {this.WeightGainer = WeightGainer;}


    /**
     * @return The Arginine
     */
    public int getArginine() {
        return Arginine;
    }

    /**
     * @param Arginine The Arginine
     */
    public void setArginine(int Arginine) {
        this.Arginine = Arginine;
    }

    /**
     * @return The ChromiumP
     */
    public int getChromiumP() {
        return ChromiumP;
    }

    /**
     * @param ChromiumP The ChromiumP
     */
    public void setChromiumP(int ChromiumP) {
        this.ChromiumP = ChromiumP;
    }

    /**
     * @return The lCarnitine
     */
    public int getlCarnitine() {
        return lCarnitine;
    }

    /**
     * @param lCarnitine The LCarnitine
     */
    public void setlCarnitine(int lCarnitine) {
        this.lCarnitine = lCarnitine;
    }

    /**
     * @return The Ginseng
     */
    public int getGinseng() {
        return Ginseng;
    }

    /**
     * @param Ginseng The Ginseng
     */
    public void setGinseng(int Ginseng) {
        this.Ginseng = Ginseng;
    }

    /**
     * @return The Omega4
     */
    public int getOmega4() {
        // Returns the value Gson read from the JSON key "Omega3", because that key is mapped onto
        // the Omega4 field.
        return Omega4;
    }

    /**
     * @param Omega4 The Omega4
     */
    public void setOmega4(int Omega4) {
        // Sets the value that Gson writes out under the JSON key "Omega3".
        this.Omega4 = Omega4;
    }

    /**
     * @return The Glucosamine
     */
    public int getGlucosamine() {
        return Glucosamine;
    }

    /**
     * @param Glucosamine The Glucosamine
     */
    public void setGlucosamine(int Glucosamine) {
        this.Glucosamine = Glucosamine;
    }


    /**
     * @return The Multivitamins
     */
    public int getMultivitamins() {
        return Multivitamins;
    }

    /**
     * @param Multivitamins The Multivitamins
     */
    public void setMultivitamins(int Multivitamins) {
        this.Multivitamins = Multivitamins;
    }

    /**
     * Gson sets these fields by reflection, not through the setters. A key missing from the JSON
     * leaves its field at the int default of 0.
     */
    @SerializedName("AminoAcids")
    private  int AminoAcids;
    @SerializedName("Cla")
    private  int Cla;
    @SerializedName("Bcaa")
    private  int Bcaa;
    @SerializedName("Glutamine")
    private  int Glutamine;
    @SerializedName("Creatine")
    private  int Creatine;
    @SerializedName("ProteinPowder")
    private  int ProteinPowder;

    @SerializedName("WeightGainer")
    private  int WeightGainer;

    @SerializedName("Arginine")
    private  int Arginine;

    @SerializedName("ChromiumP")
    private  int ChromiumP;

    /**
     * The JSON key has a capital L while the field and its accessors, getlCarnitine and
     * setlCarnitine, use a lowercase l.
     */
    @SerializedName("LCarnitine")
    private  int lCarnitine;

    @SerializedName("Ginseng")
    private  int Ginseng;

    /**
     * The JSON key is "Omega3" but the field is Omega4, so serializing an instance also writes
     * this value under "Omega3".
     */
    @SerializedName("Omega3")
    private  int Omega4;

    @SerializedName("Glucosamine")
    private  int Glucosamine;

    @SerializedName("Multivitamins")
    private  int Multivitamins;
}
