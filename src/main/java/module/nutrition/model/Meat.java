/*
 * Holds eleven integer meat flags, serialized by Gson under keys matching the field names. It is
 * Serializable so it can be carried inside NutritionHabitModel. The accept screen keeps 1 and
 * writes 0 for any other value.
 */
package module.nutrition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Meat implements Serializable {

    /**
     * Fields are capitalized to match the JSON keys, but the annotation alone decides the key. A
     * Meat created with new starts with every flag at 0.
     */
    @SerializedName("Fish")
    private int Fish;

    @SerializedName("Seafood")
    private int Seafood;

    @SerializedName("Chicken")
    private int Chicken;

    @SerializedName("Turkey")
    private int Turkey;

    @SerializedName("Veal")
    private int Veal;

    @SerializedName("Lamb")
    private int Lamb;

    @SerializedName("Goat")
    private int Goat;

    @SerializedName("Pork")
    private int Pork;

    @SerializedName("Game")
    private int Game;

    /**
     * RedMeat and WhiteMeat are stored and normalized independently of the species flags, and
     * nothing in this class links them.
     */
    @SerializedName("RedMeat")
    private int RedMeat;

    @SerializedName("WhiteMeat")
    private int WhiteMeat;

    /**
     * The getters return the raw stored int, which may be any value read from JSON; only callers
     * decide what 1 means.
     */
    public int getFish() {
        return Fish;
    }

    public void setFish(int Fish) {
        this.Fish = Fish;
    }

    public int getSeafood() {
        return Seafood;
    }

    public void setSeafood(int Seafood) {
        this.Seafood = Seafood;
    }

    public int getChicken() {
        return Chicken;
    }

    public void setChicken(int Chicken) {
        this.Chicken = Chicken;
    }

    public int getTurkey() {
        return Turkey;
    }

    public void setTurkey(int Turkey) {
        this.Turkey = Turkey;
    }

    public int getVeal() {
        return Veal;
    }

    public void setVeal(int Veal) {
        this.Veal = Veal;
    }

    public int getLamb() {
        return Lamb;
    }

    public void setLamb(int Lamb) {
        this.Lamb = Lamb;
    }

    public int getGoat() {
        return Goat;
    }

    public void setGoat(int Goat) {
        this.Goat = Goat;
    }

    public int getPork() {
        return Pork;
    }

    public void setPork(int Pork) {
        this.Pork = Pork;
    }

    public int getGame() {
        return Game;
    }

    public void setGame(int Game) {
        this.Game = Game;
    }

    public int getRedMeat() {
        return RedMeat;
    }

    public void setRedMeat(int RedMeat) {
        this.RedMeat = RedMeat;
    }

    public int getWhiteMeat() {
        return WhiteMeat;
    }

    public void setWhiteMeat(int WhiteMeat) {
        this.WhiteMeat = WhiteMeat;
    }
}
