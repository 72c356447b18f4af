/*
 * Holds a food with its name and list of serving units, read by Gson from Name and FoodPortionList
 * and mapped by ORMLite to the Food table. The @Expose marks keep both fields when Gson serializes
 * only exposed fields.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "Food")
public final class Food implements Serializable {

    public final String getName() {
        return name;
    }

    public final ArrayList<ServingUnit> getPortions() {
        return portions;
    }

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("FoodPortionList")
    private ArrayList<ServingUnit> portions;

}
