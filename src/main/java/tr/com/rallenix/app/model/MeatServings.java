/*
 * Holds serving counts for eleven meat categories: fish, seafood, chicken, turkey, veal, lamb,
 * goat, pork, game, red meat and white meat. Each is an int with a matching getter, setter and
 * JSON key. Setters store values as given with no range check, and absent keys read as 0.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MeatServings implements Serializable {
    public final int getFish() {
        return fish;
    }

    public final void setFish(int fish) {
        this.fish = fish;
    }

    public final int getSeafood() {
        return seafood;
    }

    public final void setSeafood(int seafood) {
        this.seafood = seafood;
    }

    public final int getChicken() {
        return chicken;
    }

    public final void setChicken(int chicken) {
        this.chicken = chicken;
    }

    public final int getTurkey() {
        return turkey;
    }

    public final void setTurkey(int turkey) {
        this.turkey = turkey;
    }

    public final int getVeal() {
        return veal;
    }

    public final void setVeal(int veal) {
        this.veal = veal;
    }

    public final int getLamb() {
        return lamb;
    }

    public final void setLamb(int lamb) {
        this.lamb = lamb;
    }

    public final int getGoat() {
        return goat;
    }

    public final void setGoat(int goat) {
        this.goat = goat;
    }

    public final int getPork() {
        return pork;
    }

    public final void setPork(int pork) {
        this.pork = pork;
    }

    public final int getGame() {
        return game;
    }

    public final void setGame(int game) {
        this.game = game;
    }

    /**
     * RedMeat and WhiteMeat are independent fields. Setting veal or chicken does not change them,
     * and setting them does not change the individual meats.
     */
    public final int getRedMeat() {
        return redMeat;
    }

    public final void setRedMeat(int redMeat) {
        this.redMeat = redMeat;
    }

    public final int getWhiteMeat() {
        return whiteMeat;
    }

    public final void setWhiteMeat(int whiteMeat) {
        this.whiteMeat = whiteMeat;
    }

    @SerializedName("Fish")
    private int fish;

    @SerializedName("Seafood")
    private int seafood;

    @SerializedName("Chicken")
    private int chicken;

    @SerializedName("Turkey")
    private int turkey;

    @SerializedName("Veal")
    private int veal;

    @SerializedName("Lamb")
    private int lamb;

    @SerializedName("Goat")
    private int goat;

    @SerializedName("Pork")
    private int pork;

    @SerializedName("Game")
    private int game;

    @SerializedName("RedMeat")
    private int redMeat;

    @SerializedName("WhiteMeat")
    private int whiteMeat;
}
