/*
 * Maps a JSON object keyed "0" through "5" onto six doubles, because those keys cannot be Java
 * field names. getValueAt gives indexed access so callers can loop over the six slots.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class IndexedDoubleValues implements Serializable {

    @SerializedName("0")
    private double value0;
    @SerializedName("1")
    private double value1;
    @SerializedName("2")
    private double value2;
    @SerializedName("3")
    private double value3;
    @SerializedName("4")
    private double value4;
    @SerializedName("5")
    private double value5;

    public double getValue0() {
        return value0;
    }

    public double getValue1() {
        return value1;
    }

    public double getValue2() {
        return value2;
    }

    public double getValue3() {
        return value3;
    }

    public double getValue4() {
        return value4;
    }

    public double getValue5() {
        return value5;
    }

    /**
     * Any index outside 0 to 5 falls to the default branch and returns value0 instead of throwing.
     * So getValueAt(6) or getValueAt(-1) gives the same result as getValueAt(0).
     */
    public double getValueAt(int i) {
        switch (i) {
            case 0:
                return value0;
            case 1:
                return value1;
            case 2:
                return value2;
            case 3:
                return value3;
            case 4:
                return value4;
            case 5:
                return value5;
            default:
                return value0;
        }
    }
}
