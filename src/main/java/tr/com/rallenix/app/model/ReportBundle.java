/*
 * Groups report series that arrive together: burned calories, taken calories, steps and water as
 * DatedValue lists, and weight as a WeightValue list, plus an int report type. Each list is null
 * when its key is missing, and the getters return the stored lists themselves.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class ReportBundle implements Serializable {

    @SerializedName("BurnedCalorieReport")
    private List<DatedValue> burnedCalorieReport;
    @SerializedName("TakenCalorieReport")
    private List<DatedValue> takenCalorieReport;
    @SerializedName("StepReport")
    private List<DatedValue> stepReport;
    @SerializedName("WaterReport")
    private List<DatedValue> waterReport;
    @SerializedName("WeightReport")
    private List<WeightValue> weightReport;
    /**
     * Defaults to 0 when ReportType is absent.
     */
    @SerializedName("ReportType")
    private int reportType;

    public List<DatedValue> getBurnedCalorieReport() {
        return burnedCalorieReport;
    }

    public List<DatedValue> getTakenCalorieReport() {
        return takenCalorieReport;
    }

    public List<DatedValue> getStepReport() {
        return stepReport;
    }

    public List<DatedValue> getWaterReport() {
        return waterReport;
    }

    public List<WeightValue> getWeightReport() {
        return weightReport;
    }

    public int getReportType() {
        return reportType;
    }
}
