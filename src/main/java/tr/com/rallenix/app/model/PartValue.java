/*
 * Gson-mapped triple of part, index and value; unlike its neighbours it is not Serializable, and
 * only part can be read back.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class PartValue {

    @SerializedName("Part")
    private int part;

    @SerializedName("Index")
    private int index;

    @SerializedName("Value")
    private double value;

    /**
     * Declaring the two-argument constructor removes the implicit no-argument one, so this
     * explicit one keeps it.
     */
    public PartValue() { }

    public PartValue(int index, double value) {
        this.part = 0;
        this.index = index;
        this.value = value;
    }

    public int getPart() {
        return part;
    }
}
