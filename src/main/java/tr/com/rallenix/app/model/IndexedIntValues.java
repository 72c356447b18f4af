/*
 * Same layout as IndexedDoubleValues but with ints: six slots read from JSON keys "0" to "5", each
 * 0 when its key is missing.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class IndexedIntValues implements Serializable {

    @SerializedName("0")
    private int value0;
    @SerializedName("1")
    private int value1;
    @SerializedName("2")
    private int value2;
    @SerializedName("3")
    private int value3;
    @SerializedName("4")
    private int value4;
    @SerializedName("5")
    private int value5;

    public int getValue0() {
        return value0;
    }

    public int getValue1() {
        return value1;
    }

    public int getValue2() {
        return value2;
    }

    public int getValue3() {
        return value3;
    }

    public int getValue4() {
        return value4;
    }

    public int getValue5() {
        return value5;
    }

    /**
     * Out-of-range indexes do not throw; the default branch returns value0. A caller looping past
     * 5 therefore rereads slot 0, so getValueAt(6) returns value0.
     */
    public int getValueAt(int i) {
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
