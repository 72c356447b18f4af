/*
 * Request body with one int under "MeasurementUnitType"; when left unset it is still sent, as 0,
 * because the field is primitive.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MeasurementUnitRequest implements Serializable {

    @SerializedName("MeasurementUnitType")
    private int measurementUnitType;

    public void setMeasurementUnitType(int measurementUnitType) {
        this.measurementUnitType = measurementUnitType;
    }

}
